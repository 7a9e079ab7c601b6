package com.sollano.shortbinge.interfaces.eventBus

import com.sollano.shortbinge.data.model.ChapterModel
import com.sollano.shortbinge.data.model.MovieInfo

/**
 * Bundles a MovieInfo, a ChapterModel and a source string; all three are mutable and may be null.
 */
class MovieDetailEvent(
    var movieInfo: MovieInfo?,
    var chapterModel: ChapterModel?,
    var source: String?
)
