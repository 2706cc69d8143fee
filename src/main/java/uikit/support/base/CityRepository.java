/*
 * Holds one fixed integer constant, `ID`, and no behavior.
 */
package uikit.support.base;

public final class CityRepository {

    public static final int ID = 2131100096;
}
