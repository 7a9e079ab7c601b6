package com.sollano.shortbinge.data.model

import com.google.gson.annotations.SerializedName

class MyListModel : BaseModel() {
    @SerializedName("film_info")
    var filmInfo: MovieInfo? = null

    var isSelect: Boolean = false

    @SerializedName("start")
    var chapterStart: ChapterModel? = null

    var isProcessing: Boolean = false
    var isMyList: Boolean = false
    var isAddMyList: Boolean = false

    /**
     * Equality depends only on the film id, so two entries with null film info are equal; exact
     * class matching keeps subclasses unequal. hashCode is overridden to match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != MyListModel::class.java) {
            return false
        }
        return this.filmInfo?.filmId == (other as MyListModel).filmInfo?.filmId
    }

    override fun hashCode(): Int {
        return this.filmInfo?.filmId.hashCode()
    }

    /**
     * Mutates and returns this same instance so it can be chained.
     */
    fun withAddMyList(myList: Boolean) : MyListModel {
        this.isAddMyList = myList
        return this
    }

    // A present start chapter decides the result even if its name is missing
    fun getStartMediaName() : String {
        // Unlike the detail model, there is no first-chapter fallback here.
        return this.chapterStart?.let { it.videoName ?: "" }
            ?: this.filmInfo?.filmName
            ?: ""
    }

    fun getStartMediaImage() : String {
        return this.chapterStart?.let { it.videoImage ?: "" }
            ?: (this.filmInfo?.filmImage ?: "")
    }

    fun getStartMediaDesc() : String {
        return this.filmInfo?.filmDesc
            ?: ""
    }

    fun getStartMediaUrl() : String {
        // With no start chapter the URL is empty; the film gives no fallback.
        return this.chapterStart?.getMediaUrl()
            ?: ""
    }
}
