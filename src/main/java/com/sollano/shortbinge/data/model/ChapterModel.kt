/*
 * Gson-mapped video episode with plain and encrypted media links, lock and like state, counters
 * and coin prices. getMediaUrl tries the encrypted fields first, and only when remote config
 * enables media URL encryption, before falling back to the plain m3u8 and mp4 fields. isLocked and
 * the first decrypt step read the shared UserSession, so their results depend on session state at
 * call time. equals and hashCode use videoId alone.
 */
package com.sollano.shortbinge.data.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.UserSession
import app.backend.SecurityUtils as UrlCipher
import app.util.TripleDesCipher

class ChapterModel : BaseModel() {
    @field:SerializedName("video_id")
    var videoId = 0L

    @field:SerializedName("video_image")
    var videoImage: String? = ""

    @field:SerializedName("video_name")
    var videoName: String? = ""

    @field:SerializedName("is_lock")
    var isLock: Boolean? = false

    @field:SerializedName("m3u8")
    var m3u8: String? = ""

    @field:SerializedName("mp4")
    var mp4: String? = ""

    @field:SerializedName("m3u8_sec")
    var m3u8Sec: String? = ""

    @field:SerializedName("mp4_sec")
    var mp4Sec: String? = ""

    /**
     * 1 means liked: isLiked tests for exactly 1, and like and unlike write 1 and 0.
     */
    @field:SerializedName("is_like")
    private var isLike = 0

    @field:SerializedName("link_share")
    var linkShare: String? = ""

    @field:SerializedName("total_like")
    var totalLike: Long = 0

    @field:SerializedName("time_watched")
    var timeWatched: Long = 0

    @field:SerializedName("time_play")
    var timePlay: Long = 0


    @field:SerializedName("duration")
    var duration: Long = 0

    @SerializedName("coin")
    var coin: Int = 0

    @SerializedName("coin_event")
    var coinEvent: Int = 0

    @SerializedName("index")
    var index: Int = 0


    fun isLocked(): Boolean {
        // A subscriber never sees a lock; otherwise only an isLock of true locks, so null counts
        // as unlocked.
        return if (UserSession.instance.isSubscribed()) false else true == isLock
    }


    /**
     * Two chapters with the same videoId are equal even when their URLs or like counts differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ChapterModel
        return videoId == other.videoId
    }

    override fun hashCode(): Int {
        return videoId.hashCode()
    }

    fun getMediaUrl(): String {
        if (!TextUtils.isEmpty(this.m3u8Sec) && RemoteConfigHelper.instance.isMediaUrlEncryptEnabled) {
            try {
                // m3u8Sec needs two steps, a decrypt with the session token and then a Triple DES
                // decrypt; any exception, or a result not starting with http, falls through to the
                // next source.
                val tokens = UrlCipher.decrypt(this.m3u8Sec ?: "", UserSession.instance.getTokenS())
                val url3des = TripleDesCipher.instance.decrypt(tokens ?: "")
                if (!TextUtils.isEmpty(url3des) && url3des?.startsWith("http") == true) {
                    return url3des
                }
            } catch (e: Exception) {
            }
        }

        if (!TextUtils.isEmpty(this.mp4Sec) && RemoteConfigHelper.instance.isMediaUrlEncryptEnabled) {
            try {
                val url3des = TripleDesCipher.instance.decrypt(this.mp4Sec ?: "")
                if (!TextUtils.isEmpty(url3des) && url3des.startsWith("http")) {
                    return url3des
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Plain m3u8 wins over plain mp4, and if all four link fields are empty the result is an
        // empty string.
        if (!TextUtils.isEmpty(this.m3u8)) return this.m3u8 ?: ""
        if (!TextUtils.isEmpty(this.mp4)) return this.mp4 ?: ""

        return ""
    }

    fun isLike(): Int {
        return this.isLike
    }

    fun isLiked(): Boolean {
        return 1 == isLike
    }

    fun setLike(isLike: Int) {
        this.isLike = isLike
    }

    fun like() {
        // A negative count is reset before adding; for example, -3 becomes 0 and then 1.
        if (totalLike < 0) {
            totalLike = 0
        }
        this.isLike = 1
        totalLike = totalLike + 1
    }

    fun unlike() {
        this.isLike = 0
        totalLike = totalLike - 1
        // The count is clamped after subtracting; for example, 0 becomes -1 and then 0.
        if (totalLike < 0) {
            totalLike = 0
        }
    }

    // Property forms of the getters above, as Kotlin callers read them.
    val mediaUrl: String @JvmName("mediaUrlOf") get() = getMediaUrl()
}
