package app.client.core.main;

import com.telvilia.srpprojects.R;

/** Layout ids of the view bindings in app.client.core.main.databinding. */
public final class LayoutIds {
    public static final int search = R.layout.city_search;
    public static final int itemCity = R.layout.city_binding_item;
}
