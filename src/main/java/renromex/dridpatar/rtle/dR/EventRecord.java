/*
 * Encodes and decodes an event made of a timestamp, a byte of flags, several strings, a string map
 * and a visibility flag, using tags 0 to 7 in the same order in writeTo and readFrom. Only the
 * timestamp and the flags are read as required fields.
 */
package renromex.dridpatar.rtle.dR;

import java.util.HashMap;
import java.util.Map;

public final class EventRecord extends BaseMessage {

    /**
     * A single-entry map with an empty key and value, passed to the reader as the type template
     * for tag 5 and shared by all instances.
     */
    public static Map<String, String> emptyAttributes;
    public long timestamp;
    public byte flags;
    public String name;
    public String description;
    public String label;
    public Map<String, String> attributes;
    public String source;
    public boolean visible;

    static {
        EventRecord.emptyAttributes = new HashMap<String, String>();
        EventRecord.emptyAttributes.put("", "");
    }

    /**
     * attributes starts null, so writeTo leaves tag 5 out until a map is assigned; visible starts
     * true.
     */
    public EventRecord() {
        super();
        this.timestamp = 0L;
        this.flags = 0;
        this.name = "";
        this.description = "";
        this.label = "";
        this.attributes = null;
        this.source = "";
        this.visible = true;
    }

    @Override
    public final void writeTo(TlvWriter objectWriter) {
        objectWriter.writeLong(this.timestamp, 0);
        objectWriter.writeByte(this.flags, 1);
        if (this.name != null) {
            objectWriter.writeString(this.name, 2);
        }
        if (this.description != null) {
            objectWriter.writeString(this.description, 3);
        }
        if (this.label != null) {
            objectWriter.writeString(this.label, 4);
        }
        if (this.attributes != null) {
            objectWriter.writeMap(this.attributes, 5);
        }
        if (this.source != null) {
            objectWriter.writeString(this.source, 6);
        }
        // visible is a primitive and is always written, at tag 7.
        objectWriter.writeBoolean(this.visible, 7);
    }

    @Override
    public final void readFrom(ProtoReader binaryObjectReader) {
        // The current timestamp and flags are handed to the reader together with their tags, and
        // both are read as required.
        this.timestamp = binaryObjectReader.readLong(this.timestamp, 0, true);
        this.flags = binaryObjectReader.readByte(this.flags, 1, true);
        this.name = binaryObjectReader.readString(2, false);
        this.description = binaryObjectReader.readString(3, false);
        this.label = binaryObjectReader.readString(4, false);
        this.attributes = (Map<String, String>)binaryObjectReader.read(EventRecord.emptyAttributes, 5, false);
        this.source = binaryObjectReader.readString(6, false);
        this.visible = binaryObjectReader.readBoolean(7, false);
    }
}
