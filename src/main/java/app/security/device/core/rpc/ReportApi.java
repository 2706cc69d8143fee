/*
 * Declares the client contract for sending a log string, answered with a success flag, and a data
 * report request, answered with a result.
 */
package app.security.device.core.rpc;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public interface ReportApi {
	boolean logCollect(String paramString) throws JSONException;

	DataReportResult report(DataReportRequest paramDataReportRequest) throws InterruptedException;
}
