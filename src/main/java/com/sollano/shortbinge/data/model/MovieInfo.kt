/*
 * Holds one film's data together with the local like and save state, which is changed in place.
 * The like, save and free-ad flags are integers: isLiked, isSaved and isFreeAd return true only
 * for the value 1. Calling like or save flips the flag and moves the matching counter together,
 * and the counter moves even if the flag was already set. The image getters return the first
 * non-empty URL from a fixed pair of fields.
 */
package com.sollano.shortbinge.data.model

import android.text.Spannable
import com.google.gson.annotations.SerializedName

class MovieInfo : BaseModel() {
    @SerializedName("film_id")
    var filmId: Long = 0L

    @SerializedName("film_name")
    var filmName: String? = ""

    @SerializedName("film_image")
    var filmImage: String? = ""

    @SerializedName("film_desc")
    var filmDesc: String? = ""

    @SerializedName("link_share")
    var linkShare: String? = ""

    @SerializedName("is_like")
    var isLike: Int = 0 // 0: Không like - 1 đã like

    @SerializedName("is_save")
    var isSave: Int = 0 // 0: Không save - 1 đã save

    @SerializedName("language")
    var language: String? = ""

    @SerializedName("view_count")
    var totalView: Long = 0L

    @SerializedName("total_like")
    var totalLike: Long = 0L

    @SerializedName("total_save")
    var totalSave: Long = 0L

    @SerializedName("is_free_ad")
    var freeAd: Int = 0 // 1: có là free Ads - 0: không là free Ads

    @SerializedName("total_chapter")
    var totalChapter: Int = 0

    @SerializedName("list_cat")
    var listCate: List<CategoryModel>? = null

    @SerializedName("label_title")
    var labelTitle: String? = ""

    @SerializedName("label_type")
    var labelType: Int = 0

    @SerializedName("film_image_gif")
    var filmImageGif: String? = ""

    @SerializedName("film_image_large")
    var filmImageLarge: String? = ""

    @SerializedName("film_image_web")
    var filmImageWeb: String? = ""

    @SerializedName("url_detail")
    var urlDetail: String? = ""

    var ranking: Int = 0

    var spannableName: Spannable? = null

    var isNativeAds: Boolean = false

    fun getImageBannerMovieHome(): String {
        // An empty string is treated as missing, so an empty filmImageWeb falls back to filmImage.
        if (!filmImageWeb.isNullOrEmpty()) {
            return filmImageWeb!!
        }

        if (!filmImage.isNullOrEmpty()) {
            return filmImage!!
        }

        return ""
    }

    fun isLiked(): Boolean {
        return isLike == 1
    }

    fun isSaved(): Boolean {
        return isSave == 1
    }

    fun like() {
        // A negative count is reset before the increment, so -3 becomes 1 rather than -2.
        if (totalLike < 0) totalLike = 0
        isLike = 1
        totalLike++
    }

    fun unlike() {
        isLike = 0
        // The count is clamped after the decrement, so 0 goes to -1 and then back to 0.
        totalLike--
        if (totalLike < 0) totalLike = 0
    }

    fun save() {
        isSave = 1
        if (totalSave < 0) totalSave = 0
        totalSave++
    }

    fun unsave() {
        isSave = 0
        totalSave--
        if (totalSave < 0) totalSave = 0
    }

    fun getCateIds(): String {
        // Category ids are joined with commas, so ids 3 and 7 give "3,7". A null or empty list
        // gives "".
        return listCate?.joinToString(",") { it.id.toString() } ?: ""
    }

    fun getImageHome(): String {


        // The large image is preferred, and filmImage is used only when the large image is null or
        // empty.
        if (!filmImageLarge.isNullOrEmpty()) {
            return filmImageLarge!!
        }


        if (!filmImage.isNullOrEmpty()) {
            return filmImage!!
        }

        return ""
    }



    fun isFreeAd(): Boolean {
        return freeAd == 1
    }

    // Property forms of the getters above, as Kotlin callers read them.
    val cateIds: String @JvmName("cateIdsOf") get() = getCateIds()
    val imageHome: String @JvmName("imageHomeOf") get() = getImageHome()
}
