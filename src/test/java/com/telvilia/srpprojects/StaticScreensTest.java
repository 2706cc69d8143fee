/*
 * Reads the activities the package manifest declares and opens each one whose class name matches
 * the one-level pattern. It asserts that each screen's content frame holds exactly one child view,
 * and that thirty screens matched.
 */
package com.telvilia.srpprojects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The thirty one-layout screens the manifest declares: each opens and shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class StaticScreensTest {

    @Test
    public void eachDeclaredScreenOpensWithItsLayout() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        int opened = 0;
        for (ActivityInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // Matches only names like com.telvilia.srpprojects.<package>.<Name>Activity, one
            // package level deep. Deeper classes and names not ending in Activity are skipped.
            if (!info.name.matches("com\\.telvilia\\.srpprojects\\.\\w+\\.\\w+Activity")) {
                continue;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
            Activity screen = Robolectric.buildActivity(type).setup().get();
            ViewGroup content = screen.findViewById(android.R.id.content);
            // The class name is the failure message, so a broken screen is named. One child is the
            // inflated layout.
            assertTrue(info.name, content.getChildCount() == 1);
            opened++;
        }
        // The count guards the filter: a changed manifest or pattern fails here even if every
        // opened screen passes.
        assertEquals(30, opened);
    }
}
