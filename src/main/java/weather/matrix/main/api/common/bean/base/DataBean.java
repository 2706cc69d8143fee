/*
 * Carries the service's log id and result as public fields with bean accessors; a fresh instance
 * has logId 0 and a null result until setters or a deserializer fill them.
 */
package weather.matrix.main.api.common.bean.base;

import java.io.Serializable;

import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

/** The weather service's answer: its log id and the result. */
public class DataBean implements Serializable {

    public long logId;
    public WeatherResultBean result;

    public long getLogId() {
        return logId;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public WeatherResultBean getResult() {
        return result;
    }

    public void setResult(WeatherResultBean result) {
        this.result = result;
    }

}
