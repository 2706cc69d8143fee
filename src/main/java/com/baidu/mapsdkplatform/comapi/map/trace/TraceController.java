/*
 * Attaches a trace layer to a surface or texture map view and turns trace overlays into items on
 * that layer. addTrace hands each overlay to applyOverlay on the shared thread pool. applyOverlay
 * sets the layer's animation and rotation, converts the overlay's points to mercator GeoPoints,
 * packs any icon bitmap into a Bundle, and adds one item. Callbacks installed by registerListeners
 * let an overlay later rebuild, clear or tear down the trace. Engine messages for animation
 * progress and position arrive on a main-looper handler and are forwarded to the animation
 * listener; destroy unregisters that handler, detaches the layer and marks the controller
 * destroyed.
 */
package com.baidu.mapsdkplatform.comapi.map.trace;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.baidu.mapapi.map.track.TraceAnimationListener;
import com.baidu.mapapi.map.track.TraceOptions;
import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.CoordUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapsdkplatform.comapi.map.trace.b;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.MapSurfaceView;
import com.baidu.platform.comapi.map.MapTextureView;
import com.baidu.platform.comapi.map.b0;
import com.baidu.platform.comapi.map.r;
import com.baidu.platform.comapi.map.z;
import com.baidu.platform.comapi.util.MapTaskManager;
import com.baidu.platform.comapi.util.h;
import com.baidu.platform.comjni.engine.MessageProxy;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import tll.rtle.rtle.support.StringDecoder;

public class TraceController {

    public int viewType = 1;//1:surface view, 2:texture view
    public MapSurfaceView surfaceView;
    public MapTextureView textureView;
    public TraceLayer layer;
    /**
     * Taken from the view in the constructor; addTrace's background task returns without drawing
     * anything while it is null.
     */
    public com.baidu.mapsdkplatform.comapi.map.c baseMap;


    /**
     * Set only by registerListeners; addTrace copies whatever value it holds at call time into the
     * overlay, so an overlay added before registerListeners gets no callbacks.
     */
    public b overlayListener;
    public TraceAnimationListener animationListener;
    public TraceHandler handler = new TraceHandler();

    /**
     * Volatile so a read through isDestroyed on any thread sees the write made at the end of
     * destroy.
     */
    public volatile boolean destroyed = false;

    /**
     * With a null view nothing is set up: layer stays null, so every method that guards on layer
     * does nothing.
     */
    public TraceController(MapSurfaceView view) {
        if (view == null) {
            return;
        }
        this.layer = new TraceLayer();
        this.surfaceView = view;
        baseMap = view.getBaseMap();
        // The layer is registered with this view, and destroy later removes it from the view that
        // viewType selects.
        view.addOverlay(layer);
        layer.SetOverlayShow(true);
        viewType = 1;
    }

    public TraceController(MapTextureView view) {
        if (view == null) {
            return;
        }
        this.layer = new TraceLayer();
        this.textureView = view;
        baseMap = view.getBaseMap();
        view.addOverlay(layer);
        layer.SetOverlayShow(true);
        viewType = 2;
    }

    /**
     * Tears down the whole controller through destroy rather than a single trace, and reports
     * false in both branches.
     */
    private boolean stopTrace(TraceOverlay overlay) {
        if (overlay == null || layer == null) {
            return false;
        }
        destroy();
        return false;
    }

    /**
     * Runs on a pool thread, called from the tasks in addTrace and resetTrace. Animation and
     * rotation are layer-wide and are overwritten by each overlay applied, so with several traces
     * the last one wins. The new item is added only after its points, style, move flags and
     * animation are set.
     */
    private void applyOverlay(TraceOverlay overlay) {
        if (layer == null || overlay == null) {
            return;
        }

        boolean animate = overlay.isAnimate();
        layer.setAnimation(animate, overlay.getAnimationTime(), overlay.getAnimationDuration(),
                overlay.getAnimationType());
        layer.setRotate(overlay.isRotateWhenTrack());

        r pathFmbMap = new r(new z().a(0xFF0EFF96).b(14));
        // A null point list from toGeoPoints is passed through unchanged.
        pathFmbMap.a(toGeoPoints(overlay));
        pathFmbMap.a(new b0().d(-1).a(overlay.getColor()).b(overlay.getWidth()));
        pathFmbMap.c = overlay.isTrackMove();
        pathFmbMap.d = overlay.isPointMove();

        Bundle bundle = null;
        pathFmbMap.a(animate, overlay.getAnimationTime(), overlay.getAnimationType());//动画设置

        // When the overlay has no icon, setParam is not called for it.
        if (overlay.getIcon() != null) {//图标设置
            bundle = bitmapToBundle(overlay.getIcon().getBitmap());
            layer.setParam(bundle);
        }
        layer.addItem(pathFmbMap);
    }

