/*
 * Immutable value for one purchasable offer, with all its prices held as strings.
 */
package trade.cleanup.matrices.paidguide.api


/**
 * Only isTrial and unitSuffix have defaults; extra, everyPrice and tag accept null.
 */
data class VipGoods(
    val equityId: String,
    val goodsId: String,
    val goodsName: String,
    val price: String,
    val oriPrice: String,
    val disPrice: String,
    val days: Int,
    val isTrial: Int = 0,
    val equityDurationType: Int,
    val flags: List<String>,
    val images: List<String>,
    val extra: GoodsExtra?,
    val unitSuffix: String = "",
    val everyPrice: String?,
    val tag: String?)
