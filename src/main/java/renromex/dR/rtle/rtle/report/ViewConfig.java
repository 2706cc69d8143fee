/*
 * Holds a bundle of display settings (sizes, colors, texts, flags, and references to a view and
 * helper objects) that are built once and then read through getters. The nested builder starts
 * with a set of defaults; callers change its public fields, then call build(), which copies them
 * into a new ViewConfig. Most getters just return the stored field. Two of them, getTitle and
 * getFontFamily, may replace their field based on state when their auto flag is set, so the value
 * can depend on when they are called and on what state holds at that moment.
 */
package renromex.dR.rtle.rtle.report;

import android.view.View;
import android.widget.ImageView;
import tll.rtle.rtle.support.StringDecoder;

/**
 * Apart from frozen, every field is public and non-final, so any holder of an instance can change
 * a setting after build(); only the getters change values on their own, in the two state-driven
 * cases.
 */
public class ViewConfig {
    /**
     * These four initializers run before the constructor body, which then assigns all of them from
     * the builder, so the builder's values are the ones that remain.
     */
    public boolean autoFontFamily = true;
    public String secondaryText = null;
    public String tertiaryText = null;
    public String subtitle = null;
    public String hintText = null;
    public int marginLeft;
    public boolean clickable;
    /**
     * The constructor copies this reference from the builder, so the view is shared with the
     * builder and with any other config built from it.
     */
    public View view;
    public int width;
    public int height;
    public String titleText;
    public int gravityCode;
    public int gravityValue;
    public int textColor;
    public int lineSpacing;
    public int subtitleFont;
    public int maxWidthRaw;
    public boolean sortable;
    public int maxWidth;
    public int enabled;
    public int backgroundColor;
    public int description;
    public String fontFamily;
    public int ellipsize;
    public boolean scrollable;
    public int iconRes;
    public String scaleY;
    public int alpha;
    public int typeface;
    public int rotation;
    public int duration;
    public int scaleX;
    public int totalScale;
    public String title;
    /**
     * Copied from the builder, where it defaults to false, so getTitle returns the stored title
     * unchanged unless a caller turns this on.
     */
    public boolean autoTitle;
    public CityRepository style;
    public CacheEntry layoutParams;
    public PhotoEntry animation;
    public CompressorFactory decoration;
    public String shape;
    public String maxLines;
    public int maxChars;
    public int gravity;
    public boolean underline;
    public String strokeColor;
    public String imageUrl;
    public String iconUrl;
    public String descriptionText;
    public String iconName;
    public int marginValue;
    public boolean clipping;
    public int maxLength;
    public int shadowColor;
    public boolean singleLine;
    public int margin;
    public int clipped;
    public int shadowDy;
    public int minHeight;
    public boolean letterSpacing;
    public int tintColor;
    public String styleName;
    public String shadowText;
    public String inputHint;
    public String suffix;
    public int inputType;
    public int spacing;
    public int paddingTop;
    public int borderWidth;
    public int borderColor;
    public int cornerRadius;
    /**
     * Read by getTitle and getFontFamily to pick their value; the builder default is 0, which both
     * methods handle as the "other" case.
     */
    public int state;
    public boolean dividerHeight;
    public boolean divider;
    public String hint;
    /**
     * The only final field, so this is the one setting that no caller can change after
     * construction.
     */
    public final boolean frozen;
    public ActionHandler localConfig;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Copies the builder's values field by field, with no checks or conversions, so null strings,
     * -1 sizes and negative ints pass through as given. Object fields such as style, layoutParams,
     * animation, decoration and localConfig keep the builder's references rather than copies of
     * the objects.
     */
    public ViewConfig(TaskConfig builder) {
        this.marginLeft = builder.marginLeft;
        this.clickable = builder.clickable;
        this.view = builder.view;
        this.width = builder.width;
        this.height = builder.height;
        this.titleText = builder.titleText;
        this.gravityCode = builder.gravityCode;
        this.gravityValue = builder.gravityValue;
        this.textColor = builder.textColor;
        this.lineSpacing = builder.lineSpacing;
        this.subtitleFont = builder.subtitleFont;
        this.maxWidthRaw = builder.maxWidthRaw;
        this.sortable = builder.sortable;
        this.maxWidth = builder.maxWidth;
        this.enabled = builder.enabled;
        this.backgroundColor = builder.backgroundColor;
        this.description = builder.description;
        this.fontFamily = builder.fontFamily;
        this.autoFontFamily = builder.autoFontFamily;
        this.ellipsize = builder.ellipsize;
        this.scrollable = builder.scrollable;
        this.iconRes = builder.iconRes;
        this.scaleY = builder.scaleY;
        this.alpha = builder.alpha;
        this.typeface = builder.typeface;
        this.rotation = builder.rotation;
        this.duration = builder.duration;
        this.scaleX = builder.scaleX;
        this.totalScale = builder.totalScale;
        this.title = builder.title;
        this.autoTitle = builder.autoTitle;
        this.style = builder.style;
        this.layoutParams = builder.layoutParams;
        this.animation = builder.animation;
        this.decoration = builder.decoration;
        this.shape = builder.shape;
        this.maxLines = builder.maxLines;
        this.maxChars = builder.maxChars;
        this.gravity = builder.gravity;
        this.underline = builder.underline;
        this.strokeColor = builder.strokeColor;
        this.imageUrl = builder.imageUrl;
        this.iconUrl = builder.iconUrl;
        this.descriptionText = builder.descriptionText;
        this.iconName = builder.iconName;
        this.secondaryText = builder.secondaryText;
        this.tertiaryText = builder.tertiaryText;
        this.subtitle = builder.subtitle;
        this.hintText = builder.hintText;
        this.marginValue = builder.marginValue;
        this.clipping = builder.clipping;
        this.maxLength = builder.maxLength;
        this.shadowColor = builder.shadowColor;
        this.singleLine = builder.singleLine;
        this.margin = builder.margin;
        this.clipped = builder.clipped;
        this.shadowDy = builder.shadowDy;
        this.minHeight = builder.minHeight;
        this.letterSpacing = builder.letterSpacing;
        this.tintColor = builder.tintColor;
        this.styleName = builder.styleName;
        this.shadowText = builder.shadowText;
        this.inputHint = builder.inputHint;
        this.suffix = builder.suffix;
        this.inputType = builder.inputType;
        this.spacing = builder.spacing;
        this.paddingTop = builder.paddingTop;
        this.borderWidth = builder.borderWidth;
        this.borderColor = builder.borderColor;
        this.cornerRadius = builder.cornerRadius;
        this.state = builder.state;
        this.dividerHeight = builder.dividerHeight;
        this.divider = builder.divider;
        this.hint = builder.hint;
        // Assigned in the constructor because a final field must be set there exactly once; every
        // other field could be reassigned later.
        this.frozen = builder.frozen;
        this.localConfig = builder.localConfig;
    }

