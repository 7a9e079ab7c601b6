/*
 * Holds a parsed film-detail response, whose JSON keys are given by the Gson annotations, and
 * derives from it the chapter to start playing. Each start getter checks the same sources in the
 * same order: chapterStart, then the first element of chapters, then filmInfo where it applies,
 * and ends with an empty string or 0. The getters read the fields on every call, so later changes
 * to the fields change what they return. convert2MediaItem gathers those derived values into one
 * MediaItem.
 */
package com.sollano.shortbinge.data.model

import com.google.gson.annotations.SerializedName
import media.MediaItem

class MovieDetailModel : BaseModel() {
    @SerializedName("film_info")
    var filmInfo: MovieInfo? = null

    @SerializedName("chapters")
    var chapters: List<ChapterModel>? = null

    @SerializedName("start")
    var chapterStart: ChapterModel? = null

    @SerializedName("url_detail")
    var urlDetail: String? = ""

    @SerializedName("must_reload_balance")
    var mustReloadBalance: Boolean? = false

    @SerializedName("is_sub")
    var isSub: Boolean? = false

    // A present start chapter or first chapter decides the result even if its name is missing
    fun getStartMediaName() : String {
        return this.chapterStart?.let { it.videoName ?: "" }
            ?: this.chapters?.firstOrNull()?.let { it.videoName ?: "" }
            ?: this.filmInfo?.filmName
            ?: ""
    }

    fun getStartMediaDesc() : String {
        return this.filmInfo?.filmDesc
            ?: ""
    }

    fun getStartMediaImage() : String {
        // The fallback to filmInfo.filmImage applies only when chapterStart is null and chapters
        // is null or empty.
        return this.chapterStart?.let { it.videoImage ?: "" }
            ?: (this.chapters?.firstOrNull()?.let { it.videoImage ?: "" }
                ?: (this.filmInfo?.filmImage ?: ""))
    }

    fun getStartMediaUrl() : String {
        // The URL has no filmInfo fallback. Unlike the name, a start chapter whose mediaUrl is
        // null falls through to the first chapter's URL.
        return this.chapterStart?.mediaUrl
            ?: (this.chapters?.firstOrNull()?.mediaUrl ?: "")
    }

    fun getStartVideoId() : Long {
        return this.chapterStart?.videoId ?: this.chapters?.firstOrNull()?.videoId ?: 0L
    }

    fun getWatchingProgress2(): Int {
        val chapter = this.chapterStart
        // A zero duration returns 0 and skips the division. Otherwise, for example, timePlay 30000
        // over duration 120000 gives 0.25 × 100 = 25.
        return if (chapter == null || chapter.duration == 0L) {
            0
        } else {

            (chapter.timePlay / chapter.duration.toDouble() * 100).toInt()
        }
    }

    fun getWatchingProgress(): Int {
        val chapter = this.chapterStart
        // This computes exactly what getWatchingProgress2 computes.
        return if (chapter == null || chapter.duration == 0L) {
            0
        } else {

            (chapter.timePlay / chapter.duration.toDouble() * 100).toInt()
        }
    }

    fun getLinkShare() : String {
        return this.filmInfo?.linkShare
            ?: ""
    }

    fun convert2MediaItem() : MediaItem {
        return MediaItem().also {
            // filmId is 0 when filmInfo is absent, and the video id follows the same chapter
            // fallback as the other start fields.
            it.setFilmId(filmInfo?.filmId ?: 0L)
            it.setVideoId(getStartVideoId())
            it.setName(getStartMediaName())
            it.setDesc(getStartMediaDesc())
            it.setImage(getStartMediaImage())
            it.setUrl(getStartMediaUrl())
        }
    }

    // Property forms of the getters above, as Kotlin callers read them.
    val startMediaUrl: String @JvmName("startMediaUrlOf") get() = getStartMediaUrl()
    val startVideoId: Long @JvmName("startVideoIdOf") get() = getStartVideoId()
    val startMediaDesc: String @JvmName("startMediaDescOf") get() = getStartMediaDesc()
    val startMediaName: String @JvmName("startMediaNameOf") get() = getStartMediaName()
    val startMediaImage: String @JvmName("startMediaImageOf") get() = getStartMediaImage()
}
