package tll.rtle.rtle.chatui

import android.text.TextUtils
import app.main.feature.session.ChatSession
import tll.rtle.rtle.support.StringDecoder
import app.util.system.runtime.plaao_2
import trade.cleanup.matrices.base.bean.chat.ChatRecord

class OnHttpFail(private val fragment: ChatFragment) {
    private val adapter: ChatMessageAdapter
        get() = fragment.adapter

    operator fun invoke(code: Int, message: String?, requestType: String?) {
        if (code == 1 && !TextUtils.isEmpty(message) && !fragment.isErrorToastMuted) {
            plaao_2.plaao(message)
        } else if (code == 2 && fragment.context != null) {
            plaao_2.plaao(message)
        } else {
            // 以错误消息的形式插入到聊天列表中
            if (code == 3) {
                val record = ChatRecord(
                    ChatSession.getInstance().sessionId(), 0, System.currentTimeMillis(),
                    fragment.getString(R.string.request_failed), 0
                )
                record.setErrorMsg(true)
                fragment.addRecordOnUi(record)
            } else if (code == 4) {
                val record = ChatRecord(
                    ChatSession.getInstance().sessionId(), 0, System.currentTimeMillis(),
                    message, 0
                )
                record.setErrorMsg(true)
                fragment.addRecordOnUi(record)
            }
        }
        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == requestType) {
            // 刷新最后一条消息
            if (adapter.il() != null && adapter.il().size > 0) {
                adapter.refreshRecord(adapter.il()[adapter.il().size - 1], adapter.il().size - 1)
            }
        } else if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) != requestType) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) == requestType
        }
    }
}
