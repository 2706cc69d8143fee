/*
 * Groups a list of offers under one equity, identified by its id and display name.
 */
package trade.cleanup.matrices.paidguide.api


data class VipGoodsGroup(
    val equityId: String,
    val equityName: String,
    val goods: List<VipGoods>)
