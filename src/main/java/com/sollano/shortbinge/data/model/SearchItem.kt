/*
 * Plain data class for one search entry: image, play, like and save counts, category list,
 * optional description.
 */
package com.sollano.shortbinge.data.model

data class SearchItem(
    var image:String,
    var play: Int,
    var like: Int,
    var save: Int,
    var listCate: ArrayList<String>,
    var description: String? = null
)
