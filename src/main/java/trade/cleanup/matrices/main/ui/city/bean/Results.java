/*
 * Holds one place from a city search: uid, name, address, city and a latitude/longitude pair. It
 * can travel in an Intent or Bundle as a Parcelable. The Location part is not Parcelable itself,
 * so writeToParcel flattens it to two doubles and the Parcel constructor rebuilds it. Both methods
 * must handle the fields in the same order.
 */
package trade.cleanup.matrices.main.ui.city.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** One place of a city search answer: its id, name, address, city and coordinates. */
public class Results implements Parcelable {
    public String uid;
    public String name;
    public String address;
    public String city;
    public Location location;

    public Results() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: four strings, then two
     * doubles. Changing one side without the other corrupts every field after the change.
     */
    public Results(Parcel in) {
        uid = in.readString();
        name = in.readString();
        address = in.readString();
        city = in.readString();
        // Java evaluates constructor arguments from left to right, so the first double becomes lat
        // and the second lng, matching the write order.
        location = new Location(in.readDouble(), in.readDouble());
    }

    public static final Creator<Results> CREATOR = new Creator<Results>() {
        @Override
        public Results createFromParcel(Parcel in) {
            return new Results(in);
        }

        @Override
        public Results[] newArray(int size) {
            return new Results[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(city);
        // A null location is written as 0, 0. After a round trip the location is therefore never
        // null but sits at (0, 0), which a reader cannot tell apart from a real point there.
        dest.writeDouble(location == null ? 0 : location.lat);
        dest.writeDouble(location == null ? 0 : location.lng);
    }

    public static class Location {
        public double lat;
        public double lng;

        public Location(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
