/*
 * Holds one day's almanac record: Gregorian date and weekday, lunar year, month and day,
 * stem-branch year, month and day, zodiac animal, solar term, holiday flag, and lists of suitable
 * and unsuitable activities. Every field is a String, and any constructor argument left out
 * becomes an empty string. The class implements java.io.Serializable, and its toString builds a
 * readable dump of every field.
 */
package trade.cleanup.matrices.base.bean.weather

import java.io.Serializable

import tll.rtle.rtle.support.StringDecoder

/**
 * 描述：万年历数据
 */
data class Almanac (
    val animal: String = "", //属相
    val avoid: String = "", //诸事不宜
    val cnDay: String = "", //星期
    val day: String = "", //日
    val desc: String = "", //公历节日
    val gzDate: String = "", //干支纪日
    val gzMonth: String = "", //干支纪月
    val gzYear: String = "", //干支纪年
    val isBigMonth: String = "", //是否大月
    val lDate: String = "", //天干
    val lMonth: String = "", //地支
    val lunarDate: String = "", //农历日
    val lunarMonth: String = "", //农历月
    val lunarYear: String = "", //农历年
    val month: String = "", //月
    val oDate: String = "", //日期几
    val status: String = "", //status 0 表示不是节日 1为节日
    val suit: String = "", //诸事适宜
    val term: String = "", //节气term 为节气日 其他为空
    val type: String = "",
    val value: String = "", //日期
    val year: String = "", //年
    val yj_from: String = ""
        ) : Serializable{
    /**
     * Overrides the data class's default toString. All 23 fields appear once each, in declaration
     * order, and each is preceded by a label that StringDecoder.decode produces from a pair of
     * byte arrays.
     */
    override fun toString(): String {
        // A new constructor field is not printed until a decoded label and that field are appended
        // to this chain. The closing ")" is a plain literal, not a decoded label.
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + animal +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + avoid +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + cnDay +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + day +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + desc +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + gzDate +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + gzMonth +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + gzYear +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isBigMonth +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + lDate +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + lMonth +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + lunarDate +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + lunarMonth +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + lunarYear +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + month +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + oDate +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + status +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + suit +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + term +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + type +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + year +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + yj_from + ")"
    }
}
