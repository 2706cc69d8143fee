/*
 * Maintains a row of indicator items and marks one selected position out of `count`, showing at
 * most `maxIndicators` items. `setCount` inflates or removes child views so the row holds
 * min(count, maxIndicators) items, and keeps `indicatorViews` in the same order as the children.
 * `setIndicatorSelected` maps a position onto that shortened row; when the result changes,
 * `animateIndicator` shrinks the old item's text view out and grows the new one in. `setImage`
 * blends the color pairs read in `initColors` by a float and paints every item with the result.
 * The constructor runs `initColors` first, so the list exists before any other call.
 */
package defPackage;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import app.client.ui.main.LayoutIds;
import app.main.core.screens.ResourceIdsSecondary;
import app.client.ui.main.ViewIds;
import sdk.weather.lib.core.util.ColorUtil;

public class SearchBar extends LinearLayout {
    /**
     * Caps the number of child items; `setCount` clamps to it, and `setIndicatorSelected` folds
     * positions past it onto the row.
     */
    public int maxIndicators = 15;
    /**
     * Holds a child index, not a raw position: `setIndicatorSelected` maps it and `setCount`
     * clamps it to the last child.
     */
    public int selectedIndex;
    /**
     * -1 until the first selection change, so `animateIndicator` finds no child there and returns.
     */
    public int previousIndex = -1;
    /**
     * Points at the views of the most recently inflated item and is overwritten in `setImage`'s
     * loop; `setImage` returns early while these are still null.
     */
    public TextView indicatorText;
    public ImageView indicatorImage;

    public ArrayList<View> indicatorViews;

    /**
     * Both ends of each pair are read from the same resource id in `initColors`.
     */
    public int bgFrom;
    public int bgTo;
    public int tintFrom;
    public int tintTo;

    /**
     * Last value passed to `setCount`, kept uncapped; `setIndicatorSelected` compares it with
     * `maxIndicators`.
     */
    public int count;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    public final void initColors() {
        // resolve the colors for the indicator background and the icon tint
        bgTo = ContextCompat.getColor(getContext(), ResourceIdsSecondary.COLOR_PRIMARY);
        bgFrom = ContextCompat.getColor(getContext(), ResourceIdsSecondary.COLOR_PRIMARY);
        tintTo = ContextCompat.getColor(getContext(), ResourceIdsSecondary.COLOR_SECONDARY);
        tintFrom = ContextCompat.getColor(getContext(), ResourceIdsSecondary.COLOR_SECONDARY);

        indicatorViews = new ArrayList<>();
    }

    /**
     * `setIndicatorSelected` updates `previousIndex` and `selectedIndex` before calling this, and
     * both are read here.
     */
    public final void animateIndicator() {
        // Nothing to animate when there is no previous indicator.
        if (getChildAt(previousIndex) == null) {
            return;
        }

        final View tv = getChildAt(previousIndex).findViewById(ViewIds.INDICATOR_TEXT);
        // Scales from 1 to 0 on both axes about the view's own center (pivot 0.5) over 200 ms.
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(200);
        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // nothing to do
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // hide view only at the end of the animation
                tv.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // nothing to do
            }
        });
        tv.startAnimation(scale);

        // If the new index has no child, the old item still shrinks but no item is shown.
        View view = getChildAt(selectedIndex);
        if (view == null) {
            return;
        }

        final View tvSelected = view.findViewById(ViewIds.INDICATOR_TEXT);
        final int index = selectedIndex;
        // show new dot
        tvSelected.setVisibility(View.VISIBLE);


        // show selected dot
        ScaleAnimation scaleView = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The 300 ms grow outlasts the 200 ms shrink, so the two overlap and the new item finishes
        // last.
        scaleView.setDuration(300);
        tvSelected.startAnimation(scaleView);
    }

    /**
     * Inflates with no parent so `setCount`'s `addView` attaches it; the text view starts
     * INVISIBLE and only the selected item's is shown.
     */
    public final View createIndicatorView() {
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.INDICATOR_ITEM, null /* root */);
        indicatorText = view.findViewById(ViewIds.INDICATOR_TEXT);
        indicatorImage = view.findViewById(ViewIds.INDICATOR_IMAGE);
        indicatorText.setVisibility(INVISIBLE);

        return view;
    }

    /**
     * Example with max 15: setCount(20) on an empty row stores 20, adds 15 items and keeps
     * selectedIndex within 0..14. A repeated count returns at once.
     */
    public void setCount(int count) {
        if (this.count == count) {
            return;
        }
        this.count = count;
        final int indicatorCount = count > maxIndicators ? maxIndicators : count;
        final int childCount = getChildCount();

        // remove excess indicators
        for (int i = childCount; i > indicatorCount; i--) {
            indicatorViews.remove(i - 1);
            removeViewAt(i - 1);
        }

        // add needed indicators
        for (int i = getChildCount(); i < indicatorCount; i++) {
            View newIndicator = createIndicatorView();
            indicatorViews.add(newIndicator);
            addView(newIndicator);
        }

        int newChildCount = getChildCount();
        // A count of zero or below removes every item and skips this block.
        if (newChildCount > 0) {
            // E.g. selectedIndex 9 with 5 children becomes 4 before its text view is shown.
            if (selectedIndex >= newChildCount) {
                selectedIndex = newChildCount - 1;
            }
            View selectedTextView = getChildAt(selectedIndex).findViewById(ViewIds.INDICATOR_TEXT);
            selectedTextView.setVisibility(VISIBLE);

            ImageView indicatorImage = getChildAt(0).findViewById(ViewIds.INDICATOR_IMAGE);

        }
    }

    public void setImage(float position) {
        if (indicatorText == null || indicatorImage == null)
            return;

        for (View indicatorView : indicatorViews) {

            indicatorText = indicatorView.findViewById(ViewIds.INDICATOR_TEXT);
            indicatorImage = indicatorView.findViewById(ViewIds.INDICATOR_IMAGE);
            int bgColor = ColorUtil.blendColors(position, bgFrom, bgTo);
            // The item layout must give the text view a `GradientDrawable` background, or this
            // cast throws.
            GradientDrawable shape = (GradientDrawable) indicatorText.getBackground();
            shape.setColor(bgColor);
            // tint the image with the blended color
            int imageColor = ColorUtil.blendColors(position, tintFrom, tintTo);
            indicatorImage.setColorFilter(imageColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setIndicatorSelected(int selectedIndex) {
        // With count 20: countDiff 5, lowerBounds 7, higherBounds 13. Positions 0-6 stay, 7-12 all
        // map to 7, and 13-19 map to 8-14.
        final int countDiff = count - maxIndicators;
        if (countDiff > 0) {
            final int lowerBounds = maxIndicators / 2;
            final int higherBounds = count - lowerBounds;

            if (selectedIndex >= lowerBounds && selectedIndex < higherBounds) {
                selectedIndex = lowerBounds;
            } else if (selectedIndex >= higherBounds) {
                selectedIndex -= countDiff;
            }
        }

        // Only a change animates, so moving among positions 7-12 keeps item 7 lit without
        // animating.
        if (this.selectedIndex != selectedIndex) {
            previousIndex = this.selectedIndex;
            this.selectedIndex = selectedIndex;
            animateIndicator();
        }
    }
}
