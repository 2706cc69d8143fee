/*
 * Value object for one tracked event, made Parcelable so it can be written and read field by
 * field. The Parcel constructor and writeToParcel must keep exactly the same field order and
 * types, since Parcel has no field names. ActivityTracker matches records by installId and type.
 */
package app.reporting.core.feature.event;

import android.os.Parcel;
import android.os.Parcelable;

import renromex.dridpatar.rtle.dR.AppUtils;
import tll.rtle.rtle.support.StringDecoder;

import java.util.Map;

public class EventRecord implements Parcelable {
    public long id;
    public int type;
    public String name;
    public String value;
    public long timestamp;
    public long duration;
    public long startTime;
    public long endTime;
    public long sequence;
    public String sessionKey;
    /**
     * These defaults apply only through the no-argument constructor; the Parcel constructor
     * overwrites every field.
     */
    public long sentAt = 0L;
    public boolean urgent = false;
    public String processName = StringDecoder.decode(new byte[]{}, new byte[]{});
    public int priority = -1;
    public int level = -1;
    /**
     * Both maps may stay null; AppUtils writes and reads them in attributes-then-metrics order.
     */
    public Map<String, String> attributes = null;
    public Map<String, String> metrics = null;
    public String installId;
    public int flags;
    /**
     * 从 Parcel 中反序列化创建记录，读取顺序与 {@link #writeToParcel} 严格一致
     * @param in Parcel 实例
     */
    public EventRecord(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        this.value = in.readString();
        this.timestamp = in.readLong();
        this.duration = in.readLong();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.sequence = in.readLong();
        this.sessionKey = in.readString();
        this.sentAt = in.readLong();
        // urgent travels as one byte: 1 means true, and any other value means false.
        this.urgent = in.readByte() == 1;
        this.processName = in.readString();
        this.priority = in.readInt();
        this.level = in.readInt();
        this.attributes = AppUtils.readStringMap(in);
        this.metrics = AppUtils.readStringMap(in);
        this.installId = in.readString();
        this.flags = in.readInt();
        // 注意：此处顺序必须与 writeToParcel 一致
    }
    /** 无参构造函数，初始化默认值 */
    public EventRecord() {
    }
    /** {@inheritDoc} */
    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }
    /**
     * 将记录序列化写入 Parcel
     * @param dest  目标 Parcel
     * @param flags 序列化标志
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.value);
        dest.writeLong(this.timestamp);
        dest.writeLong(this.duration);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.sequence);
        dest.writeString(this.sessionKey);
        dest.writeLong(this.sentAt);
        dest.writeByte((byte) (this.urgent ? 1 : 0));
        dest.writeString(this.processName);
        dest.writeInt(this.priority);
        dest.writeInt(this.level);
        AppUtils.writeStringMap(dest, this.attributes);
        AppUtils.writeStringMap(dest, this.metrics);
        dest.writeString(this.installId);
        dest.writeInt(this.flags);
        // 注意：此处顺序必须与 EventRecord(Parcel) 一致
    }
    /** CREATOR 工厂，实现 {@link Parcelable.Creator} */
    public static final Creator<EventRecord> CREATOR = new Creator<EventRecord>() {
        /** {@inheritDoc} */
        @Override
        public EventRecord createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so the read order lives in one place.
            return new EventRecord(source);
        }
        /** {@inheritDoc} */
        @Override
        public EventRecord[] newArray(int size) {
            return new EventRecord[size];
        }
    };
}
