/*
 * Vertical index strip that draws a column of letters and lets the user pick one by touching or
 * dragging over it. init loads the letters and two paints. onSizeChanged splits the height into
 * equal slots and centres the column. onDraw places each letter in its slot and draws the one at
 * selectedIndex bold, in the selected colour. Touch maps the finger's y to a slot; when the slot
 * changes it moves and fills the optional popup TextView, notifies the listener and redraws.
 * setSelectLetter marks a letter from outside without notifying the listener.
 */
package defPackage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.main.core.screens.ResourceIdsSecondary;
import sdk.weather.lib.core.util.ScreenUtil;
import tll.rtle.rtle.support.StringDecoder;

public class LetterIndexView extends View {
    /**
     * Fixed set of 27 index entries, decoded once when the class loads; letterList starts as a
     * copy, while setSelectLetter searches this array directly.
     */
    public static final String[] LETTERS = new String[] {
            StringDecoder.decode(new byte[] { -48 }, new byte[] { -111, 103 }),
            StringDecoder.decode(new byte[] { 66 }, new byte[] { 0, 66 }),
            StringDecoder.decode(new byte[] { 8 }, new byte[] { 75, 79 }),
            StringDecoder.decode(new byte[] { -100 }, new byte[] { -40, 120 }),
            StringDecoder.decode(new byte[] { 74 }, new byte[] {}),
            StringDecoder.decode(new byte[] { -100 }, new byte[] { -38, 124 }),
            StringDecoder.decode(new byte[] { 8 }, new byte[] {}),
            StringDecoder.decode(new byte[] { 34 }, new byte[] {}),
            StringDecoder.decode(new byte[] { 14 }, new byte[] {}),
            StringDecoder.decode(new byte[] { 18 }, new byte[] {}),
            StringDecoder.decode(new byte[] { -74 }, new byte[] { -3, 75 }),
            StringDecoder.decode(new byte[] { 78 }, new byte[] {}),
            StringDecoder.decode(new byte[] { 111 }, new byte[] {}),
            StringDecoder.decode(new byte[] { 6 }, new byte[] {}),
            StringDecoder.decode(new byte[] { -79 }, new byte[] {}),
            StringDecoder.decode(new byte[] { -122 }, new byte[] { -42, -35 }),
            StringDecoder.decode(new byte[] { 21 }, new byte[] {}),
            StringDecoder.decode(new byte[] { 19 }, new byte[] {}),
            StringDecoder.decode(new byte[] { 73 }, new byte[] { 26, 46 }),
            StringDecoder.decode(new byte[] { 43 }, new byte[] {}),
            StringDecoder.decode(new byte[] { -99 }, new byte[] { -56, -15 }),
            StringDecoder.decode(new byte[] { 61 }, new byte[] {}),
            StringDecoder.decode(new byte[] { -100 }, new byte[] { -53, -39 }),
            StringDecoder.decode(new byte[] { 110 }, new byte[] {}),
            StringDecoder.decode(new byte[] { -31 }, new byte[] { -72, -38 }),
            StringDecoder.decode(new byte[] { 124 }, new byte[] {}),
            StringDecoder.decode(new byte[] { 88 }, new byte[] {})
    };
    /**
     * Mutable list that drawing and touch index into; every slot count comes from its size.
     */
    public List<String> letterList;
    public OnLetterChangedListener listener;
    public Paint normalPaint;
    public Paint selectedPaint;
    public int textSize;
    public int normalColor;
    public int selectedColor;
    /**
     * -1 means nothing is highlighted; touch or setSelectLetter sets it.
     */
    public int selectedIndex = -1;
    public int height;
    public int width;
    /**
     * Height of one letter slot, set in onSizeChanged.
     */
    public float itemHeight;
    public TextView popupView;
    /**
     * Space above the first slot that centres the column vertically.
     */
    public float topOffset;
    /**
     * A height change of exactly this size is treated specially in onSizeChanged.
     */
    public int navBarHeight;

