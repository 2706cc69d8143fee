/*
 * Loads the VIP goods list, starts purchases and checks afterwards whether the user's rights are
 * active, publishing each outcome through LiveData fields that the UI observes. loadGoodsList
 * caches the first group's goods, and buy and findDefaultGoods read that cache through
 * isPurchasable and getBindGoodsId. A purchase either sends a report directly or goes through
 * PayHelper. Its success path, like the session listener registered in init, posts a message to
 * PollHandler, which calls checkRights. A failed check goes to scheduleRetry, which re-posts the
 * message after growing delays counted in retryAttempt, a counter that buy also resets.
 */
package trade.cleanup.matrices.paidguide.ui

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import raldeLia.renromex.rtle.SdkApi
import app.base.common.module.util.ToastHelper
import trade.cleanup.matrices.paidguide.Icons
import app.core.modules.account.RawIds
import trade.cleanup.matrices.paidguide.api.VipGoods
import trade.cleanup.matrices.paidguide.auth.AuthManager
import app.core.modules.account.ConfigStrings
import vip.client.sdk.pay.api.VipApiClient
import vip.client.sdk.pay.api.DeviceInfo
import vip.client.sdk.pay.api.IdTimestamp
import trade.cleanup.matrices.paidguide.net.JsonConfig
import app.core.common.tools.codec.NetworkUtil2
import trade.cleanup.matrices.paidguide.pay.PayHelper
import trade.cleanup.matrices.paidguide.pay.ReportRequest
import app.sdk.core.billing.pay.ReportSender
import app.sdk.core.billing.pay.SendCallback
import trade.cleanup.matrices.paidguide.pay.SessionListener
import tll.rtle.rtle.support.StringDecoder
import modules.services.api.contract.WeatherService

class VipViewModel : ViewModel() {

    /**
     * Set to true after an empty or failed goods load, a failed purchase request, a missing
     * Activity and either outcome of a report send.
     */
    val busyState = MutableLiveData<Boolean>()

    val goodsListState = MutableLiveData<List<VipGoods>>()

    val successState = MutableLiveData<Boolean>()

    val messageState = MutableLiveData<String>()

    val refreshState = MutableLiveData<Boolean>()

    val rightsOkState = MutableLiveData<Boolean>()

    /**
     * The full, unfiltered goods of the first group; while it is null, isPurchasable returns
     * false, getBindGoodsId returns "" and findDefaultGoods returns null.
     */
    private var goods: List<VipGoods>? = null

    /**
     * Set by applyExpiry when the expiry lies more than ten years ahead; once true, buy shows a
     * hint and stops, and nothing shown here sets it back to false.
     */
    private var longExpiry = false


    /**
     * Counts delayed rights checks in the current retry run (0 to 3); a success or a new buy sets
     * it to 0, and checkRights shows its failure toast only while it is 0.
     */
    private var retryAttempt = 0


    /**
     * Counts arg1 2000 messages; after six of them it stays at 6, so the seventh and each later
     * one calls loadGoodsList.
     */
    private var pollCount = 0

    /**
     * Bound to the main looper, so handleMessage runs on the main thread, where setting
     * LiveData.value is allowed.
     */
    private val pollHandler = PollHandler(Looper.getMainLooper())

    /**
     * Builds a button's title, icon and action from a Context when it is needed, not when the spec
     * is created.
     */
    data class ButtonSpec(
        val titleProvider: (Context) -> String,
        val iconProvider: (Context) -> Int,
        val actionProvider: (Context) -> Unit
    )

    val buttons = listOf(
        ButtonSpec(
            titleProvider = { StringDecoder.decode(byteArrayOf(), byteArrayOf()) },
            iconProvider = { Icons.iconClose },
            actionProvider = {}
        ),
        ButtonSpec(
            titleProvider = { StringDecoder.decode(byteArrayOf(), byteArrayOf()) },
            iconProvider = { Icons.iconHome },
            actionProvider = {}
        ),
        ButtonSpec(
            titleProvider = { StringDecoder.decode(byteArrayOf(), byteArrayOf()) },
            iconProvider = { Icons.iconThirdPrivilege },
            actionProvider = {}
        ),
        ButtonSpec(
            titleProvider = { StringDecoder.decode(byteArrayOf(), byteArrayOf()) },
            iconProvider = { Icons.iconFourthPrivilege },
            actionProvider = {}
        ),
        ButtonSpec(
            titleProvider = { StringDecoder.decode(byteArrayOf(), byteArrayOf()) },
            iconProvider = { Icons.iconList },
            actionProvider = {}
        ),
        ButtonSpec(
            titleProvider = { StringDecoder.decode(byteArrayOf(), byteArrayOf()) },
            iconProvider = { Icons.iconSixthPrivilege },
            actionProvider = {}
        ),
        ButtonSpec(
            titleProvider = { StringDecoder.decode(byteArrayOf(), byteArrayOf()) },
            iconProvider = { Icons.iconHeart },
            actionProvider = {}
        ),
        ButtonSpec(
            titleProvider = { StringDecoder.decode(byteArrayOf(), byteArrayOf()) },
            iconProvider = { Icons.iconEighthPrivilege },
            actionProvider = {}
        )
    )

