/*
 * Gathers the drawable ids of the VIP privilege grid's icons as int constants in one place.
 */
package trade.cleanup.matrices.paidguide;

import com.telvilia.srpprojects.R;

/** Icons of the VIP privilege grid. */
public final class Icons {
    /**
     * Each value is a resource id from the generated R class, so it only names the image and must
     * be resolved through Resources.
     */
    public static final int iconClose = R.drawable.vip_icon_close;
    public static final int iconHome = R.drawable.vip_icon_home;
    public static final int iconThirdPrivilege = R.drawable.vip_icon_privilege3;
    public static final int iconFourthPrivilege = R.drawable.vip_icon_privilege4;
    public static final int iconList = R.drawable.vip_icon_list;
    public static final int iconSixthPrivilege = R.drawable.vip_icon_privilege6;
    public static final int iconHeart = R.drawable.vip_icon_heart;
    public static final int iconEighthPrivilege = R.drawable.vip_icon_privilege8;

    /**
     * Private so the class is never instantiated; it is only a holder of ids.
     */
    private Icons() {
    }
}
