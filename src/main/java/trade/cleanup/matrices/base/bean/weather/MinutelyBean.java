/*
 * Holds a short text for the near-term precipitation and the series of values behind it.
 * Serializable, with plain getters and setters.
 */
package trade.cleanup.matrices.base.bean.weather;

import java.io.Serializable;

/** Precipitation of the next two hours. */
public class MinutelyBean implements Serializable {

    public String desc;
    /**
     * The list holds boxed Float values, so entries can be null. The getter hands back this very
     * list, so a change made through it changes the bean.
     */
    public java.util.List<Float> precipitation;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public java.util.List<Float> getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(java.util.List<Float> precipitation) {
        this.precipitation = precipitation;
    }

}
