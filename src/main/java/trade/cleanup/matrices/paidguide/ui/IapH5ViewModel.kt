/*
 * Holds a paged order list and a refund result as LiveData for a screen to observe. Each public
 * method launches a coroutine in viewModelScope, runs a VipApiClient call on the IO dispatcher,
 * and posts a non-null result; a null result or a thrown exception leaves the LiveData unchanged.
 */
package trade.cleanup.matrices.paidguide.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import trade.cleanup.matrices.paidguide.api.VipOrder
import sdk.network.core.http.ApiException
import vip.client.sdk.pay.api.VipApiClient

class IapH5ViewModel : ViewModel() {

    val orders = MutableLiveData<List<VipOrder>>()

    /**
     * Set before the request starts, so it holds the last requested page even when that request
     * fails.
     */
    var page: Int = 1
        private set

    val refunded = MutableLiveData<Boolean>()

    fun refundOrder(order: VipOrder, qq: String, oid: String, reason: String, appId: Int, channel: String) {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    VipApiClient.INSTANCE.submitOrder(order, qq, oid, reason, appId, channel)
                }?.let {
                    refunded.postValue(it.isEnabled)
                }
            }catch (e: ApiException) { e.printStackTrace() }
            catch (e: Exception) { e.printStackTrace() }
        }
    }

    fun getOrderList(page: Int) {
        this.page = page
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // Page size is fixed at 30.
                    VipApiClient.INSTANCE.requestPage(page, 30)
                }?.let {
                    orders.postValue(it.items())
                }
            }catch (e: ApiException) { e.printStackTrace() }
            catch (e: Exception) { e.printStackTrace() }
        }
    }
}
