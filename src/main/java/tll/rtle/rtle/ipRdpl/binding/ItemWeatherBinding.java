/*
 * Holds direct references to the views of the itemWeather layout, so a caller can fill in one
 * weather item without repeated lookups. inflate creates the layout and hands its root to bind.
 * bind finds each child view by id, stops at the first one that is absent, and otherwise builds
 * the binding through the constructor. getRoot returns the outer ConstraintLayout that bind
 * received. Every field is final and is set once, in the constructor.
 */
package tll.rtle.rtle.ipRdpl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.weather.core.ui.ViewIds;
import app.weather.core.ui.LayoutIds;
import tll.rtle.rtle.support.StringDecoder;

public final class ItemWeatherBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout detailsLayout;

    @NonNull
    public final ImageView iconTemp;

    @NonNull
    public final ImageView iconHumidity;

    @NonNull
    public final ImageView iconPressure;

    @NonNull
    public final ImageView iconUv;

    @NonNull
    public final ImageView iconVisibility;

    @NonNull
    public final ImageView iconWind;

    @NonNull
    public final ConstraintLayout infoLayout;

    @NonNull
    public final ConstraintLayout sunLayout;

    @NonNull
    public final ConstraintLayout extraLayout;

    @NonNull
    public final TextView textTemp;

    @NonNull
    public final TextView textDate;

    @NonNull
    public final TextView textFeelsLike;

    @NonNull
    public final TextView textHumidity;

    @NonNull
    public final TextView textPressure;

    @NonNull
    public final TextView textSummary;

    @NonNull
    public final TextView textUv;

    @NonNull
    public final TextView textWind;

    /**
     * Stores each view as given. Within this class, bind is the only caller, and it passes only
     * views it has already checked for null.
     */
    public ItemWeatherBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout detailsLayout,
            @NonNull ImageView iconTemp, @NonNull ImageView iconHumidity, @NonNull ImageView iconPressure,
            @NonNull ImageView iconUv, @NonNull ImageView iconVisibility, @NonNull ImageView iconWind,
            @NonNull ConstraintLayout infoLayout, @NonNull ConstraintLayout sunLayout,
            @NonNull ConstraintLayout extraLayout, @NonNull TextView textTemp,
            @NonNull TextView textDate, @NonNull TextView textFeelsLike, @NonNull TextView textHumidity,
            @NonNull TextView textPressure, @NonNull TextView textSummary, @NonNull TextView textUv,
            @NonNull TextView textWind) {
        this.rootView = rootView;
        this.detailsLayout = detailsLayout;
        this.iconTemp = iconTemp;
        this.iconHumidity = iconHumidity;
        this.iconPressure = iconPressure;
        this.iconUv = iconUv;
        this.iconVisibility = iconVisibility;
        this.iconWind = iconWind;
        this.infoLayout = infoLayout;
        this.sunLayout = sunLayout;
        this.extraLayout = extraLayout;
        this.textTemp = textTemp;
        this.textDate = textDate;
        this.textFeelsLike = textFeelsLike;
        this.textHumidity = textHumidity;
        this.textPressure = textPressure;
        this.textSummary = textSummary;
        this.textUv = textUv;
        this.textWind = textWind;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // This is the same view bind was given, cast to ConstraintLayout.
        return rootView;
    }

    @NonNull
    public static ItemWeatherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params from the
        // parent without adding the view.
        View root = inflater.inflate(LayoutIds.itemWeather, parent, false);
        if (attachToParent) {
            // The view is added by hand, so parent must be non-null whenever attachToParent is
            // true, or addView throws a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWeatherBinding bind(@NonNull View rootView) {
        // id is declared outside the labelled block so that after a break it still holds the id of
        // the view that was not found; the error path needs it for the message.
        int id;
        // Lookups run in field order, and the first null breaks out of the block and skips the
        // rest. Only the first absent view is reported, even if several are missing.
        missingId: {
            id = ViewIds.detailsLayout;
            ConstraintLayout detailsLayout = rootView.findViewById(id);
            if (detailsLayout == null) {
                break missingId;
            }

            id = ViewIds.iconTemp;
            ImageView iconTemp = rootView.findViewById(id);
            if (iconTemp == null) {
                break missingId;
            }

            id = ViewIds.iconHumidity;
            ImageView iconHumidity = rootView.findViewById(id);
            if (iconHumidity == null) {
                break missingId;
            }

            id = ViewIds.iconPressure;
            ImageView iconPressure = rootView.findViewById(id);
            if (iconPressure == null) {
                break missingId;
            }

            id = ViewIds.iconUv;
            ImageView iconUv = rootView.findViewById(id);
            if (iconUv == null) {
                break missingId;
            }

            id = ViewIds.iconVisibility;
            ImageView iconVisibility = rootView.findViewById(id);
            if (iconVisibility == null) {
                break missingId;
            }

            id = ViewIds.iconWind;
            ImageView iconWind = rootView.findViewById(id);
            if (iconWind == null) {
                break missingId;
            }

            id = ViewIds.infoLayout;
            ConstraintLayout infoLayout = rootView.findViewById(id);
            if (infoLayout == null) {
                break missingId;
            }

            id = ViewIds.sunLayout;
            ConstraintLayout sunLayout = rootView.findViewById(id);
            if (sunLayout == null) {
                break missingId;
            }

            id = ViewIds.extraLayout;
            ConstraintLayout extraLayout = rootView.findViewById(id);
            if (extraLayout == null) {
                break missingId;
            }

            id = ViewIds.textTemp;
            TextView textTemp = rootView.findViewById(id);
            if (textTemp == null) {
                break missingId;
            }

            id = ViewIds.textDate;
            TextView textDate = rootView.findViewById(id);
            if (textDate == null) {
                break missingId;
            }

            id = ViewIds.textFeelsLike;
            TextView textFeelsLike = rootView.findViewById(id);
            if (textFeelsLike == null) {
                break missingId;
            }

            id = ViewIds.textHumidity;
            TextView textHumidity = rootView.findViewById(id);
            if (textHumidity == null) {
                break missingId;
            }

            id = ViewIds.textPressure;
            TextView textPressure = rootView.findViewById(id);
            if (textPressure == null) {
                break missingId;
            }

            id = ViewIds.textSummary;
            TextView textSummary = rootView.findViewById(id);
            if (textSummary == null) {
                break missingId;
            }

            id = ViewIds.textUv;
            TextView textUv = rootView.findViewById(id);
            if (textUv == null) {
                break missingId;
            }

            id = ViewIds.textWind;
            TextView textWind = rootView.findViewById(id);
            if (textWind == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
            // ClassCastException here.
            return new ItemWeatherBinding((ConstraintLayout) rootView, detailsLayout, iconTemp, iconHumidity, iconPressure, iconUv, iconVisibility, iconWind, infoLayout, sunLayout, extraLayout, textTemp, textDate, textFeelsLike, textHumidity, textPressure, textSummary, textUv, textWind);
        }
        byte[] empty = new byte[]{};
        byte[] en = new byte[]{};
        // The message joins a decoded prefix with the missing view's full resource name, in
        // package:type/entry form, and is thrown as a NullPointerException.
        String resourceName = rootView.getResources().getResourceName(id);
        String missingId = StringDecoder.decode(en, empty).concat(resourceName);
        throw new NullPointerException(missingId);
    }
}
