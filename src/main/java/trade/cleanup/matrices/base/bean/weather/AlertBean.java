/*
 * Holds one weather alert as four public string fields, each with a plain getter and setter. Being
 * Serializable, it can be written whole with Java serialization. A field that was never set stays
 * null, so readers must allow for that.
 */
package trade.cleanup.matrices.base.bean.weather;

import java.io.Serializable;

/** A weather alert. */
public class AlertBean implements Serializable {

    public String code;
    public String title;
    public String location;
    public String desc;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
