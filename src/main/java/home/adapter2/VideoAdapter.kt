package home.adapter2

import app.base.BaseListAdapter
import com.sollano.shortbinge.data.model.MovieInfo

/**
 * Base of the horizontal video lists inside the home rows: a row holder hands it the films of
 * its section, and the list shows them (an empty or missing list clears it).
 */
abstract class VideoAdapter : BaseListAdapter() {

    @JvmName("updateMovies")
    fun updateItemsDirect(movies: ArrayList<MovieInfo>?) {
        updateItemsDirect(movies?.let { ArrayList<Any?>(it) })
    }
}
