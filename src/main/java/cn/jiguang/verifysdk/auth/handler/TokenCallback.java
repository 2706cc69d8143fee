/*
 * Adapts the carrier SDK's completion callback interface into a single abstract onResult hook,
 * always reporting success as true.
 */
package cn.jiguang.verifysdk.auth.handler;

import renromex.dR.rtle.rtle.messaging.lrptl;

import org.json.JSONObject;

public abstract class TokenCallback implements lrptl {

    @Override
    public void onGetTokenComplete(int retCode, JSONObject response) {
        onResult(true, retCode, response);

    }

    public abstract void onResult(boolean success, int retCode, JSONObject ret);

}
