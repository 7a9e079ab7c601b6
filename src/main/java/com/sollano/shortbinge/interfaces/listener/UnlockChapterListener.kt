/*
 * Chapter unlock progress: started, succeeded with the locked chapter list, or failed with a code
 * and message.
 */
package com.sollano.shortbinge.interfaces.listener

import com.sollano.shortbinge.data.model.ChapterModel

interface UnlockChapterListener {

    fun onUnlocking()

    fun onUnlockSuccess(chapListLock: ArrayList<ChapterModel>)

    fun onUnlockFailure(code: Int, message: String?)

}
