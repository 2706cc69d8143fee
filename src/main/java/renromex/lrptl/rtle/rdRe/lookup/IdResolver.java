/*
 * Single-method contract that turns a Context into an identifier string.
 */
package renromex.lrptl.rtle.rdRe.lookup;

import android.content.Context;

public interface IdResolver {
    String resolveId(Context context);
}
