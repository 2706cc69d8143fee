/*
 * Binds the home layout's views to typed fields so callers reach them without their own lookups.
 * inflate builds the layout from DimenIds.f_home, adds it to a parent if asked, and passes the
 * root to bind. bind looks up seventeen views by their ViewIds in a fixed order and builds the
 * binding only when all are found. The first miss leaves the labeled block and becomes a
 * NullPointerException carrying that view's resource name. Every field is final and set once in
 * the constructor.
 */
package tll.rtle.rtle.lannoTec.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.core.modules.account.DimenIds;
import app.core.modules.account.ViewIds;
import tll.rtle.rtle.support.StringDecoder;

public final class HomeBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * contentLayout is the same object as rootView, not a separate child; bind fills it with the
   * root cast.
   */
  public final ConstraintLayout contentLayout;

  public final Guideline guideline;

  public final ImageView topImage;

  public final ImageView middleImage;

  public final ImageView bottomImage;

  public final NestedScrollView scrollView;

  public final RadioButton firstRadio;

  public final RadioButton secondRadio;

  public final RadioGroup radioGroup;

  public final RecyclerView firstList;

  public final RecyclerView secondList;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView bodyText;

  public final TextView captionText;

  public final TextView footerText;

  public final TextView bottomText;

  public final View spacer;

  /**
   * Arguments follow the field order, and bind passes them in exactly this order, so a new view
   * must take the same position in both places.
   */
  public HomeBinding(final ConstraintLayout rootView,
      final ConstraintLayout contentLayout, final Guideline guideline,
      final ImageView topImage, final ImageView middleImage,
      final ImageView bottomImage, final NestedScrollView scrollView,
      final RadioButton firstRadio, final RadioButton secondRadio,
      final RadioGroup radioGroup, final RecyclerView firstList,
      final RecyclerView secondList, final TextView titleText,
      final TextView subtitleText, final TextView bodyText,
      final TextView captionText, final TextView footerText,
      final TextView bottomText, final View spacer) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.guideline = guideline;
    this.topImage = topImage;
    this.middleImage = middleImage;
    this.bottomImage = bottomImage;
    this.scrollView = scrollView;
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
    this.radioGroup = radioGroup;
    this.firstList = firstList;
    this.secondList = secondList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.bodyText = bodyText;
    this.captionText = captionText;
    this.footerText = footerText;
    this.bottomText = bottomText;
    this.spacer = spacer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static HomeBinding inflate(final LayoutInflater inflater) {
    // The single-argument form inflates with no parent, so the root gets no layout parameters from
    // a container and is never attached.
    return inflate(inflater, null, false);
  }

  public static HomeBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // The layout is inflated detached and attached by hand below, so attachToParent true needs a
    // non-null parent. The parent still gives the root its layout parameters.
    final View root = inflater.inflate(DimenIds.f_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomeBinding bind(final View rootView) {
    // Each required view is looked up in turn; a missing one ends in an exception naming its id.
    int id;
    missingId: {
      // The root itself serves as contentLayout. This cast and the one in the return throw
      // ClassCastException if the layout's root is not a ConstraintLayout.
      final ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ViewIds.guideline;
      // findViewById searches the root and its descendants. Its generic result is assigned to the
      // declared type, so a view of another class under this id throws ClassCastException here
      // rather than giving null.
      final Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = ViewIds.top_image;
      final ImageView topImage = rootView.findViewById(id);
      if (topImage == null) {
        break missingId;
      }

      id = ViewIds.middle_image;
      final ImageView middleImage = rootView.findViewById(id);
      if (middleImage == null) {
        break missingId;
      }

      id = ViewIds.bottom_image;
      final ImageView bottomImage = rootView.findViewById(id);
      if (bottomImage == null) {
        break missingId;
      }

      // For example, if the guideline and the three images are found but this lookup fails, id is
      // ViewIds.scroll_view when the block ends, and the message names that id.
      id = ViewIds.scroll_view;
      final NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.first_radio;
      final RadioButton firstRadio = rootView.findViewById(id);
      if (firstRadio == null) {
        break missingId;
      }

      id = ViewIds.second_radio;
      final RadioButton secondRadio = rootView.findViewById(id);
      if (secondRadio == null) {
        break missingId;
      }

      id = ViewIds.radio_group;
      final RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = ViewIds.first_list;
      final RecyclerView firstList = rootView.findViewById(id);
      if (firstList == null) {
        break missingId;
      }

      id = ViewIds.second_list;
      final RecyclerView secondList = rootView.findViewById(id);
      if (secondList == null) {
        break missingId;
      }

      id = ViewIds.title_text;
      final TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitle_text;
      final TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.body_text;
      final TextView bodyText = rootView.findViewById(id);
      if (bodyText == null) {
        break missingId;
      }

      id = ViewIds.caption_text;
      final TextView captionText = rootView.findViewById(id);
      if (captionText == null) {
        break missingId;
      }

      id = ViewIds.footer_text;
      final TextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.bottom_text;
      final TextView bottomText = rootView.findViewById(id);
      if (bottomText == null) {
        break missingId;
      }

      id = ViewIds.spacer;
      final View spacer = rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded, so no field of the binding is null.
      return new HomeBinding((ConstraintLayout) rootView, contentLayout, guideline, topImage,
          middleImage, bottomImage, scrollView, firstRadio, secondRadio, radioGroup, firstList,
          secondList, titleText, subtitleText, bodyText, captionText, footerText, bottomText,
          spacer);
    }
    // getResourceName throws Resources.NotFoundException for an id with no resource, which would
    // take the place of the NullPointerException below.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
