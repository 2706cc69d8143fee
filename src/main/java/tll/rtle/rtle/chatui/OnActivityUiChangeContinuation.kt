package tll.rtle.rtle.chatui

import android.text.TextUtils

import app.util.system.runtime.plaao_2

/**
 * ChatFragment.onActivityUiChange 的协程块
 */
class OnActivityUiChangeContinuation
    (
    private val type: Int,
    private val url: String
) {
    fun execute() {
        if (type == 1 && !TextUtils.isEmpty(url)) {
            plaao_2.plaao(url)
        }
    }
}
