package tracking.limit;

import android.os.Parcelable;

/** A rate-limit check that LimitCommand carries across a Parcel and asks with (time, count, window). */
public interface TimeWindowValidator extends Parcelable {

    boolean validate(long x, int y, int width);
}
