/*
 * Single callback for when the home event dialog is hidden.
 */
package com.sollano.shortbinge.interfaces.listener

interface OnHideHomeEventDialogListener : Listener {

    fun onHideHomeEventDialog()

}
