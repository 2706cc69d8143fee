/*
 * Holds three strings, a name, a label and a package id, as an immutable value that Android can
 * pass between components or processes as a Parcelable. writeToParcel and the Parcel constructor
 * handle the fields in the same order, name then label then packageId, so a round trip restores
 * each one, and CREATOR is the hook the framework calls to rebuild instances and arrays.
 */
package renromex.dridpatar.rtle.ipRdpl.poo.device;

import android.os.Parcel;
import android.os.Parcelable;

import tll.rtle.rtle.support.StringDecoder;

public class AppIdentity implements Parcelable {
	public final String name;
	public final String label;
	public final String packageId;
	public static final Parcelable.Creator<AppIdentity> CREATOR = new Parcelable.Creator<AppIdentity>() {
		@Override
		public AppIdentity createFromParcel(Parcel source) {
			return new AppIdentity(source);
		}

		@Override
		public AppIdentity[] newArray(int size) {
			return new AppIdentity[size];
		}
	};

	public AppIdentity(String name, String label, String packageId) {
		this.name = name;
		this.label = label;
		this.packageId = packageId;
	}

	/**
	 * Reads in exactly the order writeToParcel writes; changing the order on only one side would
	 * swap values after unparcelling.
	 */
	public AppIdentity(Parcel inParcel) {
		name = inParcel.readString();
		label = inParcel.readString();
		packageId = inParcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(label);
		dest.writeString(packageId);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
		sb.append(name);
		sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
		sb.append(label);
		sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
		sb.append(packageId);
		return sb.toString();
	}
}