    /**
     * Packs the bitmap's width, height, raw pixels and a hex digest of those pixels into a Bundle
     * under decoded keys; a null bitmap gives null.
     */
    private Bundle bitmapToBundle(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        int width = bmp.getWidth();
        bundle.putInt(StringDecoder.decode(new byte[] {}, new byte[] {}), width);
        int height = bmp.getHeight();
        bundle.putInt(StringDecoder.decode(new byte[] {}, new byte[] {}), height);
        // Sized at four bytes per pixel, so a 20x30 bitmap gets a 2400-byte buffer.
        ByteBuffer buffer = ByteBuffer.allocate(bmp.getWidth() * bmp.getHeight() * 4);
        bmp.copyPixelsToBuffer(buffer);
        byte[] bytes = buffer.array();
        bundle.putByteArray(StringDecoder.decode(new byte[] {}, new byte[] {}), bytes);

        MessageDigest digest = null;
        // If the algorithm is unavailable, the exception is only printed and the bundle is
        // returned without the digest entry.
        try {
            digest = MessageDigest.getInstance(StringDecoder.decode(new byte[] {}, new byte[] {}));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // hex digest of the pixel data
        if (digest != null) {
            digest.update(bytes, 0, bytes.length);
            byte[] sha256bytes = digest.digest();
            StringBuilder builder = new StringBuilder("");
            for (int i = 0; i < sha256bytes.length; i++) {
                // Adding 0x100 forces three hex digits and substring drops the leading one, giving
                // two zero-padded lowercase digits per byte: 0x0A becomes 266, then "10a", then
                // "0a"; -1 becomes 511, then "1ff", then "ff".
                builder.append(Integer.toString((sha256bytes[i] & 0xff) + 0x100, 16)
                        .substring(1));
            }
            String sha256 = builder.toString();
            bundle.putString(StringDecoder.decode(new byte[] {}, new byte[] {}), sha256);
        }

        return bundle;
    }

    /**
     * Items are cleared at once on the caller's thread, while the overlay is re-applied later on
     * the pool, so the layer is empty until that task runs.
     */
    private void resetTrace(final TraceOverlay overlay) {
        if (overlay == null || layer == null) {
            return;
        }
        layer.clear();
        MapTaskManager.getDefaultThreadPool().execute(new Runnable() {
            @Override public void run() {
                applyOverlay(overlay);
                layer.markDirty();
            }
        });
    }

    /**
     * Converts each LatLng to mercator in input order, giving one GeoPoint per point.
     */
    private List<GeoPoint> toGeoPoints(TraceOverlay overlay) {
        if (overlay == null || overlay.getPoints() == null) {
            return null;
        }

        LatLngBounds.Builder latlngBounds = new LatLngBounds.Builder();

        List<GeoPoint> points = new ArrayList<GeoPoint>();
        for (LatLng l : overlay.getPoints()) {
            GeoPoint mc = CoordUtil.ll2mc(l);
            points.add(mc);
            latlngBounds.include(l);
        }

        return points;
    }


    public TraceOverlay addTrace(TraceOptions options) {
        if (options == null) {
            return null;
        }
        // The same overlay object is returned before the background task runs, so its trace may
        // not be on the layer yet when the caller receives it.
        final TraceOverlay overlay = options.getOverlay();
        overlay.mListener = overlayListener;
        MapTaskManager.getDefaultThreadPool().execute(new Runnable() {
            @Override public void run() {
                // Checked on the pool thread, so a controller built with a null view still returns
                // the overlay but draws nothing.
                if (layer == null || baseMap == null) {
                    return;
                }
                applyOverlay(overlay);
                layer.markDirty();
            }
        });
        return overlay;
    }

    public void clearOverlays() {
        if (layer == null) {
            return;
        }
        layer.clear();
        layer.markDirty();
    }

    public void setAnimationListener(TraceAnimationListener listener) {
        this.animationListener = listener;
    }

    /**
     * Must run before addTrace for overlays to receive these callbacks; the handler stays
     * registered for both message ids until destroy.
     */
    public void registerListeners() {
        overlayListener = new b() {

            @Override public void a(TraceOverlay overlay) {
                resetTrace(overlay);
            }

            @Override public void b(TraceOverlay overlay) {
                clearOverlays();
            }

            @Override public void c(TraceOverlay overlay) {
                stopTrace(overlay);
            }

        };

        // 65302: animation progress, 65303: position update
        MessageProxy.registerMessageHandler(65302, handler);
        MessageProxy.registerMessageHandler(65303, handler);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        // Once animationListener is nulled below, any message the handler still receives finds it
        // null and is ignored.
        MessageProxy.unRegisterMessageHandler(65302, handler);
        MessageProxy.unRegisterMessageHandler(65303, handler);

        // Only the view matching viewType is touched; the layer's items are not cleared here.
        if (viewType == 1) {
            if (surfaceView != null) {
                surfaceView.removeOverlay(layer);
            }
        } else if (viewType == 2) {
            if (textureView != null) {
                textureView.removeOverlay(layer);
            }
        }

        if (animationListener != null) {
            animationListener = null;
        }
        destroyed = true;
    }

    public class TraceHandler extends h {

        public TraceHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void a(Message msg) {
            if (msg.what == 65302) {
                // Progress outside 1..1000 is dropped; integer division turns it into a percent,
                // e.g. 555 becomes 55 and 1000 becomes 100.
                if (msg.arg1 > 0 && msg.arg1 <= 1000) {
                    if (animationListener != null) {
                        animationListener.onTraceAnimationUpdate(msg.arg1 / 10);
                    }
                }
                // Checked independently of arg1, so one message can carry both a last progress
                // value and the finish signal.
                if (msg.arg2 == 1) {
                    if (animationListener != null) {
                        animationListener.onTraceAnimationFinish();
                    }
                }
            } else if (msg.what == 65303) {
                // Converted only when a listener exists; arg2 becomes the first GeoPoint
                // coordinate and arg1 the second, each divided as a float, e.g. arg1 1234567
                // becomes about 12345.67.
                if (animationListener != null) {
                    // arguments carry the mercator position scaled by 100
                    LatLng pos = CoordUtil.mc2ll(new GeoPoint(((float) msg.arg2) / 100,
                            ((float) msg.arg1) / 100));
                    animationListener.onTraceUpdatePosition(pos);
                }
            }
        }
    }

}
