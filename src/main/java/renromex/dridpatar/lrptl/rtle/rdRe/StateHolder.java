/*
 * Empty holder type; ListState creates one instance for each element of its JSON array.
 */
package renromex.dridpatar.lrptl.rtle.rdRe;

public final class StateHolder {
}
