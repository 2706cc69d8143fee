/*
 * Declares five distinct int constants, from 2131099943 (VALUE_5) up to 2131100046 (VALUE_1), each
 * of which javac inlines into its callers.
 */
package renromex.al.rtle.rtle;

public final class ValueIds {

    /** value: 2131100046 */
    public final static int VALUE_1=2131100046;

    /** value: 2131100024 */
    public final static int VALUE_2=2131100024;

    /** value: 2131100043 */
    public final static int VALUE_3=2131100043;

    /** value: 2131100042 */
    public final static int VALUE_4=2131100042;

    /** value: 2131099943 */
    public final static int VALUE_5=2131099943;

}
