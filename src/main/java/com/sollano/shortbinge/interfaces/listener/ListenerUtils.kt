/*
 * Contract for an app-wide event hub: register Listener objects, then broadcast events such as
 * dialog hides, network changes, purchases, login or logout, and my-list changes. Auth listeners
 * and action-video listeners each have their own add and remove pair. The methods with empty
 * bodies do nothing unless an implementation overrides them.
 */
package com.sollano.shortbinge.interfaces.listener

import com.sollano.shortbinge.data.model.MyListModel
import com.sollano.shortbinge.data.model.PurchaseModel

interface ListenerUtils {

    /**
     * Add Listener
     *
     * @param listener [Listener]
     */
    fun addListener(listener: Listener?)

    fun notifyHideHomeUpdateDialog()
    fun notifyHideHomeDiscountDialog()
    fun notifyHideHomeEventDialog()
    fun notifyHideHomeTrendingDialog()
    fun notifyHideHomeTurnOnNotificationDialog()
    fun notifyNetworkChanged(isConnected: Boolean)
    fun notifyOpenDetailPlayer()
    fun notifyQueryPurchaseSuccess(listPurchase: ArrayList<PurchaseModel>, isRestorePurchase: Boolean)
    fun notifyPurchaseSuccess(paymentType: String, productId: String)
    fun notifyUpdateUserInfo() {}
    fun addAuthThenLogin(authListener: AuthListener) {}
    fun removeAuthListener(authListener: AuthListener) {}
    fun notifyLogin() {}
    fun notifyLogout() {}
    fun addActionVideoListener(listener: ActionVideoListener) {}
    fun removeActionVideoListener(listener: ActionVideoListener) {}
    fun notifyAddToMyList(item: MyListModel, ownerScreenCall: String?) {}
    fun notifyOnRemoveMyList(items: ArrayList<MyListModel>, ownerScreenCall: String?) {}
    fun notifyChangeHistory() {}

    /**
     * Remove Listener
     *
     * @param listener [Listener]
     */
    fun removerListener(listener: Listener?)
}