    public int getGravityCode() {
        return gravityCode;
    }

    public int getMaxWidthRaw() {
        return maxWidthRaw;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getEnabled() {
        return enabled;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public View getView() {
        return view;
    }

    public PhotoEntry getAnimation() {
        return animation;
    }

    public int getShadowDy() {
        return shadowDy;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getHeight() {
        return height;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTotalScale() {
        return totalScale;
    }

    public boolean isClipping() {
        return clipping;
    }

    public int getWidth() {
        return width;
    }

    public int getMargin() {
        return margin;
    }

    /**
     * With autoTitle off this is a plain getter; with it on, each call overwrites the stored title
     * before returning it, so a title set earlier by a caller is lost.
     */
    public String getTitle() {
        // When enabled, the title is chosen from the current state
        if (autoTitle) {
            int state = this.state;
            // Three cases: state 1 and state 2 each pick their own decoded string, and any other
            // state, including the default 0 and negative values, falls to the last one. A value
            // is always assigned here, so the result never falls back to the old title while
            // autoTitle is on.
            title = state == 1
                    ? StringDecoder.decode(new byte[]{}, new byte[]{})
                    : state == 2
                    ? StringDecoder.decode(new byte[]{}, new byte[]{})
                    : StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        // Because the field itself was updated, reading the public title field directly after this
        // call gives the same value that was returned.
        return title;
    }

    public int getSpacing() {
        return spacing;
    }

    public boolean isUnderline() {
        return underline;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getGravityValue() {
        return gravityValue;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getHintText() {
        return hintText;
    }

    public boolean isSortable() {
        return sortable;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public int getClipped() {
        return clipped;
    }

    public String getInputHint() {
        return inputHint;
    }

    public boolean isLetterSpacing() {
        return letterSpacing;
    }

    public int getDescription() {
        return description;
    }

    public int getTintColor() {
        return tintColor;
    }

    public int getRotation() {
        return rotation;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public String getShadowText() {
        return shadowText;
    }

    public int getSubtitleFont() {
        return subtitleFont;
    }

    public int getScaleX() {
        return scaleX;
    }

    public int getMarginValue() {
        return marginValue;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public ActionHandler getLocalConfig() {
        return localConfig;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public boolean isDivider() {
        return divider;
    }

    public CompressorFactory getDecoration() {
        return decoration;
    }

    public boolean isDividerHeight() {
        return dividerHeight;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getStyleName() {
        return styleName;
    }

    public int getEllipsize() {
        return ellipsize;
    }

    public CacheEntry getLayoutParams() {
        return layoutParams;
    }

    public String getIconName() {
        return iconName;
    }

    public String getTertiaryText() {
        return tertiaryText;
    }

    public int getState() {
        return state;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public String getHint() {
        return hint;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public String getSuffix() {
        return suffix;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getTypeface() {
        return typeface;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getAlpha() {
        return alpha;
    }

    public CityRepository getStyle() {
        return style;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getScaleY() {
        return scaleY;
    }

    public int getMaxChars() {
        return maxChars;
    }

    public String getShape() {
        return shape;
    }

    public int getInputType() {
        return inputType;
    }

    /**
     * Unlike getTitle, the builder leaves autoFontFamily on by default, so unless it is cleared,
     * this getter can change fontFamily whenever state is 1 or 2.
     */
    public String getFontFamily() {
        // When enabled, states 1 and 2 replace the font family
        if (autoFontFamily) {
            int state = this.state;
            // Any state other than 1 or 2 keeps the current field, and that field may already hold
            // a substitute from an earlier call. For example, a call with state 1 stores the
            // state-1 value; setting state back to 0 and calling again returns that same value,
            // not the builder's original font family.
            fontFamily = state == 1
                    ? StringDecoder.decode(new byte[]{}, new byte[]{})
                    : state == 2 ? StringDecoder.decode(new byte[]{}, new byte[]{})
                    : fontFamily;
        }
        // Returns the field, which can differ from the builder's fontFamily once a call has
        // happened with state 1 or 2.
        return fontFamily;
    }

    public int getGravity() {
        return gravity;
    }

    public String getMaxLines() {
        return maxLines;
    }

    /**
     * A builder with public fields: callers assign what they need and leave the rest at the
     * defaults below. Nothing is validated here or in build(), and fields without an initializer
     * start as null, 0 or false by Java rules.
     */
    public static class TaskConfig {
        public String hint;
        public CityRepository style;
        public String titleText;
        public int borderWidth;
        public int spacing;
        public int inputType;
        public int paddingTop;
        public String title;
        public String suffix;
        public String styleName;
        /**
         * Left at Java's default of false, so a built config returns title as given unless this is
         * set to true.
         */
        public boolean autoTitle;
        public String shadowText;
        public String inputHint;
        public int tintColor;
        public CompressorFactory decoration;
        public boolean frozen;
        public PhotoEntry animation;
        public ActionHandler localConfig;
        public CacheEntry layoutParams;
        public int marginLeft = 0;
        public boolean clickable = false;
        public View view = null;
        /**
         * width, height, iconRes, alpha and cornerRadius all default to -1; the constructor copies
         * them unchanged, so code that reads them has to handle -1.
         */
        public int width = -1;
        public int height = -1;
        public int gravityCode = 17;
        public int gravityValue = -1;
        public int textColor = -16742704;
        public String defaultText = StringDecoder.decode(new byte[]{},
                new byte[]{});
        public int lineSpacing = -2;
        public int subtitleFont = -2;
        public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER;
        public int maxWidthRaw = 18;
        public boolean sortable = false;
        public int maxWidth = -16742704;
        public int enabled = 0;
        public int backgroundColor = 184;
        public int description = 0;
        public String fontFamily = StringDecoder.decode(new byte[]{}, new byte[]{});
        /**
         * Default true, paired with state 0: as long as state stays 0, getFontFamily still returns
         * this builder's fontFamily unchanged.
         */
        public boolean autoFontFamily = true;
        public int ellipsize = 15;
        public boolean scrollable = false;
        public int iconRes = -1;
        public String scaleY = StringDecoder.decode(new byte[]{}, new byte[]{});
        public int alpha = -1;
        public int typeface = 36;
        public int rotation = 46;
        public int duration = 46;
        public int scaleX = 254;
        public int totalScale = 0;
        public String shape = StringDecoder.decode(new byte[]{}, new byte[]{});
        public String maxLines = StringDecoder.decode(new byte[]{}, new byte[]{});
        public int maxChars = 9;
        public int gravity = 9;
        public boolean underline = false;
        public String strokeColor = StringDecoder.decode(new byte[]{}, new byte[]{});
        public String imageUrl = null;
        public String iconUrl = null;
        public String descriptionText = null;
        public String iconName = null;
        public String secondaryText = null;
        public String tertiaryText = null;
        public String subtitle = null;
        public String hintText = null;
        public int marginValue = 10;
        public boolean clipping = false;
        public int maxLength = -10066330;
        public int shadowColor = -16007674;
        public boolean singleLine = false;
        public int margin = 52;
        public int clipped = 52;
        public int shadowDy = 0;
        public int minHeight = 30;
        public boolean letterSpacing = true;
        public int borderColor = 0;
        public int cornerRadius = -1;
        /**
         * Default 0 sends getTitle (when autoTitle is on) to its last branch and leaves
         * getFontFamily's value unchanged.
         */
        public int state = 0;
        public boolean dividerHeight = true;
        public boolean divider = true;

        /**
         * Each call makes a new ViewConfig from the builder's current values, so one builder can
         * produce several configs. Later changes to the builder's primitive and String fields do
         * not affect configs already built, but the objects they reference, such as view and
         * style, are shared.
         */
        public ViewConfig build() {
            return new ViewConfig(this);
        }
    }
}
