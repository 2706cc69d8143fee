package com.alipay.tscenter.biz.rpc.report.general.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Request of the device-security data report (the mRPC DataReportService.reportData call).
 */
public class DataReportRequest implements Serializable {
    public String os;
    public String rpcVersion;
    public String bizType;
    public Map<String, String> bizData;
    public Map<String, String> deviceData;
}
