/*
 * Single callback for when the home trending dialog is hidden.
 */
package com.sollano.shortbinge.interfaces.listener

interface OnHideHomeTrendingDialogListener : Listener {

    fun onHideHomeTrendingDialog()

}
