/*
 * Holds typed references to the views of the row layout. inflate builds the tree from Layouts.row
 * and passes its root to bind. bind finds two containers, five ImageViews, three section
 * ConstraintLayouts and seven TextViews, then hands them to the constructor. The constructor
 * stores each view under a field whose name differs from its parameter, so the link between a
 * field and its view id runs through parameter order. Only the three-argument inflate exists here,
 * and if any child is missing, bind throws a NullPointerException naming it.
 */
package tll.rtle.rtle.ipRdpl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import tll.rtle.rtle.support.StringDecoder;
import app.client.core.ui.Layouts;
import app.client.core.ui.ViewIds;

public final class RowBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final ConstraintLayout rowContainer;
    /**
     * Looked up by the shared id ViewIds.container, the same id CardBinding uses for its
     * sixthContainer.
     */
    public final ConstraintLayout container;
    /**
     * Icons map in order: iconOne to rowIcSunrise, iconTwo to rowIcTemplate, iconThree to
     * rowIcRainPct, iconFour to rowIcRaindrop and iconFive to rowIcMore.
     */
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final ImageView iconThree;
    public final ImageView iconFour;
    public final ImageView iconFive;
    /**
     * rowOne, rowTwo and rowThree hold the views found under rowFirstSection, rowSecondSection and
     * rowThirdSection, respectively.
     */
    public final ConstraintLayout rowOne;
    public final ConstraintLayout rowTwo;
    public final ConstraintLayout rowThree;
    /**
     * labelOne to labelSix take the views under rowDate, rowTemp, rowHourly, rowRainFall,
     * rowRainProbability and rowWind, in that order.
     */
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final TextView labelFive;
    public final TextView labelSix;
    /**
     * headerLabel holds the view found under rowSunset, the last lookup bind makes.
     */
    public final TextView headerLabel;

    /**
     * Parameters are positional. Reordering them without matching the call in bind would store
     * views in the wrong fields with no compile error, since all views of one kind share a type.
     */
    public RowBinding(ConstraintLayout rootView, ConstraintLayout rowContainer, ConstraintLayout container,
            ImageView icSunrise, ImageView icTemplate, ImageView icRainPct, ImageView icRaindrop, ImageView icMore,
            ConstraintLayout firstSection, ConstraintLayout secondSection, ConstraintLayout thirdSection,
            TextView date, TextView temp, TextView hourly, TextView rainFall, TextView rainProbability,
            TextView wind, TextView sunset) {
        this.rootView = rootView;
        this.rowContainer = rowContainer;
        this.container = container;
        this.iconOne = icSunrise;
        this.iconTwo = icTemplate;
        this.iconThree = icRainPct;
        this.iconFour = icRaindrop;
        this.iconFive = icMore;
        this.rowOne = firstSection;
        this.rowTwo = secondSection;
        this.rowThree = thirdSection;
        this.labelOne = date;
        this.labelTwo = temp;
        this.labelThree = hourly;
        this.labelFour = rainFall;
        this.labelFive = rainProbability;
        this.labelSix = wind;
        this.headerLabel = sunset;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates Layouts.row against parent without letting the inflater attach it, then attaches by
     * hand when asked. parent must be non-null if attachToParent is true. Passing a null parent
     * with false is how to get a detached row here.
     */
    public static RowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(Layouts.row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // When attachToParent is true, the row is already in parent before bind runs. A missing
        // child therefore leaves the row attached even though the call throws.
        return bind(root);
    }

    /**
     * Lookups follow field order from rowContainer to rowSunset, each nested under the previous
     * non-null check, so the throw below names the first missing view. Example: if every view
     * through rowRainFall is found but rowRainProbability is not, id is rowRainProbability at the
     * throw, and rowWind and rowSunset are never looked up.
     */
    public static RowBinding bind(View root) {
        // Each required child is looked up in turn; the id of the first missing one is reported.
        int id = ViewIds.rowContainer;
        ConstraintLayout rowContainer = (ConstraintLayout) root.findViewById(id);
        if (rowContainer != null) {
            id = ViewIds.container;
            ConstraintLayout container = (ConstraintLayout) root.findViewById(id);
            if (container != null) {
                id = ViewIds.rowIcSunrise;
                ImageView icSunrise = (ImageView) root.findViewById(id);
                if (icSunrise != null) {
                    id = ViewIds.rowIcTemplate;
                    ImageView icTemplate = (ImageView) root.findViewById(id);
                    if (icTemplate != null) {
                        id = ViewIds.rowIcRainPct;
                        ImageView icRainPct = (ImageView) root.findViewById(id);
                        if (icRainPct != null) {
                            id = ViewIds.rowIcRaindrop;
                            ImageView icRaindrop = (ImageView) root.findViewById(id);
                            if (icRaindrop != null) {
                                id = ViewIds.rowIcMore;
                                ImageView icMore = (ImageView) root.findViewById(id);
                                if (icMore != null) {
                                    id = ViewIds.rowFirstSection;
                                    ConstraintLayout firstSection = (ConstraintLayout) root.findViewById(id);
                                    if (firstSection != null) {
                                        id = ViewIds.rowSecondSection;
                                        ConstraintLayout secondSection = (ConstraintLayout) root.findViewById(id);
                                        if (secondSection != null) {
                                            id = ViewIds.rowThirdSection;
                                            ConstraintLayout thirdSection = (ConstraintLayout) root.findViewById(id);
                                            if (thirdSection != null) {
                                                id = ViewIds.rowDate;
                                                TextView date = (TextView) root.findViewById(id);
                                                if (date != null) {
                                                    id = ViewIds.rowTemp;
                                                    TextView temp = (TextView) root.findViewById(id);
                                                    if (temp != null) {
                                                        id = ViewIds.rowHourly;
                                                        TextView hourly = (TextView) root.findViewById(id);
                                                        if (hourly != null) {
                                                            id = ViewIds.rowRainFall;
                                                            TextView rainFall = (TextView) root.findViewById(id);
                                                            if (rainFall != null) {
                                                                id = ViewIds.rowRainProbability;
                                                                TextView rainProbability = (TextView) root.findViewById(id);
                                                                if (rainProbability != null) {
                                                                    id = ViewIds.rowWind;
                                                                    TextView wind = (TextView) root.findViewById(id);
                                                                    if (wind != null) {
                                                                        id = ViewIds.rowSunset;
                                                                        TextView sunset = (TextView) root.findViewById(id);
                                                                        if (sunset != null) {
                                                                            // Reached only after all seventeen lookups succeed.
                                                                            // The root cast requires a ConstraintLayout at the
                                                                            // top of the layout.
                                                                            return new RowBinding((ConstraintLayout) root, rowContainer,
                                                                                    container, icSunrise, icTemplate, icRainPct,
                                                                                    icRaindrop, icMore, firstSection, secondSection,
                                                                                    thirdSection, date, temp, hourly, rainFall,
                                                                                    rainProbability, wind, sunset);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after the first failed lookup. The message is the decoder output for two byte
        // arrays with that view's resource name appended.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{},
                new byte[]{}).concat(resourceName));
    }

}
