/*
 * Turns the two network callbacks this class implements into ApiCallback results. lrptl reports
 * failures with code 1004 and a stack trace. rtle records the call with RequestBuilder and then
 * hands the body text to onSuccess, or builds an ApiError from the response or the exception.
 */
package app.weather.sdk.main.request;

import Rttaoritp.dR_2;
import Rttaoritp.ipRdpl_2;
import Rttaoritp.laapia;

import android.text.TextUtils;

import java.io.IOException;

import app.weather.sdk.main.callback.ApiCallback;
import app.weather.sdk.main.error.ApiError;
import tll.rtle.rtle.support.StringDecoder;

public class ApiResponseHandler implements dR_2 {

    /**
     * With a null callback both handlers do nothing; rtle then returns before recordResponse is
     * called.
     */
    public ApiCallback mCallback;

    public ApiResponseHandler(ApiCallback callback) {
        mCallback = callback;
    }

    @Override
    public void lrptl(ipRdpl_2 request, IOException e) {
        if (mCallback != null) {
            mCallback.onApiError(new ApiError(1004, stackTraceToString(e)));
        }
    }

    /**
     * The result is e.toString() followed by one line per stack frame, so an exception with two
     * frames yields three lines.
     */
    public final String stackTraceToString(Exception e) {
        StringBuilder pStrings = new StringBuilder();

        StackTraceElement[] stackArray = e.getStackTrace();
        pStrings.append(e.toString());
        if (stackArray != null && stackArray.length > 0) {
            for (int i = 0; i < stackArray.length; i++) {
                pStrings.append("\n");
                pStrings.append(stackArray[i].toString());
            }
        }
        return pStrings.toString();
    }

    @Override
    public void rtle(ipRdpl_2 call, laapia response) {
        if(mCallback ==null){
            return;
        }
        RequestBuilder.recordResponse(call);
        if (response != null && response.rdRe() != null) {
            // Only 200 and 304 carry a usable body
            if (response.tpir() == 200 || response.tpir() == 304) {
                try {
                    String result = response.rdRe().reariitr();
                    if (!TextUtils.isEmpty(result)) {
                        mCallback.onSuccess(result);
                    } else {
                        mCallback.onApiError(new ApiError(1000, StringDecoder.decode(new byte[]{}, new byte[]{})));
                    }
                } catch (Exception e) {
                    // Exceptions whose text contains this decoded string are dropped without any
                    // callback; all others are reported as 1003.
                    if (!e.toString().contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        mCallback.onApiError(new ApiError(1003, stackTraceToString(e)));
                    }
                }
            } else {
                // Any other tpir() value is passed through as the error code, with leeR() as the
                // message.
                mCallback.onApiError(new ApiError(response.tpir(), response.leeR()));
            }
        } else {
            // A null response or a null rdRe() is reported with code 1000, the same code as an
            // empty body.
            mCallback.onApiError(new ApiError(1000, StringDecoder.decode(new byte[]{}, new byte[]{})));
        }
    }
}
