/*
 * Holds typed references to the views of the panel layout. The inflate overloads build the tree
 * from Layouts.panel and pass its root to bind. bind finds ten required children (five TextViews,
 * an HourScrollView, a FrameLayout, a RelativeLayout, a RecyclerView and a TemperatureChartView)
 * and hands them to the constructor. If any child is absent, bind throws a NullPointerException
 * naming it instead of returning a partial binding.
 */
package tll.rtle.rtle.ipRdpl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import defPackage.HourScrollView;
import defPackage.TemperatureChartView;

import tll.rtle.rtle.support.StringDecoder;
import app.client.core.ui.Layouts;
import app.client.core.ui.ViewIds;

public final class PanelBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final TextView title;
    public final HourScrollView hourScrollView;
    public final FrameLayout chartContainer;
    public final RelativeLayout tiles;
    public final RecyclerView recyclerView;
    public final TextView headline;
    public final TextView meta;
    public final TextView status;
    /**
     * chartArea is bound as a plain TextView, while temperatureChart holds the chart view. The two
     * come from separate ids, panelChartArea and panelTemperatureChart.
     */
    public final TextView chartArea;
    public final TemperatureChartView temperatureChart;

    public PanelBinding(ConstraintLayout rootView, TextView title, HourScrollView hourScrollView,
            FrameLayout chartContainer, RelativeLayout tiles, RecyclerView recyclerView, TextView headline,
            TextView meta, TextView status, TextView chartArea, TemperatureChartView temperatureChart) {
        this.rootView = rootView;
        this.title = title;
        this.hourScrollView = hourScrollView;
        this.chartContainer = chartContainer;
        this.tiles = tiles;
        this.recyclerView = recyclerView;
        this.headline = headline;
        this.meta = meta;
        this.status = status;
        this.chartArea = chartArea;
        this.temperatureChart = temperatureChart;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Follows the same pattern as the card binding: inflate without attaching, attach by hand if
     * asked, then bind. parent must be non-null when attachToParent is true.
     */
    public static PanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(Layouts.panel, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Parentless variant, so the returned root is detached and has no layout parameters from a
     * container.
     */
    public static PanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Lookups run in field order and are nested, so the first null stops the chain with id set to
     * that view's id. The HourScrollView and TemperatureChartView casts require the layout to
     * declare those exact classes under these ids; any other type makes the cast throw
     * ClassCastException.
     */
    public static PanelBinding bind(View root) {
        // Each required child is looked up in turn; the id of the first missing one is reported.
        int id = ViewIds.panelTitle;
        TextView title = (TextView) root.findViewById(id);
        if (title != null) {
            id = ViewIds.panelHourScrollView;
            HourScrollView hourScrollView = (HourScrollView) root.findViewById(id);
            if (hourScrollView != null) {
                id = ViewIds.panelChartContainer;
                FrameLayout chartContainer = (FrameLayout) root.findViewById(id);
                if (chartContainer != null) {
                    id = ViewIds.panelTiles;
                    RelativeLayout tiles = (RelativeLayout) root.findViewById(id);
                    if (tiles != null) {
                        id = ViewIds.panelRecyclerView;
                        RecyclerView recyclerView = (RecyclerView) root.findViewById(id);
                        if (recyclerView != null) {
                            id = ViewIds.panelHeadline;
                            TextView headline = (TextView) root.findViewById(id);
                            if (headline != null) {
                                id = ViewIds.panelMeta;
                                TextView meta = (TextView) root.findViewById(id);
                                if (meta != null) {
                                    id = ViewIds.panelStatus;
                                    TextView status = (TextView) root.findViewById(id);
                                    if (status != null) {
                                        id = ViewIds.panelChartArea;
                                        TextView chartArea = (TextView) root.findViewById(id);
                                        if (chartArea != null) {
                                            id = ViewIds.panelTemperatureChart;
                                            TemperatureChartView temperatureChart =
                                                    (TemperatureChartView) root.findViewById(id);
                                            if (temperatureChart != null) {
                                                // Reached only once all ten lookups succeed. The
                                                // root cast requires the layout's top element to be
                                                // a ConstraintLayout.
                                                return new PanelBinding((ConstraintLayout) root, title,
                                                        hourScrollView, chartContainer, tiles, recyclerView,
                                                        headline, meta, status, chartArea, temperatureChart);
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
        // Reached only after a failed lookup. The message is the decoder output for two byte
        // arrays followed by the missing view's resource name.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{},
                new byte[]{}).concat(resourceName));
    }

}
