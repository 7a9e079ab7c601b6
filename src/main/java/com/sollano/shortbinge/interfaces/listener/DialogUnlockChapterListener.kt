/*
 * Results of unlocking a chapter, by ad or otherwise, as success or failure; cancelling defaults
 * to a no-op.
 */
package com.sollano.shortbinge.interfaces.listener

interface DialogUnlockChapterListener {
    fun onUnlockAdSuccess()
    fun onUnlockAdFailure()
    fun onUnlockSuccess(isSub: Boolean)
    fun onUnlockFailure()
    fun onCancelUnlock() {}
}
