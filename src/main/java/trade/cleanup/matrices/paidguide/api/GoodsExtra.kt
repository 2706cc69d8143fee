/*
 * Holds the display and pricing attributes of one goods item, mostly as optional strings, with its
 * own text form. Only position and minorTitle are non-null, and @Keep stops code shrinking from
 * removing or renaming the class.
 */
package trade.cleanup.matrices.paidguide.api


import androidx.annotation.Keep


import tll.rtle.rtle.support.StringDecoder

@Keep
data class GoodsExtra(
        val position: String,
        val tag: String?,
        val bottom: String?,
        val unitPrice: String?,
        val newUnitPrice: String?,
        val underLine: String?,
        val leftPrice: String?,
        val rightPrice: String?,
        val unitSuffix: String?,
        val isHidden: String?,
        val payMode: String?,
        val bindGoodsId: String?,
        val everyPrice: String?,
        val oriPriceDesc: String?,
        val minorTitle: String,
        val detainment: String?
){
        /**
         * Replaces the generated data-class toString: each field is preceded by a
         * StringDecoder.decode result, and the text ends with a closing parenthesis. Null fields
         * print as the text null, because Kotlin string concatenation converts them.
         */
        override fun toString(  ): String =
                 StringDecoder.decode(byteArrayOf(), byteArrayOf()) + position + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tag + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bottom + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + unitPrice + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + newUnitPrice + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + underLine + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + leftPrice + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + rightPrice + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + unitSuffix + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isHidden + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + payMode + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bindGoodsId + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + everyPrice + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + oriPriceDesc + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + minorTitle + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + detainment + ")"
}
