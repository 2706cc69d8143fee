/*
 * Builds pieces of the messaging UI: screen sizes in pixels, a title bar row, and message text
 * whose marked phrases open WebDialogs when tapped. Colours and sizes come from the ViewConfig
 * returned by MessagingManager.getInstance2, with fixed fallback colours when reading it throws.
 * WebDialog uses createTitleBar for its header, and dpToPx converts the dp sizes used in that bar.
 */
package renromex.dR.rtle.rtle.report;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import renromex.dR.rtle.rtle.net.DebugLog;
import sdk.inapp.core.main.messaging.MessagingManager;
import tll.rtle.rtle.support.StringDecoder;

public class ViewHelper {

  /**
   * Falls back to a zeroed DisplayMetrics, so the result is 0 when the service lookup yields no
   * WindowManager; getScreenHeight below takes the same path for the height.
   */
  static public int getScreenWidth(Context _context) {
    WindowManager wm = (WindowManager) _context.getSystemService(
        StringDecoder.decode(new byte[] {}, 
        new byte[] {}));
    DisplayMetrics metrics = new DisplayMetrics();
    if (wm != null) {
      wm.getDefaultDisplay().getMetrics(metrics);
    }
    return metrics.widthPixels;
  }

  static public int getScreenHeight(Context _context) {
    WindowManager wm = (WindowManager) _context.getSystemService(
        StringDecoder.decode(new byte[] {}, 
        new byte[] {}));
    DisplayMetrics metrics = new DisplayMetrics();
    if (wm != null) {
      wm.getDefaultDisplay().getMetrics(metrics);
    }
    return metrics.heightPixels;
  }

  /**
   * Converts dp to whole pixels by scaling with the display density and rounding half up: at
   * density 1.5, 49 dp gives 49 × 1.5 + 0.5 = 74 px, and at 2.0 it gives 98.5, truncated to 98.
   */
  static public int dpToPx(Context context, float df) {
    // Negative values skip scaling and come back unchanged, so a layout constant such as
    // WRAP_CONTENT (-2) passes through as is.
    if(df < 0){
      return (int)df;
    }

    float scale;
    try {
      scale = context.getResources().getDisplayMetrics().density;
    }
    catch (Exception e) {
      return (int)df;
    }
    return (int)(df * scale + 0.5f);
  }

