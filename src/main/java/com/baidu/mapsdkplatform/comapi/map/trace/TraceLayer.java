/*
 * Holds trace items and serializes them, together with layer-wide animation and rotation settings,
 * into the JSON string that getData returns. The dirty flag caches that string: addItem, markDirty
 * and setData set it, and getData rebuilds only while it is set. Access to the item list is
 * synchronized because items are added from pool threads while getData reads them.
 */
package com.baidu.mapsdkplatform.comapi.map.trace;

import com.baidu.platform.comapi.map.InnerOverlay;
import com.baidu.platform.comapi.map.h;
import com.baidu.platform.comapi.util.JsonBuilder;

import java.util.ArrayList;
import java.util.List;

import tll.rtle.rtle.support.StringDecoder;

public class TraceLayer extends InnerOverlay {

    public TraceLayer() {
        super(36);
    }

    /**
     * True at construction so the first getData builds JSON; it is cleared only after getData
     * stores a rebuilt string.
     */
    public boolean dirty = true;
    public final List<h> items = new ArrayList<>();

    public boolean animate = false;
    public int animationTime = 0;
    public int animationDuration = 0;
    public int animationType = 0;
    public boolean rotate = true;

    /**
     * Sets dirty before UpdateOverlay so that any later getData rebuilds from the current items
     * instead of returning the cached string.
     */
    public void markDirty() {
        dirty = true;
        UpdateOverlay();
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public void setAnimation(boolean animate, int animateTime, int animateDuration, int
            animationType) {
        this.animate = animate;
        this.animationTime = animateTime;
        this.animationDuration = animateDuration;
        this.animationType = animationType;
    }

    /**
     * A duplicate, judged by equals through contains, returns false and leaves dirty alone.
     * Otherwise ArrayList.add returns true, so dirty becomes true. No update is requested here;
     * callers follow with markDirty.
     */
    public boolean addItem(h item) {
        synchronized (items) {
            if (items.contains(item)) {
                return false;
            }
            dirty = items.add(item);
            return dirty;
        }
    }

    /**
     * Leaves dirty unchanged; callers follow with markDirty so the next getData sees the empty
     * list.
     */
    @Override
    public void clear() {
        synchronized (items) {
            items.clear();
        }
        super.clear();
    }

    @Override
    public String getData() {
        if (dirty) {
            synchronized (items) {
                // An empty list returns an empty string directly, leaving dirty set and the stored
                // data unchanged.
                if (items.size() == 0) {
                    return "";
                }
                JsonBuilder builder = new JsonBuilder();
                builder.object();

                builder.key(StringDecoder.decode(new byte[] {}, new byte[] {})).arrayValue();
                for (h item : items) {
                    builder.objectValue(item.a());
                }
                builder.endArrayValue();
                builder.key(StringDecoder.decode(new byte[] {}, new byte[] {})).value(0);
                builder.key(StringDecoder.decode(new byte[] {}, new byte[] {})).value(1);

                // animation parameters are sent once, then reset
                if (animate) {
                    builder.key(StringDecoder.decode(new byte[] {}, new byte[] {})).value(1);
                    builder.key(StringDecoder.decode(new byte[] {}, new byte[] {})).value(animationTime);
                    builder.key(StringDecoder.decode(new byte[] {}, new byte[] {})).value(animationDuration);
                    builder.key(StringDecoder.decode(new byte[] {}, new byte[] {})).value(animationType);
                    // Since animate is cleared only here, a later rebuild sends zeros unless
                    // setAnimation is called again, as applyOverlay does for every overlay it
                    // applies.
                    animate = false;
                } else {
                    builder.key(StringDecoder.decode(new byte[] {}, new byte[] {})).value(0);
                    builder.key(StringDecoder.decode(new byte[] {}, new byte[] {})).value(0);
                    builder.key(StringDecoder.decode(new byte[] {}, new byte[] {})).value(0);
                    builder.key(StringDecoder.decode(new byte[] {}, new byte[] {})).value(0);
                }

                if (rotate) {
                    builder.key(StringDecoder.decode(new byte[] {}, new byte[] {})).value(1);
                } else {
                    builder.key(StringDecoder.decode(new byte[] {}, new byte[] {})).value(0);
                }

                builder.endObject();

                setData(builder.getJson());
                // Must come after setData, whose override sets dirty to true; in the other order
                // every getData would rebuild.
                dirty = false;
            }
        }
        return super.getData();
    }

    @Override
    public void setData(String data) {
        // An outside setData also marks the layer dirty, so while items exist the next getData
        // replaces this data with JSON rebuilt from the items.
        super.setData(data);
        dirty = true;
    }
}
