/*
 * Collects status flags into one int bitmask and reports it under its tag. Bits 0 to 2 (values 1,
 * 2 and 4) are set or cleared one at a time, addLevel only adds higher bits, and toJson writes the
 * current mask. Reporting depends on the session's rate configuration.
 */
package cn.jiguang.verifysdk.report;

import android.content.Context;

import cn.jiguang.verifysdk.auth.AuthManager;
import cn.jiguang.verifysdk.auth.SdkConfig;
import cn.jiguang.verifysdk.util2.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class FlagReport extends BaseReport {
    public int flags;

    public FlagReport(long timestamp) {
        super(timestamp);
    }

    @Override
    public String getTag() {
        return StringDecoder.decode(new byte[]{},new byte[]{});
    }

    // Levels 2..5 map to bits 3..6; any other level sets bit 7
    public void addLevel(int level) {
        // Default for unmatched levels. For example, level 3 gives 1<<4 = 16, so flags 1 becomes
        // 17, while level 0 or 9 adds 128.
        int bit = 1 << 7;
        switch (level) {
            case 5: bit = 1 << 6; break;
            case 4: bit = 1 << 5; break;
            case 3: bit = 1 << 4; break;
            case 2: bit = 1 << 3; break;
        }
        // The OR keeps earlier levels, so calling with 2 and then 4 leaves both 8 and 32 set.
        flags = this.flags | bit;
    }

    public void setBit1(boolean set) { if (set) flags |= 1; else flags &= ~1; }
    public void setBit2(boolean set) { if (set) flags |= 2; else flags &= ~2; }
    public void setBit4(boolean set) { if (set) flags |= 4; else flags &= ~4; }

    public int getFlags() { return this.flags; }

    @Override
    public boolean isReportable(Context ctx) {
        // Without a session the report always goes out; with one, it goes out only when rateConfig
        // is missing or its cooldown is exactly 1.
        if (AuthManager.getInstance().hasSession()) {
            SdkConfig.RateConfig rc = AuthManager.getInstance().getSession().rateConfig;
            return rc == null || rc.cooldown == 1;
        }
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(new byte[]{},new byte[]{}), flags);
            LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})+flags);
        } catch (JSONException e) { e.printStackTrace(); }
        return json;
    }
}
