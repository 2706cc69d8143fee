/*
 * Holds typed references to the views of the card layout, so callers can reach each child without
 * looking it up themselves. Both inflate overloads build the view tree from Layouts.card and pass
 * its root to bind. bind finds six container ConstraintLayouts, eight ImageViews and eighteen
 * TextViews by their ViewIds constants, then passes them with the root to the constructor. Every
 * field is final and set once there, so a binding never changes after creation. If any one of the
 * 32 children is absent, bind builds no binding and throws a NullPointerException whose message
 * ends with the missing view's resource name.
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

/**
 * Implements ViewBinding so generic code can reach the card's root through getRoot. The class is
 * final and its fields are public, so callers read the views directly rather than through getters.
 */
public final class CardBinding implements ViewBinding {

    /**
     * The card's top-level view. bind fills it by casting the View it was given, so it is the same
     * object getRoot returns and the view every child below was searched from.
     */
    public final ConstraintLayout rootView;
    /**
     * Containers one to five come from the card-specific ids cardFirstContainer through
     * cardFifthContainer. sixthContainer is looked up by the id ViewIds.container, which
     * RowBinding also uses for its own container field.
     */
    public final ConstraintLayout firstContainer;
    public final ConstraintLayout secondContainer;
    public final ConstraintLayout thirdContainer;
    public final ConstraintLayout fourthContainer;
    public final ConstraintLayout fifthContainer;
    public final ConstraintLayout sixthContainer;
    /**
     * The eight icons come from the ids cardFirstIcon through cardEighthIcon, and the ordinal in
     * each field name matches the ordinal in its id.
     */
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final ImageView fourthIcon;
    public final ImageView fifthIcon;
    public final ImageView sixthIcon;
    public final ImageView seventhIcon;
    public final ImageView eighthIcon;
    /**
     * The eighteen labels come from cardFirstLabel through cardEighteenthLabel, paired by ordinal
     * in the same way. bind checks them after every container and icon, so a missing label is
     * reported only once all fourteen earlier views were found.
     */
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final TextView fourthLabel;
    public final TextView fifthLabel;
    public final TextView sixthLabel;
    public final TextView seventhLabel;
    public final TextView eighthLabel;
    public final TextView ninthLabel;
    public final TextView tenthLabel;
    public final TextView eleventhLabel;
    public final TextView twelfthLabel;
    public final TextView thirteenthLabel;
    public final TextView fourteenthLabel;
    public final TextView fifteenthLabel;
    public final TextView sixteenthLabel;
    public final TextView seventeenthLabel;
    public final TextView eighteenthLabel;

    /**
     * Stores the given views as they are, with no null checks of its own. bind calls it only after
     * every lookup returned a view, but a direct caller can pass null and the field will hold it.
     */
    public CardBinding(ConstraintLayout rootView, ConstraintLayout firstContainer, ConstraintLayout secondContainer,
            ConstraintLayout thirdContainer, ConstraintLayout fourthContainer, ConstraintLayout fifthContainer,
            ConstraintLayout sixthContainer, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon,
            ImageView fourthIcon, ImageView fifthIcon, ImageView sixthIcon, ImageView seventhIcon,
            ImageView eighthIcon, TextView firstLabel, TextView secondLabel, TextView thirdLabel,
            TextView fourthLabel, TextView fifthLabel, TextView sixthLabel, TextView seventhLabel,
            TextView eighthLabel, TextView ninthLabel, TextView tenthLabel, TextView eleventhLabel,
            TextView twelfthLabel, TextView thirteenthLabel, TextView fourteenthLabel, TextView fifteenthLabel,
            TextView sixteenthLabel, TextView seventeenthLabel, TextView eighteenthLabel) {
        // Arguments are positional: the root, then containers, icons and labels in ordinal order.
        // All parameters of one kind share a type, so bind must pass them in exactly this
        // sequence, because a swap would still compile and store the wrong view.
        this.rootView = rootView;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.thirdContainer = thirdContainer;
        this.fourthContainer = fourthContainer;
        this.fifthContainer = fifthContainer;
        this.sixthContainer = sixthContainer;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        this.sixthIcon = sixthIcon;
        this.seventhIcon = seventhIcon;
        this.eighthIcon = eighthIcon;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
        this.sixthLabel = sixthLabel;
        this.seventhLabel = seventhLabel;
        this.eighthLabel = eighthLabel;
        this.ninthLabel = ninthLabel;
        this.tenthLabel = tenthLabel;
        this.eleventhLabel = eleventhLabel;
        this.twelfthLabel = twelfthLabel;
        this.thirteenthLabel = thirteenthLabel;
        this.fourteenthLabel = fourteenthLabel;
        this.fifteenthLabel = fifteenthLabel;
        this.sixteenthLabel = sixteenthLabel;
        this.seventeenthLabel = seventeenthLabel;
        this.eighteenthLabel = eighteenthLabel;
    }

