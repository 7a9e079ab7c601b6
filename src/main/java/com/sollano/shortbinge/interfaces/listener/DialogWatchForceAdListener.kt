/*
 * Callbacks for a forced-ad dialog: either show the ad or dismiss the dialog.
 */
package com.sollano.shortbinge.interfaces.listener

interface DialogWatchForceAdListener {
    fun onShowAd()
    fun onDismiss()
}
