/*
 * Copies generated view ids into constants so the VIP shop, guide, order page and offer dialog
 * code can read every id from one class; each value is fixed at class load from R.id.
 */
package app.core.modules.account;

import com.telvilia.srpprojects.R;

/** View ids of the VIP shop, guide, order page and offer dialog layouts. */
public final class ViewIds {
    public static final int animation_view = R.id.animation_view;
    public static final int body_text = R.id.body_text;
    public static final int bottom_image = R.id.bottom_image;
    public static final int bottom_text = R.id.bottom_text;
    public static final int caption_text = R.id.caption_text;
    public static final int container = R.id.container;
    public static final int first_list = R.id.first_list;
    public static final int first_radio = R.id.first_radio;
    public static final int footer_text = R.id.footer_text;
    public static final int guideline = R.id.guideline;
    public static final int middle_image = R.id.middle_image;
    public static final int progress_bar = R.id.progress_bar;
    public static final int radio_group = R.id.radio_group;
    public static final int scroll_view = R.id.scroll_view;
    public static final int second_list = R.id.second_list;
    public static final int second_radio = R.id.second_radio;
    public static final int spacer = R.id.spacer;
    public static final int subtitle_text = R.id.subtitle_text;
    public static final int title_text = R.id.title_text;
    public static final int top_image = R.id.top_image;
    public static final int web_view = R.id.web_view;
    /**
     * firstRadio and secondRadio hold the same ids as first_radio and second_radio above, so
     * either name finds the same view.
     */
    public static final int firstRadio = R.id.first_radio;
    public static final int secondRadio = R.id.second_radio;
    /**
     * The remaining fields point at the offer dialog's own vip_offer views: its web content,
     * confirm and close controls, and its price texts.
     */
    public static final int webView = R.id.vip_offer_web;
    public static final int confirmButton = R.id.vip_offer_confirm;
    public static final int viewHeader = R.id.vip_offer_close;
    public static final int priceText = R.id.vip_offer_price;
    public static final int originalPrice = R.id.vip_offer_original_price;

    private ViewIds() {
    }
}
