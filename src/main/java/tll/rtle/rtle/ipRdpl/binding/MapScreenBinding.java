/*
 * Binds the map screen layout to typed fields: two bar containers, two images, a MapView, a
 * TickRulerView and four texts under a ConstraintLayout root. inflate creates the mapScreenLayout
 * and passes it to bind. bind performs ten id lookups in a fixed nested order and builds the
 * binding only when all of them succeed. A failed lookup raises a NullPointerException that names
 * the missing resource. The binding only holds view references; it starts no map work itself.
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

import com.baidu.mapapi.map.MapView;

import defPackage.TickRulerView;

import app.weather.core.ui.LayoutIds;
import app.weather.core.ui.ViewIds;
import tll.rtle.rtle.support.StringDecoder;

public final class MapScreenBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Found under ViewIds.topBar and ViewIds.midBar respectively; both are ConstraintLayouts.
     */
    @NonNull
    public final ConstraintLayout topbarBackgroundImageView, midbarBack;

    /**
     * Found under ViewIds.areaImage and ViewIds.backgroundImage respectively.
     */
    @NonNull
    public final ImageView imageViewRAreaTR, cpBackground;

    /**
     * Found under ViewIds.mapView; the binding keeps only the reference, and any lifecycle calls
     * on the map must be made by the code that uses it.
     */
    @NonNull
    public final MapView bdMapView;

    /**
     * Holds the same object as rootView; it is not a separate child looked up by id.
     */
    @NonNull
    public final ConstraintLayout topbarBack;

    /**
     * Found under ViewIds.weatherDescription, and typed as TickRulerView, not TextView.
     */
    @NonNull
    public final TickRulerView tvWeatherDes;

    /**
     * Filled from cityText, temperatureText, weatherText and ruleText, in that order.
     */
    @NonNull
    public final TextView tvCity, tvTemp, tvWeather, tvGuize;

    public MapScreenBinding(@NonNull ConstraintLayout rootView,
                          @NonNull ConstraintLayout topbarBackgroundImageView,
                          @NonNull ConstraintLayout midbarBack,
                          @NonNull ImageView imageViewRAreaTR,
                          @NonNull ImageView cpBackground,
                          @NonNull MapView bdMapView,
                          @NonNull ConstraintLayout topbarBack,
                          @NonNull TickRulerView tvWeatherDes,
                          @NonNull TextView tvCity,
                          @NonNull TextView tvTemp,
                          @NonNull TextView tvWeather,
                          @NonNull TextView tvGuize) {
        this.rootView = rootView;
        this.topbarBackgroundImageView = topbarBackgroundImageView;
        this.midbarBack = midbarBack;
        this.imageViewRAreaTR = imageViewRAreaTR;
        this.cpBackground = cpBackground;
        this.bdMapView = bdMapView;
        this.topbarBack = topbarBack;
        this.tvWeatherDes = tvWeatherDes;
        this.tvCity = tvCity;
        this.tvTemp = tvTemp;
        this.tvWeather = tvWeather;
        this.tvGuize = tvGuize;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MapScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapScreenBinding inflate(@NonNull LayoutInflater inflater,
                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; addView does that only on request, so bind always gets the
        // layout root.
        View root = inflater.inflate(LayoutIds.mapScreenLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapScreenBinding bind(@NonNull View view) {
        // id is overwritten before each lookup, so after a failure it holds the first id that did
        // not resolve.
        int id = ViewIds.topBar;
        ConstraintLayout topbarBackgroundImageView = view.findViewById(id);
        if (topbarBackgroundImageView != null) {
            id = ViewIds.midBar;
            ConstraintLayout midbarBack = view.findViewById(id);
            if (midbarBack != null) {
                id = ViewIds.areaImage;
                ImageView imageViewRAreaTR = view.findViewById(id);
                if (imageViewRAreaTR != null) {
                    id = ViewIds.backgroundImage;
                    ImageView cpBackground = view.findViewById(id);
                    if (cpBackground != null) {
                        id = ViewIds.mapView;
                        MapView bdMapView = view.findViewById(id);
                        if (bdMapView != null) {
                            // The root view itself serves as the top bar container
                            ConstraintLayout topbarBack = (ConstraintLayout) view;
                            // The root cast above runs before this lookup, so a root that is not a
                            // ConstraintLayout fails with ClassCastException after the first five
                            // lookups, before any text view is checked.
                            id = ViewIds.weatherDescription;
                            TickRulerView tvWeatherDes = view.findViewById(id);
                            if (tvWeatherDes != null) {
                                id = ViewIds.cityText;
                                TextView tvCity = view.findViewById(id);
                                if (tvCity != null) {
                                    id = ViewIds.temperatureText;
                                    TextView tvTemp = view.findViewById(id);
                                    if (tvTemp != null) {
                                        id = ViewIds.weatherText;
                                        TextView tvWeather = view.findViewById(id);
                                        if (tvWeather != null) {
                                            id = ViewIds.ruleText;
                                            TextView tvGuize = view.findViewById(id);
                                            if (tvGuize != null) {
                                                // The root view is passed twice, once as rootView
                                                // and once as topbarBack.
                                                return new MapScreenBinding((ConstraintLayout) view,
                                                        topbarBackgroundImageView, midbarBack,
                                                        imageViewRAreaTR, cpBackground, bdMapView, topbarBack,
                                                        tvWeatherDes, tvCity, tvTemp, tvWeather, tvGuize);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException if the id has no resource entry.
        String missing = view.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missing));
    }
}
