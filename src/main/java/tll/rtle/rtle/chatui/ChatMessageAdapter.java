package tll.rtle.rtle.chatui;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import renromex.ipRdpl.rtle.rtle.rtle.tttldRrrp.poo_2;

import tll.rtle.rtle.support.StringDecoder;

import java.util.HashMap;

import trade.cleanup.matrices.base.bean.chat.ChatRecord;

public final class ChatMessageAdapter extends renromex.ipRdpl.rtle.rtle.rtle.rtle<ChatRecord, BaseViewHolder> implements poo_2 {
    public int themeIndex;
    public final HashMap<Integer, Indicator> indicators;

    public ChatMessageAdapter(int themeIndex) {
        super(null, 1, null);
        this.themeIndex = themeIndex;
        StringDecoder.decode(new byte[] {}, new byte[] {});
        indicators = new HashMap<>();
        new HashMap<>();
        od(0, LayoutIds.emptyLayout);
        od(1, LayoutIds.footerLayout);
    }

    public final void replaceRecord(boolean wait, ChatRecord record, int position) {
        if (il().size() > position && record != null && position > 0) {
            il().set(position, record);
            al(position);
        }
    }

    public final void clearWaiting(ChatRecord record, int position) {
        Indicator indicator = indicators.get(position);
        if (indicator != null) indicator.setActive(false);
        otilotoel(position);
    }

    @Override
    public void pppal(BaseViewHolder holder, ChatRecord record) {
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
                    if (plaao.tdidollr.velneria_2.rRr(record.content, StringDecoder.decode(new byte[] {}, new byte[] {}), false, 2, null)) {
                        record.imageUrlUI = record.content;
                    }
                    holder.setText(ChatItemIds.contentView, "");
                } else {
                    holder.setText(ChatItemIds.contentView, record.content);
                }
                break;
            case 1:
                TextView tvContent = (AppCompatTextView) holder.getView(ChatItemIds.bubbleView);
                tvContent.setBackgroundTintList(ColorStateList.valueOf(dR.tr.lannoTec.rtle.lrptl(aotarRarl(), themeIndex)));
                tvContent.setText(record.content);
                if (record.isWaitAnswer && holder.getLayoutPosition() == il().size() - 1) {
                    holder.setVisible(ChatItemIds.waitingView, true);
                } else {
                    holder.getView(ChatItemIds.waitingView).setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void tll(BaseViewHolder holder) {
        super.tll(holder);
        try {
            int position = holder.getLayoutPosition();
            if (position >= 0 && position < il().size()) {
                ChatRecord item = (ChatRecord) adpttaapt(position);
                boolean isDefault = item.isDefault;
            }
        } catch (Exception ignored) {}
    }

    public final void clearWaitAnswer() {
        if (il().size() > 0) {
            ((ChatRecord) il().get(il().size() - 1)).setWaitAnswer(false);
            al(il().size() - 1 + rdtpdtt());
        }
    }

    public static final class Indicator {
        public final void setActive(boolean active) {}
    }
}
