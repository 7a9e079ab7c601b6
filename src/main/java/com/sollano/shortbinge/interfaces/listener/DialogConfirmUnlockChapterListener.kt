/*
 * Outcome of a chapter-unlock confirmation: either play the given, possibly null, chapter or
 * cancel.
 */
package com.sollano.shortbinge.interfaces.listener

import com.sollano.shortbinge.data.model.ChapterModel

interface DialogConfirmUnlockChapterListener {
    fun onPlayChapter(chapter: ChapterModel?)
    fun onCancelPlayChapter()

}
