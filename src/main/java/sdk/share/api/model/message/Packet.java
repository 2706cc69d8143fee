/*
 * Writes one StateHolder into a Bundle and rebuilds it from one. toBundle stores the type and the
 * holder's class name, then lets the holder add its own keys. fromBundle creates that class by
 * reflection through its no-argument constructor and hands it the same bundle to read back.
 */
package sdk.share.api.model.message;

import android.os.Bundle;

/**
 * A message container: one state (its content) that is written to and read back from a Bundle.
 */
public final class Packet {
    public static final String KEY_TYPE = "_packet_type";
    public static final String KEY_STATE_CLASS = "_packet_state_class";

    /** The content a packet carries. */
    public interface StateHolder {
        boolean isReady();

        void saveState(Bundle bundle);

        void restoreState(Bundle bundle);

        int type();
    }

    public StateHolder state;

    public Packet() {
    }

    public Packet(StateHolder state) {
        this.state = state;
    }

    public int getType() {
        // A packet without state reports type 0.
        return state == null ? 0 : state.type();
    }

    public boolean isValid() {
        return state != null && state.isReady();
    }

    public static final class Helper {

        private Helper() {
        }

        public static Bundle toBundle(Packet packet) {
            Bundle bundle = new Bundle();
            if (packet != null && packet.state != null) {
                bundle.putInt(KEY_TYPE, packet.getType());
                // fromBundle instantiates this class name, so the holder needs an accessible
                // no-argument constructor.
                bundle.putString(KEY_STATE_CLASS, packet.state.getClass().getName());
                packet.state.saveState(bundle);
            }
            return bundle;
        }

        public static Packet fromBundle(Bundle bundle) {
            Packet packet = new Packet();
            String stateClass = bundle.getString(KEY_STATE_CLASS);
            if (stateClass != null) {
                try {
                    packet.state = (StateHolder) Class.forName(stateClass).getDeclaredConstructor().newInstance();
                    packet.state.restoreState(bundle);
                } catch (Exception e) {
                    // Any failure leaves the packet with no state, so isValid returns false
                    // instead of the call throwing: a missing class, a class that is not a
                    // StateHolder, no usable constructor, or restoreState throwing.
                    packet.state = null;
                }
            }
            return packet;
        }
    }
}
