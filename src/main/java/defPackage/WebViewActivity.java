/*
 * Hosts a web page in a WebView and links it to IapH5ViewModel through a JSBuilder bridge.
 * onViewBound picks the start URL, and initWebView creates the bridge and its page clients.
 * loadPage then binds the bridge to the WebView, loads the URL, pushes a text resource and starts
 * observing orders and refund results. Page actions arrive in handleAction, which matches them
 * against the action name fields and mostly posts work to the UI thread. View model updates flow
 * back to the page through callJsCustomAction. Shared state is the vipOrders list, the loading and
 * error flags and the current URL.
 */
package defPackage;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.ViewModelLazy;

import shell.ui.base.common.BindingActivity;

import com.chaos.engine.js.builder.JSBuilder;
import com.chaos.library.CallbackContext;
import com.chaos.library.PluginResult;
import com.google.gson.Gson;

import config.app.build.AppConfig;

import core.app.ui.web.WebViewConfigurator;
import core.app.ui.web.click.ClickGuard;
import tll.rtle.rtle.lannoTec.layout.WebViewBinding;
import core.app.ui.web.sync.Sync;
import trade.cleanup.matrices.paidguide.ui.IapH5ViewModel;
import app.base.common.module.util.ToastHelper;
import app.core.startup.provider.DeviceInfoProvider;

import java.net.URL;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.alex.alexplugin.AlexChaosPlugin;
import org.json.JSONObject;

import trade.cleanup.matrices.paidguide.api.VipOrder;

public final class WebViewActivity extends BindingActivity<WebViewBinding> {

