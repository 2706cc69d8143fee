/*
 * Closes out a streamed answer by copying any image URL into the record's content as type 2. It
 * then refreshes the answer's row and calls setSendIcon(true), and it scrolls to the end only on
 * the last-row fallback.
 */
package tll.rtle.rtle.chatui

import android.text.TextUtils

import trade.cleanup.matrices.base.bean.chat.ChatRecord

/**
 * ChatFragment.endAnswerPrint 的协程块
 * 回答输出结束：有图片时转为图片消息，刷新条目并恢复发送按钮
 */
class EndAnswerPrintContinuation(private val record: ChatRecord, private val fragment: ChatFragment) {
    fun execute() {
        if (!TextUtils.isEmpty(record.imageUrlUI)) {
            record.type = 2
            record.content = record.imageUrlUI
        }
        // Position 0 and positions at or past data.size count as unusable, so they take the
        // last-row fallback below.
        if (record.answerRecordPosition > 0 && fragment.adapter.data != null) {
            val adapter = fragment.adapter
            if (record.answerRecordPosition < adapter.data.size) {
                fragment.adapter.notifyItemChanged(record.answerRecordPosition)
                fragment.setSendIcon(true)
                return
            }
        }
        // 位置无效时刷新最后一条
        val adapter2 = fragment.adapter
        val lastIndex = adapter2.itemCount - 1
        val offset = fragment.adapter.headerLayoutCount
        adapter2.notifyItemChanged(lastIndex + offset)
        fragment.scrollToEnd()
        fragment.setSendIcon(true)
    }
}
