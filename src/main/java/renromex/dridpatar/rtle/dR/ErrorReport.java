/*
 * Holds an error report with three flags, several strings, a nested string pair, a string map and
 * three numbers, and converts it to and from a tagged binary form using tags 0 to 11. It can also
 * write its fields as labelled text through a formatter, compare itself field by field, and make a
 * copy of itself with clone. writeTo, readFrom, toText and equals all visit the fields in the same
 * order, so a field that is added or moved has to be changed in each of them.
 */
package renromex.dridpatar.rtle.dR;

import java.util.HashMap;
import java.util.Map;

public final class ErrorReport extends BaseMessage implements Cloneable {

    /**
     * Set once from the class's assertion status; clone uses it to decide whether an unexpected
     * CloneNotSupportedException becomes an AssertionError or a null result.
     */
    public static boolean assertionsDisabled;
    /**
     * Type templates given to the reader: emptyDetail for the struct at tag 5 and emptyMap,
     * holding one empty key and value, for the map at tag 6.
     */
    public static StringPair emptyDetail;
    public static Map<String, String> emptyMap;
    public boolean primary;
    public boolean secondary;
    public boolean tertiary;
    public String name;
    public String title;
    public StringPair detail;
    public Map<String, String> extras;
    public long sequence;
    public String origin;
    public String summary;
    public int level;
    public int count;

    static {
        assertionsDisabled = !ErrorReport.class.desiredAssertionStatus();
        emptyDetail = new StringPair();
        ErrorReport.emptyMap = new HashMap<String, String>();
        ErrorReport.emptyMap.put("", "");
    }

    /**
     * The three flags start true, strings start empty, detail and extras start null, and the
     * numbers start at zero.
     */
    public ErrorReport() {
        super();
        this.primary = true;
        this.secondary = true;
        this.tertiary = true;
        this.name = "";
        this.title = "";
        this.detail = null;
        this.extras = null;
        this.sequence = 0L;
        this.origin = "";
        this.summary = "";
        this.level = 0;
        this.count = 0;
    }

    @Override
    public final Object clone() {
        Object copy;
        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            // When assertions are enabled the failure raises AssertionError; when they are
            // disabled clone returns null instead.
            if (!ErrorReport.assertionsDisabled) {
                throw new AssertionError();
            }

            copy = null;
        }
        return copy;
    }

    @Override
    public final boolean equals(Object paramObject) {
        boolean equals;
        // A null argument gives false. Otherwise fields are compared in tag order through
        // ByteCodec helpers, and the chain stops at the first difference, so later fields are not
        // checked once one differs.
        if (paramObject == null) {
            equals = false;
        } else {
            ErrorReport otherReport = (ErrorReport) paramObject;
            equals = ByteCodec.equalsBoolean(this.primary, otherReport.primary);
            if (equals) {
                equals = ByteCodec.equalsBoolean(this.secondary, otherReport.secondary);
                if (equals) {
                    equals = ByteCodec.equalsBoolean(this.tertiary, otherReport.tertiary);
                    if (equals) {
                        equals = ByteCodec.equalsObject(this.name, otherReport.name);
                        if (equals) {
                            equals = ByteCodec.equalsObject(this.title, otherReport.title);
                            if (equals) {
                                equals = ByteCodec.equalsObject(this.detail, otherReport.detail);
                                if (equals) {
                                    equals = ByteCodec.equalsObject(this.extras, otherReport.extras);
                                    if (equals) {
                                        equals = ByteCodec.equalsLong(this.sequence, otherReport.sequence);
                                        if (equals) {
                                            equals = ByteCodec.equalsObject(this.origin, otherReport.origin);
                                            if (equals) {
                                                equals = ByteCodec.equalsObject(this.summary, otherReport.summary);
                                                if (equals) {
                                                    equals = ByteCodec.equalsInt(this.level, otherReport.level);
                                                    if (equals) {
                                                        equals = ByteCodec.equalsInt(this.count, otherReport.count);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return equals;
    }

    // Hashing is not supported: prints a stack trace and returns 0.
    @Override
    public final int hashCode() {
        try {
            throw new Exception(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public final void writeTo(TlvWriter taggedWriter) {
        // The three flags, sequence, level and count are primitives and are always written; name,
        // title, detail, extras, origin and summary are left out when they are null.
        taggedWriter.writeBoolean(this.primary, 0);
        taggedWriter.writeBoolean(this.secondary, 1);
        taggedWriter.writeBoolean(this.tertiary, 2);
        if (this.name != null) {
            taggedWriter.writeString(this.name, 3);
        }
        if (this.title != null) {
            taggedWriter.writeString(this.title, 4);
        }
        if (this.detail != null) {
            taggedWriter.writeStruct(this.detail, 5);
        }
        if (this.extras != null) {
            taggedWriter.writeMap(this.extras, 6);
        }
        // sequence is written at tag 7 between the optional extras and origin, so the tag order
        // does not follow primitive or reference grouping.
        taggedWriter.writeLong(this.sequence, 7);
        if (this.origin != null) {
            taggedWriter.writeString(this.origin, 8);
        }
        if (this.summary != null) {
            taggedWriter.writeString(this.summary, 9);
        }
        taggedWriter.writeInt(this.level, 10);
        taggedWriter.writeInt(this.count, 11);
    }

    @Override
    public final void toText(StringBuilder paramStringBuilder, int paramInt) {
        // A single formatter wraps the caller's builder and int, and each field is appended
        // through it in the same order as writeTo, using the call that matches the field's type.
        TextFormatter textFormatter = new TextFormatter(paramStringBuilder, paramInt);
        textFormatter.boolField(this.primary, tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
        textFormatter.boolField(this.secondary, tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
        textFormatter.boolField(this.tertiary, tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
        textFormatter.stringField(this.name, tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
        textFormatter.stringField(this.title, tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
        textFormatter.objectField(this.detail, tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
        textFormatter.mapField(this.extras, tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
        textFormatter.longField(this.sequence, tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
        textFormatter.stringField(this.origin, tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
        textFormatter.stringField(this.summary, tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
        textFormatter.intField(this.level, tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
        textFormatter.intField(this.count, tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
    }

    @Override
    public final void readFrom(ProtoReader taggedInput) {
        // The three flags at tags 0 to 2 are read as required and every other tag as optional,
        // which matches writeTo emitting the flags unconditionally.
        this.primary = taggedInput.readBoolean(0, true);
        this.secondary = taggedInput.readBoolean(1, true);
        this.tertiary = taggedInput.readBoolean(2, true);
        this.name = taggedInput.readString(3, false);
        this.title = taggedInput.readString(4, false);
        // The returned objects are cast to StringPair and to a String map; the static templates
        // only describe the expected types.
        this.detail = (StringPair)taggedInput.readObject(ErrorReport.emptyDetail, 5, false);
        this.extras = (Map<String, String>)taggedInput.read(ErrorReport.emptyMap, 6, false);
        this.sequence = taggedInput.readLong(this.sequence, 7, false);
        this.origin = taggedInput.readString(8, false);
        this.summary = taggedInput.readString(9, false);
        this.level = taggedInput.readInt(this.level, 10, false);
        this.count = taggedInput.readInt(this.count, 11, false);
    }
}
