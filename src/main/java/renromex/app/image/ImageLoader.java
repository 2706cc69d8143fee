/*
 * Loads images through the library instance returned by lrptl.raldeLia(context). loadBitmap and
 * prefetch pass through to loadBitmapSized, which builds a request, sets the URL and an optional
 * size, and attaches a listener that forwards success or failure to the optional callback before
 * starting the request. loadIntoView binds the image to an ImageView through a target that also
 * makes the view visible when loading fails. warmUp schedules two calls on lrptl.poo(context) and
 * swallows any exception either call throws.
 */
package renromex.app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import renromex.lannoTec.rtle.lrptl;
import renromex.lannoTec.rtle.Rllol.dR_2;
import renromex.lannoTec.rtle.Rllol.oiiRlol.poo_2;
import renromex.lannoTec.rtle.Rllol.oiiRlol.tttldRrrp_2;
import renromex.lannoTec.rtle.velneria.reariitr.do__2;
import renromex.lannoTec.rtle.velneria.reariitr.tpir_2;
import renromex.lannoTec.rtle.tr_2;
import renromex.app.ImageCallbacks;

import java.util.concurrent.Callable;

import tll.rtle.rtle.support.StringDecoder;

public class ImageLoader {

    static {
        // Runs once when the class is loaded; the decoded result is discarded.
        StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    /** Load full-resolution bitmap with callback */
    public static void loadBitmap(Context context, String url, ImageCallbacks.Callback loadResult) {
        // Passing -1 for both dimensions makes loadBitmapSized skip the size request.
        loadBitmapSized(context, url, loadResult, -1, -1);
    }

    /** Load bitmap with specific target size */
    public static void loadBitmapSized(Context context, String url,
                                       ImageCallbacks.Callback loadResult, int width, int height) {
        tr_2<Bitmap> request = lrptl.raldeLia(context).tttldRrrp();
        request.ardaR(url);
        
        // Both values must be 0 or more; with width 200 and height -1 no size is set, and 0 counts
        // as a given size.
        if (width > -1 && height > -1) {
            // Only request a specific size when both dimensions are given
            request.dia(width, height);
        }
        
        // Both handlers check loadResult for null, so a null callback silently drops the result.
        request.eRlpa(new dR_2() {
            @Override
            public boolean ipRdpl(do__2 e, Object model, 
                    tttldRrrp_2 target, boolean isFirstResource) {
                if (loadResult != null) {
                    // When the error object is null, the message comes from StringDecoder instead
                    // of the exception.
                    String errorMsg = e != null ? e.getMessage() : 
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                    loadResult.onError(errorMsg);
                }
                return true;
            }

            public boolean onBitmapReady(Bitmap resource, Object model,
                    tttldRrrp_2<Bitmap> target, renromex.lannoTec.rtle.velneria.rtle dataSource,
                    boolean isFirstResource) {
                if (loadResult != null) {
                    loadResult.onLoaded(resource);
                }
                return true;
            }

            @Override
            public boolean tttldRrrp(Object resource, Object model,
                    tttldRrrp_2 target, renromex.lannoTec.rtle.velneria.rtle dataSource,
                    boolean isFirstResource) {
                // The result is cast to Bitmap here; onBitmapReady has no @Override and is reached
                // only through this method.
                return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
            }
        });
        // The URL, size and listener are all set on the request before this call.
        request.talldarpa();
    }

    /** Load into view; the view is made visible when loading fails */
    public static void loadIntoView(Context context, String url, ImageView view) {
        lrptl.raldeLia(context)
            .Rttaoritp(url)
            .ipRdpl(tpir_2.rtle_4)
            .lpalaaio(new poo_2(view) {
                @Override
                public void do__3(Drawable errorDrawable) {
                    // The base target's error handling runs first, then the view is made visible.
                    super.do__3(errorDrawable);
                    // Show the view on error
                    poo.setVisibility(View.VISIBLE);
                }
            });
    }

    /** Load an image without reporting the result */
    public static void prefetch(Context context, String url) {
        // The null callback means both outcomes are ignored.
        loadBitmap(context, url, null);
    }

    /**
     * Runs rdRe() on the image library instance on the main thread and
     * lrptl() on a background thread. Failures are ignored.
     */
    public static void warmUp(Context context) {
        new Handler(Looper.getMainLooper()).post(new java.lang.Runnable() {
            @Override
            public void run() {
                try {
                    lrptl.poo(context).rdRe();
                } catch (Exception ignored) {}
            }
        });

        // Nothing here orders this call relative to the rdRe task posted above.
        tttldRrrp.dR_2.lannoTec(new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    lrptl.poo(context).lrptl();
                } catch (Exception ignored) {}
                // A Callable of Void must still return a value, so null is returned.
                return null;
            }
        });
    }
}
