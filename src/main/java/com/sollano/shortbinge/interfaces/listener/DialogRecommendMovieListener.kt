/*
 * Dismiss and cancel callbacks for a recommendation dialog; a dismissal reports whether a movie
 * should play.
 */
package com.sollano.shortbinge.interfaces.listener

interface DialogRecommendMovieListener {
    fun onDismiss(isPlayMovie: Boolean)
    fun onCancel()
}
