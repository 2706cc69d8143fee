/*
 * Serializes a record of strings, numbers, string maps, nested structs and lists to a tagged
 * writer and rebuilds it from a tagged reader, with each field bound to a fixed numeric tag from 0
 * to 20. writeTo and readFrom must give each field the same tag and type, so that a record written
 * by one can be read back by the other. The static prototype objects exist only to show the reader
 * what element or value type to build for the nested fields. They are shared by every instance and
 * are created once, when the class loads.
 */
package renromex.dridpatar.rtle.dR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class AccountRecord extends BaseMessage {

    /**
     * Each prototype list holds one empty element, and readFrom passes these lists to the reader
     * for tags 14, 15 and 16 as type templates; the records' own lists are never taken from them.
     */
    public static ArrayList<Item> itemListDefaults;
    public static ArrayList<Item> itemListPrototype;
    public static ArrayList<Tag> tagListDefaults;
    /**
     * Empty struct templates that readFrom hands to the reader for tag 13 (Item) and tag 9
     * (Attachment).
     */
    public static Item defaultItem;
    public static Attachment defaultAttachment;
    /**
     * Each template map holds a single empty key and value and stands for a String-to-String map;
     * readFrom uses them for tags 7, 17 and 18.
     */
    public static Map<String, String> defaultStrings;
    public static Map<String, String> defaultTags;
    public static Map<String, String> defaultOptions;
    public String title;
    public long createdAt;
    public String kind;
    public String description;
    public String url;
    public String mimeType;
    public String fileName;
    public Map<String, String> properties;
    public String sourceId;
    public Attachment attachment;
    public int priority;
    public String subtitle;
    public String note;
    public Item primaryItem;
    public ArrayList<Item> items;
    public ArrayList<Item> extraItems;
    public ArrayList<Tag> tagList;
    public Map<String, String> settings;
    public Map<String, String> options;
    public String signature;
    public boolean archived;

    static {
        defaultStrings = new HashMap<String, String>();
        AccountRecord.defaultStrings.put("", "");
        AccountRecord.defaultAttachment = new Attachment();
        AccountRecord.defaultItem = new Item();
        (AccountRecord.itemListDefaults = new ArrayList<Item>()).add(new Item());
        (AccountRecord.itemListPrototype = new ArrayList<Item>()).add(new Item());
        (AccountRecord.tagListDefaults = new ArrayList<Tag>()).add(new Tag());
        (AccountRecord.defaultTags = new HashMap<String, String>()).put("", "");
        (AccountRecord.defaultOptions = new HashMap<String, String>()).put("", "");
    }

    /**
     * Text fields start empty and numbers start at zero, while maps, lists and structs start null,
     * so writeTo leaves their tags out until they are set; archived starts true.
     */
    public AccountRecord() {
        super();
        this.title = "";
        this.createdAt = 0L;
        this.kind = "";
        this.description = "";
        this.url = "";
        this.mimeType = "";
        this.fileName = "";
        this.properties = null;
        this.sourceId = "";
        this.attachment = null;
        this.priority = 0;
        this.subtitle = "";
        this.note = "";
        this.primaryItem = null;
        this.items = null;
        this.extraItems = null;
        this.tagList = null;
        this.settings = null;
        this.options = null;
        this.signature = "";
        this.archived = true;
    }

    @Override
    public final void writeTo(TlvWriter writer) {
        // Tags 0, 1 and 2 are written with no null check, so title and kind must be non-null
        // before writeTo is called.
        writer.writeString(this.title, 0);
        writer.writeLong(this.createdAt, 1);
        writer.writeString(this.kind, 2);
        // Each reference field from here on is written only when it is non-null, so a reader sees
        // a missing tag rather than an empty value.
        if (this.description != null) {
            writer.writeString(this.description, 3);
        }

        if (this.url != null) {
            writer.writeString(this.url, 4);
        }

        if (this.mimeType != null) {
            writer.writeString(this.mimeType, 5);
        }

        if (this.fileName != null) {
            writer.writeString(this.fileName, 6);
        }

        if (this.properties != null) {
            writer.writeMap(this.properties, 7);
        }

        if (this.sourceId != null) {
            writer.writeString(this.sourceId, 8);
        }

        if (this.attachment != null) {
            writer.writeStruct(this.attachment, 9);
        }

        // priority is a primitive and is written at tag 10 every time.
        writer.writeInt(this.priority, 10);
        if (this.subtitle != null) {
            writer.writeString(this.subtitle, 11);
        }

        if (this.note != null) {
            writer.writeString(this.note, 12);
        }

        if (this.primaryItem != null) {
            writer.writeStruct(this.primaryItem, 13);
        }

        if (this.items != null) {
            writer.writeList(this.items, 14);
        }

        if (this.extraItems != null) {
            writer.writeList(this.extraItems, 15);
        }

        if (this.tagList != null) {
            writer.writeList(this.tagList, 16);
        }

        if (this.settings != null) {
            writer.writeMap(this.settings, 17);
        }

        if (this.options != null) {
            writer.writeMap(this.options, 18);
        }

        if (this.signature != null) {
            writer.writeString(this.signature, 19);
        }

        // archived is always written last, at tag 20, whatever its value.
        writer.writeBoolean(this.archived, 20);
    }

    @Override
    public final void readFrom(ProtoReader protoReader) {
        // Only tags 0 to 2 are read with the required flag set to true, which mirrors the three
        // fields that writeTo always emits first; every later tag is read as optional.
        this.title = protoReader.readString(0, true);
        // For primitive fields the current value is passed to the reader along with the tag.
        this.createdAt = protoReader.readLong(this.createdAt, 1, true);
        this.kind = protoReader.readString(2, true);
        this.description = protoReader.readString(3, false);
        this.url = protoReader.readString(4, false);
        this.mimeType = protoReader.readString(5, false);
        this.fileName = protoReader.readString(6, false);
        // The static template is only an argument to the reader; the object it returns is cast to
        // the field's type and stored.
        this.properties = (Map<String, String>)protoReader.read(AccountRecord.defaultStrings, 7, false);
        this.sourceId = protoReader.readString(8, false);
        this.attachment = (Attachment)protoReader.readObject(AccountRecord.defaultAttachment, 9, false);
        this.priority = protoReader.readInt(this.priority, 10, false);
        this.subtitle = protoReader.readString(11, false);
        this.note = protoReader.readString(12, false);
        this.primaryItem = (Item)protoReader.readObject(AccountRecord.defaultItem, 13, false);
        this.items = (ArrayList<Item>)protoReader.read(AccountRecord.itemListDefaults, 14, false);
        this.extraItems = (ArrayList<Item>)protoReader.read(AccountRecord.itemListPrototype, 15, false);
        this.tagList = (ArrayList<Tag>)protoReader.read(AccountRecord.tagListDefaults, 16, false);
        this.settings = (Map<String, String>)protoReader.read(AccountRecord.defaultTags, 17, false);
        this.options = (Map<String, String>)protoReader.read(AccountRecord.defaultOptions, 18, false);
        this.signature = protoReader.readString(19, false);
        // The tag numbers here must keep matching writeTo, since a mismatch would load values into
        // the wrong fields.
        this.archived = protoReader.readBoolean(20, false);
    }

}
