/*
 * Places a streamed answer's first record in the chat list, either replacing the row at its answer
 * position or appending it and scrolling to the end.
 */
package tll.rtle.rtle.chatui

import trade.cleanup.matrices.base.bean.chat.ChatRecord

class AddFirstStreamRecordOnUi(private val fragment: ChatFragment) {
    private val adapter: ChatMessageAdapter
        get() = fragment.adapter

    operator fun invoke(record: ChatRecord) {
        if (record.isSend == 0) {
            adapter.clearWaitAnswer()
            val isErrorMsg = record.isErrorMsg
        }
        // 回答位置仍在列表内时，直接替换该位置的消息
        if (record.answerRecordPosition > 0 && adapter.data != null
            && record.answerRecordPosition < adapter.data.size
        ) {
            adapter.replaceRecord(false, record, record.answerRecordPosition)
            return
        }
        // Positions of 0 or less, positions past the end, or null data all land here.
        adapter.addData(record)
        fragment.scrollToEnd()
    }
}
