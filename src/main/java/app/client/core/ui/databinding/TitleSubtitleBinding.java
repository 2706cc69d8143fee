/*
 * Gives typed access to a layout whose RelativeLayout root holds title and label TextViews. Both
 * inflate overloads route the inflated root through bind. bind looks up title and then label, and
 * either builds the binding or throws with the name of the first id that is missing.
 */
package app.client.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tll.rtle.rtle.support.StringDecoder;
import app.main.feature.settings.LayoutIds;
import app.main.feature.settings.ViewIds;

public final class TitleSubtitleBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView label;

  public TitleSubtitleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView title, @NonNull TextView label) {
    // Stores the views unchecked. bind is the path that ensures both TextViews exist.
    this.rootView = rootView;
    this.title = title;
    this.label = label;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root gets no container layout params and remains detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The addView below does, when asked, and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.titleSubtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout for the cast to succeed.
   */
  @NonNull
  public static TitleSubtitleBinding bind(@NonNull View rootView) {
    // Look up each child; the first missing one breaks out with its id for the error message.
    int id;
    missingId: {
      // If title is missing, id still equals ViewIds.title at the throw and label is never
      // searched for.
      id = ViewIds.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      return new TitleSubtitleBinding((RelativeLayout) rootView, title, label);
    }
    // Only a break reaches this point. The missing id's resource name is appended to the decoded
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
