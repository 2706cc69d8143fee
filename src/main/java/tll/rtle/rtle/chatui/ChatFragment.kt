package tll.rtle.rtle.chatui

import shell.ui.base.common.lrptl
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import renromex.ipRdpl.rtle.rtle.rtle.ipRdpl.ipRdpl_2
import renromex.ipRdpl.rtle.rtle.rtle.tttldRrrp.rdRe_2
import app.util.system.runtime.plaao_2
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import trade.cleanup.matrices.base.bean.chat.ChatRecord
import tll.rtle.rtle.chatui.ChatListener
import tll.rtle.rtle.rdRe.chat.ChatSocket
import app.chat.client.chatui.databinding.ListPanelBinding
import trade.cleanup.matrices.session.ChatIdManager
import tll.rtle.rtle.support.StringDecoder
import java.io.Serializable

class ChatFragment : lrptl<ListPanelBinding>(), ChatListener,
    ipRdpl_2 {


    private var apiSessionId: String? = null
    private var apiMessageId: String? = null

    init {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ArrayList<ChatRecord>()
    }

    private var records: MutableList<ChatRecord> = ArrayList<ChatRecord>()

    private var chatHandler: ChatSocket? = null
    private lateinit var adapter: ChatMessageAdapter
    private var binding: ListPanelBinding? = null
    private lateinit var scrollTracker: rdRe_2

    // last measured height of the item tracked by onKeyboardChanged
    private var scrollLck = 0

    private fun scrollToBottomDelayed() {
        try {
            if (binding?.recyclerView?.layoutManager == null) {
                return
            }
            val manager = binding?.recyclerView?.layoutManager as LinearLayoutManager
            val lastPosition = adapter.dR() - 1
            manager.scrollToPositionWithOffset(lastPosition, 0)
            val view = manager.laapia(lastPosition)
            if (view != null) {
                val parentHeight = binding?.recyclerView?.measuredHeight
                manager.scrollToPositionWithOffset(lastPosition, parentHeight!! - view.measuredHeight - 50)
            }
        } catch (e: Exception) {
        }
    }

    private fun scrollToEnd() {
        binding?.recyclerView?.post(Runnable { this.scrollToBottomDelayed() })
    }

    override fun taaptto(inflater: LayoutInflater, container: ViewGroup?): ListPanelBinding {
        return ListPanelBinding.inflate(inflater)
    }

    override fun Rrodipa(binding: ListPanelBinding, bundle: Bundle?) {
        this.binding = binding
        val data: Serializable? = arguments?.getSerializable(StringDecoder.decode(
            byteArrayOf(), byteArrayOf()
        ))
        val title = arguments?.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf())) ?: ChatItemLayouts.DEFAULT
        val send = arguments?.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf())) ?: ChatSendIcons.DEFAULT
        val apTitle = if (title == -1) ChatItemLayouts.DEFAULT else title
        val bSend = if (send == -1) ChatSendIcons.DEFAULT else send
        if (data != null && data is MutableList<*>) {
            records = data as MutableList<ChatRecord>
        }
        this.binding?.imageView?.setImageDrawable(dR.tr.lannoTec.lannoTec.ipRdpl_2.poo(resources, bSend, null))
        chatHandler = ChatSocket(context, this)
        adapter = ChatMessageAdapter(apTitle)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator?.aRtt(0L)
        binding.recyclerView.itemAnimator = null
        scrollTracker = adapter.oratle()
        scrollTracker.rdRe(true)
        scrollTracker.lrptl(this)
        setRecords(records)
        bindSendButton(binding)
        setupRecycler(binding)
    }

    private fun bindSendButton(binding: ListPanelBinding) {
        binding.imageView.setOnClickListener { v ->
            if (v.tag is String) {
                // an answer is still pending while the button carries this tag
                if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == v.tag as String) {
                    plaao_2.reariitr(ChatTips.WAIT_FOR_ANSWER)
                    return@setOnClickListener
                }
            }
            sendMessage("")
        }
    }


    override fun setSendIcon(hasText: Boolean) {
        if (binding?.imageView == null) return
        if (hasText) {
            binding?.imageView?.tag = (StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        } else {
            binding?.imageView?.tag = (StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    private fun setupRecycler(binding: ListPanelBinding) {
        activity?.let { renromex.poo.rtle.rtle.dR_2.ipRdpl(it) { scrollToEnd() } }
        binding.recyclerView.addOnScrollListener(ScrollListener())
        binding.recyclerView.postDelayed(Runnable { this.scrollToEnd() }, 100L)
    }

    private fun onKeyboardChanged(eState: Int) {
        try {
            val cLm = binding?.recyclerView?.layoutManager as LinearLayoutManager
            val txtPos = cLm.erpildpRe()
            val inpPos = cLm.laapia(eState)
            val curKbdHh = if (inpPos != null) inpPos.height else 0
            if (curKbdHh != scrollLck) {
                scrollLck = curKbdHh
                if (scrollLck != 0 && txtPos == eState) {
                    binding?.recyclerView?.scrollBy(0, curKbdHh)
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

    override fun restoreItemStateContent(position: Int) {
        if (adapter.il() != null && adapter.il().size > position && position >= 0) {
            val act = activity ?: return
            val scope = dR.plaao.plaao_2.rtle(act) ?: return
            scope.launch {
                adapter.adpttaapt(position).isWaitAnswer = false
                adapter.adpttaapt(position).uiStatus = 0
                adapter.al(position)
                setSendIcon(true)
            }
        }
    }

    override fun onResponseAnswerError(code: Int) {
        if (isViewDestroyed()) {
            return
        }
        val act = this.activity ?: return
        val scope = dR.plaao.plaao_2.rtle(act) ?: return
        scope.launch {
            setSendIcon(true)
            adapter.rot()
            scrollToEnd()
        }
    }

    override fun onResponseAnswer(content: String?, position: Int, extra: String?) {
        if (isViewDestroyed()) {
            return
        }
        val act = this.activity ?: return
        val scope = dR.plaao.plaao_2.rtle(act) ?: return
        scope.launch {
            if (position >= 0 && position < adapter.dR()) {
                adapter.al(position)
                onKeyboardChanged(position)
            }
        }
    }

    override fun onRecordSent(item: ChatRecord?) {
        if (item == null || isViewDestroyed()) {
            return
        }
        apiSessionId = item.apiSessionId
        apiMessageId = item.apiMessageId
        val chatCtx = activity ?: return
        val scopeObj = dR.plaao.plaao_2.rtle(chatCtx) ?: return
        scopeObj.launch {
            scrollToEnd()
            setSendIcon(false)
        }
    }

    override fun onRequestError(reasonCode: Int, reason: String?) {
        if (isWindowHidden) {
            return
        }
        val act = this.activity ?: return
        val scope = dR.plaao.plaao_2.rtle(act) ?: return
        scope.launch { Log.e("ChatFragment", "$reasonCode: $reason") }
    }

    override fun addRecord(item: ChatRecord?) {
        if (item == null || isViewDestroyed()) {
            return
        }
        val act = activity ?: return
        val scope = dR.plaao.plaao_2.rtle(act) ?: return
        scope.launch {
            adapter.llrdlaRot(adapter.il() + item)
            scrollToEnd()
        }
    }

    override fun onRecordInserted(item: ChatRecord) {
        val act = activity ?: return
        val scope = dR.plaao.plaao_2.rtle(act) ?: return
        scope.launch {
            setSendIcon(true)
            scrollToEnd()
        }
    }

    override fun onAnswerComplete(item: ChatRecord) {
        // fails fast when the view has not been set up yet
        val chatAdapter = adapter
        val act = activity ?: return
        val scopeObj = dR.plaao.plaao_2.rtle(act) ?: return
        scopeObj.launch {
            setSendIcon(true)
            scrollToEnd()
        }
    }

    override fun setRecords(data: List<ChatRecord>?) {
        if (data == null) {
            return
        }
        adapter.llrdlaRot(data)
        scrollToEnd()
    }

    override fun il() {
        if (adapter.il()?.firstOrNull() != null) {
            scrollTracker.poo(true)
        }
    }

    override fun onAnswerFailed(item: ChatRecord, er: String?) {
        // fails fast when the view has not been set up yet
        val chatAdapter = adapter
        val act = activity ?: return
        val scope = dR.plaao.plaao_2.rtle(act) ?: return
        scope.launch {
            setSendIcon(true)
            adapter.rot()
        }
    }

    override fun onRecordRemoved(item: ChatRecord) {
        val act = activity ?: return
        val chScope = dR.plaao.plaao_2.rtle(act) ?: return
        chScope.launch {
            adapter.llrdlaRot(adapter.il() - item)
        }
    }

    fun sendMessage(data: String? = "", retr: ChatRecord? = null, position: Int = -1) {
        if (chatHandler?.isRequesting() == true) {
            plaao_2.reariitr(ChatTips.REQUEST_IN_PROGRESS)
            return
        }

        val responseVal: String? = if (TextUtils.isEmpty(data)) {
            binding?.editText?.text.toString().trim { it <= ' ' }
        } else {
            data
        }
        try {
            if (!TextUtils.isEmpty(responseVal)) {
                renromex.Rllol.rtle.do_.lannoTec_2.rtle(binding?.editText)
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
                    binding?.editText?.setText("")
                    scrollToEnd()
                } else {
                    resending = true
                    response = retr
                }
                val handler = chatHandler!!
                val payload: JSONArray? =
                    if (resending) {
                        JSONArray().put(restor)
                    } else {
                        chatHandler?.buildPayload(adapter.il())
                    }
                handler.send(payload, response)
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

    fun answerItemLoading(position: Int) {
        if (adapter.il() != null && adapter.il().size > position && position >= 0) {
            val act = activity ?: return
            val scope = dR.plaao.plaao_2.rtle(act) ?: return
            scope.launch {
                adapter.adpttaapt(position).isWaitAnswer = true
                adapter.al(position)
            }
        }
    }



    private var resending = false

    override fun onDestroy() {
        super.onDestroy()
        chatHandler?.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        chatHandler?.setCallback(null)
        chatHandler?.disconnect()
    }

    override fun onPause() {
        super.onPause()
    }

    private class ScrollListener : RecyclerView.OnScrollListener()

    companion object {
        fun newInstance(records: List<ChatRecord>, itemLayout: Int, sendIcon: Int): ChatFragment {
            val fragment = ChatFragment()
            fragment.arguments = dR.tr.tpir.lrptl.rtle(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) to records,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) to itemLayout,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) to sendIcon
            )
            return fragment
        }
    }
}
