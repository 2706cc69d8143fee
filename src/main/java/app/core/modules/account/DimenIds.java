package app.core.modules.account;

import com.telvilia.srpprojects.R;

/** Layout ids of the VIP shop, guide, order page and offer dialog. */
public final class DimenIds {
    public static final int f_home = R.layout.f_home;
    public static final int f_animation = R.layout.f_animation;
    public static final int f_web_view = R.layout.f_web_view;
    public static final int dialog_vip_offer = R.layout.dialog_vip_offer;

    private DimenIds() {
    }
}
