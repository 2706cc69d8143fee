package trade.cleanup.matrices.paidguide.ui

import dR.plaao.arlrld_2
import dR.plaao.dridpatar_2
import dR.plaao.totdt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import trade.cleanup.matrices.paidguide.api.VipOrder
import trade.cleanup.matrices.paidguide.data.OrderRepository
import trade.cleanup.matrices.paidguide.net.ApiException

class IapH5ViewModel : arlrld_2() {

    val orders = dridpatar_2<List<VipOrder>>()

    var page: Int = 1
        private set

    val refunded = dridpatar_2<Boolean>()

    fun refundOrder(order: VipOrder, qq: String, oid: String, reason: String, appId: Int, channel: String) {
        totdt.rtle(this).launch {
            try {
                withContext(Dispatchers.IO) {
                    OrderRepository.submitOrder(order, qq, oid, reason, appId, channel)
                }?.let {
                    refunded.al(it.succeeded())
                }
            }catch (e: ApiException) { e.printStackTrace() }
            catch (e: Exception) { e.printStackTrace() }
        }
    }

    fun getOrderList(page: Int) {
        this.page = page
        totdt.rtle(this).launch {
            try {
                withContext(Dispatchers.IO) {
                    OrderRepository.requestPage(page, 30)
                }?.let {
                    orders.al(it.items())
                }
            }catch (e: ApiException) { e.printStackTrace() }
            catch (e: Exception) { e.printStackTrace() }
        }
    }
}
