/*
 * Carries a TimeWindowValidator through a Parcel and passes limit checks on to it. writeToParcel
 * writes the validator as a single Parcelable, and the Parcel constructor reads it back, so the
 * two must stay in step. Android rebuilds instances through CREATOR.
 */
package tracking.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import tracking.limit.TimeWindowValidator;

    public class LimitCommand implements Parcelable {
        public static final Creator<LimitCommand> CREATOR = new Creator<LimitCommand>() {
            @Override
            public LimitCommand createFromParcel(Parcel in) {
                return new LimitCommand(in);
            }

            @Override
            public LimitCommand[] newArray(int size) {
                return new LimitCommand[size];
            }
        };

        public TimeWindowValidator payload;

        public LimitCommand(Parcel in) {
            // The validator's class loader lets the Parcel create the validator's class; if null
            // was written, payload comes back null.
            payload = in.readParcelable(TimeWindowValidator.class.getClassLoader());
        }

        public LimitCommand(TimeWindowValidator payload) {
            this.payload = payload;
        }

        /**
         * Creates a wrapper for an existing TimeWindowValidator.
         *
         * @param payload validator to wrap
         * @return new {@code LimitCommand} backed by {@code payload}
         */
        public static LimitCommand wrap(TimeWindowValidator payload) {
            return new LimitCommand(payload);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes only the validator; the Parcel constructor reads this single value.
            dest.writeParcelable(payload, flags);
        }

        /**
         * Passes the values to the wrapped validator.
         */
        public boolean checkLimit(long x, int y, int width) {
            // The three arguments are passed unchanged, and the validator's answer is returned as
            // is.
            return payload.validate(x, y, width);
        }
    }
