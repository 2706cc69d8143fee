/*
 * Static factories that hand out the shared service or report client singleton, or null when the
 * context is null, in which case nothing is created.
 */
package app.security.device.core.rpc;

import android.content.Context;

import app.security.device.core.service.ServiceApi;
import app.security.device.core.service.ServiceClient;

public class ReportClients {
	public static String getNone() {
		return null;
	}

	public static ServiceApi getServiceProxy(Context context, String key) {
		return context == null ? null : ServiceClient.getInstance(context, key);
	}

	public static ReportApi getReportClient(Context context, String key) {
		return context == null ? null : ReportClient.getInstance(context, key);
	}
}
