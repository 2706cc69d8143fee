package renromex.dR.rtle.rtle.report;

import tll.rtle.rtle.support.StringDecoder;
import renromex.dR.rtle.rtle.net.DebugLog;

public class ReportManager {

    public static ReportManager instance;
    public int status = 1;

    public ReportListener listener;

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    public void setListener(ReportListener listener) {
        status = 1;
        this.listener = listener;
    }

    public void reset() {
        if (listener != null && status != 1) {
            listener = null;
            DebugLog.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public ReportListener getListener() {
        return listener;
    }

    public interface ReportListener {
        void onComplete();
    }
}
