/*
 * Turns an encoded image string into a Drawable scaled for the current screen. The string is
 * decoded to bytes, read as a bitmap whose source density is scaled to the display density, and
 * wrapped with the context's resources. Any failure yields null.
 */
package app.lib.core.util.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.Closeable;

import core.lib.common.util.crypto.ByteCodec;
import tll.rtle.rtle.support.StringDecoder;

public class DrawableUtils {
	static {
		StringDecoder.decode(new byte[] {}, new byte[] {});
		StringDecoder.decode(new byte[] {}, new byte[] {});
		StringDecoder.decode(new byte[] {}, new byte[] {});
	}

    /** 
     * Decodes an encoded image string into a Drawable; returns null on failure.
     */  
    public static Drawable decodeDrawable(String drawableBytes, Context context, int defDensity) {  
        Drawable result = null;  
        ByteArrayInputStream inputStream = null;  
        try {  
            inputStream = new ByteArrayInputStream(ByteCodec.decode(drawableBytes));  
            BitmapFactory.Options opt = new BitmapFactory.Options();  
            // Non-positive densities fall back to 240; for example, a 480 source on a 240 dpi
            // screen makes BitmapFactory halve each dimension.
            opt.inDensity = defDensity <= 0 ? 240 : defDensity; // default is hdpi  
            opt.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;  
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, opt);  
            result = new BitmapDrawable(context.getResources(), bitmap);  
        } catch (Throwable e) {  
        } finally {  
            // Runs after success or any throwable, so the stream is released either way.
            closeQuietly(inputStream);  
        }  
          
        return result;  
    }  
      
    public static void closeQuietly(Closeable closeable) {  
        if (closeable != null) {  
            try {  
                closeable.close();  
            } catch (Throwable ioe) {  
            }  
        }  
    }  
    
    /**
     * Assumes 480 dpi source artwork, so a 480 dpi display gets no scaling.
     */
    public static Drawable decodeDrawable(String vial, Context context) {
   	 return decodeDrawable(vial, context, 480);
   }
}
