/*
 * Text view that draws a ruler behind its text. A line runs across the vertical middle from 8 dp
 * to 5.8 dp before the right edge, with 26 ticks rising from it. The normal text is drawn
 * afterwards, on top.
 */
package defPackage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;

import tll.rtle.rtle.ipRdpl.weather.ColorIds;

public class TickRulerView extends AppCompatTextView {
  public TickRulerView(Context context, AttributeSet attrs) {
    // The context is null-checked and passed through unchanged before the superclass runs.
    super(prepareContext(context), attrs);
  }

  // Runs on the context before the superclass constructor.
  private static Context prepareContext(Context context) {
    Intrinsics.checkNotNull(context);
    return context;
  }

  @Override
  public void onDraw(Canvas canvas) {
    Paint paint = new Paint();
    paint.setColor(getResources().getColor(ColorIds.tick));
    paint.setStrokeWidth(4.0f);

    // getHeight() / 2 is integer division, so odd heights round down.
    float lineY = getHeight() / 2;
    float startX = dpToPx(8.0f);
    float endX = getWidth() - dpToPx(5.8f);
    canvas.drawLine(startX, lineY, endX, lineY, paint);

    for (int i = 0; i < 26; i++) {
      float scaleX;
      if (i == 0) {
        scaleX = dpToPx(8.0f);
      } else {
        // Ticks are 14 px tall and spaced by the integer width/23, e.g. width 690 gives 30 px
        // steps from the 8 dp start.
        scaleX = dpToPx(8.0f) + (getWidth() / 23) * i;
      }
      canvas.drawLine(scaleX, lineY - 14, scaleX, lineY, paint);
    }

    // The text is drawn after the ruler so it sits on top.
    super.onDraw(canvas);
  }

  public final float dpToPx(float dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
  }
}
