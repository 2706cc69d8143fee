/*
 * Creates a FenceAuthRequest with the key "key" and a listener, then runs the main looper. The
 * request's answer reaches onGeoFenceCreateFinished, where the test records the error code and
 * fence list for each call.
 */
package com.baidu.geofence.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.geofence.GeoFence;
import com.baidu.geofence.GeoFenceListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FenceAuthRequestTest {

    /** The key is checked with the licence server first; a refused key ends the request with error 11. */
    @Test
    public void aRefusedKeyEndsTheFenceRequestWithItsErrorCode() {
        List<Integer> codes = new ArrayList<>();
        List<List<GeoFence>> fences = new ArrayList<>();
        // "key" is refused, so the request ends without creating any fence.
        FenceAuthRequest request = new FenceAuthRequest("key", RuntimeEnvironment.getApplication());
        request.setListener(new GeoFenceListener() {
            @Override
            public void onGeoFenceCreateFinished(List<GeoFence> list, int errorCode, String customId) {
                fences.add(list);
                codes.add(errorCode);
            }
        });
        // The listener is called only after the main looper runs its posted work.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one callback arrives, with error 11 and a null fence list rather than an empty
        // one.
        assertEquals(1, codes.size());
        assertEquals(11, (int) codes.get(0));
        assertNull(fences.get(0));
    }
}
