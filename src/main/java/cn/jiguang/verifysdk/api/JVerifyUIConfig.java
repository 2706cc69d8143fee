/*
 * Carries the settings of the one-click login page as plain values that the page reads through the
 * getters. Only the nested Builder creates an instance. It allocates one config up front, each of
 * its setters writes straight into that config and returns the builder for chaining, and build
 * hands out the same object. Fields keep the initial values declared here until a setter replaces
 * them. createTime is the one value set after building, through setCreateTime.
 */
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/** Look of the one-click login page; built by {@link Builder}. */
public class JVerifyUIConfig {
    private String authBGImgPath = null;
    private int navColor = -16742704;
    private boolean logoHidden = false;
    private int numberColor = -16742704;
    private boolean numberTextBold = false;
    private int numberSize = 18;
    private int numFieldOffsetY = -1;
    private int sloganTextColor = -6710887;
    private int sloganTextSize = 10;
    private int sloganOffsetY = -1;
    private String logBtnImgPath = null;
    private int logBtnWidth = -1;
    private int logBtnHeight = 36;
    private boolean logBtnTextBold = false;
    private int logBtnTextSize = 15;
    private int logBtnTextColor = -1;
    private int logBtnOffsetY = -1;
    private int privacyCheckboxSize = 9;
    private String checkedImgPath = null;
    private String uncheckedImgPath = null;
    private boolean privacyWithBookTitleMark = false;
    private int privacyTopOffsetY = -1;
    private int privacyOffsetX = -1;
    private int privacyTextSize = 10;
    private boolean privacyTextCenterGravity = false;
    private boolean privacyState = false;
    private int privacyNavColor = -16742704;
    /**
     * The return button can be given as a View here or as a path in the next field; the config
     * keeps both and does not choose between them.
     */
    private View privacyNavReturnBtn = null;
    private String privacyNavReturnBtnPath = null;
    private int privacyNavTitleTextColor = -1;
    private int privacyNavTitleTextSize = 16;
    private boolean privacyNavTitleTextBold = false;
    private int privacyVirtualButtonColor = 0;
    private boolean navBarDarkMode = false;
    private boolean navTransparent = false;
    private boolean privacyStatusBarColorWithNav = false;
    private boolean privacyStatusBarDarkMode = false;
    private boolean privacyStatusBarHidden = false;
    private boolean privacyStatusBarTransparent = false;
    private boolean privacyViewDarkMode = false;
    private boolean privacyVirtualButtonTransparent = false;
    private boolean virtualButtonHidden = false;
    /**
     * The six dialog fields are written only together, by setDialogTheme; until then dialogMode is
     * false and the sizes and offsets are 0.
     */
    private int dialogWidth;
    private int dialogHeight;
    private int dialogOffsetX;
    private int dialogOffsetY;
    private boolean dialogBottom;
    private boolean dialogMode;
    private View customLoadingView;
    private Animation loadingAnimation;
    /**
     * Starts true; enableHintToast sets it together with hintToast, which stays null until then.
     */
    private boolean hintToastEnabled = true;
    private Toast hintToast;
    /**
     * The privacy strings stay null until their Builder setters run; each setter writes a text
     * pair or a name-and-link pair together.
     */
    private String privacyTextStart;
    private String privacyTextEnd;
    private String appPrivacyOneName;
    private String appPrivacyOneUrl;
    private String appPrivacyTwoName;
    private String appPrivacyTwoUrl;
    private int privacyBaseColor = -10066330;
    private int privacyClauseColor = -16007674;
    /**
     * Keeps custom views in the order addCustomView was called; duplicates and null views are
     * stored as they are.
     */
    private final List<CustomViewItem> customViews = new ArrayList<>();
    /**
     * Zero until setCreateTime is called; the Builder never sets it.
     */
    private long createTime;

    /** A view the app puts on the page, with its click callback. */
    public static class CustomViewItem {
        /**
         * The fields are final, so an item cannot change after the Builder makes it; what
         * finishFlag does is left to the page that reads it.
         */
        public final View view;
        public final boolean finishFlag;
        public final JVerifyUIClickCallback callback;

