/*
 * Refreshes the row of an answer that is still streaming and passes that row's index to
 * onKeyboardChanged, falling back to the last row when the stored position is unusable.
 */
package tll.rtle.rtle.chatui

import trade.cleanup.matrices.base.bean.chat.ChatRecord

/**
 * ChatFragment.printAnswerItemStream 的协程块
 * 刷新正在输出的回答条目
 */
class PrintAnswerItemContinuation(private val record: ChatRecord, private val fragment: ChatFragment) {
    fun execute() {
        if (record.answerRecordPosition > 0 && fragment.adapter.data != null) {
            val adapter = fragment.adapter
            if (record.answerRecordPosition < adapter.data.size) {
                fragment.adapter.notifyItemChanged(record.answerRecordPosition)
                fragment.onKeyboardChanged(record.answerRecordPosition)
                return
            }
        }
        // 位置无效时刷新最后一条
        val adapter2 = fragment.adapter
        val lastIndex = adapter2.itemCount - 1
        val offset = fragment.adapter.headerLayoutCount
        adapter2.notifyItemChanged(lastIndex + offset)
        // The index is itemCount - 1 + headerLayoutCount, the same value just notified; for
        // example, 4 items with 1 header give 4.
        fragment.onKeyboardChanged(fragment.adapter.itemCount - 1 + fragment.adapter.headerLayoutCount)
    }
}
