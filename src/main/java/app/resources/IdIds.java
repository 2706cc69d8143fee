/*
 * Five int constants, inlined at compile time into any class reading them.
 */
package app.resources;

public final class IdIds {
	public static final int ID_1 = 2131755512;
	public static final int ID_2 = 2131755440;
	public static final int ID_3 = 2131755511;
	public static final int ID_4 = 2131755499;
	public static final int ID_5 = 2131755016;
}