        /**
         * Package-private, so code outside this package makes items through Builder.addCustomView.
         */
        CustomViewItem(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            this.view = view;
            this.finishFlag = finishFlag;
            this.callback = callback;
        }
    }

    /**
     * Private, so a config exists only through Builder.
     */
    private JVerifyUIConfig() {
    }

    public int getNumberColor() {
        return numberColor;
    }

    public int getNumberSize() {
        return numberSize;
    }

    public String getLogBtnBackgroundPath() {
        return logBtnImgPath;
    }

    public int getLogBtnWidth() {
        return logBtnWidth;
    }

    public int getLogBtnHeight() {
        return logBtnHeight;
    }

    public boolean isLogBtnTextBold() {
        return logBtnTextBold;
    }

    public int getLogBtnTextSize() {
        return logBtnTextSize;
    }

    public int getLogBtnTextColor() {
        return logBtnTextColor;
    }

    public int getPrivacyNavColor() {
        return privacyNavColor;
    }

    public View getPrivacyNavReturnBtn() {
        return privacyNavReturnBtn;
    }

    public String getPrivacyNavReturnBtnPath() {
        return privacyNavReturnBtnPath;
    }

    public int getPrivacyNavTitleTextColor() {
        return privacyNavTitleTextColor;
    }

    public int getPrivacyNavTitleTextSize() {
        return privacyNavTitleTextSize;
    }

    public boolean isPrivacyNavTitleTextBold() {
        return privacyNavTitleTextBold;
    }

    public int getPrivacyVirtualButtonColor() {
        return privacyVirtualButtonColor;
    }

    public boolean isNavBarDarkMode() {
        return navBarDarkMode;
    }

    public boolean isNavTransparent() {
        return navTransparent;
    }

    public boolean isPrivacyStatusBarColorWithNav() {
        return privacyStatusBarColorWithNav;
    }

    public boolean isPrivacyStatusBarDarkMode() {
        return privacyStatusBarDarkMode;
    }

    public boolean isPrivacyStatusBarHidden() {
        return privacyStatusBarHidden;
    }

    public boolean isPrivacyStatusBarTransparent() {
        return privacyStatusBarTransparent;
    }

    public boolean isPrivacyViewDarkMode() {
        return privacyViewDarkMode;
    }

    public boolean isPrivacyVirtualButtonTransparent() {
        return privacyVirtualButtonTransparent;
    }

    public boolean isVirtualButtonHidden() {
        return virtualButtonHidden;
    }

    public boolean privacyState() {
        return privacyState;
    }

    public View getCustomLoadingView() {
        return customLoadingView;
    }

    public Animation getLoadingAnimation() {
        return loadingAnimation;
    }

    public boolean isDialogMode() {
        return dialogMode;
    }

