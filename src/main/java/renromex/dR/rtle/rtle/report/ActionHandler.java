/*
 * Callback contract that acts on an ActionInfo, given a Context.
 */
package renromex.dR.rtle.rtle.report;

import android.content.Context;

public interface ActionHandler {
  public void perform(Context context, ActionInfo info);
}
