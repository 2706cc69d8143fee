/*
 * Converts between the SDK's report types and the RPC request and result models. The request side
 * copies os, version and device data and packs four tokens into bizData under fixed keys. The
 * result side copies status, pulls named entries from resultData and splits one coded string into
 * single characters.
 */
package deviceid.security.sdk.core.report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.util.HashMap;
import java.util.Map;

import core.lib.common.util.text.TextHelper;
import tll.rtle.rtle.support.StringDecoder;

/**
 * Data report mapper
 */
public class ReportMapper {

    /**
     * The target object is built before the null check, but a null input still returns null.
     */
    public static DataReportRequest toDataReportRequest(ReportRequest reportRequest) {
        DataReportRequest openApiRequest = new DataReportRequest();
        if (reportRequest == null) {
            return null;
        }
        openApiRequest.os = reportRequest.os;
        openApiRequest.rpcVersion = reportRequest.rpcVersion;
        openApiRequest.bizType = StringDecoder.decode(new byte[]{}, new byte[]{});
        // A fresh map on every call; null tokens are stored as null values rather than left out.
        openApiRequest.bizData = new HashMap<String, String>();
        openApiRequest.bizData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), reportRequest.tokenA);
        openApiRequest.bizData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), reportRequest.tokenB);
        openApiRequest.bizData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), reportRequest.tokenC);
        openApiRequest.bizData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), reportRequest.tokenD);
        // Assigns the same map reference, so later changes to either side are seen by both.
        openApiRequest.deviceData = reportRequest.deviceData;

        return openApiRequest;
    }

    /**
     * Returns null for null input; otherwise success and resultCode are always copied, even if
     * resultData is absent.
     */
    public static ReportResult toReportResult(DataReportResult openApiResult) {
        ReportResult result = new ReportResult();
        if (openApiResult == null) {
            return null;
        }
        result.success = openApiResult.success;
        result.resultCode = openApiResult.resultCode;

        // With no resultData, every token field stays null while extraData keeps its default empty
        // string.
        Map<String, String> resultData = openApiResult.resultData;
        if (resultData != null) {
            result.tokenB = resultData.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            result.tokenC = resultData.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            result.rpcVersion = resultData.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            result.resultValue = resultData.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            result.resultInfo = resultData.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            result.resultTag = "";

            // Example: "abc" gives firstChar "a" and deviceData "c"; "ab" gives firstChar "a" and
            // leaves deviceData null.
            String rl = resultData.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextHelper.isBlank(rl)) {
                if (rl.length() > 0) {
                    result.firstChar = "" + rl.charAt(0);
                }
                if (rl.length() >= 3) {
                    result.deviceData = "" + rl.charAt(2);
                }
            }
            
            // containsKey keeps the empty default when the key is absent, but a key present with a
            // null value sets extraData to null.
            if (resultData.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                result.extraData = resultData.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

        return result;
    }
}
