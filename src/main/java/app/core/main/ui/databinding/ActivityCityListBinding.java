/*
 * inflate builds the city_manage_activity layout with no parent, and the constructor looks up the
 * title bar's views from that root straight away.
 */
package app.core.main.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.telvilia.srpprojects.R;

/** Binding of HomeActivity's city-management page and its title bar. */
public final class ActivityCityListBinding implements ViewBinding {
    public final View rootView;
    public final TitleBar titleBar;

    public ActivityCityListBinding(View rootView) {
        this.rootView = rootView;
        this.titleBar = new TitleBar(rootView);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityCityListBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the layout_ params on the root element are
        // ignored until the view is added to a parent.
        return new ActivityCityListBinding(inflater.inflate(R.layout.city_manage_activity, null, false));
    }

    public static final class TitleBar {
        /**
         * footer holds the view with id city_title_bar, and content holds the ImageView
         * city_title_back.
         */
        public final View footer;
        public final ImageView content;
        public final TextView titleView;
        public final TextView messageText;
        public final ImageView rightIcon;

        /**
         * findViewById returns null for an id missing from the layout, so any of these fields can
         * be null.
         */
        public TitleBar(View root) {
            footer = root.findViewById(R.id.city_title_bar);
            content = root.findViewById(R.id.city_title_back);
            titleView = root.findViewById(R.id.city_title_text);
            messageText = root.findViewById(R.id.tv_message);
            rightIcon = root.findViewById(R.id.city_title_right);
        }
    }
}
