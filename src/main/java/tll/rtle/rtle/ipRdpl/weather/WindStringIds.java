/*
 * Holds the R.string ids for eight wind directions, listed clockwise from north, and the format
 * used for wind speed.
 */
package tll.rtle.rtle.ipRdpl.weather;

import com.telvilia.srpprojects.R;

/** Strings of the wind texts (WindUtils). */
public final class WindStringIds {
    public static final int north = R.string.wx_wind_north;
    public static final int northEast = R.string.wx_wind_north_east;
    public static final int east = R.string.wx_wind_east;
    public static final int southEast = R.string.wx_wind_south_east;
    public static final int south = R.string.wx_wind_south;
    public static final int southWest = R.string.wx_wind_south_west;
    public static final int west = R.string.wx_wind_west;
    public static final int northWest = R.string.wx_wind_north_west;
    /**
     * A format string, so it is filled with arguments through getString(id, args) rather than
     * shown as is.
     */
    public static final int speedFormat = R.string.wx_wind_speed_format;
}
