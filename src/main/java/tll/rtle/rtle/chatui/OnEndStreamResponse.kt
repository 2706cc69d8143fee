/*
 * When a streamed answer ends with uiStatus 0, redraws its row at the answer position if that
 * position lies in the list, otherwise redraws the last row.
 */
package tll.rtle.rtle.chatui

import trade.cleanup.matrices.base.bean.chat.ChatRecord

class OnEndStreamResponse(private val fragment: ChatFragment) {
    private val adapter: ChatMessageAdapter
        get() = fragment.adapter

    operator fun invoke(record: ChatRecord) {
        if (record.uiStatus == 0) {
            if (record.answerRecordPosition > 0 && adapter.data != null
                && record.answerRecordPosition < adapter.data.size
            ) {
                // The answer position is used as is, without the header offset that is added
                // below.
                adapter.notifyItemChanged(record.answerRecordPosition)
                return
            }
            // 刷新最后一条数据，需加上头部数量的偏移
            adapter.notifyItemChanged(adapter.itemCount - 1 + adapter.headerLayoutCount)
        }
    }
}
