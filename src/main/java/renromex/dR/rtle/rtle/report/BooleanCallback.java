/*
 * Single-method callback that hands one boolean result to its implementer.
 */
package renromex.dR.rtle.rtle.report;

public interface BooleanCallback {
  public void onResult(boolean result);
}