    /**
     * Wall-clock milliseconds at which the latest page load began, set in onPageStarted.
     */
    public long pageStartTime;
    /**
     * True from onPageStarted until progress first reaches 100, so onProgressChanged hides the
     * container once per load.
     */
    public boolean loading;
    /**
     * Cleared at each page start and set by the resource, HTTP and SSL error callbacks.
     */
    public boolean hasError;
    /**
     * Created in initWebView, so it is null before that, and every use checks for null.
     */
    public JSBuilder jsBuilder;
    /**
     * Default page is a prefix string, then the host the device info locator returns for the
     * configured host key, then a trailing slash. onViewBound replaces it when the intent carries
     * a non-empty URL.
     */
    public String startUrl =
        (tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{})
            + DeviceInfoProvider.LOCATOR.locate().getHost(AppConfig.getHostKey()))
            + "/";
    /**
     * Last URL seen in shouldOverrideUrlLoading, falling back to startUrl when that URL is null.
     */
    public String currentUrl;

    /**
     * Orders received so far. The list is replaced on page 1 or when empty, and appended to for
     * later pages. The reset action searches it by order ID.
     */
    public List<VipOrder> vipOrders;

    /**
     * Names of the custom actions shared with the page. The first three are sent to the page; the
     * other five are matched in handleAction.
     */
    public final String ordersAction = tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{});
    public final String resourceAction = tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{});
    public final String networkAction = tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{});
    public final String refreshAction = tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{});
    public final String resetAction = tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{});
    public final String backAction = tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{});
    public final String copyAction = tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{});
    public final String countAction = tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{});

    /**
     * Holds an IapH5ViewModel that is created on the first getValue, kept in this activity's
     * ViewModelStore and built by its default factory.
     */
    public final Lazy viewModel;

    public WebViewActivity() {
        super();
        tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{});
        final ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer(this);
        // The store and factory producers are only called when the value is first read, so
        // creating them before the activity is attached is fine.
        this.viewModel = new ViewModelLazy<>(
            Reflection.getOrCreateKotlinClass(IapH5ViewModel.class),
            new ViewModelStoreProducer(this),
            factoryProducer
        );
    }

    @Override
    public WebViewBinding createBinding(LayoutInflater inflater) {
        return WebViewBinding.inflate(inflater);
    }

    @Override
    public void onViewBound(WebViewBinding viewBinding, Bundle savedInstanceState) {
        // URL passed by Companion.start; a null or empty extra keeps the default startUrl.
        String url = getIntent().getStringExtra(Companion.EXTRA_URL);
        if (url != null && !url.isEmpty()) {
            startUrl = url;
        }
        // initWebView runs first because loadPage uses the jsBuilder it creates.
        initWebView();
        loadPage();
    }

    private void initWebView() {
        HandlerThread thread = new HandlerThread(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
        thread.start();
        Gson jsonConverter = new Gson();

        jsBuilder = new JSBuilder();
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new load clears the error flag and shows the container; onPageFinished or
                // full progress hides it again.
                loading = true;
                hasError = false;
                pageStartTime = System.currentTimeMillis();
                binding.container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                binding.container.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Records the URL and returns the default decision, so the WebView still loads it
                // itself.
                currentUrl = url == null ? startUrl : url;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                WebResourceError error) {
                super.onReceivedError(view, request, error);
                hasError = true;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                hasError = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                hasError = true;
            }
        };

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Full progress can be reported more than once per load, and the loading flag
                // makes only the first report hide the container.
                if (newProgress >= 100 && loading) {
                    loading = false;
                    binding.container.setVisibility(View.GONE);
                }
            }
        };

        // Both clients go to the bridge rather than straight to the WebView.
        if (jsBuilder != null) {
            jsBuilder.setWebViewClient(webViewClient);
        }
        if (jsBuilder != null) {
            jsBuilder.setWebViewChrome(webChromeClient);
        }

    }

    public void loadPage() {
        // The bridge is bound to the WebView before configure and loadUrl. pushResources then
        // sends through it right after the load starts.
        setupJsBuilder();
        WebViewConfigurator.INSTANCE.configure(binding.webView);
        binding.webView.loadUrl(startUrl);
        pushResources();
        observeData();
    }

    public IapH5ViewModel getViewModel() {
        // The cast is needed because the Lazy field is raw; the first call creates the view model.
        return (IapH5ViewModel) viewModel.getValue();
    }

    public void observeData() {
        // Page 1 results, or any results while the list is empty, replace the list, and later
        // pages are appended. For example, with 10 orders held and 10 more loaded for page 2,
        // vipOrders grows to 20, but only the 10 new ones are sent to the page.
        getViewModel().getOrders().observe(this, result -> {
            try {

                boolean isData = !(vipOrders == null || vipOrders.isEmpty());
                boolean isNextPage = getViewModel().getPage() != 1;
                if (isData && isNextPage) {
                    if (vipOrders != null) {
                        vipOrders.addAll(result);
                    }
                } else {
                    vipOrders = CollectionsKt.toMutableList(result);
                }
                String object = new Gson().toJson(result);
                JSBuilder builder = jsBuilder;
                if (builder != null) {
                    builder.callJsCustomAction(ordersAction,
                        new JSONObject().put(
                            tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),
                            object
                        ),
                        value -> {
                        });
                }

            } catch (Throwable e) {
                // A checked JSONException from put is rethrown unchanged, without wrapping.
                throw sneakyThrow(e);
            }

        });
        // A true result also marks the refund in Sync. Either way the page gets the value as a
        // string, for example "false".
        getViewModel().getRefunded().observe(this, netWork -> {
            try {
                if (netWork) {
                    Sync.INSTANCE.setRefunded(true);
                }
                JSBuilder builder = jsBuilder;
                if (builder != null) {
                    builder.callJsCustomAction(networkAction,
                        new JSONObject().put(
                            tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),
                            String.valueOf(netWork)
                        ),
                        value -> {
                        });
                }

            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history. With none left, the activity closes only when the
        // current path equals the single listed path. Any other path, or a URL that fails to
        // parse, keeps the activity open.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            try {
                String currentUrl = binding.webView.getUrl();
                String urlPath = new URL(currentUrl).getPath();
                if (ArraysKt.contains(new String[]{tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{})},
                    urlPath)) {
                    super.onBackPressed();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Each builder step may return null, which ends the chain. The steps bind the view, then this
     * activity, then a plugin class under a name, then the action listener, and buider() finishes
     * setup.
     */
    public void setupJsBuilder() {
        WebView view = binding.webView;
        JSBuilder builder = jsBuilder;
        JSBuilder webView = builder == null ? null : builder.setWebView(view);
        JSBuilder customListener;
        if (webView != null) {
            JSBuilder activity = webView.setActivity(this);
            if (activity != null) {
                customListener = activity.registerChaosPlugIn(
                    tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), AlexChaosPlugin.class);
            } else {
                customListener = null;
            }
        } else {
            customListener = null;
        }
        if (customListener != null) {
            JSBuilder listener = customListener.addCustomActionListener(
                (action, data, callbackContext) -> handleAction(
                    WebViewActivity.this,
                    action,
                    data,
                    callbackContext
                )
            );
            if (listener != null) {
                listener.buider();
            }
        }
    }

    /**
     * Matches action against the fields in turn; an unmatched action does nothing but still gets
     * the OK result. Most branches post to the UI thread, so the result is sent and the method
     * returns before that work runs.
     */
    private String handleAction(WebViewActivity webViewActivity, String action, JSONObject data,
        CallbackContext calback) {
        if (Intrinsics.areEqual(action, refreshAction)) {
            runOnUiThread(() -> {
                // Refresh restarts at page 1, which makes the orders observer replace the list,
                // and it resends the resource text.
                getViewModel().getOrderList(1);
                pushResources();
            });
        } else if (Intrinsics.areEqual(action, resetAction)) {
            runOnUiThread(() -> {
                try {
                    // Reads the refund fields from a nested object. getJSONObject throws when that
                    // object is absent, while optString and optInt fall back to an empty string
                    // and 0.
                    JSONObject jsonObject = data.getJSONObject(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
                    String orderId = jsonObject.optString(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
                    String userName = jsonObject.optString(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
                    String password = jsonObject.optString(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
                    int loginType = jsonObject.optInt(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
                    String trialEndTime = jsonObject.optString(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
                    String email = jsonObject.optString(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
                    // Finds the first held order whose ID equals the given one. When none matches,
                    // or no orders are loaded, no refund is requested.
                    List<VipOrder> ls = vipOrders;
                    VipOrder foundOrder = null;
                    if (ls != null) {
                        Iterator<VipOrder> iterator = ls.iterator();
                        while (iterator.hasNext()) {
                            VipOrder next = iterator.next();
                            if (Intrinsics.areEqual(
                                next.getOrderId(), orderId)
                            ) {
                                foundOrder = next;
                                break;
                            }
                        }
                    }
                    VipOrder order = foundOrder;
                    if (order != null) {
                        getViewModel().refundOrder(
                            order,
                            userName,
                            password,
                            trialEndTime,
                            loginType,
                            email
                        );
                    }
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }

            });
        } else if (Intrinsics.areEqual(action, backAction)) {
            runOnUiThread(() -> {
                // Closes only when the WebView has no history left; otherwise the page stays as it
                // is.
                if (!binding.webView.canGoBack()) {
                    finish();
                }
            });

        } else if (Intrinsics.areEqual(action, countAction)) {
            // Requests the next page directly on the calling thread. At page 3, for example, it
            // asks for page 4, and the orders observer appends the results.
            getViewModel().getOrderList(getViewModel().getPage() + 1);
        } else if (Intrinsics.areEqual(action, copyAction)) {
            runOnUiThread(() -> {
                try {
                    JSONObject jsonObject = data.getJSONObject(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
                    String text = jsonObject.optString(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));

                    copyText(webViewActivity, text);
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            });
        }
        // The OK result is sent for every action, before any posted work has run.
        if (calback != null) {
            calback.sendPluginResult(
                new PluginResult(PluginResult.Status.OK,
                    tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{})));
        }
        return tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{});

    }

    /**
     * Sends the page the text of a string resource that the device info locator picks for this
     * context. JSON errors are rethrown unchecked.
     */
    public void pushResources() {
        try {
            JSBuilder builder = jsBuilder;
            if (builder != null) {
                builder.callJsCustomAction(resourceAction,
                    new JSONObject().put(
                        tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),
                        getResources().getString(
                            DeviceInfoProvider.LOCATOR.locate().getTextResId(
                                this))
                    ),
                    value -> {
                    });
            }

        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public void copyText(Context context, String text) {
        // Repeated fast calls are dropped before the clipboard is touched.
        if (ClickGuard.INSTANCE.isFastClick()) {
            return;
        }
        Object systemService = context.getSystemService(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
        // The cast fails unless the returned service is a ClipboardManager.
        ClipboardManager clipboardManager = (ClipboardManager) systemService;
        ClipData clip = ClipData.newPlainText(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), text);
        clipboardManager.setPrimaryClip(clip);
        ToastHelper.showToast(context, tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), 0, 4, null);
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the throw compiles. The declared
        // return is never reached, which lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * Intent extra key that onViewBound reads.
         */
        public static final String EXTRA_URL = "url";

        private Companion() {
        }

        public final void start(Context context, String url) {
            android.content.Intent intent = new android.content.Intent(context, WebViewActivity.class).putExtra(EXTRA_URL, url);
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK, or Android throws.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
