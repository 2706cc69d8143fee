/*
 * Static copies of R.string ids under readable names, read by the report code instead of R. The
 * seven page labels map in order onto wd_weekday1 through wd_weekday7, so sixthPageLabel is
 * wd_weekday6.
 */
package app.core.common.media;

import com.telvilia.srpprojects.R;

/** Strings of the spoken weather report: day labels and the "nothing to play" hint. */
public final class StringRes {
    public static final int labelToday = R.string.wd_today;
    public static final int labelYesterday = R.string.wd_yesterday;
    public static final int labelTomorrow = R.string.wd_tomorrow;
    public static final int firstPageLabel = R.string.wd_weekday1;
    public static final int secondPageLabel = R.string.wd_weekday2;
    public static final int thirdPageLabel = R.string.wd_weekday3;
    public static final int fourthPageLabel = R.string.wd_weekday4;
    public static final int fifthPageLabel = R.string.wd_weekday5;
    public static final int sixthPageLabel = R.string.wd_weekday6;
    public static final int seventhPageLabel = R.string.wd_weekday7;
    public static final int nothingToPlay = R.string.wd_nothing_to_play;
}
