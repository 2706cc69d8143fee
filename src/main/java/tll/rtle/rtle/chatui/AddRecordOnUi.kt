package tll.rtle.rtle.chatui

import trade.cleanup.matrices.base.bean.chat.ChatRecord

class AddRecordOnUi(private val fragment: ChatFragment) {
    private val adapter: ChatMessageAdapter
        get() = fragment.adapter

    operator fun invoke(record: ChatRecord) {
        if (record.isSend == 0) {
            fragment.setAnswering(true)
            adapter.prepareIncomingRecord()
            val isErrorMsg = record.isErrorMsg
        }
        // 回答位置仍在列表内时，直接替换该位置的消息
        if (record.answerRecordPosition > 0 && adapter.il() != null
            && record.answerRecordPosition < adapter.il().size
        ) {
            adapter.replaceRecord(false, record, record.answerRecordPosition)
            return
        }
        adapter.leeR(record)
        fragment.scrollToLatest()
    }
}
