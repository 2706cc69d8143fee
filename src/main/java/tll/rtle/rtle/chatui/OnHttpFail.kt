/*
 * Turns a failed request into user feedback chosen by its code, then may clear the waiting state
 * of the last chat item. Codes 1 and 2 toast the message, while codes 3 and 4 insert an
 * error-flagged record through fragment.addRecord.
 */
package tll.rtle.rtle.chatui

import android.text.TextUtils
import trade.cleanup.matrices.session.ChatIdManager
import tll.rtle.rtle.support.StringDecoder
import com.blankj.utilcode.util.ToastUtils
import trade.cleanup.matrices.base.bean.chat.ChatRecord

class OnHttpFail(private val fragment: ChatFragment) {
    private val adapter: ChatMessageAdapter
        get() = fragment.adapter

    operator fun invoke(code: Int, message: String?, requestType: String?) {
        // An empty message or muted toasts drop to the else branch, which only acts on codes 3 and
        // 4, so code 1 then shows nothing.
        if (code == 1 && !TextUtils.isEmpty(message) && !fragment.isErrorToastMuted) {
            ToastUtils.showShort(message)
        } else if (code == 2 && fragment.context != null) {
            ToastUtils.showShort(message)
        } else {
            // 以错误消息的形式插入到聊天列表中
            if (code == 3) {
                val record = ChatRecord(
                    ChatIdManager.getInstance().nextId(), 0, System.currentTimeMillis(),
                    fragment.getString(StringIds.hintString), 0
                )
                record.setErrorMsg(true)
                fragment.addRecord(record)
            } else if (code == 4) {
                val record = ChatRecord(
                    ChatIdManager.getInstance().nextId(), 0, System.currentTimeMillis(),
                    message, 0
                )
                record.setErrorMsg(true)
                fragment.addRecord(record)
            }
        }
        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == requestType) {
            // 刷新最后一条消息
            if (adapter.data != null && adapter.data.size > 0) {
                // The size check keeps the index from being -1. With three records, the last one,
                // at index 2, is passed.
                adapter.clearWaiting(adapter.data[adapter.data.size - 1], adapter.data.size - 1)
            }
        } else if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) != requestType) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) == requestType
        }
    }
}
