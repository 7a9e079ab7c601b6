/*
 * Single callback for when the home turn-on-notification dialog is hidden.
 */
package com.sollano.shortbinge.interfaces.listener

interface OnHideHomeTurnOnNotificationDialogListener : Listener {

    fun onHideHomeTurnOnNotificationDialog()

}