    public LetterIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LetterIndexView setListener(OnLetterChangedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < letterList.size(); i++) {
            String letter = letterList.get(i);
            Paint.FontMetrics fontMetrics = normalPaint.getFontMetrics();
            float textWidth = normalPaint.measureText(letter);
            // Centres each letter horizontally, e.g. view width 40 and text width 10 give x 15.
            float xPos = (width - textWidth) / (float) 2;
            float textHeight = (fontMetrics.bottom - fontMetrics.top) / 2;
            float scaleBottom = fontMetrics.bottom;

            // Baseline for slot i is half the text's full height minus its descent, plus the
            // slot's middle; with itemHeight 30, topOffset 5 and i 2, the slot middle is 5 + 60 +
            // 15 = 80 before that text adjustment.
            float yPos = textHeight - scaleBottom + (itemHeight / (float) 2) + (i * itemHeight) + topOffset;
            Paint paint = (i == selectedIndex) ? selectedPaint : normalPaint;

            canvas.drawText(letter, xPos, yPos, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = getWidth();

        // A change exactly equal to navBarHeight takes the new height. Any other change keeps the
        // larger of the current and previous heights, so other shrinks leave the column as it was.
        if (Math.abs(h - oldh) == navBarHeight) {
            this.height = h;
        } else {
            this.height = Math.max(getHeight(), oldh);
        }

        // height / size is integer division, so slots are whole pixels; height 820 with 27 letters
        // gives 30, a total of 810, and topOffset 5 splits the leftover 10 px.
        itemHeight = height / letterList.size();
        float totalHeight =  itemHeight * letterList.size();
        topOffset = (this.height - totalHeight)/2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // performClick runs on every event, before the action is examined.
        this.performClick();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                final int size = letterList.size();
                // Slot from the raw y, e.g. y 95 with itemHeight 30 gives 3; it is then clamped to
                // 0..size-1, so dragging above or below the strip picks the end letters.
                int index = (int) (y / itemHeight);

                if (index < 0) {
                    index = 0;
                } else if (index >= size) {
                    index = size - 1;
                }

                // Without a listener, touch neither selects nor shows the popup, yet the event is
                // still consumed.
                if (listener != null && index >= 0 && index < size) {
                    // Moves inside the same slot are ignored, so the listener fires once per slot
                    // change.
                    if (index != selectedIndex) {
                        selectedIndex = index;

                        if (popupView!=null) {
                            int popupHeight = popupView.getHeight();
                            // Centres the popup on the slot, e.g. topOffset 5, index 3, itemHeight
                            // 30 and popup height 60 give 5 + 90 - 30 + 15 = 80; the clamps below
                            // keep it between 0 and height minus popup height.
                            float popY = topOffset + (selectedIndex * itemHeight) - popupHeight / 2.0F + itemHeight/2;
                            if (popY < 0) {
                                popY = 0;
                            } else if (popY >= height - popupHeight) {
                                popY = height - popupHeight;
                            }

                            popupView.setY(popY);
                            popupView.setText(letterList.get(index));
                            popupView.setVisibility(VISIBLE);
                        }

                        listener.onLetterChanged(letterList.get(index), index);
                        invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            // Ending the gesture hides the popup but keeps selectedIndex, so the chosen letter
            // stays highlighted.
            case MotionEvent.ACTION_CANCEL:
                if (popupView!=null) {
                    popupView.setVisibility(GONE);
                }
                return true;
        }
        // Every event is consumed, so the strip receives the whole gesture.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public LetterIndexView setPopupView(TextView popupView) {
        this.popupView = popupView;
        return this;
    }

    public final void init(Context context) {
        letterList = new ArrayList<>();
        letterList.addAll(Arrays.asList(LETTERS));

        // 13 sp is converted to pixels through the application context from SdkApi, not through
        // the view's own context.
        textSize = ScreenUtil.spToPx(raldeLia.renromex.rtle.SdkApi.getAppContext(), 13.0F);
        normalColor = context.getResources().getColor(ResourceIdsSecondary.colorLetterNormal);
        selectedColor = context.getResources().getColor(ResourceIdsSecondary.colorLetterSelected);

        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setTextSize(textSize);
        normalPaint.setColor(normalColor);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setTextSize(textSize);
        selectedPaint.setTypeface(Typeface.DEFAULT_BOLD);
        selectedPaint.setColor(selectedColor);
    }

    public void setNavigationBarHeight(int height) {
        this.navBarHeight = height;
    }

    /**
     * Compares against LETTERS, not letterList. An unknown letter leaves the selection and the
     * drawing unchanged, and a null letter throws.
     */
    public void setSelectLetter(String letter) {
        for (int i = 0; i < LETTERS.length; i++) {
            if (letter.equals(LETTERS[i])) {
                this.selectedIndex = i;
                invalidate();
                return;
            }
        }
    }

    /**
     * Receives the letter and its index each time touch moves the selection to a new slot.
     */
    public interface OnLetterChangedListener {
        void onLetterChanged(String letter, int position);
    }
}
