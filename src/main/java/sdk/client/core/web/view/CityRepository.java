/*
 * Hosts a stack of web pages inside one container view and acts as their chrome, client and event
 * proxy. Page callbacks, navigation URLs and JS calls from web content are routed to actions:
 * reloading, going back, setting the title or button visibility, opening a new page, answering
 * state and availability queries, starting an external request, or closing with a result. Outcomes
 * go through Results, and most paths end in finishing the activity. The methods share currentPage,
 * pageStack, animating, closeOnBack and errorOccurred, and nearly all are synchronized on the
 * instance. The constructor must create the first page before anything else touches currentPage;
 * openNewPage pushes the outgoing page and switchPage or goBackOrClose pops it back.
 */
package sdk.client.core.web.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import sdk.client.core.web.config.Settings;
import sdk.client.core.web.report.Monitor;
import sdk.client.core.web.result.ExternalRequest;
import sdk.client.core.web.result.Results;
import sdk.client.core.web.result.StatusCode;
import sdk.core.base.internal.util.ActivityUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements all three WebPageView proxy interfaces, so every page it creates reports loads,
 * errors, prompts, titles and button events back to this one object.
 */
public class CityRepository extends BaseAdContainer implements WebPageView.ChromeProxy, WebPageView.WebClientProxy, WebPageView.WebEventProxy
{

    /**
     * Marker that, inside a prompt message, makes the activity finish.
     */
    public static final String PROMPT_CLOSE_MARKER = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Prefix that identifies navigation URLs intended for the bridge.
     */
    public static final String PREFIX_BRIDGE = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Bridge prefix to go back or close.
     */
    public static final String PREFIX_GO_BACK = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Bridge prefix to set the page title.
     */
    public static final String PREFIX_TITLE = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Bridge prefix to reload the current page.
     */
    public static final String PREFIX_RELOAD = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Bridge prefix to set the visibility of the back button.
     */
    public static final String PREFIX_BACK_BUTTON = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Bridge prefix to store a result and close the session.
     */
    public static final String PREFIX_CLOSE = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Bridge prefix to load a fixed URL into the current page.
     */
    public static final String PREFIX_LOAD_URL = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Bridge prefix for a JS call with callback.
     */
    public static final String PREFIX_JS_CALL = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Action name to go back or close.
     */
    public static final String ACTION_GO_BACK = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Key and action name for the page title.
     */
    public static final String KEY_TITLE = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Action name for reload.
     */
    public static final String ACTION_RELOAD = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Action name to set the visibility of the back button.
     */
    public static final String ACTION_SHOW_BACK_BUTTON = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Action name to set the visibility of the refresh button.
     */
    public static final String ACTION_SHOW_REFRESH_BUTTON = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Action name to store a result and close the session.
     */
    public static final String ACTION_CLOSE = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Key of the second value passed to an external request.
     */
    public static final String KEY_REQUEST_NAME = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Action name to open a URL in a new page.
     */
    public static final String ACTION_OPEN_PAGE = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Action name for state query.
     */
    public static final String ACTION_QUERY_STATE;

    /**
     * Action name for the availability check.
     */
    public static final String ACTION_CHECK_AVAILABLE;

    /**
     * Action name to start an external request.
     */
    public static final String ACTION_START_REQUEST;

    /**
     * Indicates whether closing finishes the activity instead of loading the fixed page.
     */
    public boolean closeOnBack = true;

    /**
     * Page name of current session.
     */
    public String pageName = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Indicates if a page transition animation is in progress.
     */
    public boolean animating = false;

    /**
     * Indicates if a page load error occurred during this session.
     */
    public boolean errorOccurred;

    /**
     * Current page instance.
     */
    public WebPageView currentPage = null;

    /**
     * History of open pages.
     */
    public DialogStack pageStack = new DialogStack();

    /**
     * Passed to every WebPageView it constructs, to each Monitor log call, and to the URL allow
     * checks in ActivityUtils.
     */
    public final Settings settings;

