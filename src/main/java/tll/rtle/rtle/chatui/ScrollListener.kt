/*
 * Hides the soft keyboard from the chat list whenever its scroll state changes, including when
 * scrolling stops.
 */
package tll.rtle.rtle.chatui

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils

/**
 * 聊天列表滚动状态变化时交给工具类处理
 */
class ScrollListener : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
        super.onScrollStateChanged(view, newState)
        KeyboardUtils.hideSoftInput(view)
    }
}
