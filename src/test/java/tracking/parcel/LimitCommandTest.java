/*
 * Round-trips a LimitCommand through an Android Parcel and checks that the rebuilt command still
 * applies its wrapped validator's limit.
 */
package tracking.parcel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tracking.limit.TimeWindowValidator;

@RunWith(RobolectricTestRunner.class)
public class LimitCommandTest {

    /** A validator that lets through at most its limit per window. */
    public static final class MaxPerWindow implements TimeWindowValidator {
        /**
         * Reads exactly one int, matching the single writeInt in writeToParcel; reads must mirror
         * the writes in order.
         */
        public static final Creator<MaxPerWindow> CREATOR = new Creator<MaxPerWindow>() {
            public MaxPerWindow createFromParcel(Parcel in) { return new MaxPerWindow(in.readInt()); }
            public MaxPerWindow[] newArray(int size) { return new MaxPerWindow[size]; }
        };
        final int limit;
        MaxPerWindow(int limit) { this.limit = limit; }
        /**
         * Only y is compared: x and width are ignored, and y equal to the limit passes.
         */
        public boolean validate(long x, int y, int width) { return y <= limit; }
        public int describeContents() { return 0; }
        public void writeToParcel(Parcel dest, int flags) { dest.writeInt(limit); }
    }

    /** The command carries its validator through a Parcel: the copy checks with the same limit. */
    @Test
    public void validatorSurvivesTheParcel() {
        Parcel parcel = Parcel.obtain();
        LimitCommand.wrap(new MaxPerWindow(3)).writeToParcel(parcel, 0);
        // Rewinds to the start so that CREATOR reads what was just written.
        parcel.setDataPosition(0);
        LimitCommand copy = LimitCommand.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // With a limit of 3: y = 3 gives 3 <= 3, true; y = 4 is over the limit, false.
        assertTrue(copy.checkLimit(0L, 3, 60));
        assertFalse(copy.checkLimit(0L, 4, 60));
    }
}
