/*
 * Single callback for when the home discount dialog is hidden.
 */
package com.sollano.shortbinge.interfaces.listener

interface OnHideHomeDiscountDialogListener : Listener {

    fun onHideHomeDiscountDialog()

}
