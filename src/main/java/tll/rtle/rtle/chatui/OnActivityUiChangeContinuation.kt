/*
 * Shows url as a short toast only when type is 1 and url is non-empty; every other call does
 * nothing.
 */
package tll.rtle.rtle.chatui

import android.text.TextUtils

import com.blankj.utilcode.util.ToastUtils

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
            ToastUtils.showShort(url)
        }
    }
}
