/*
 * Sections come from the cities list, looked up by adapter position. getItemOffsets opens a gap of
 * headerHeight above each row that starts a section, onDraw paints a band with the letter into
 * that gap, and onDrawOver paints the first visible row's section at the top, over the rows. The
 * list is held by reference and must stay in the adapter's order. currentSection remembers the
 * last pinned section, so the listener fires only on a change.
 */
package app.common.core.feature.ui.search.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import trade.cleanup.matrices.main.bean.City;

/**
 * Letter headers of the A-Z city list: a header band above the first city of each letter, the current letter
 * pinned on top, and the listener told when the pinned letter changes.
 */
public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {

    public interface OnSectionChangedListener {
        void onSectionChanged(String section);
    }

    public final List<City> cities;
    public final int headerHeight;
    public final Paint bandPaint = new Paint();
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnSectionChangedListener listener;
    public String currentSection;

    public SectionHeaderDecoration(Context context, List<City> cities) {
        this.cities = cities;
        float density = context.getResources().getDisplayMetrics().density;
        // 28dp converted to pixels and truncated; at density 2.75 it is 77.
        headerHeight = (int) (28 * density);
        bandPaint.setColor(0xFFF5F5F5);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(14 * density);
    }

    public void setListener(OnSectionChangedListener listener) {
        this.listener = listener;
    }

    public String sectionAt(int position) {
        // Null for any position outside the list, which also covers NO_POSITION.
        return position >= 0 && position < cities.size() ? cities.get(position).getSection() : null;
    }

    public boolean isFirstOfSection(int position) {
        // Position 0 always starts a section; two null sections count as equal, so they don't
        // start a new one.
        return position == 0 || !TextUtils.equals(sectionAt(position), sectionAt(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstOfSection(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && isFirstOfSection(position)) {
                // child.getTop() minus headerHeight is the top of the gap that getItemOffsets
                // opened above this row.
                drawHeader(c, parent, child.getTop() - headerHeight, sectionAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        // A first child with no adapter position gives a null section, and nothing is pinned.
        String section = sectionAt(position);
        if (section == null) {
            return;
        }
        drawHeader(c, parent, 0, section);
        // currentSection starts null, so the first section pinned always notifies the listener.
        if (!TextUtils.equals(section, currentSection)) {
            currentSection = section;
            if (listener != null) {
                listener.onSectionChanged(section);
            }
        }
    }

    public void drawHeader(Canvas c, RecyclerView parent, int top, String section) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + headerHeight, bandPaint);
        // Text starts half a band height in from the left padding, with its baseline at 70% of the
        // band: a 77px band gives x = padding + 38.5 and baseline = top + 53.9.
        c.drawText(section == null ? "" : section, parent.getPaddingLeft() + headerHeight / 2f,
                top + headerHeight * 0.7f, textPaint);
    }
}
