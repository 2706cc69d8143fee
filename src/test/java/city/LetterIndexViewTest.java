package city;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import defPackage.LetterIndexView;

import static org.junit.Assert.assertEquals;

/** The A-Z index bar: a touch picks the letter under the finger, shows it in the popup, and lifting hides it. */
@RunWith(RobolectricTestRunner.class)
public class LetterIndexViewTest {

    @Test
    public void touchPicksTheLetterUnderTheFingerAndLiftingHidesThePopup() {
        Application app = RuntimeEnvironment.getApplication();
        if (raldeLia.renromex.rtle.SdkApi.getApplication() == null) {
            raldeLia.renromex.rtle.SdkApi.initialize(app, 0, null, false, null, null, null);
        }
        LetterIndexView letters = new LetterIndexView(app, null);
        TextView popup = new TextView(app);
        final List<Integer> picked = new ArrayList<>();
        letters.setPopupView(popup).setListener((letter, position) -> picked.add(position));
        letters.measure(View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        letters.layout(0, 0, 48, 1080);

        long now = SystemClock.uptimeMillis();
        float row = 1080f / LetterIndexView.LETTERS.length;
        letters.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 24, row * 2.5f, 0));
        letters.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 24, row * 2.6f, 0));   // same row: told once
        letters.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 24, 5000, 0));         // below the bar: the last letter
        assertEquals(List.of(2, LetterIndexView.LETTERS.length - 1), picked);
        assertEquals(View.VISIBLE, popup.getVisibility());

        letters.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 24, 100, 0));
        assertEquals(View.GONE, popup.getVisibility());
    }
}
