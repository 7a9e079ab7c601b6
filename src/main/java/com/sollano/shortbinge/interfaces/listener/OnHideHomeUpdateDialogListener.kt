/*
 * Single callback for when the home update dialog is hidden.
 */
package com.sollano.shortbinge.interfaces.listener

interface OnHideHomeUpdateDialogListener : Listener {

    fun onHideHomeUpdateDialog()

}
