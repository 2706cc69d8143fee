/*
 * Callback with two hooks, each receiving a Context and a JSONObject: one on load, one on finish.
 */
package renromex.dR.rtle.rtle.report;

import android.content.Context;

import org.json.JSONObject;

public interface JsonHandler {

  public void onFinish(final Context context, JSONObject jsonObject );

  public void onLoad(final Context context, JSONObject jsonObject);

}
