/*
 * Wraps two remote services behind ReportApi, with one instance per process created by
 * getInstance. logCollect calls the log service on the caller's thread and reads a boolean from
 * its JSON reply. report starts a ReportTask thread and polls the static lastResult, which that
 * task writes, so the caller blocks until a result arrives or the wait runs out. lastResult is
 * static, so every caller of report uses the same slot.
 */
package app.security.device.core.rpc;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

import app.security.device.core.util.StringHelper;
import tll.rtle.rtle.support.StringDecoder;

public class ReportClient implements ReportApi {
	/** MRPC proxy */
	public w rpcProxy = null;

	/** Bug track message RPC service */
	public BugTrackMessageService bugTrackService = null;

	/** Report RPC service */
	public DataReportService reportService = null;

	/**
	 * Written by ReportTask and cleared by report before each run; report reads null as not yet
	 * finished.
	 */
	public static DataReportResult lastResult;

	public static ReportClient instance;

	public ReportClient(Context context, String key) {
		aa mRpcConfig = new aa();
		mRpcConfig.a(key);
		this.rpcProxy = new h(context);
		// Both service stubs are requested from the same proxy with the same configuration, which
		// received the key.
		this.bugTrackService = rpcProxy.a(BugTrackMessageService.class, mRpcConfig);
		this.reportService = rpcProxy.a(DataReportService.class, mRpcConfig);
	}

	/**
	 * Only the first call's context and key are used; later calls get the existing instance
	 * whatever they pass.
	 */
	public static synchronized ReportClient getInstance(Context context, String paramString) {
		if (instance == null) {
			instance = new ReportClient(context, paramString);
		}
		return instance;
	}

	@Override
	public boolean logCollect(String data) throws JSONException {
		if (StringHelper.isBlank(data))
			return false;
		String resultText = null;
		boolean result = false;
		if (bugTrackService != null) {
			try {
				// The data goes out after StringHelper.encode; any Throwable leaves resultText
				// null, so the method returns false.
				resultText = bugTrackService.logCollect(StringHelper.encode(data));
			} catch (Throwable e) {
				// a failed call leaves the result empty
			}
			if (!StringHelper.isBlank(resultText)) {
				JSONObject jsonObj = new JSONObject(resultText);
				// A missing name makes JSONObject.get throw JSONException to the caller, and a
				// non-Boolean value throws ClassCastException.
				result = (Boolean) jsonObj.get(StringDecoder.decode(new byte[]{},new byte[]{}));
			}
		}
		return result;
	}

	public static DataReportResult setLastResult(DataReportResult lastResult) {
		ReportClient.lastResult = lastResult;
		return lastResult;
	}

	public static DataReportResult getLastResult() {
		return lastResult;
	}

	public static DataReportService getReportService(ReportClient op) {
		return op.reportService;
	}

	@Override
	public DataReportResult report(DataReportRequest request) throws InterruptedException {
		if (request == null) {
			return null;
		}
		int waitCount;
		if (reportService != null) {
			// Cleared first so a result left by an earlier call is not taken for this one.
			lastResult = null;
			Thread mReportThread = new Thread(new ReportTask(this, request));
			mReportThread.start();
			// poll every 50 ms, for about 300 seconds at most, until the worker sets a result
			for (waitCount = 300000; lastResult == null && waitCount >= 0; waitCount -= 50) {
				Thread.sleep(50L);
			}
		}
		// Null when the service was never created or nothing arrived in time; a failed call still
		// gives a non-null result from ReportTask.
		return lastResult;
	}
}
