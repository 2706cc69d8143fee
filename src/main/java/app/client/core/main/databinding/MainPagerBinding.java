/*
 * Binds the main pager layout into typed fields. inflate builds the tree from LayoutIds.mainPager,
 * and bind resolves thirteen children by their ViewIds constants, throwing with the resource name
 * of the first one that is missing. The rootView and mainLayout fields need no lookup because both
 * are the root itself. The toolbar is an included sub-tree: bind finds it as a plain View and
 * passes it to ToolbarBinding.bind, which resolves its own children. Several fields are named
 * differently from the ids they were found under, and the constructor is the one place where that
 * mapping happens.
 */
package app.client.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.raltaria.weather.effect.view.AnimatableView;

import tll.rtle.rtle.support.StringDecoder;
import app.weather.core.ui.LayoutIds;
import app.weather.core.ui.ViewIds;

public final class MainPagerBinding implements androidx.viewbinding.ViewBinding {
    /**
     * bind casts the root to ConstraintLayout, so the layout's outer element must stay of that
     * type.
     */
    public final ConstraintLayout rootView;

    public final AnimatableView weatherEffectView;

    /**
     * Refers to the same object as rootView; bind takes it from the root instead of a child
     * lookup.
     */
    public final ConstraintLayout mainLayout;

    public final FrameLayout details;

    public final ImageView menuIcon;

    public final TextView titleText;

    public final ImageView background;

    public final LottieAnimationView locateAnimation;

    public final RelativeLayout emptyLayout;

    public final View statusBar;

    public final View bottomSpacer;

    public final View startSpacer;

    public final View endSpacer;

    public final ViewPager2 pager;

    /**
     * Nested binding for the toolbar sub-tree, already fully resolved by ToolbarBinding.bind when
     * this object is built.
     */
    public final ToolbarBinding header;

    /**
     * Parameter names follow the ids used in bind, while several fields keep other names:
     * contentFrame goes to details, mainIcon to menuIcon, mainTitle to titleText, mainActionIcon
     * to background, loadingAnimation to locateAnimation, headerLayout to emptyLayout, topSpacer
     * to statusBar, weatherPager to pager and mainToolbar to header. Renaming either side means
     * checking this mapping.
     */
    public MainPagerBinding(ConstraintLayout rootView, AnimatableView weatherEffectView,
                            ConstraintLayout mainLayout, FrameLayout contentFrame,
                            ImageView mainIcon, TextView mainTitle, ImageView mainActionIcon,
                            LottieAnimationView loadingAnimation, RelativeLayout headerLayout,
                            View topSpacer, View bottomSpacer, View startSpacer,
                            View endSpacer, ViewPager2 weatherPager, ToolbarBinding mainToolbar) {
        this.rootView = rootView;
        this.weatherEffectView = weatherEffectView;
        this.mainLayout = mainLayout;
        this.details = contentFrame;
        this.menuIcon = mainIcon;
        this.titleText = mainTitle;
        this.background = mainActionIcon;
        this.locateAnimation = loadingAnimation;
        this.emptyLayout = headerLayout;
        this.statusBar = topSpacer;
        this.bottomSpacer = bottomSpacer;
        this.startSpacer = startSpacer;
        this.endSpacer = endSpacer;
        this.pager = weatherPager;
        this.header = mainToolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent only supplies layout params during inflation, and addView attaches the root
     * afterwards when attachToParent is true. A true flag with a null parent throws
     * NullPointerException.
     */
    public static MainPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.mainPager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each id is stored in id before its lookup, so the error path can name the first view found
     * missing; lookups after that one never run.
     */
    public static MainPagerBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = ViewIds.weatherEffectView;
            AnimatableView weatherEffectView = rootView.findViewById(id);
            if (weatherEffectView == null) {
                break missingId;
            }

            // Taken by cast, not by lookup, so a root of any other type throws ClassCastException
            // here, after the effect view is found but before the remaining lookups.
            ConstraintLayout mainLayout = (ConstraintLayout) rootView;

            id = ViewIds.contentFrame;
            FrameLayout contentFrame = rootView.findViewById(id);
            if (contentFrame == null) {
                break missingId;
            }

            id = ViewIds.mainIcon;
            ImageView mainIcon = rootView.findViewById(id);
            if (mainIcon == null) {
                break missingId;
            }

            id = ViewIds.mainTitle;
            TextView mainTitle = rootView.findViewById(id);
            if (mainTitle == null) {
                break missingId;
            }

            id = ViewIds.mainActionIcon;
            ImageView mainActionIcon = rootView.findViewById(id);
            if (mainActionIcon == null) {
                break missingId;
            }

            id = ViewIds.loadingAnimation;
            LottieAnimationView loadingAnimation = rootView.findViewById(id);
            if (loadingAnimation == null) {
                break missingId;
            }

            id = ViewIds.headerLayout;
            RelativeLayout headerLayout = rootView.findViewById(id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ViewIds.topSpacer;
            View topSpacer = rootView.findViewById(id);
            if (topSpacer == null) {
                break missingId;
            }

            id = ViewIds.bottomSpacer;
            View bottomSpacer = rootView.findViewById(id);
            if (bottomSpacer == null) {
                break missingId;
            }

            id = ViewIds.startSpacer;
            View startSpacer = rootView.findViewById(id);
            if (startSpacer == null) {
                break missingId;
            }

            id = ViewIds.endSpacer;
            View endSpacer = rootView.findViewById(id);
            if (endSpacer == null) {
                break missingId;
            }

            id = ViewIds.weatherPager;
            ViewPager2 weatherPager = rootView.findViewById(id);
            if (weatherPager == null) {
                break missingId;
            }

            id = ViewIds.mainToolbar;
            // Fetched as a plain View because the toolbar's children are resolved separately by
            // ToolbarBinding.bind.
            View toolbarView = rootView.findViewById(id);
            if (toolbarView == null) {
                break missingId;
            }

            // If a view inside the toolbar is missing, this call throws its own exception, naming
            // the toolbar's child rather than an id from this layout.
            ToolbarBinding mainToolbar = ToolbarBinding.bind(toolbarView);
            // The root is passed twice, once as rootView and once as mainLayout, so both fields
            // hold one object.
            return new MainPagerBinding((ConstraintLayout) rootView, weatherEffectView, mainLayout, contentFrame,
                    mainIcon, mainTitle, mainActionIcon, loadingAnimation, headerLayout, topSpacer, bottomSpacer,
                    startSpacer, endSpacer, weatherPager, mainToolbar);
        }
        // a required view is missing from the layout
        String missingId = rootView.getResources().getResourceName(id);
        // Builds the message from this decoded prefix and the resource name of the id that failed,
        // for example one of the form package:id/entry.
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Thrown instead of returning null, so no caller ever sees a MainPagerBinding with empty
        // fields.
        throw new NullPointerException(prefix.concat(missingId));
    }
}
