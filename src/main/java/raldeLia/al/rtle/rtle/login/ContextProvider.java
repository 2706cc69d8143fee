/*
 * Strategies call this for the Context used by requests and by record saving.
 */
package raldeLia.al.rtle.rtle.login;

import android.content.Context;

public interface ContextProvider {
    Context getContext();
}