    /**
     * Returns the root stored at construction, typed as ConstraintLayout rather than the plain
     * View the ViewBinding interface declares.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout parameters from a container and is
     * attached nowhere. The caller must add getRoot() to a view group itself.
     */
    public static CardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates Layouts.card against parent, optionally attaches it, then binds. When
     * attachToParent is true, parent must not be null, because addView is called on it directly.
     */
    public static CardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching the root, while a non-null parent still
        // supplies layout parameters. This way the returned View is the layout's own root rather
        // than the parent, and attaching is done by hand on the next lines.
        View root = inflater.inflate(Layouts.card, parent, false);
        // addView receives the inflated root with the parameters generated from parent. With
        // attachToParent false, the view stays detached.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach. So when attachToParent is true, the card is already in
        // parent even if bind then throws for a missing child.
        return bind(root);
    }

    /**
     * Looks up each child under root in a fixed order: containers, then icons, then labels. Each
     * lookup is nested inside the non-null check of the one before, so the first null result skips
     * every later lookup and falls through to the throw, with id still holding the missing view's
     * id. findViewById searches root and its descendants. If a view under the id has a different
     * type, the cast throws ClassCastException instead.
     */
    public static CardBinding bind(View root) {
        // Each required child is looked up in turn; the id of the first missing one is reported.
        int id = ViewIds.cardFirstContainer;
        ConstraintLayout firstContainer = (ConstraintLayout) root.findViewById(id);
        if (firstContainer != null) {
            id = ViewIds.cardSecondContainer;
            ConstraintLayout secondContainer = (ConstraintLayout) root.findViewById(id);
            if (secondContainer != null) {
                // Example: if cardFirstContainer and cardSecondContainer exist but
                // cardThirdContainer does not, id is cardThirdContainer when control leaves the
                // nest, and that view's name is what the exception message reports.
                id = ViewIds.cardThirdContainer;
                ConstraintLayout thirdContainer = (ConstraintLayout) root.findViewById(id);
                if (thirdContainer != null) {
                    id = ViewIds.cardFourthContainer;
                    ConstraintLayout fourthContainer = (ConstraintLayout) root.findViewById(id);
                    if (fourthContainer != null) {
                        id = ViewIds.cardFifthContainer;
                        ConstraintLayout fifthContainer = (ConstraintLayout) root.findViewById(id);
                        if (fifthContainer != null) {
                            id = ViewIds.container;
                            // This lookup uses ViewIds.container rather than a card-prefixed id.
                            // The view bound as sixthContainer is therefore whichever descendant
                            // of root carrying that shared id findViewById reaches first.
                            ConstraintLayout sixthContainer = (ConstraintLayout) root.findViewById(id);
                            if (sixthContainer != null) {
                                // Icon lookups start only after all six containers are present, so
                                // a missing icon is reported only when no container is missing.
                                id = ViewIds.cardFirstIcon;
                                ImageView firstIcon = (ImageView) root.findViewById(id);
                                if (firstIcon != null) {
                                    id = ViewIds.cardSecondIcon;
                                    ImageView secondIcon = (ImageView) root.findViewById(id);
                                    if (secondIcon != null) {
                                        id = ViewIds.cardThirdIcon;
                                        ImageView thirdIcon = (ImageView) root.findViewById(id);
                                        if (thirdIcon != null) {
                                            id = ViewIds.cardFourthIcon;
                                            ImageView fourthIcon = (ImageView) root.findViewById(id);
                                            if (fourthIcon != null) {
                                                id = ViewIds.cardFifthIcon;
                                                ImageView fifthIcon = (ImageView) root.findViewById(id);
                                                if (fifthIcon != null) {
                                                    id = ViewIds.cardSixthIcon;
                                                    ImageView sixthIcon = (ImageView) root.findViewById(id);
                                                    if (sixthIcon != null) {
                                                        id = ViewIds.cardSeventhIcon;
                                                        ImageView seventhIcon = (ImageView) root.findViewById(id);
                                                        if (seventhIcon != null) {
                                                            id = ViewIds.cardEighthIcon;
                                                            ImageView eighthIcon = (ImageView) root.findViewById(id);
                                                            if (eighthIcon != null) {
                                                                // Labels come last, first through eighteenth in
                                                                // order, each reusing the same id variable.
                                                                id = ViewIds.cardFirstLabel;
                                                                TextView firstLabel = (TextView) root.findViewById(id);
                                                                if (firstLabel != null) {
                                                                    id = ViewIds.cardSecondLabel;
                                                                    TextView secondLabel = (TextView) root.findViewById(id);
                                                                    if (secondLabel != null) {
                                                                        id = ViewIds.cardThirdLabel;
                                                                        TextView thirdLabel = (TextView) root.findViewById(id);
                                                                        if (thirdLabel != null) {
                                                                            id = ViewIds.cardFourthLabel;
                                                                            TextView fourthLabel = (TextView) root.findViewById(id);
                                                                            if (fourthLabel != null) {
                                                                                id = ViewIds.cardFifthLabel;
                                                                                TextView fifthLabel = (TextView) root.findViewById(id);
                                                                                if (fifthLabel != null) {
                                                                                    id = ViewIds.cardSixthLabel;
                                                                                    TextView sixthLabel = (TextView) root.findViewById(id);
                                                                                    if (sixthLabel != null) {
                                                                                        id = ViewIds.cardSeventhLabel;
                                                                                        TextView seventhLabel = (TextView) root.findViewById(id);
                                                                                        if (seventhLabel != null) {
                                                                                            id = ViewIds.cardEighthLabel;
                                                                                            TextView eighthLabel = (TextView) root.findViewById(id);
                                                                                            if (eighthLabel != null) {
                                                                                                id = ViewIds.cardNinthLabel;
                                                                                                TextView ninthLabel = (TextView) root.findViewById(id);
                                                                                                if (ninthLabel != null) {
                                                                                                // From here the indentation stops growing, but each
                                                                                                // if still encloses the next lookup. When a lookup
                                                                                                // is added or removed, the closing braces below must
                                                                                                // be kept in step with these ifs.
                                                                                                id = ViewIds.cardTenthLabel;
                                                                                                TextView tenthLabel = (TextView) root.findViewById(id);
                                                                                                if (tenthLabel != null) {
                                                                                                id = ViewIds.cardEleventhLabel;
                                                                                                TextView eleventhLabel = (TextView) root.findViewById(id);
                                                                                                if (eleventhLabel != null) {
                                                                                                id = ViewIds.cardTwelfthLabel;
                                                                                                TextView twelfthLabel = (TextView) root.findViewById(id);
                                                                                                if (twelfthLabel != null) {
                                                                                                id = ViewIds.cardThirteenthLabel;
                                                                                                TextView thirteenthLabel = (TextView) root.findViewById(id);
                                                                                                if (thirteenthLabel != null) {
                                                                                                id = ViewIds.cardFourteenthLabel;
                                                                                                TextView fourteenthLabel = (TextView) root.findViewById(id);
                                                                                                if (fourteenthLabel != null) {
                                                                                                id = ViewIds.cardFifteenthLabel;
                                                                                                TextView fifteenthLabel = (TextView) root.findViewById(id);
                                                                                                if (fifteenthLabel != null) {
                                                                                                id = ViewIds.cardSixteenthLabel;
                                                                                                TextView sixteenthLabel = (TextView) root.findViewById(id);
                                                                                                if (sixteenthLabel != null) {
                                                                                                id = ViewIds.cardSeventeenthLabel;
                                                                                                TextView seventeenthLabel = (TextView) root.findViewById(id);
                                                                                                if (seventeenthLabel != null) {
                                                                                                id = ViewIds.cardEighteenthLabel;
                                                                                                TextView eighteenthLabel = (TextView) root.findViewById(id);
                                                                                                if (eighteenthLabel != null) {
                                                                                                // Reached only when all 32 lookups returned a view.
                                                                                                // The root cast assumes the layout's top element is
                                                                                                // a ConstraintLayout and throws ClassCastException
                                                                                                // otherwise.
                                                                                                return new CardBinding((ConstraintLayout) root,
                                                                                                        firstContainer, secondContainer, thirdContainer,
                                                                                                        fourthContainer, fifthContainer, sixthContainer,
                                                                                                        firstIcon, secondIcon, thirdIcon, fourthIcon,
                                                                                                        fifthIcon, sixthIcon, seventhIcon, eighthIcon,
                                                                                                        firstLabel, secondLabel, thirdLabel, fourthLabel,
                                                                                                        fifthLabel, sixthLabel, seventhLabel, eighthLabel,
                                                                                                        ninthLabel, tenthLabel, eleventhLabel, twelfthLabel,
                                                                                                        thirteenthLabel, fourteenthLabel, fifteenthLabel,
                                                                                                        sixteenthLabel, seventeenthLabel, eighteenthLabel);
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
        // Runs only when some lookup returned null, since every success path returns above. id
        // holds the first missing view's id, and getResourceName turns it into that view's
        // resource name.
        String resourceName = root.getResources().getResourceName(id);
        // The message is the decoder's output for the two byte arrays with the resource name
        // appended. A caller that needs to handle a layout missing one of the card's views must
        // catch NullPointerException.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(resourceName));
    }

}
