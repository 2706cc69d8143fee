/*
 * Runs on the thread started by ReportClient.report, sending the request and publishing the
 * outcome through ReportClient's static last result.
 */
package app.security.device.core.rpc;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import app.security.device.core.util.StringHelper;
import tll.rtle.rtle.support.StringDecoder;

public class ReportTask implements Runnable {
	public final ReportClient client;
	public final DataReportRequest request;

	public ReportTask(ReportClient client, DataReportRequest request) {
		this.client = client;
		this.request = request;
	}

	@Override
	public void run() {
		try {
			ReportClient.setLastResult(ReportClient.getReportService(client).reportData(request));
		} catch (Throwable throwable) {
			// Any Throwable publishes a failed result with the stack trace appended to resultCode,
			// so the polling caller stops waiting instead of running out its time.
			ReportClient.setLastResult(new DataReportResult());
			ReportClient.getLastResult().success = false;
			ReportClient.getLastResult().resultCode = StringDecoder.decode(new byte[]{},new byte[]{})
					+ StringHelper.stackTraceToString(throwable);
			new StringBuilder(StringDecoder.decode(new byte[]{},new byte[]{})).append(StringHelper.stackTraceToString(throwable));
		}
	}
}