    init {
        // The provider builds a new JSONObject on each call; if DeviceInfo throws JSONException,
        // the trace is printed and the object is returned filled only as far as it got.
        JsonConfig.setJsonProvider {
            JSONObject().also { json ->
                try {
                    DeviceInfo.fillJson(json)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        // When a session starts, the user is marked verified and an immediate arg1 1000 / arg2 1
        // message leads to checkRights(true).
        ReportSender.INSTANCE.setSession(object : SessionListener {
            override fun onStart() {
                AuthManager.INSTANCE.setVerified(true)
                val m = Message.obtain()
                m.arg1 = 1000
                m.arg2 = 1
                pollHandler.sendMessage(m)
                successState.value = true
            }

            override fun onError(s: String) {
                messageState.value = s
            }
        })
    }

    /**
     * Dispatches on arg1 and then arg2; messages with other codes fall through without effect.
     */
    private inner class PollHandler(looper: android.os.Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.arg1) {
                1000 -> when (msg.arg2) {
                    1 -> checkRights(true)
                    2 -> checkRights(false)
                }
                2000 -> {
                    if (pollCount > 5) {
                        loadGoodsList()
                    } else {
                        pollCount++
                    }
                }
            }
        }
    }

    /**
     * Returns true as soon as any cached goods with this id has the matching payMode, so a
     * duplicate id counts if any of its entries matches.
     */
    fun isPurchasable(gid: String): Boolean {
        goods?.forEach { g ->
            if (g.goodsId == gid) {
                if (g.extra?.payMode == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns the bind id of the first entry with this id that has extra data, and "" when there
     * is no such entry.
     */
    private fun getBindGoodsId(gid: String): String? {
        goods?.forEach { g ->
            if (g.goodsId == gid) {
                g.extra?.let { return it.bindGoodsId }
            }
        }
        return ""
    }

    // --- data loading ---

    fun loadGoodsList() {
        // The fetch runs on the IO dispatcher; the code after withContext resumes on the main
        // thread to update state.
        viewModelScope.launch {
            try {
                val list = withContext(Dispatchers.IO) {
                    VipApiClient.INSTANCE.getGroupsOrFetch()
                }
                // An empty result leaves the earlier cache in place and only signals busyState.
                if (list.isEmpty() || list[0].goods.isEmpty()) {
                    busyState.value = true
                    return@launch
                }
                // The cache keeps hidden goods so that lookups by id still find them, while the UI
                // list gets only the goods whose isHidden value matches.
                goods = list[0].goods
                val filtered = list[0].goods.filter { g ->
                    g.extra?.isHidden == StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
                goodsListState.value = filtered
            } catch (e: Exception) {
                e.printStackTrace()
                busyState.value = true
            }
        }
    }

    /**
     * shouldPoll does not change the check itself; it is handed to scheduleRetry so that retries
     * keep arg2 1 for true and 2 for false.
     */
    fun checkRights(shouldPoll: Boolean) {
        viewModelScope.launch {
            try {
                val ts = withContext(Dispatchers.IO) {
                    VipApiClient.INSTANCE.fetchSession()
                }
                // Rights count as active only when a session came back and its id is 1.
                if (ts != null && ts.id == 1) {
                    applyExpiry(ts)
                    WeatherService.COMPANION.get().showWeatherAlert(SdkApi.getContext(), true)
                    rightsOkState.value = true
                    retryAttempt = 0
                } else {
                    WeatherService.COMPANION.get().showWeatherAlert(SdkApi.getContext(), false)
                    if (retryAttempt == 0) {
                        ToastHelper.showToast(SdkApi.getContext(),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
                    }
                    scheduleRetry(shouldPoll)
                }
            } catch (e: Exception) {
                // An exception retries on the same schedule but shows neither the alert nor the
                // toast.
                scheduleRetry(shouldPoll)
            }
        }
    }

    /**
     * Delays grow by attempt: 0 → 10 s, 1 → 30 s, 2 → 60 s. At 3 no message is posted and the
     * counter returns to 0. So after a purchase there are at most four checks: the first, then
     * retries at +10 s, +30 s and +60 s.
     */
    private fun scheduleRetry(shouldPoll: Boolean) {
        val m = Message.obtain()
        m.arg1 = 1000
        m.arg2 = if (shouldPoll) 1 else 2
        when (retryAttempt) {
            0 -> {
                pollHandler.sendMessageDelayed(m, 10_000L)
                retryAttempt++
            }
            1 -> {
                pollHandler.sendMessageDelayed(m, 30_000L)
                retryAttempt++
            }
            2 -> {
                pollHandler.sendMessageDelayed(m, 60_000L)
                retryAttempt++
            }
            else -> retryAttempt = 0
        }
    }

    /**
     * Ten years is 10 × 365 × 24 × 3600 × 1000 = 315,360,000,000 ms, beyond Int's 2,147,483,647.
     * The leading 10L keeps the product in Long, where it does not overflow.
     */
    private fun applyExpiry(ts: IdTimestamp) {
        val map = HashMap<String, Int>()
        if (ts.timestamp - System.currentTimeMillis() > 10L * 365 * 24 * 3600 * 1000) {
            longExpiry = true
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = 1
        } else {
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = 0
        }
    }

    // --- exposed helpers ---

    fun findDefaultGoods(): VipGoods? {
        for (g in goods ?: emptyList()) {
            if (g.extra?.detainment == StringDecoder.decode(byteArrayOf(),
                    byteArrayOf())) return g
        }
        var last: VipGoods? = null
        for (g in goods ?: emptyList()) {
            val purchasable = isPurchasable(g.goodsId)
            val bindId = if (purchasable) getBindGoodsId(g.goodsId) else null
            if (purchasable && !bindId.isNullOrEmpty()) {
                last = g
            }
        }
        return last
    }

    fun buy(context: Context, payMode: Int, goodsId: String) {
        // Checked before any coroutine starts, so no request is sent once longExpiry is set.
        if (longExpiry) {
            ToastHelper.showToast(context, context.getString(RawIds.cannotBuyHint), 0)
            return
        }
        val purchasable = isPurchasable(goodsId)
        val bindGoods = if (purchasable) getBindGoodsId(goodsId) else null

        viewModelScope.launch {
            try {
                if (!NetworkUtil2.isNetWorkConnected(context)) {
                    ToastHelper.showToast(context, context.getString(RawIds.cannotBuyHint), 0)
                    return@launch
                }
                // Resetting here makes the checks after this payment start at the 10 s delay and
                // show the toast on their first failure.
                retryAttempt = 0
                val trdRes = withContext(Dispatchers.IO) {
                    VipApiClient.INSTANCE.sendRequest(
                        goodsId, payMode.toString(), purchasable, bindGoods ?: ""
                    )
                }
                // A null or empty trade result means no payment can proceed, so the user sees
                // payFailed.
                if (trdRes == null || trdRes.isEmpty()) {
                    ToastHelper.showToast(context, context.getString(RawIds.payFailed), 0)
                    busyState.value = true
                    return@launch
                }

                if (payMode == 43) {
                    // Pay mode 43 — send report directly
                    ReportSender.INSTANCE.send(context, ReportRequest(
                        ConfigStrings.type(),
                        ConfigStrings.platform(),
                        ConfigStrings.os(),
                        trdRes
                    ), object : SendCallback {
                        override fun onSuccess() {
                            val msg = String.format(
                                SdkApi.getContext().getString(RawIds.exchangeSuccessFormat),
                                SdkApi.getContext().getString(RawIds.exchangeSuccessItem))
                            ToastHelper.showToast(context, msg, 0)
                            busyState.value = true
                        }

                        // Both outcomes end the flow by setting busyState; only success shows the
                        // formatted exchange toast.
                        override fun onFailure() {
                            busyState.value = true
                        }
                    })
                    return@launch
                }

                // Payment — via PayHelper
                val act = context as? Activity
                // PayHelper needs an Activity, so a non-Activity context ends the flow without
                // paying.
                if (act == null) {
                    busyState.value = true
                    return@launch
                }
                // On success the user is marked verified and an arg2 2 message leads to
                // checkRights(false). Error text goes to messageState, and the third callback does
                // nothing.
                PayHelper.INSTANCE.pay(
                    act,
                    trdRes,
                    {
                        AuthManager.INSTANCE.setVerified(true)
                        val m = Message.obtain()
                        m.arg1 = 1000
                        m.arg2 = 2
                        pollHandler.sendMessage(m)
                        successState.value = true
                    },
                    { msg ->
                        messageState.value = msg
                    },
                    {}
                )
            } catch (e: Exception) {
                // Unlike the other failure paths, an exception here shows a toast but does not set
                // busyState.
                ToastHelper.showToast(SdkApi.getContext(),
                    SdkApi.getContext().getString(RawIds.payFailed), 0)
            }
        }
    }
}
