/*
 * Watches activity lifecycle events to find the SDK's own login activity, as judged by
 * VerifyAgent.isActivityReady, then scans that activity's view tree into a PageState and lays a
 * DisplayUtils page over it. Static fields hold the single shared page: pageRef soft-references
 * the DisplayUtils, currentState holds the scanned views and click counter, and activityFlags
 * records which activity hash codes already have a page. onActivityStarted builds the page on
 * first start, and dismissPage tears it down once per set flag, notifying the AuthComponent and
 * PageEventHolder. Login clicks on the page reach PageState, which clicks the underlying root view
 * at most three times and sets a loading stage that dispatchStage or refreshPage later resolves.
 */
package cn.jiguang.verifysdk.config;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.auth.ClickEvent;
import cn.jiguang.verifysdk.auth.ViewClickListener;
import cn.jiguang.verifysdk.facade.VerifyManager;
import cn.jiguang.verifysdk.impl.BaseVerifyService;
import cn.jiguang.verifysdk.util2.LogUtil;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import tll.rtle.rtle.support.StringDecoder;

@TargetApi(14)
public class PageManager implements Application.ActivityLifecycleCallbacks,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, ViewClickListener,
        OrientationListener
{

    /**
     * Picks which UI config is used; showPage overwrites it from the activity's configuration
     * unless forced, and onOrientationChanged sets it directly.
     */
    public int orientation;

    /**
     * Soft reference, so the page can be collected under memory pressure; most readers check get()
     * for null before use.
     */
    public static SoftReference<DisplayUtils> pageRef;

    /**
     * Set true in onActivityStarted for an SDK or CtLoginActivity, and back to false only when
     * dismissPage actually tears down.
     */
    public static AtomicBoolean loginShowing = new AtomicBoolean(false);

    /**
     * Default used by dismissPage when its caller passes null; showPage rewrites it from the page
     * config on every build.
     */
    public static boolean closeAnim = true;
    @SuppressLint("StaticFieldLeak")
    public static PageState currentState;
    /**
     * Keyed by activity hashCode; an entry exists only while its flag is true, because clearing a
     * flag removes the entry. All access goes through getAndSetFlag, which locks this array.
     */
    public static final SparseArray<AtomicBoolean> activityFlags = new SparseArray<>();

    /**
     * Bound to the main looper so posted runnables can touch views; onActivityDestroyed removes
     * all of its pending callbacks.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 0 after a page is built, 1 while the loading view is shown after a login click, 2 once
     * loading is hidden; dispatchStage replays it onto a rebuilt page.
     */
    public static int stage = 0;

    public PageManager(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Depth-first pre-order, excluding the root; a view that is not a ViewGroup yields an empty
     * list. Example: root with children A (holding A1) and B gives [A, A1, B].
     */
    private List<View> getAllViews(View view) {
        ArrayList<View> viewList = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                viewList.add(child);
                viewList.addAll(getAllViews(child));
            }
        }
        return viewList;
    }

    /**
     * Posts to the main looper so the view calls run there whatever thread calls this. Login stays
     * enabled only while fewer than 3 clicks were used, e.g. clickCount 2 enables it and 3
     * disables it.
     */
    public static void refreshPage() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getPageRef() != null && getPageRef().get() != null) {
                    ((DisplayUtils) getPageRef().get()).hideLoading();
                    if (getCurrentState() != null && getCurrentState().getClickCount() != null) {
                        ((DisplayUtils) getPageRef().get()).setLoginEnabled(getCurrentState().getClickCount()
                                .get() < 3);
                    }
                    // Records stage 2 so a page rebuilt later, for example after rotation, does
                    // not show the loading view again.
                    updateStage(2);
                }
            }
        });
    }

    /**
     * A null closeAnim1 falls back to the static closeAnim. With animation off the transition is
     * forced to (0, 0); with it on, negative resource ids become 0, and when both are 0 the system
     * default transition is left alone.
     */
    public static void dismissPage(Activity activity, Boolean closeAnim1, RequestCallback<String> callback) {
        boolean closeAnimate = closeAnim1 == null ? PageManager.closeAnim : closeAnim1;
        if (activity == null) {
            return;
        }
        if (!closeAnimate) {
            activity.overridePendingTransition(0, 0);
        } else {
            if (pageRef != null) {
                DisplayUtils displayUtils = pageRef.get();
                if (displayUtils != null) {
                    int enterAnim = displayUtils.getConfig().getEnterAnimResId();
                    enterAnim = enterAnim >= 0 ? enterAnim : 0;
                    int exitAnim = displayUtils.getConfig().getExitAnimResId();
                    exitAnim = exitAnim >= 0 ? exitAnim : 0;
                    if (!(enterAnim == 0 && exitAnim == 0)) {
                        activity.overridePendingTransition(enterAnim, exitAnim);
                    }
                }
            }
        }
        // Clears the flag and reads its old value, so only the first call per activity runs the
        // teardown below; the pause and destroy callbacks can both call this safely without
        // repeating it.
        boolean oldFlag = getAndSetFlag(activity.hashCode(), false);
        if (oldFlag) {
            DisplayUtils page = PageManager.pageRef == null ? null : PageManager.pageRef.get();
            if (page != null) {
                // Detaches from this activity before releasing the page's resources.
                page.detach(activity);
                page.release();
            }
            AuthComponent authComponent = storage.getComponent(activity.getApplicationContext(),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (authComponent != null) {
                authComponent.onPageClosed();
            }
            // Must follow page.release but still needs pageRef, since releasePage reads the
            // config's creation time before clearing the reference and currentState.
            releasePage();
            PageEventHolder.getInstance(1, StringDecoder.decode(new byte[]{}, new byte[]{}));
            PageEventHolder.resetListener(true);
            // Resets both showing markers so a later login page can start from a clean state.
            loginShowing.set(false);
            BaseVerifyService.getInstance().defaultFlag.set(false);
            // The callback only hears code 0 when teardown ran; if the flag was already clear it
            // is never called.
            if (callback != null) {
                callback.onResult(0, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * Reports result code 6002 to the AuthComponent first, then presses back on the underlying
     * activity and closes the page with the current closeAnim setting.
     */
    private void goBack(Context context) {
        AuthComponent authComponent = storage.getComponent(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (authComponent != null) {
            authComponent.notifyResult(6002);
        }
        if (currentState != null && currentState.activity != null) {
            currentState.activity.onBackPressed();
        }
        closeCurrentPage(Boolean.valueOf(closeAnim), null);
    }

    /**
     * 关闭当前授权页
     */
    public static void closeCurrentPage(Boolean closeAnim1, RequestCallback<String> callback) {
        // Compares class names exactly, so only a plain PageState qualifies, not a subclass; the
        // activity is finished before dismissPage runs the teardown and animation override.
        if (currentState != null &&
                currentState.getClass().toString().equals(PageManager.PageState.class.toString())) {
            if (currentState.activity != null) {
                currentState.activity.finish();
                dismissPage(PageManager.currentState.activity, closeAnim1, callback);
            }
        }
    }

    // Sets the flag stored for the given key and returns its previous value; clearing removes the entry.
    public static boolean getAndSetFlag(int threadId, boolean flag) {
        synchronized (activityFlags) {
            AtomicBoolean atomicBoolean = activityFlags.get(threadId);
            boolean oldFlag;
            // Example: key absent and flag true stores a new entry and returns false; a later call
            // with false returns true and removes the entry.
            if (atomicBoolean == null) {
                oldFlag = false;
                if (flag) {
                    activityFlags.put(threadId, new AtomicBoolean(true));
                }
            } else {
                oldFlag = atomicBoolean.getAndSet(flag);
                if (!flag) {
                    activityFlags.remove(threadId);
                }
            }
            return oldFlag;
        }
    }

    /**
     * Returns false when no VerifyAgent exists for the application context, after logging a
     * warning.
     */
    private boolean isSdkActivity(Activity activity) {
        VerifyAgent pluginAgent = VerifyAgent.getInstance(activity.getApplicationContext());
        boolean result = false;
        if (pluginAgent != null) {
            result = pluginAgent.isActivityReady(activity);
        } else {
            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return result;
    }

    /**
     * With force true the orientation set by onOrientationChanged is kept instead of re-reading
     * the configuration. Each call builds a new DisplayUtils, replacing pageRef, and login starts
     * disabled once clickCount has reached 3. Returns whatever page.show reports.
     */
    private boolean showPage(Activity activity, boolean checkBoxState, boolean force) {
        if (!force) {
            orientation = activity.getResources().getConfiguration().orientation;
        }
        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        (orientation == 1 ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})));
        // Relies on currentState being set, which initPageState does before the first build and
        // onOrientationChanged checks before a rebuild.
        pageRef = new SoftReference<>(new DisplayUtils(DisplayUtils.Mode.ACTIVITY, currentState.text,
                checkBoxState, orientation, currentState.getClickCount().get() >= 3, this, this));
        // The local strong reference keeps the new page alive through the calls below even though
        // pageRef is soft.
        DisplayUtils page = pageRef.get();
        page.setListener(this);
        // A missing config means both close and open animations are treated as wanted.
        closeAnim = page.getConfig() == null || page.getConfig().isNeedCloseAnim();
        boolean openAnim = page.getConfig() == null || page.getConfig().isNeedStartAnim();
        if (!openAnim) {
            activity.overridePendingTransition(0, 0);
        } else {
            // Same normalization as dismissPage: negative ids become 0, and (0, 0) keeps the
            // system default transition.
            int enterAnim = page.getConfig().getEnterAnimResId();
            enterAnim = enterAnim >= 0 ? enterAnim : 0;
            int exitAnim = page.getConfig().getExitAnimResId();
            exitAnim = exitAnim >= 0 ? exitAnim : 0;
            if (!(enterAnim == 0 && exitAnim == 0)) {
                activity.overridePendingTransition(enterAnim, exitAnim);
            }
        }
        return page.show(activity);
    }

    public static SoftReference getPageRef() {
        return pageRef;
    }

    /**
     * Delegates to the synchronized setter so stage writes share the lock used by dispatchStage.
     */
    public static void updateStage(int mainStage) {
        PageManager.setStage(mainStage);
    }

    /**
     * Starts a fresh PageState, so clickCount is zero for each newly built page. The view with one
     * fixed id becomes rootView, the click target; the TextView with another fixed id supplies
     * text, which is also passed to VerifyAgent.dismiss. Every CheckBox found is set to the
     * configured privacy state, and the last one found is kept.
     */
    private void initPageState(Activity activity) {
        currentState = new PageState();
        currentState.activity = activity;
        Iterator<View> iterator = getAllViews(activity.getWindow().getDecorView()).iterator();

        while (iterator.hasNext()) {
            View child = iterator.next();
            switch (child.getId()) {
                case 17476:
                    currentState.rootView = child;
                    break;
                case 30583:
                    TextView textView = (TextView) child;
                    currentState.text = textView.getText().toString();
                    VerifyAgent.getInstance(activity).dismiss(currentState.text);
                    break;
                default:
                    if (child instanceof CheckBox) {
                        currentState.checkBox = (CheckBox) child;
                        JVerifyUIConfig uiConfig = VerifyManager.getInstance().getUiConfig(orientation);
                        boolean checkState = uiConfig.privacyState();
                        currentState.checkBox.setChecked(checkState);
                    }
                    break;
            }
        }
        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + currentState);
    }

    public static PageState getCurrentState() {
        return currentState;
    }

    /**
     * Synchronized on the class, the same lock as dispatchStage, so a replay never sees a
     * half-done update.
     */
    public static synchronized void setStage(int stage) {
        PageManager.stage = stage;
    }

    /**
     * Stage 1 shows loading directly on the calling thread, stage 2 posts the hide and login
     * re-enable to the main looper, and stage 0 does nothing.
     */
    public static synchronized void dispatchStage() {
        if (1 == PageManager.stage) {
            if (pageRef.get() != null) {
                pageRef.get().showLoading();
            }
        } else if (2 == PageManager.stage) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getPageRef() != null && getPageRef().get() != null) {
                        ((DisplayUtils) getPageRef().get()).hideLoading();
                        if (getCurrentState() != null && getCurrentState().getClickCount() != null) {
                            ((DisplayUtils) getPageRef().get()).setLoginEnabled(getCurrentState().getClickCount().get() < 3);
                        }
                    }
                }
            });
        }
    }

    /**
     * Resets the service with the config's creation time, or 0 when the page has no config.
     * Clearing currentState makes later closeCurrentPage calls do nothing.
     */
    public static void releasePage() {
        if (PageManager.pageRef != null && PageManager.pageRef.get() != null) {
            JVerifyUIConfig uiConfig = PageManager.pageRef.get().getConfig();
            BaseVerifyService.getInstance().reset(uiConfig == null ? 0 : uiConfig.getCreateTime());
        }
        currentState = null;
        if (PageManager.pageRef != null) {
            PageManager.pageRef.clear();
        }
    }

    /**
     * Shows loading and records stage 1 only when a page still exists, so a rebuilt page can
     * replay it through dispatchStage.
     */
    public static void refreshPageView() {
        if (pageRef.get() != null) {
            pageRef.get().showLoading();
            setStage(1);
        }
    }

    /**
     * Rebuilds the page for the new orientation, keeping the current checkbox state, then replays
     * the loading stage; failures are only logged.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + orientation);
        this.orientation = orientation;
        if (currentState != null && isSdkActivity(currentState.activity)) {
            try {
                showPage(currentState.activity, PageState.isCheckBoxChecked(currentState), true);
                dispatchStage();
            } catch (Throwable e) {
                LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        }
    }

    /**
     * Runs the user's callback before any dismissal, and dismisses only when the event asks for it
     * and a page is active; failures are logged, not rethrown.
     */
    @Override
    public void onViewClick(final ClickEvent event) {
        try {
            JVerifyUIClickCallback callback = event.callback;
            Context context = event.view.getContext();
            boolean needDismiss = event.dismissAfter;

            if (callback != null) {
                callback.onClicked(context, event.view);
            }
            if (needDismiss && PageManager.currentState != null) {
                goBack(context);
            }
        } catch (Throwable e) {
            LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    /**
     * A non-null savedInstanceState means the activity is being recreated, so the flag is set here
     * and onActivityStarted reattaches the existing page instead of building a new one.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + activity + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + savedInstanceState);
        try {
            boolean isActivityReady = isSdkActivity(activity);
            if (isActivityReady) {
                if (savedInstanceState != null) {
                    getAndSetFlag(activity.hashCode(), true);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Teardown only runs for a finishing SDK activity, but the handler is cleared for every
     * destroyed activity, dropping any pending loading or refresh runnables.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + activity + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + activity.isFinishing());
        try {
            if (activity.isFinishing() && isSdkActivity(activity)) {
                dismissPage(activity, closeAnim, null);
            }
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
            }
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
        } catch (Throwable e) {
            LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    /**
     * Tearing down at pause when finishing lets the page close as early as possible; the cleared
     * flag turns the later destroy call into a no-op.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + activity + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + activity.isFinishing());
        try {
            if (activity.isFinishing() && isSdkActivity(activity)) {
                dismissPage(activity, closeAnim, null);
            }
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
        } catch (Throwable e) {
            LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + activity + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + outState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + activity);
        try {
            if (isSdkActivity(activity)) {
                try {
                    // First start of this activity: build the page; later starts reattach it.
                    if (!getAndSetFlag(activity.hashCode(), true)) {
                        initPageState(activity);
                        // Resets the stage so a fresh page never replays an older loading state.
                        stage = 0;
                        JVerifyUIConfig uiConfig = VerifyManager.getInstance().getUiConfig(orientation);
                        // onPageShown is only reported when the page reports a successful show.
                        if (showPage(activity, uiConfig.privacyState(), false)) {
                            AuthComponent authComponent = storage.
                                    getComponent(activity.getApplicationContext(),
                                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                            if (authComponent != null) {
                                authComponent.onPageShown();
                            }
                        }
                    } else if (pageRef != null) {
                        DisplayUtils page = pageRef.get();
                        if (page != null) {
                            page.reattach(activity);
                        }
                    }
                } catch (Throwable e) {
                    // Dropping the flag on any failure lets the next start of this activity retry
                    // the full build.
                    activityFlags.remove(activity.hashCode());
                }
            }
            // CtLoginActivity also marks the login page as showing, even though no page is built
            // for it here.
            if (isSdkActivity(activity) || activity instanceof CtLoginActivity) {
                loginShowing.set(true);
                PageEventHolder.markReady();
                PageEventHolder.getInstance(2, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + activity);
    }

    /**
     * Mirrors the page's checkbox onto the underlying activity's checkbox, if one was found.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (currentState != null) {
            PageState.applyChecked(currentState, isChecked);
        }
    }

    /**
     * Id 1007 clicks through tryConfirm, which needs the checkbox checked; id 1012 uses
     * tryDismiss, which does not. Both show loading, set stage 1, notify onLoginClicked and post
     * event 8 with a name. Id 1001 goes back; any other id, or a refused click, returns without
     * posting an event.
     */
    @Override
    public void onClick(View v) {
        String markInstanceName;
        AuthComponent authComponent;
        switch (v.getId()) {
            case 1007:
                authComponent = storage.getComponent(v.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (currentState != null && PageState.tryConfirm(currentState)) {
                    refreshPageView();
                    if (authComponent != null) {
                        authComponent.onLoginClicked();
                    }
                    markInstanceName = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    return;
                }
                break;
            case 1012:
                authComponent = storage.getComponent(v.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (currentState != null && PageState.tryDismiss(currentState)) {
                    refreshPageView();
                    if (authComponent != null) {
                        authComponent.onLoginClicked();
                    }
                    markInstanceName = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    return;
                }
                break;
            case 1001:
                goBack(v.getContext());
                return;
            default:
                return;

        }
        PageEventHolder.getInstance(8, markInstanceName);
    }


    /**
     * Holds the underlying activity and the views scanned from it, plus the count of forwarded
     * login clicks that caps retries at three.
     */
    public static class PageState {

        public Activity activity;
        public View rootView;
        public CheckBox checkBox;
        public String text;

        /**
         * Incremented on every attempt, including refused ones above 3, so it never decreases for
         * this state.
         */
        public AtomicInteger clickCount = new AtomicInteger(0);

        public static void applyChecked(PageState state, boolean isChecked) {
            state.setCheckBox(isChecked);
        }

        /**
         * Any exception from setChecked is swallowed so a sync failure never breaks the click
         * listener.
         */
        private void setCheckBox(boolean isChecked) {
            if (checkBox != null) {
                try {
                    checkBox.setChecked(isChecked);
                } catch (Throwable ignored) {
                }
            }
        }

        public static boolean isCheckBoxChecked(PageState state) {
            return state.readChecked();
        }

        public static boolean tryConfirm(PageState state) {
            return state.doConfirm();
        }

        // Clicks the root view while the box is checked, at most three times.
        private boolean doConfirm() {
            if (rootView != null && readChecked()) {
                // Incrementing before comparing allows exactly three clicks: counts 1, 2 and 3
                // pass, and the fourth makes 4 and fails.
                if (clickCount.addAndGet(1) <= 3) {
                    clickView();
                    return true;
                }
            }
            // The hint is shown only when the box is unchecked; with the box checked but the limit
            // reached or no rootView, this returns false without a hint.
            if (!readChecked() && PageManager.getPageRef() != null &&
                    PageManager.getPageRef().get() != null) {
                ((DisplayUtils) PageManager.getPageRef().get()).showHint(activity);
            }
            return false;
        }

        public static boolean tryDismiss(PageState state) {
            return state.doDismiss();
        }

        /**
         * Clears one field of the activity by reflection before clicking; any failure is ignored
         * so the click on rootView still happens.
         */
        private void clickView() {
            try {
                Field field = activity.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                field.setAccessible(true);
                field.set(activity, null);
            } catch (Throwable ignored) {
            }
            rootView.performClick();
        }

        /**
         * Same three-click limit as doConfirm but ignores the checkbox, and shows the hint on
         * every refusal.
         */
        private boolean doDismiss() {
            if (rootView != null) {
                if (clickCount.addAndGet(1) <= 3) {
                    clickView();
                    return true;
                }
            }
            if (PageManager.getPageRef() != null && PageManager.getPageRef().get() != null) {
                ((DisplayUtils) PageManager.getPageRef().get()).showHint(activity);
            }
            return false;
        }

        /**
         * Having no checkbox counts as checked, so confirmation is never blocked by a missing box.
         */
        private boolean readChecked() {
            return checkBox != null ? checkBox.isChecked() : true;

        }

        public AtomicInteger getClickCount() {
            return clickCount;
        }


        /**
         * Reports only whether each field is set, never the views or the text itself.
         */
        @Override
        public String toString() {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    (activity != null) +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    (rootView != null) +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    (checkBox != null) +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    (text != null) +
                    '\'' +
                    '}';
        }
    }


}