    /**
     * Returns the live list, not a copy; changes made through it change this config.
     */
    public List<CustomViewItem> getCustomViews() {
        return customViews;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * The only mutator on the config itself; it can be called any number of times, and each call
     * replaces the value.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public static class Builder {
        /**
         * Created once along with the builder; every setter below writes into this object.
         */
        private final JVerifyUIConfig config = new JVerifyUIConfig();

        /**
         * Each setter stores its value without checks, null and negative values included, and
         * returns this for chaining.
         */
        public Builder setAuthBGImgPath(String value) {
            config.authBGImgPath = value;
            return this;
        }

        public Builder setNavColor(int value) {
            config.navColor = value;
            return this;
        }

        public Builder setLogoHidden(boolean value) {
            config.logoHidden = value;
            return this;
        }

        public Builder setNumberColor(int value) {
            config.numberColor = value;
            return this;
        }

        public Builder setNumberTextBold(boolean value) {
            config.numberTextBold = value;
            return this;
        }

        public Builder setNumberSize(int value) {
            config.numberSize = value;
            return this;
        }

        public Builder setNumFieldOffsetY(int value) {
            config.numFieldOffsetY = value;
            return this;
        }

        public Builder setSloganTextColor(int value) {
            config.sloganTextColor = value;
            return this;
        }

        public Builder setSloganTextSize(int value) {
            config.sloganTextSize = value;
            return this;
        }

        public Builder setSloganOffsetY(int value) {
            config.sloganOffsetY = value;
            return this;
        }

        public Builder setLogBtnImgPath(String value) {
            config.logBtnImgPath = value;
            return this;
        }

        public Builder setLogBtnHeight(int value) {
            config.logBtnHeight = value;
            return this;
        }

        public Builder setLogBtnTextBold(boolean value) {
            config.logBtnTextBold = value;
            return this;
        }

        public Builder setLogBtnTextSize(int value) {
            config.logBtnTextSize = value;
            return this;
        }

        public Builder setLogBtnTextColor(int value) {
            config.logBtnTextColor = value;
            return this;
        }

        public Builder setLogBtnOffsetY(int value) {
            config.logBtnOffsetY = value;
            return this;
        }

        public Builder setPrivacyCheckboxSize(int value) {
            config.privacyCheckboxSize = value;
            return this;
        }

        public Builder setCheckedImgPath(String value) {
            config.checkedImgPath = value;
            return this;
        }

        public Builder setUncheckedImgPath(String value) {
            config.uncheckedImgPath = value;
            return this;
        }

        public Builder setPrivacyWithBookTitleMark(boolean value) {
            config.privacyWithBookTitleMark = value;
            return this;
        }

        public Builder setPrivacyTopOffsetY(int value) {
            config.privacyTopOffsetY = value;
            return this;
        }

        public Builder setPrivacyOffsetX(int value) {
            config.privacyOffsetX = value;
            return this;
        }

        public Builder setPrivacyTextSize(int value) {
            config.privacyTextSize = value;
            return this;
        }

        public Builder setPrivacyTextCenterGravity(boolean value) {
            config.privacyTextCenterGravity = value;
            return this;
        }

        /**
         * Switches dialogMode on, and no Builder method switches it back off; a later call
         * replaces all five values.
         */
        public Builder setDialogTheme(int width, int height, int offsetX, int offsetY, boolean bottom) {
            config.dialogMode = true;
            config.dialogWidth = width;
            config.dialogHeight = height;
            config.dialogOffsetX = offsetX;
            config.dialogOffsetY = offsetY;
            config.dialogBottom = bottom;
            return this;
        }

        /**
         * View and animation are replaced together; passing null for either clears that one.
         */
        public Builder setLoadingView(View view, Animation animation) {
            config.customLoadingView = view;
            config.loadingAnimation = animation;
            return this;
        }

        /**
         * Both values are set at once, so disabling the toast also replaces any toast given
         * earlier.
         */
        public Builder enableHintToast(boolean enable, Toast toast) {
            config.hintToastEnabled = enable;
            config.hintToast = toast;
            return this;
        }

        /**
         * Start and end text are replaced together; a side passed as null stays null.
         */
        public Builder setPrivacyText(String start, String end) {
            config.privacyTextStart = start;
            config.privacyTextEnd = end;
            return this;
        }

        /**
         * Name and link are stored as a pair; a second call replaces both.
         */
        public Builder setAppPrivacyOne(String name, String url) {
            config.appPrivacyOneName = name;
            config.appPrivacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            config.appPrivacyTwoName = name;
            config.appPrivacyTwoUrl = url;
            return this;
        }

        /**
         * Overrides both initial privacy colors at once.
         */
        public Builder setAppPrivacyColor(int baseColor, int clauseColor) {
            config.privacyBaseColor = baseColor;
            config.privacyClauseColor = clauseColor;
            return this;
        }

        /**
         * Appends a new item on every call, so calling twice with the same view adds it twice.
         */
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            config.customViews.add(new CustomViewItem(view, finishFlag, callback));
            return this;
        }

        /**
         * Returns the same config on each call rather than a copy, so setters used after build
         * still change configs already handed out.
         */
        public JVerifyUIConfig build() {
            return config;
        }
    }
}
