/*
 * Declares four distinct int constants, from 2130837505 to 2130837524, which javac inlines into
 * any class that uses them.
 */
package renromex.al.rtle.rtle;

public final class DrawableIds {

    /** drawable: 2130837506 */
    public final static int DRAWABLE_1=2130837506;

    /** drawable: 2130837524 */
    public final static int DRAWABLE_2=2130837524;

    /** drawable: 2130837523 */
    public final static int DRAWABLE_3=2130837523;

    /** drawable: 2130837505 */
    public final static int DRAWABLE_4=2130837505;

}