    static {
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        // These three constants are final but assigned in this block instead of at their
        // declarations, so each must be set exactly once here.
        ACTION_QUERY_STATE = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        ACTION_CHECK_AVAILABLE = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        ACTION_START_REQUEST = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Creates the container with the given activity and settings and opens its first page.
     */
    public CityRepository(final Activity activity, final Settings settings, String payload) {
        // super must run first so activity is available, and settings must be assigned before
        // initPage, because the first WebPageView is built from both.
        super(activity, payload);
        this.settings = settings;
        initPage();
    }

    /**
     * Requires currentPage to be non-null, which initPage ensures on success. pageName later
     * selects the load method in loadUrl2, and closeOnBack decides what finishOrClose does.
     */
    public synchronized void setPageInfo(String title, String pageName, boolean closeOnBack)
    {
        this.pageName = pageName;
        currentPage.getTitle().setText(title);
        this.closeOnBack = closeOnBack;
    }

    /**
     * Records only the success flag; callers that close with a payload call Results.setResult
     * before calling this.
     */
    public final synchronized void finishSession(boolean success)
    {
        final boolean finalSuccess = success;
        Results.setSuccess(finalSuccess);
        activity.finish();
    }



    /**
     * Opens the given URL in a new page that slides in over the current one.
     */
    public final synchronized boolean openNewPage(String url, String title)
    {
        final String finalUrl = url;
        final WebPageView previousPage = currentPage;
        try {
            // Both option flags are the negation of getCurrentPageLoaded from the base container,
            // evaluated before the new page exists.
            final WebPageView.Options webViewOptions = new WebPageView.Options(!getCurrentPageLoaded(), !getCurrentPageLoaded());
            currentPage = new WebPageView(activity, settings, webViewOptions);
            currentPage.setChromeProxy(this);
            currentPage.setWebClientProxy(this);
            currentPage.setWebEventProxy(this);
            if (!TextUtils.isEmpty(title)) {
                currentPage.getTitle().setText(title);
            }
        } catch (final Throwable t) {
            // Any failure while building or wiring the page returns false here, before anything is
            // pushed onto the stack, animated or added.
            return false;
        }
        // Setting animating before adding the view makes onInterceptTouchEvent swallow touches for
        // the whole 400 ms slide.
        animating = true;
        // The outgoing page is kept on the stack, not destroyed, so switchPage can restore it
        // later.
        pageStack.push(previousPage);
        // The new page moves from one full width to the right (1.0 of its own width) to x offset
        // 0, so it slides in from the right edge; y stays at 0.
        final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(400);
        animation.setFillAfter(false);
        animation.setAnimationListener(new AnimationAdapter() {

            @Override
            public void onAnimationEnd(final Animation animation) {
                // Only when the slide ends is the old page detached and the URL loaded, so the new
                // page starts loading after it is fully in place.
                removeView(previousPage);
                final WebPageView page = currentPage;
                page.loadUrl(finalUrl);
                animating = false;
            }

        });
        // The animation is attached before addView so it runs once the view is attached and drawn.
        currentPage.setAnimation(animation);
        addView(currentPage);
        return true;
    }

    /**
     * Silently does nothing if either the activity or the current page is missing. Otherwise
     * closeOnBack picks between finishing the activity and loading a constant URL into the current
     * page.
     */
    public final synchronized void finishOrClose() {
        final Activity currentActivity = activity;
        final WebPageView currentWebPage = currentPage;
        if (currentActivity == null || currentWebPage == null) {
            return;
        }
        if (closeOnBack) {
            currentActivity.finish();
        } else {
            currentWebPage.loadUrl(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Handles a back press; the event is always consumed.
     */
    @Override
    public synchronized boolean isLoaded() {
        Activity currentActivity = activity;
        if (currentActivity == null) {
            return true;
        }
        if (!getCurrentPageLoaded()) {
            if (!animating) {
                finishOrClose();
            }
            return true;
        }
        WebPageView currentWebPage = currentPage;
        if (currentWebPage == null || currentWebPage.getWebView() == null) {
            currentActivity.finish();
            return true;
        }
        WebView webView = currentWebPage.getWebView();
        if (webView.canGoBack()) {
            if (!hasError()) {
                return true;
            }
            // Rebuilds the status from its own code so that the code and message passed to
            // Results.build come from one StatusCode instance; the third field is empty.
            final StatusCode checkPoint = StatusCode.fromCode(StatusCode.LOAD_FAILED.getCode());
            Results.setResult(Results.build(checkPoint.getCode(), checkPoint.getMessage(), ""));
        } else {
            Results.setResult(Results.cancelResult());
        }
        currentActivity.finish();
        return true;
    }

    /**
     * Navigates back in the web view, then to the previous page, otherwise finishes the session.
     */
    public final synchronized void goBackOrClose() {
        WebView webView = currentPage.getWebView();
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (pageStack == null || pageStack.isEmpty()) {
            finishSession(false);
        } else {
            switchPage();
        }
    }

    @Override
    public synchronized boolean onReceivedError(final WebPageView page, final int errorCode, final String description, final String url) {
        // The flag stays set for the rest of the session; no code in this class clears it, and
        // isLoaded reads it through hasError.
        this.errorOccurred = true;
        Monitor.logWarning(settings, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),
                tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),
                tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + errorCode
                        + tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
        // Showing the refresh button lets the user retry; onRefresh hides it again. Returning
        // false leaves the error to the page's default handling.
        page.getRefreshButton().setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Dispatches commands sent from web content.
     */
    public final synchronized void handleJsCall(String methodName, String callbackName, String paramsJson) {
        // This local shadows the field. Branches that use this.currentPage read the field, which
        // openNewPage may have replaced.
        final WebPageView currentPage = this.currentPage;
        if (currentPage == null) {
            return;
        }
        final JSONObject params = ActivityUtils.parseJson(paramsJson);
        // Each call gets its own sender, so at most one callback is delivered per JS call.
        final JsCallbackSender callbackSender = new JsCallbackSender(currentPage, methodName, callbackName, params);
        final Context context = currentPage.getContext();
        try {
            final String action = callbackSender.methodName;
            if (action.equals(ACTION_RELOAD)) {
                this.currentPage.getWebView().reload();
            } else if (action.equals(ACTION_GO_BACK)) {
                goBackOrClose();
            } else if (action.equals(ACTION_CLOSE)) {
                // A missing result key yields null, and a missing success flag defaults to false
                // before the session finishes.
                final String result = params.optString(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                Results.setResult(result);
                finishSession(params.optBoolean(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), false));
            } else if (action.equals(KEY_TITLE)) {
                // KEY_TITLE is used both as the action name and as the parameter key, and the
                // title changes only when the key is present.
                if (params.has(KEY_TITLE)) {
                    this.currentPage.getTitle().setText(params.optString(KEY_TITLE, ""));
                }
            } else if (action.equals(ACTION_OPEN_PAGE)) {
                String url = params.optString(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                String title = params.optString(KEY_TITLE, "");
                // The boolean result of openNewPage is discarded; a missing URL or title becomes
                // an empty string.
                openNewPage(url, title);
            } else if (action.equals(ACTION_QUERY_STATE)) {
                // The reply holds one constant pair plus the client name and version from
                // settings, and is returned through the JS callback.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),
                        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
                jsonObject.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), this.settings.getClientName());
                jsonObject.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), this.settings.getClientVersion());
                callbackSender.send(jsonObject);
            } else if (action.equals(ACTION_CHECK_AVAILABLE)) {
                final String loadURL = currentPage.getUrl();
                // The availability answer is given only when the current page URL passes the allow
                // check. Otherwise only a warning is logged and no callback is sent to the page.
                if (ActivityUtils.isAllowedUrl(this.settings, loadURL)) {
                    JSONObject result = new JSONObject();
                    boolean isSuccess = ExternalRequest.isAvailable(this.settings, context);
                    result.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), isSuccess);
                    Monitor.logInfo(this.settings, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),
                            tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(isSuccess));
                    callbackSender.send(result);
                } else {
                    Monitor.logWarning(this.settings, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),
                            tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), loadURL);
                }
            } else if (action.equals(ACTION_START_REQUEST)) {
                final String loadURL = currentPage.getUrl();
                if (ActivityUtils.isAllowedUrl(this.settings, loadURL)) {
                    // callbackId is echoed back in the ResultCallback reply so the page can match
                    // the response to its request.
                    final String callbackId = params.optString(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
                    final JSONObject data;
                    data = params.optJSONObject(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String requestId = null;
                    String requestName = null;
                    if (!TextUtils.isEmpty(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{})) && data != null) {
                        requestId = data.optString(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
                        requestName = data.optString(KEY_REQUEST_NAME);
                    }

                    // The request starts only when both the id and the name are non-empty and the
                    // page context is an Activity; otherwise the call is dropped silently.
                    if (!TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(requestName) && context instanceof Activity) {
                        ExternalRequest.start(this.settings, (Activity) context, 1010, requestId, requestName,
                                new ResultCallback(callbackSender, callbackId));
                    }
                } else {
                    Monitor.logWarning(this.settings, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),
                            tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), loadURL);
                }
            } else if (action.equals(ACTION_SHOW_REFRESH_BUTTON)) {
                // A missing flag defaults to showing the button. INVISIBLE hides it but keeps its
                // layout space.
                boolean show = params.optBoolean(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), true);
                this.currentPage.getRefreshButton().setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            } else if (action.equals(ACTION_SHOW_BACK_BUTTON)) {
                boolean show = params.optBoolean(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), true);
                this.currentPage.getBackButton().setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        } catch (final Throwable t) {
            Monitor.logError(this.settings, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),
                    tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), t, methodName);
        }

    }

    /**
     * Dispatches navigation URLs intended for the bridge.
     */
    public final synchronized void dispatchBridgeUrl(final String url) {
        // The query is parsed once, before the prefix checks. Prefixes are tested in order and the
        // first match wins, so a URL matching several prefixes takes the earliest branch.
        final Map<String, String> params = ActivityUtils.parseQuery(settings, url);
        // The three query values become the method name, callback name and params JSON for
        // handleJsCall.
        if (url.startsWith(PREFIX_JS_CALL)) {
            handleJsCall(params.get(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{})),
                    params.get(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{})),
                    params.get(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{})));
        } else if (url.startsWith(PREFIX_GO_BACK)) {
            goBackOrClose();
        } else if (url.startsWith(PREFIX_TITLE) && params.containsKey(KEY_TITLE)) {
            this.currentPage.getTitle().setText(params.get(KEY_TITLE));
        } else if (url.startsWith(PREFIX_RELOAD)) {
            this.currentPage.getWebView().reload();
        } else if (url.startsWith(PREFIX_BACK_BUTTON) && params.containsKey(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            CharSequence visibleStringFlag = params.get(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
            // TextUtils.equals tolerates a null flag, which yields false and hides the button.
            boolean isVisibleStringFlag = TextUtils.equals(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), visibleStringFlag);
            currentPage.getBackButton().setVisibility(isVisibleStringFlag ? View.VISIBLE : View.INVISIBLE);
        } else if (url.startsWith(PREFIX_CLOSE)) {
            // The result is stored first so it is in place when finishSession finishes the
            // activity. Success is true only if the flag equals a constant exactly.
            Results.setResult(params.get(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{})));
            CharSequence successFlag = params.get(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean isSuccess = TextUtils.equals(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), successFlag);
            finishSession(isSuccess);
        } else if (url.startsWith(PREFIX_LOAD_URL)) {
            currentPage.loadUrl(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }


    @Override
    public synchronized boolean onReceivedSslError(final WebPageView page, final SslErrorHandler handler, final SslError error) {
        final Activity currentActivity = activity;
        if (currentActivity == null) {
            return true;
        }
        Monitor.logWarning(settings, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),
                tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),
                tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + error);
        currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                DialogInterface.OnClickListener cancelAction = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface d, final int which) {
                        // Cancelling the handler, storing a cancel result and finishing run only
                        // when the dialog button is pressed.
                        handler.cancel();
                        Monitor.logWarning(settings, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),
                                tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),
                                tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
                        Results.setResult(Results.cancelResult());
                        currentActivity.finish();
                    }

                };
                DialogFactory.showDialog(currentActivity, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),
                        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),
                        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), cancelAction, null, null);
            }

        });
        return true;
    }

    @Override
    public synchronized void onReceivedTitle(final WebPageView page, final String title) {
        // Ignores titles that start with a constant prefix or that the page URL ends with. A title
        // that is just the tail of the URL therefore never replaces the current one.
        if (title.startsWith(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}))
                || page.getUrl().endsWith(title)) {
            return;
        }

        // The title is set on currentPage, not on the reporting page, so a late title from a
        // stacked page lands on the visible one.
        currentPage.getTitle().setText(title);
    }

    @Override
    public synchronized boolean onJsPrompt(final WebPageView page, final String url, final String message, final String defaultValue, final JsPromptResult result) {
        if (message.startsWith(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}))
                && message.contains(PROMPT_CLOSE_MARKER)) {
            final Runnable finishTask = new Runnable() {

                @Override
                public void run() {
                    activity.finish();
                }
            };
            activity.runOnUiThread(finishTask);
        }
        result.cancel();
        return true;
    }


    public boolean hasError() {
        return errorOccurred;
    }

    @Override
    public synchronized boolean onInterceptTouchEvent(final MotionEvent event) {
        // While a slide animation runs, all touch events are taken by the container and never
        // reach the pages.
        return animating ? true : super.onInterceptTouchEvent(event);
    }

    /**
     * Initializes the first page.
     */
    public final synchronized boolean initPage()
    {
        try
        {
            final WebPageView.Options webViewOptions = new WebPageView.Options(!getCurrentPageLoaded(), !getCurrentPageLoaded());
            currentPage = new WebPageView(activity, settings, webViewOptions);
            currentPage.setChromeProxy(this);
            currentPage.setWebClientProxy(this);
            currentPage.setWebEventProxy(this);
            addView(currentPage);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }


    /**
     * A constant page name selects loadPage with a null second argument; any other name uses a
     * plain loadUrl. afterLoad then runs on the web view in both cases.
     */
    public synchronized void loadUrl2(final String url)
    {
        if (tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}).equals(pageName))
        {
            currentPage.loadPage(url, null);
        }
        else
        {
            currentPage.loadUrl(url);
        }

        BaseAdContainer.afterLoad(currentPage.getWebView());
    }

    @Override
    public synchronized boolean onLoadStart(final WebPageView page, final String url) {
        Monitor.logInfo(settings, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),
                tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),
                SystemClock.elapsedRealtime() + tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{})
                        + ActivityUtils.formatUrl(url));
        if (TextUtils.isEmpty(url) || url.endsWith(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return false;
        }

        loadPresetUrl();
        return false;
    }

    /**
     * Loads a fixed URL into the current page's web view.
     */
    public final void loadPresetUrl()
    {
        WebPageView currentWebPage = currentPage;
        if (currentWebPage != null)
        {
            currentWebPage.getWebView().loadUrl(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public synchronized boolean shouldOverrideUrl(final WebPageView page, final String url) {
        if(TextUtils.isEmpty(url)){
            return false;
        }
        Activity currentActivity = activity;
        if (currentActivity == null) {
            return true;
        }

        // Special URLs handled by ActivityUtils take priority over all bridge and navigation
        // handling.
        if (ActivityUtils.handleSpecialUrl(settings, url, currentActivity)) {
            return true;
        }

        if (url.startsWith(PREFIX_BRIDGE)) {
            // The first 17 characters are dropped before the remainder is matched against the
            // bridge command prefixes.
            dispatchBridgeUrl(url.substring(17));
        } else if (TextUtils.equals(url, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            finishSession(false);
        } else if (url.startsWith(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}))
                || url.startsWith(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // URLs with either of these two prefixes stay in the current page; everything else is
            // handed to another app through an intent.
            currentPage.loadUrl(url);
        } else {
            try {
                final Intent intent = new Intent();
                intent.setAction(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
                intent.setData(Uri.parse(url));
                currentActivity.startActivity(intent);
            } catch (final Throwable t) {
                Monitor.logException(settings, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), t);
            }
        }

        return true;
    }

    @Override
    public synchronized boolean onPageFinished(final WebPageView page, final String url) {
        Monitor.logInfo(settings, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),
                tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),
                SystemClock.elapsedRealtime() + tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{})
                        + ActivityUtils.formatUrl(url));
        loadPresetUrl();
        page.getRefreshButton().setVisibility(View.VISIBLE);
        return true;
    }
    /**
     * Closes current page and displays the last one, or finishes the activity if there is none.
     */
    public final synchronized boolean switchPage()
    {
        if(pageStack.isEmpty())
        {
            activity.finish();
        }
        else
        {
            animating = true;
            final WebPageView previousPage = currentPage;
            currentPage = pageStack.pop();

            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(400);
            animation.setFillAfter(false);
            animation.setAnimationListener(new AnimationAdapter() {

                @Override
                public void onAnimationEnd(final Animation animation) {
                    // The outgoing page is destroyed only when its slide ends, and animating is
                    // released at the same moment.
                    previousPage.destroy();
                    animating = false;
                }

            });
            previousPage.setAnimation(animation);
            // The outgoing view is removed and the restored page added in the same step, so only
            // one page is attached at a time.
            removeView(previousPage);
            addView(currentPage);
        }

        return true;
    }


    @Override
    public synchronized void release() {
        currentPage.destroy();
        pageStack.clear();
    }

    @Override
    public synchronized void onClose(final WebPageView page) {
        finishOrClose();
    }

    @Override
    public synchronized void onRefresh(final WebPageView page) {
        // Hides the refresh button until onPageFinished or onReceivedError shows it again.
        page.getWebView().reload();
        page.getRefreshButton().setVisibility(View.INVISIBLE);
    }

    /**
     * Holds the target page weakly so a pending reply does not keep the page alive. The sent flag
     * makes delivery one-shot.
     */
    public static class JsCallbackSender {

        public final WeakReference<WebPageView> pageRef;
        public final String methodName;
        public final String callbackName;
        public boolean sent = false;

        public JsCallbackSender(final WebPageView page, final String methodName, final String callbackName, JSONObject params) {
            pageRef = new WeakReference<WebPageView>(page);
            this.methodName = methodName;
            this.callbackName = callbackName;
        }

        /**
         * Null or empty input yields an empty string; otherwise every occurrence of a constant
         * substring is removed.
         */
        public static String sanitize(final String json) {
            if (TextUtils.isEmpty(json)) {
                return "";
            }
            return json.replace(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        }

        /**
         * Returns without sending if a reply was already sent or the page has been collected.
         * Otherwise it marks itself sent, formats a constant template with the sanitized callback
         * name and arguments, and loads the result into the page.
         */
        public void send(JSONObject args) {
            if (sent) {
                return;
            }
            final WebPageView page = ActivityUtils.unwrap(pageRef);
            if (page == null) {
                return;
            }
            sent = true;

            Object[] params = new Object[]{sanitize(callbackName), sanitize(args.toString())};
            String call = String.format(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), params);
            page.loadUrl(call);
        }

    }

    /**
     * Gives empty start and repeat handlers, so the anonymous listeners above only need to supply
     * onAnimationEnd.
     */
    public abstract static class AnimationAdapter implements Animation.AnimationListener {

        @Override
        public void onAnimationRepeat(final Animation animation) {
        }

        @Override
        public void onAnimationStart(final Animation animation) {
        }

    }

    /**
     * Turns an external request result into one JS reply holding the success flag, the echoed
     * callbackId, the data and the message.
     */
    public static class ResultCallback implements ExternalRequest.Callback
    {
        public final JsCallbackSender sender;
        public final String callbackId;

        public ResultCallback(JsCallbackSender sender, String callbackId)
        {
            this.sender = sender;
            this.callbackId = callbackId;
        }

        @Override public void onResult(boolean success, JSONObject data, String msg)
        {
            try
            {
                JSONObject json = new JSONObject()
                        .put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), success)
                        .put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), callbackId)
                        .put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), data)
                        .put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), msg);
                // If building the JSON fails, the exception is swallowed and no reply is sent, so
                // the page gets no answer for that request.
                sender.send(json);
            }
            catch (JSONException e)
            {
            }
        }
    }
}
