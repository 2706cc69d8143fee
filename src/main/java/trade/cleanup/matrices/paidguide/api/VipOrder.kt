/*
 * Immutable order record whose three timestamps are longs and whose price is a string.
 */
package trade.cleanup.matrices.paidguide.api

data class VipOrder(
    val userId: String,
    val orderId: String,
    val orderStatus: Int,
    val payTime: Long,
    val startTime: Long,
    val endTime: Long,
    val goodsName: String,
    val channelId: String,
    val price: String
)
