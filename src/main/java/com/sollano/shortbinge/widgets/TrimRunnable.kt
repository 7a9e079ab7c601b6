package com.sollano.shortbinge.widgets

/**
 * Runnable created to trim the text
 */
internal class TrimRunnable(private val view: ReadMoreTextView) : Runnable {

    /**
     * Runs on the view's message queue after the post in setText, when a layout exists.
     */
    override fun run() {
        ReadMoreTextView.applyTrim(view)
    }

}
