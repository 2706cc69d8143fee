/*
 * Holds one weather almanac site record as an immutable, Java-serializable value with a custom
 * text form. Data-class equality, hashing and copy cover all twenty constructor properties.
 */
package trade.cleanup.matrices.base.bean.weather

import java.io.Serializable

import tll.rtle.rtle.support.StringDecoder

/**
 * Every property except cambrian_appid has a default, so callers must pass at least that one.
 * Unset Ints read -1, unset Strings read empty, and almanac starts as an empty list. Java
 * serialization also writes the almanac list, so it succeeds only if its elements are
 * serializable.
 */
data class AlmanacSite(
    val ExtendedLocation: String = "",
    val OriginQuery: String = "",
    val SiteId: Int = -1,
    val StdStg: Int = -1,
    val StdStl: Int = -1,
    val _select_time: Int = -1,
    val _update_time: String = "",
    val _version: Int = -1,
    val almanac: List<Almanac> = ArrayList(),
    val appinfo: String = "",
    val cambrian_appid: String,
    val disp_type: Int = -1,
    val fetchkey: String = "",
    val key: String = "",
    val loc: String = "",
    val resourceid: String = "",
    val role_id: Int = -1,
    val showlamp: String = "",
    val tplt: String = "",
    val url: String = ""
) : Serializable {
    /**
     * Replaces the generated toString. It concatenates twenty StringDecoder.decode results, each
     * followed by one property in declaration order, and ends with ")".
     */
    override fun toString(): String {
        // StringDecoder.decode runs twenty times per call. Ints append as decimals, so an unset
        // SiteId prints -1. The almanac list appends through its own toString.
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ExtendedLocation +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + OriginQuery +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + SiteId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + StdStg +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + StdStl +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + _select_time +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + _update_time +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + _version +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + almanac +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + appinfo +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + cambrian_appid +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + disp_type +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + fetchkey +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + key +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + loc +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + resourceid +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + role_id +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + showlamp +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tplt +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + url +
                ")"
    }
}
