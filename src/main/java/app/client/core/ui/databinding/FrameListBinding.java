/*
 * Gives typed access to a layout whose LinearLayout root holds a FrameLayout and a RecyclerView.
 * The inflate overloads inflate the layout and pass the root to bind. bind finds the frame first
 * and then the list, and throws with the name of whichever id is missing first.
 */
package app.client.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import tll.rtle.rtle.support.StringDecoder;
import app.main.feature.settings.LayoutIds;
import app.main.feature.settings.ViewIds;

public final class FrameListBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Stores the three views without checking them. bind is where each is confirmed non-null.
   */
  public FrameListBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frame,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.frame = frame;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens through addView, and only if
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(LayoutIds.frameList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameListBinding bind(@NonNull View rootView) {
    // Look up each child; the first missing one breaks out with its id for the error message.
    int id;
    missingId: {
      // id tracks the current lookup, so if frame is absent the message names ViewIds.frame and
      // the RecyclerView is never searched for.
      id = ViewIds.frame;
      FrameLayout frame = rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout, otherwise ClassCastException is
      // thrown.
      return new FrameListBinding((LinearLayout) rootView, frame, recyclerView);
    }
    // Only a break reaches this point. The id's resource name is appended to the decoded prefix
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
