/*
 * Holds one fixed integer constant, `ID`, and no behavior.
 */
package uikit.support.base;

public final class CacheEntry {

    public static final int ID = 2131493055;
}
