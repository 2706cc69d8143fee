/*
 * Declares 18 distinct int constants, from 2131689551 (ITEM_14) to 2131689769 (ITEM_1), in no
 * numeric order. Javac inlines each one into the classes that read it, so those classes must be
 * rebuilt after an edit.
 */
package renromex.al.rtle.rtle;

/**
 * Some fields hold consecutive numbers in reverse or mixed order. For example, ITEM_18, ITEM_17
 * and ITEM_16 are 2131689720, 2131689721 and 2131689722, while ITEM_14, ITEM_8 and ITEM_12 are
 * 2131689551 to 2131689553.
 */
public final class ItemIds {

    /** item: 2131689769 */
    public final static int ITEM_1=2131689769;

    /** item: 2131689736 */
    public final static int ITEM_2=2131689736;

    /** item: 2131689719 */
    public final static int ITEM_3=2131689719;

    /** item: 2131689753 */
    public final static int ITEM_4=2131689753;

    /** item: 2131689725 */
    public final static int ITEM_5=2131689725;

    /** item: 2131689681 */
    public final static int ITEM_6=2131689681;

    /** item: 2131689682 */
    public final static int ITEM_7=2131689682;

    /** item: 2131689552 */
    public final static int ITEM_8=2131689552;

    /** item: 2131689731 */
    public final static int ITEM_9=2131689731;

    /** item: 2131689752 */
    public final static int ITEM_10=2131689752;

    /** item: 2131689565 */
    public final static int ITEM_11=2131689565;

    /** item: 2131689553 */
    public final static int ITEM_12=2131689553;

    /** item: 2131689751 */
    public final static int ITEM_13=2131689751;

    /** item: 2131689551 */
    public final static int ITEM_14=2131689551;

    /** item: 2131689750 */
    public final static int ITEM_15=2131689750;

    /** item: 2131689722 */
    public final static int ITEM_16=2131689722;

    /** item: 2131689721 */
    public final static int ITEM_17=2131689721;

    /** item: 2131689720 */
    public final static int ITEM_18=2131689720;

}
