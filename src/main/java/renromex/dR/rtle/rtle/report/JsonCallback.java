/*
 * Callback that delivers a JSONObject result together with a Context.
 */
package renromex.dR.rtle.rtle.report;

import android.content.Context;

import org.json.JSONObject;

public interface JsonCallback {

	public void onResult(Context context, JSONObject jsonObject);
	
}
