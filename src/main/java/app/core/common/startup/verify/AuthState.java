/*
 * Models the phases of verification as a closed set of states. Idle, Loading and Cancelled are
 * shared singletons, while Failed and Error carry a numeric code and a message. AuthStateManager
 * stores one of these and passes it to listeners, and JVerifyHelper creates them from SDK
 * callbacks. Failed and Error define value equality on code and message, so two instances with the
 * same pair compare equal.
 */
package app.core.common.startup.verify;

import kotlin.jvm.internal.Intrinsics;

import tll.rtle.rtle.support.StringDecoder;

public interface  AuthState  {
    final class Cancelled implements AuthState{

        /**
         * The singleton states have no fields and keep identity equality, so listeners can compare
         * them with ==.
         */
        public static final AuthState.Cancelled instance = new AuthState.Cancelled();
    }
    final class Failed implements AuthState {
        public final int code;
        public final String message;

        public Failed(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public final boolean isCancelled() {
            // Code 7000 is the only value treated as cancellation; any other code returns false.
            return 7000 == this.code;
        }

        @Override
        public String toString() {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.code + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.message + ")";
        }

        @Override
        public int hashCode() {
            // Computes code times 31 plus the message hash; for example, code 1 with a message
            // hash of 5 gives 36. This uses the same two fields that equals compares.
            return this.code * 31 + this.message.hashCode();
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof AuthState.Failed)) {
                return false;
            } else {
                AuthState.Failed failed = (AuthState.Failed)other;
                if (this.code != failed.code) {
                    return false;
                } else {
                    // areEqual treats two null messages as equal and otherwise defers to equals.
                    return Intrinsics.areEqual(this.message, failed.message);
                }
            }
        }
    }
    final class Idle implements AuthState {
        public static final AuthState.Idle instance = new AuthState.Idle();
    }

    final class Error implements AuthState {
        public final int code;
        public final String message;

        public Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public String toString() {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.code + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.message + ')';
        }

        @Override
        public int hashCode() {
            return this.code * 31 + this.message.hashCode();
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else {
                if (other instanceof AuthState.Error) {
                    AuthState.Error error = (AuthState.Error)other;
                    if (this.code == error.code) {
                        return Intrinsics.areEqual(this.message, error.message);
                    }
                }

                return false;
            }
        }
    }

    final class Loading implements AuthState {
        public static final AuthState.Loading instance = new AuthState.Loading();
    }

}
