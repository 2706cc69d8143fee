package tll.rtle.rtle.chatui

import trade.cleanup.matrices.base.bean.chat.ChatRecord

/**
 * ChatFragment.printAnswerItemStream 的协程块
 * 刷新正在输出的回答条目
 */
class PrintAnswerItemContinuation(private val record: ChatRecord, private val fragment: ChatFragment) {
    fun execute() {
        if (record.answerRecordPosition > 0 && fragment.chatAdapter.il() != null) {
            val adapter = fragment.chatAdapter
            if (record.answerRecordPosition < adapter.il().size) {
                fragment.chatAdapter.al(record.answerRecordPosition)
                ChatFragment.adjustItemHeightStatic(fragment,record.answerRecordPosition)
                return
            }
        }
        // 位置无效时刷新最后一条
        val adapter2 = fragment.chatAdapter
        val lastIndex = adapter2.dR() - 1
        val offset = fragment.chatAdapter.rdtpdtt()
        adapter2.al(lastIndex + offset)
        ChatFragment.adjustItemHeightStatic(fragment,fragment.chatAdapter.dR() - 1 + fragment.chatAdapter.rdtpdtt())
    }
}