  /**
   * Returns a full-width RelativeLayout pinned to the parent's top, with the title centred in it;
   * id and backId become the ids of the header and the back button, and listener is attached only
   * to the back button, which is created only when customTitleBar is null.
   */
  static public RelativeLayout createTitleBar(Context context, View customTitleBar, int id, int backId, final String title, View.OnClickListener listener) {
    ViewConfig config = MessagingManager.getInstance2(context).getSettings();
    RelativeLayout header = new RelativeLayout(context);
    // A supplied custom bar sizes the header to its own content; otherwise the header is a fixed
    // 49 dp tall.
    int headerHeight = customTitleBar !=  null ?
        ViewGroup.LayoutParams.WRAP_CONTENT : dpToPx(context, 49);
    RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, headerHeight);
    // RelativeLayout treats -1 as TRUE for verb-style rules such as this one.
    headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
    header.setLayoutParams(headerParams);
    header.setId(id);
    TextView view = new TextView(context);
    RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
    view.setLayoutParams(textViewParams);
    view.setTextColor(config.getGravityValue());
    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTextSize());
    view.setText(title);
      
    // The custom bar is added first so that the title, added after it, draws on top; this branch
    // leaves the header background and back icon to the custom layout.
    if (customTitleBar != null) {
      header.addView(customTitleBar);
      header.addView(view);
    }
    else {
      header.addView(view);
      ImageButton back = new ImageButton(context);
      // Both the back button's width and its height come from config values converted through
      // dpToPx.
      RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams( dpToPx(context, config.getIconWidth()) , dpToPx(context, config.getSubtitleFont()));
      backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
      backLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
      backLayoutParams.setMargins(dpToPx(context, 12), 0, 0, 0);
      back.setLayoutParams(backLayoutParams);
      back.setId(backId);
      back.setOnClickListener(listener);
      back.setBackgroundColor(Color.TRANSPARENT);
      header.addView(back);

      // If the configured colour cannot be read, the header falls back to a fixed opaque ARGB
      // colour.
      try {
        header.setBackgroundColor(MessagingManager.getInstance2(context).getSettings().getTitleBarColor());
      } catch (Exception e) {
        header.setBackgroundColor(0xFF0086D0);
      }

      // getDrawableId throws Resources.NotFoundException when the drawable is missing; nothing
      // catches it here, so it reaches the caller.
      back.setImageResource(ResourceHelper.getDrawableId(context,StringDecoder.decode(new byte[] {}, new byte[] {})));
    }
    return header;
  }
  /**
   * Marks the first occurrence of textToClick so that a tap opens webDialog, then marks up to four
   * names from linkNames, each opening the webDialogs entry at the same index; linkNames needs at
   * least as many entries as webDialogs has.
   */
  public static SpannableString createLinkText(final Context context, String completeTxtMessage, String textToClick, final WebDialog webDialog, final ArrayList<WebDialog> webDialogs, ArrayList<String> linkNames){

    DebugLog.debug(StringDecoder.decode(new byte[] {}, new byte[] {}), completeTxtMessage);
      
    final SpannableString ss = new SpannableString(completeTxtMessage);
    // Any exception inside is printed, and the string is returned with only the spans set before
    // the failure. Examples are a phrase missing from the message (indexOf gives -1, so setSpan
    // rejects the range) or a null webDialogs.
    try{
        ClickableSpan one;
        ClickableSpan two;
        ClickableSpan three;
        ClickableSpan four;
      // Every span in this method draws in the configured link colour without underline, and uses
      // a fixed ARGB fallback colour if the config cannot be read.
      ClickableSpan cs = new ClickableSpan() {
        @Override 
        public void updateDrawState(TextPaint ds) {
          super.updateDrawState(ds);
          ds.setUnderlineText(false);
          try{
            ds.setColor(MessagingManager.getInstance2(context).getSettings().getLinkColor());
          }
          catch(Exception e){
            ds.setColor(0xFF0BBE06);
          }
            }
        @Override
        public void onClick(View view) {
          // Checking isShowing stops repeated taps from calling show on a dialog that is already
          // on screen.
          if(webDialog!=null && webDialog.isShowing()==false){
        webDialog.show();
          }
        }

      };

      // Spans are built only for as many dialogs as exist; the unused slots stay null and are
      // never attached.
      if(webDialogs.size()>=1){
        one = new ClickableSpan() {
          @Override 
          public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            try{
              ds.setColor(MessagingManager.getInstance2(context).getSettings().getLinkColor());
            }
            catch(Exception e){
              ds.setColor(0xFF0BBE06);
            }
          }
          @Override
          public void onClick(View view) {
            if (webDialogs.get(0)!=null && webDialogs.get(0).isShowing()==false) {
              webDialogs.get(0).show();
            }		
          }

        };  
      }  
      else{
        one = null;
      }

      if(webDialogs.size() >=2){
        two = new ClickableSpan() {
          @Override 
          public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            try{
              ds.setColor(MessagingManager.getInstance2(context).getSettings().getLinkColor());
            }
            catch(Exception e){
              ds.setColor(0xFF0BBE06);
            }
          }
          @Override
          public void onClick(View view) {
            if (webDialogs.get(1)!=null && webDialogs.get(1).isShowing()==false) {
              webDialogs.get(1).show();
            }		
          }

        };  
      }
      else{
        two = null;
      }
      if(webDialogs.size()>=3){
        three=new ClickableSpan() {
          @Override 
          public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            try{
              ds.setColor(MessagingManager.getInstance2(context).getSettings().getLinkColor());
            }
            catch(Exception e){
              ds.setColor(0xFF0BBE06);
            }
          }
          @Override
          public void onClick(View view) {
            if (webDialogs.get(2)!=null && webDialogs.get(2).isShowing()==false) {
              webDialogs.get(2).show();
            }		
          }

        };  
      }
      else{
        three=null;
      }

      // The fourth span requires exactly four dialogs; with five or more, only the first three
      // links are marked.
      if(webDialogs.size() ==4){
        four=new ClickableSpan() {
          @Override 
          public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            try{
              ds.setColor(MessagingManager.getInstance2(context).getSettings().getLinkColor());
            }
            catch(Exception e){
              ds.setColor(0xFF0BBE06);
            }
          }
          @Override
          public void onClick(View view) {
            if (webDialogs.get(3)!=null && webDialogs.get(3).isShowing()==false) {
              webDialogs.get(3).show();
            }		
          }

        };  
      }
      else{
        four=null;
      }

      ViewConfig config = MessagingManager.getInstance2(context).getSettings();
      int startingIndex; 
       
      int stateLength= textToClick.length();
      startingIndex= completeTxtMessage.indexOf(textToClick);
      // Only the first match of textToClick is marked; any later occurrences stay plain text.
      ss.setSpan(cs,startingIndex,startingIndex+stateLength,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      int indexTracker=0;
      if(webDialogs.size() >=1 ){
        int linkLength= linkNames.get(0).length();
        // Example: for the message "See A and B" with linkNames ["A", "B"], the first link spans
        // 4–5; the tracker then moves to 5, past "A", and "B" is found at 10, spanning 10–11.
        indexTracker=completeTxtMessage.indexOf(linkNames.get(0),indexTracker);
        ss.setSpan(one,indexTracker,indexTracker+linkLength,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      }
      if(webDialogs.size() >=2){
        indexTracker+=linkNames.get(0).length();
        int linkLength= linkNames.get(1).length();
        indexTracker=completeTxtMessage.indexOf(linkNames.get(1),indexTracker);
        ss.setSpan(two,indexTracker,indexTracker+linkLength,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      }
      // from here on the tracker stays at the second link's position
      if(webDialogs.size() >=3){
        int linkLength= linkNames.get(2).length();
        // The third name is searched from the end of the second link, so any earlier occurrences
        // of it are skipped.
        int linkIndex=completeTxtMessage.indexOf(linkNames.get(2),indexTracker+linkNames.get(1).length());
        ss.setSpan(three,linkIndex,linkIndex+linkLength,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      }
      if(webDialogs.size() ==4){
        int linkLength= linkNames.get(3).length();
        int linkIndex=completeTxtMessage.indexOf(linkNames.get(3),indexTracker+linkNames.get(2).length());
        ss.setSpan(four,linkIndex,linkIndex+linkLength,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      }
      return ss;
    }
    catch(Exception e){
      e.printStackTrace();
    }
    return ss;
  }
}
