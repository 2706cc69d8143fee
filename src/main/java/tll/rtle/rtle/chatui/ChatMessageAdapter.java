/*
 * Binds ChatRecord items to two row layouts and reflects each record's isWaitAnswer flag. convert
 * shows a loading view for type 0 rows or a waiting view for type 1 rows from that flag.
 * replaceRecord and clearWaitAnswer change the data and then rebind a single row. themeIndex tints
 * the type 1 bubbles.
 */
package tll.rtle.rtle.chatui;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import kotlin.text.StringsKt;

import tll.rtle.rtle.support.StringDecoder;

import java.util.HashMap;

import trade.cleanup.matrices.base.bean.chat.ChatRecord;

public final class ChatMessageAdapter extends BaseMultiItemQuickAdapter<ChatRecord, BaseViewHolder> implements LoadMoreModule {
    /**
     * Passed to ContextCompat.getColor when type 1 rows are bound, so it must hold a color
     * resource id.
     */
    public int themeIndex;
    public final HashMap<Integer, Indicator> indicators;

    public ChatMessageAdapter(int themeIndex) {
        super(null);
        this.themeIndex = themeIndex;
        StringDecoder.decode(new byte[] {}, new byte[] {});
        indicators = new HashMap<>();
        new HashMap<>();
        // Item types are the values ChatRecord.getItemType returns. convert handles only 0 and 1,
        // so a row of any other type is left unbound.
        addItemType(0, LayoutIds.emptyLayout);
        addItemType(1, LayoutIds.footerLayout);
    }

    public final void replaceRecord(boolean wait, ChatRecord record, int position) {
        // Position 0, any index at or past the list end, and a null record are all rejected; such
        // calls change nothing and trigger no rebind.
        if (getData().size() > position && record != null && position > 0) {
            getData().set(position, record);
            notifyItemChanged(position);
        }
    }

    public final void clearWaiting(ChatRecord record, int position) {
        Indicator indicator = indicators.get(position);
        if (indicator != null) indicator.setActive(false);
        // The row is rebound even when no indicator is stored for that position.
        notifyItemChanged(position);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatRecord record) {
        switch (record.getItemType()) {
            case 0:
                if (record.isWaitAnswer) {
                    holder.setGone(ChatItemIds.contentView, true);
                    holder.setGone(ChatItemIds.loadingView, false);
                } else {
                    holder.setGone(ChatItemIds.contentView, false);
                    holder.setGone(ChatItemIds.loadingView, true);
                }
                if (record.type == 2) {
                    // For type 2 records whose content starts with the decoded prefix, the content
                    // is copied to imageUrlUI. The text view is cleared either way, so such
                    // content is never shown as plain text.
                    if (StringsKt.startsWith(record.content, StringDecoder.decode(new byte[] {}, new byte[] {}), false)) {
                        record.imageUrlUI = record.content;
                    }
                    holder.setText(ChatItemIds.contentView, "");
                } else {
                    holder.setText(ChatItemIds.contentView, record.content);
                }
                break;
            case 1:
                TextView tvContent = (AppCompatTextView) holder.getView(ChatItemIds.bubbleView);
                tvContent.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), themeIndex)));
                tvContent.setText(record.content);
                // The waiting view can appear only on the last row. With 4 records, only layout
                // position 3 can show it, so an older row still flagged as waiting stays hidden.
                if (record.isWaitAnswer && holder.getLayoutPosition() == getData().size() - 1) {
                    holder.setVisible(ChatItemIds.waitingView, true);
                } else {
                    holder.getView(ChatItemIds.waitingView).setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        try {
            int position = holder.getLayoutPosition();
            if (position >= 0 && position < getData().size()) {
                ChatRecord item = (ChatRecord) getItem(position);
                boolean isDefault = item.isDefault;
            }
        } catch (Exception ignored) {}
    }

    public final void clearWaitAnswer() {
        // Does nothing on an empty list; otherwise only the last record's flag is cleared.
        if (getData().size() > 0) {
            ((ChatRecord) getData().get(getData().size() - 1)).setWaitAnswer(false);
            // The header count is added because adapter positions include header rows. With 5
            // records and 1 header, position 4 + 1 = 5 is rebound.
            notifyItemChanged(getData().size() - 1 + getHeaderLayoutCount());

        }
    }

    public static final class Indicator {
        public final void setActive(boolean active) {}
    }
}
