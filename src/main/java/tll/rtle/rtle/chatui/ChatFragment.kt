/*
 * Shows a chat conversation of ChatRecord items in a RecyclerView through ChatMessageAdapter, and
 * passes typed questions to a ChatController that reports back through the ChatEventListener
 * callbacks. Each callback first checks that the activity is still usable, then does its UI work
 * inside the activity's lifecycleScope. Streaming steps are handed to helper objects that receive
 * this fragment. The send button's tag tells whether an answer is pending: setSendIcon writes it
 * and the click handler reads it. onViewBound must run before any callback, because it creates the
 * lateinit adapter and the controller.
 */
package tll.rtle.rtle.chatui

import shell.ui.base.common.BindingFragment
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import app.sdk.core.chatui.chat.ChatController
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import trade.cleanup.matrices.base.bean.chat.ChatRecord
import tll.rtle.rtle.rdRe.chat.ChatEventListener
import app.chat.client.chatui.databinding.ListPanelBinding
import trade.cleanup.matrices.session.ChatIdManager
import tll.rtle.rtle.support.StringDecoder
import java.io.Serializable

class ChatFragment : BindingFragment<ListPanelBinding>(), ChatEventListener,
    OnLoadMoreListener {


    /**
     * Copied from the last record reported by onRecordSent and stamped onto the next new question
     * in sendMessage, so follow-up questions carry the server's ids; both are null until the first
     * send callback.
     */
    private var apiSessionId: String? = null
    private var apiMessageId: String? = null

    init {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ArrayList<ChatRecord>()
    }

    /**
     * Starts empty and is replaced in onViewBound only when the arguments hold a MutableList; it
     * is then handed to setRecords.
     */
    private var records: MutableList<ChatRecord> = ArrayList<ChatRecord>()

    /**
     * Created in onViewBound, so it is null before that; sendMessage's `!!` relies on this order.
     */
    private var chatHandler: ChatController? = null
    internal lateinit var adapter: ChatMessageAdapter
    private var panel: ListPanelBinding? = null
    private lateinit var scrollTracker: BaseLoadMoreModule

    // last measured height of the item tracked by onKeyboardChanged
    private var scrollLck = 0

    /**
     * Two-step scroll: the first call brings the last item to the top so that its view gets laid
     * out. If the view can then be found, the second call places it at offset parentHeight −
     * itemHeight − 50, so its bottom sits 50 px above the list's bottom. For example, a 1200 px
     * list and a 300 px item give an offset of 850. Any exception, including a failed cast to
     * LinearLayoutManager, is swallowed.
     */
    private fun scrollToBottomDelayed() {
        try {
            if (panel?.recyclerView?.layoutManager == null) {
                return
            }
            val manager = panel?.recyclerView?.layoutManager as LinearLayoutManager
            val lastPosition = adapter.itemCount - 1
            manager.scrollToPositionWithOffset(lastPosition, 0)
            val view = manager.findViewByPosition(lastPosition)
            if (view != null) {
                val parentHeight = panel?.recyclerView?.measuredHeight
                manager.scrollToPositionWithOffset(lastPosition, parentHeight!! - view.measuredHeight - 50)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Posting defers the scroll until after work already queued on the view, so list changes made
     * just before are laid out first and findViewByPosition can see the last item.
     */
    internal fun scrollToEnd() {
        panel?.recyclerView?.post(Runnable { this.scrollToBottomDelayed() })
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ListPanelBinding {
        return ListPanelBinding.inflate(inflater)
    }

    /**
     * A missing key makes Bundle.getInt return 0, so the `?:` defaults apply only when arguments
     * itself is null; an explicit -1 is mapped to the defaults on the next two lines.
     */
    override fun onViewBound(binding: ListPanelBinding, bundle: Bundle?) {
        this.panel = binding
        val data: Serializable? = arguments?.getSerializable(StringDecoder.decode(
            byteArrayOf(), byteArrayOf()
        ))
        val title = arguments?.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf())) ?: ColorIds.colorPrimary
        val send = arguments?.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf())) ?: IconIds.iconDrawable
        val apTitle = if (title == -1) ColorIds.colorPrimary else title
        val bSend = if (send == -1) IconIds.iconDrawable else send
        // The cast is unchecked: only the container type is tested, not the element type.
        if (data != null && data is MutableList<*>) {
            records = data as MutableList<ChatRecord>
        }
        this.panel?.imageView?.setImageDrawable(ResourcesCompat.getDrawable(resources, bSend, null))
        chatHandler = ChatController(context, this)
        adapter = ChatMessageAdapter(apTitle)
        binding.recyclerView.adapter = adapter
        // Once the item animator is removed, notifyItemChanged redraws a changing item straight
        // away instead of cross-fading it on every update.
        binding.recyclerView.itemAnimator?.changeDuration = 0L
        binding.recyclerView.itemAnimator = null
        // Load-more is switched on with this fragment as listener; onLoadMore ends it rather than
        // fetching older records.
        scrollTracker = adapter.loadMoreModule
        scrollTracker.isEnableLoadMore = true
        scrollTracker.setOnLoadMoreListener(this)
        // Must follow the adapter assignment, because setRecords writes straight into the adapter.
        setRecords(records)
        bindSendButton(binding)
        setupRecycler(binding)
    }

    /**
     * When the tag matches the pending marker, a toast is shown and nothing is sent. Otherwise
     * sendMessage("") runs, and with empty input it reads the text field itself.
     */
    private fun bindSendButton(binding: ListPanelBinding) {
        binding.imageView.setOnClickListener { v ->
            if (v.tag is String) {
                // an answer is still pending while the button carries this tag
                if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == v.tag as String) {
                    ToastUtils.showShort(StringIds.messageString)
                    return@setOnClickListener
                }
            }
            sendMessage("")
        }
    }


    /**
     * Only the button's tag changes here. False is passed after a question goes out (sendMessage,
     * onRecordSent), and true when an answer ends, fails or is restored. The click handler
     * compares the tag with its own decoded string.
     */
    override fun setSendIcon(hasText: Boolean) {
        if (panel?.imageView == null) return
        if (hasText) {
            panel?.imageView?.tag = (StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        } else {
            panel?.imageView?.tag = (StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    /**
     * Any change in soft-keyboard visibility scrolls to the end. The 100 ms delayed scroll gives
     * the first layout pass time to measure the initial records. ScrollListener overrides nothing.
     */
    private fun setupRecycler(binding: ListPanelBinding) {
        activity?.let { KeyboardUtils.registerSoftInputChangedListener(it) { scrollToEnd() } }
        binding.recyclerView.addOnScrollListener(ScrollListener())
        binding.recyclerView.postDelayed(Runnable { this.scrollToEnd() }, 100L)
    }

    /**
     * Despite its name, this takes an adapter position, not a keyboard state. It reads the height
     * of that item's view (0 when the view is not laid out) and, when the height differs from
     * scrollLck, stores it. If the height is non-zero and the item is the last visible one, the
     * list scrolls by the item's whole height, not by the change. Example: a height of 200 growing
     * to 260 scrolls by 260 px.
     */
    internal fun onKeyboardChanged(eState: Int) {
        try {
            val cLm = panel?.recyclerView?.layoutManager as LinearLayoutManager
            val txtPos = cLm.findLastVisibleItemPosition()
            val inpPos = cLm.findViewByPosition(eState)
            val curKbdHh = if (inpPos != null) inpPos.height else 0
            if (curKbdHh != scrollLck) {
                scrollLck = curKbdHh
                if (scrollLck != 0 && txtPos == eState) {
                    panel?.recyclerView?.scrollBy(0, curKbdHh)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // true when the activity is gone, finishing or has no decor view
    fun isViewDestroyed(): Boolean {
        var destroyed = false
        try {
            if (activity != null && activity?.isFinishing != true && activity?.window != null &&
                activity?.window?.decorView != null
            ) {
                return destroyed
            }
            destroyed = true
        } catch (e: Exception) {
        }
        return destroyed
    }

    // true unless the activity is alive and its decor view is visible
    private val isWindowHidden: Boolean
        get() {
            var hidden = false
            try {
                if (activity != null && activity?.isFinishing != true && activity?.window != null &&
                    activity?.window?.decorView != null && activity?.window?.decorView?.visibility == 0
                ) {
                    return hidden
                }
                hidden = true
            } catch (e: Exception) {
            }
            return hidden
        }

    /**
     * The bounds check runs before launching, but the item is read inside the launched block. The
     * item loses its waiting flag, its uiStatus returns to 0, and the button is set back to idle.
     */
    override fun restoreItemStateContent(position: Int) {
        if (adapter.data != null && adapter.data.size > position && position >= 0) {
            val act = activity ?: return
            val scope = act.lifecycleScope
            scope.launch {
                adapter.getItem(position).isWaitAnswer = false
                adapter.getItem(position).uiStatus = 0
                adapter.notifyItemChanged(position)
                setSendIcon(true)
            }
        }
    }

    /**
     * clearWaitAnswer resets the waiting state on the adapter's items, so no spinner is left after
     * a failed answer.
     */
    override fun onResponseAnswerError(code: Int) {
        if (isViewDestroyed()) {
            return
        }
        val act = this.activity ?: return
        val scope = act.lifecycleScope
        scope.launch {
            setSendIcon(true)
            adapter.clearWaitAnswer()
            scrollToEnd()
        }
    }

    /**
     * The answer text is not written here; the item at that position is only re-bound, and
     * onKeyboardChanged keeps it in view while it grows.
     */
    override fun onResponseAnswer(content: String?, position: Int, extra: String?) {
        if (isViewDestroyed()) {
            return
        }
        val act = this.activity ?: return
        val scope = act.lifecycleScope
        scope.launch {
            if (position >= 0 && position < adapter.itemCount) {
                adapter.notifyItemChanged(position)
                onKeyboardChanged(position)
            }
        }
    }

    /**
     * The ids are saved before the launch, so they are already in place for the next sendMessage
     * even if the coroutine has not run yet.
     */
    override fun onRecordSent(item: ChatRecord?) {
        if (item == null || isViewDestroyed()) {
            return
        }
        apiSessionId = item.apiSessionId
        apiMessageId = item.apiMessageId
        val chatCtx = activity ?: return
        val scopeObj = chatCtx.lifecycleScope
        scopeObj.launch {
            PrintAnswerItemContinuation(item, this@ChatFragment).execute()
            scrollToEnd()
            setSendIcon(false)
        }
    }

    // the first part of a streamed answer: its record joins the list
    override fun onRecordReceived(record: ChatRecord?) {
        if (record == null || isViewDestroyed()) return
        val act = activity ?: return
        act.lifecycleScope.launch { AddFirstStreamRecordOnUi(this@ChatFragment)(record) }
    }

    // the typewriter has printed the whole answer
    override fun onRecordFinished(record: ChatRecord?) {
        if (record == null || isViewDestroyed()) return
        val act = activity ?: return
        act.lifecycleScope.launch { EndAnswerPrintContinuation(record, this@ChatFragment).execute() }
    }

    // a whole part the stream sends at once (an image's address): the answer shows it
    override fun onRecordUpdated(record: ChatRecord?, messageId: String?) {
        if (record == null || messageId == null || isViewDestroyed()) return
        val act = activity ?: return
        act.lifecycleScope.launch { ShowImgMsgContinuation(record, messageId, this@ChatFragment).execute() }
    }

    // the stream has ended
    override fun onRecordCompleted(record: ChatRecord?) {
        if (record == null || isViewDestroyed()) return
        val act = activity ?: return
        act.lifecycleScope.launch { OnEndStreamResponse(this@ChatFragment)(record) }
    }

    /**
     * isWindowHidden is stricter than isViewDestroyed: it also skips when the decor view is not
     * visible. The error is only logged here.
     */
    override fun onRequestError(reasonCode: Int, reason: String?) {
        if (isWindowHidden) {
            return
        }
        val act = this.activity ?: return
        val scope = act.lifecycleScope
        scope.launch { Log.e("ChatFragment", "$reasonCode: $reason") }
    }

    /**
     * The adapter gets a new list (old data plus the item) instead of an in-place add.
     */
    override fun addRecord(item: ChatRecord?) {
        if (item == null || isViewDestroyed()) {
            return
        }
        val act = activity ?: return
        val scope = act.lifecycleScope
        scope.launch {
            adapter.setList(adapter.data + item)
            scrollToEnd()
        }
    }

    /**
     * Only resets the button and scrolls; the record itself is not added here.
     */
    override fun onRecordInserted(item: ChatRecord) {
        val act = activity ?: return
        val scope = act.lifecycleScope
        scope.launch {
            setSendIcon(true)
            scrollToEnd()
        }
    }

    override fun onAnswerComplete(item: ChatRecord) {
        // fails fast when the view has not been set up yet
        val chatAdapter = adapter
        val act = activity ?: return
        val scopeObj = act.lifecycleScope
        scopeObj.launch {
            setSendIcon(true)
            scrollToEnd()
        }
    }

    /**
     * Unlike the callbacks, this runs synchronously on the caller's thread; null input is ignored.
     */
    override fun setRecords(data: List<ChatRecord>?) {
        if (data == null) {
            return
        }
        adapter.setList(data)
        scrollToEnd()
    }

    /**
     * On a non-empty list, load-more is ended at once with `true`, so no older records are
     * requested. On an empty list, nothing is called.
     */
    override fun onLoadMore() {
        if (adapter.data.firstOrNull() != null) {
            scrollTracker.loadMoreEnd(true)
        }
    }

    override fun onAnswerFailed(item: ChatRecord, er: String?) {
        // fails fast when the view has not been set up yet
        val chatAdapter = adapter
        val act = activity ?: return
        val scope = act.lifecycleScope
        scope.launch {
            setSendIcon(true)
            adapter.clearWaitAnswer()
        }
    }

    // a failed request: the failure is shown, and the question can be sent again
    override fun onError(status: String?, code: Int, error: String?) {
        val act = activity ?: return
        act.lifecycleScope.launch {
            OnHttpFail(this@ChatFragment)(code, error, status)
            setSendIcon(true)
            adapter.clearWaitAnswer()
        }
    }

    /**
     * A null message is passed on as an empty string.
     */
    override fun onStatusChanged(status: Int, message: String?) {
        val act = activity ?: return
        act.lifecycleScope.launch { OnActivityUiChangeContinuation(status, message ?: "").execute() }
    }

    /**
     * Kotlin's `List - element` drops only the first element equal to item.
     */
    override fun onRecordRemoved(item: ChatRecord) {
        val act = activity ?: return
        val chScope = act.lifecycleScope
        chScope.launch {
            adapter.setList(adapter.data - item)
        }
    }

    /**
     * A new question becomes a ChatRecord (next id, 0, current time, text, 1), is marked as
     * waiting and is appended. Because lifecycleScope dispatches on Main.immediate, a call from
     * the main thread runs addRecord's block at once, so the record is already in adapter.data
     * when buildHistory reads it. A retry reuses retr and sends only the one-element array built
     * from restor. A position above -1 marks that item as loading.
     */
    fun sendMessage(data: String? = "", retr: ChatRecord? = null, position: Int = -1) {
        // While the controller reports recent activity, nothing is sent and only a toast is shown.
        if (chatHandler?.hasRecentActivity() == true) {
            ToastUtils.showShort(StringIds.titleString)
            return
        }

        // An empty argument falls back to the text field, trimmed of every character ≤ ' '; a
        // blank result sends nothing.
        val responseVal: String? = if (TextUtils.isEmpty(data)) {
            panel?.editText?.text.toString().trim { it <= ' ' }
        } else {
            data
        }
        try {
            if (!TextUtils.isEmpty(responseVal)) {
                QMUIKeyboardHelper.hideKeyboard(panel?.editText)
                val restor = JSONObject()
                restor.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), responseVal)
                restor.put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
                val response: ChatRecord
                if (retr == null) {
                    response = ChatRecord(
                        ChatIdManager.getInstance().nextId(), 0,
                        System.currentTimeMillis(),
                        responseVal,
                        1
                    )
                    response.apiSessionId = apiSessionId
                    response.apiMessageId = apiMessageId
                    response.setWaitAnswer(true)
                    addRecord(response)
                    panel?.editText?.setText("")
                    scrollToEnd()
                } else {
                    resending = true
                    response = retr
                }
                // Resetting resending after appendRecord keeps the next call on the history path;
                // an exception thrown before that line skips the reset.
                val handler = chatHandler!!
                val payload: JSONArray? =
                    if (resending) {
                        JSONArray().put(restor)
                    } else {
                        chatHandler?.buildHistory(adapter.data)
                    }
                handler.appendRecord(payload, response)
                if (position > -1) {
                    answerItemLoading(position)
                }
                resending = false
                setSendIcon(false)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Same bounds rule as restoreItemStateContent, but the item is set to waiting; sendMessage
     * calls this for retries.
     */
    fun answerItemLoading(position: Int) {
        if (adapter.data != null && adapter.data.size > position && position >= 0) {
            val act = activity ?: return
            val scope = act.lifecycleScope
            scope.launch {
                adapter.getItem(position).isWaitAnswer = true
                adapter.notifyItemChanged(position)
            }
        }
    }



    /**
     * Set only inside sendMessage, between choosing the record and building the payload.
     */
    private var resending = false

    // error toasts stay off while this is set
    internal var isErrorToastMuted = false

    /**
     * finishStream runs only when the fragment itself is destroyed, after onDestroyView has
     * already detached the listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        chatHandler?.finishStream()
    }

    /**
     * The listener is cleared before the stream stops, so the controller no longer holds this
     * fragment once its view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        chatHandler?.setListener(null)
        chatHandler?.stopStream()
    }

    override fun onPause() {
        super.onPause()
    }

    private class ScrollListener : RecyclerView.OnScrollListener()

    companion object {
        /**
         * The keys must decode to the same strings onViewBound reads. bundleOf accepts the records
         * only as a Serializable value and throws IllegalArgumentException for a List that is not
         * Serializable.
         */
        fun newInstance(records: List<ChatRecord>, itemLayout: Int, sendIcon: Int): ChatFragment {
            val fragment = ChatFragment()
            fragment.arguments = bundleOf(

                StringDecoder.decode(byteArrayOf(), byteArrayOf()) to records,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) to itemLayout,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) to sendIcon
            )
            return fragment
        }
    }
}
