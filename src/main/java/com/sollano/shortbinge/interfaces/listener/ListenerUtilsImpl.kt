/*
 * Keeps three listener registries and fans each notify call out to them. General listeners sit in
 * a CopyOnWriteArrayList and are matched by runtime type, so one object can receive several kinds
 * of event. Auth and action-video listeners sit in plain ArrayLists. Auth events are delivered on
 * the UI thread, while every other notification runs on the caller's thread. No event is stored or
 * replayed, so a listener must be registered before the notify call it needs.
 */
package com.sollano.shortbinge.interfaces.listener

import com.blankj.utilcode.util.ThreadUtils
import com.sollano.shortbinge.data.model.MyListModel
import com.sollano.shortbinge.data.model.PurchaseModel
import app.util.AppLog
import java.util.concurrent.CopyOnWriteArrayList

class ListenerUtilsImpl : ListenerUtils {
    /**
     * Iteration walks a snapshot of the list, so a listener that adds or removes itself during a
     * notify does not break the loop.
     */
    private val listenerArrayList = CopyOnWriteArrayList<Listener>()
    /**
     * Plain list; notifyLogin and notifyLogout iterate a toList() copy, so a callback can
     * unregister itself without a ConcurrentModificationException.
     */
    private val listAuthListener = ArrayList<AuthListener>()
    /**
     * Duplicates are allowed, so an object added twice receives each event twice.
     */
    private val listActionMovieListener = ArrayList<ActionVideoListener>()

    /**
     * A null listener is ignored. The same object can be added more than once, and it then gets
     * each event once per entry.
     */
    override fun addListener(listener: Listener?) {
        listener?.let {
            listenerArrayList.add(it)
        }
    }

    override fun notifyHideHomeUpdateDialog() {
        synchronized(listenerArrayList) {
            listenerArrayList.forEach {
                // The type check selects the receivers: a registered Listener that does not
                // implement this interface is skipped.
                if (it is OnHideHomeUpdateDialogListener) {
                    it.onHideHomeUpdateDialog()
                }
            }
        }
    }

    override fun notifyHideHomeDiscountDialog() {
        synchronized(listenerArrayList) {
            listenerArrayList.forEach {
                if (it is OnHideHomeDiscountDialogListener) {
                    it.onHideHomeDiscountDialog()
                }
            }
        }
    }

    override fun notifyHideHomeEventDialog() {
        synchronized(listenerArrayList) {
            listenerArrayList.forEach {
                if (it is OnHideHomeEventDialogListener) {
                    it.onHideHomeEventDialog()
                }
            }
        }
    }

    override fun notifyHideHomeTrendingDialog() {
        synchronized(listenerArrayList) {
            listenerArrayList.forEach {
                if (it is OnHideHomeTrendingDialogListener) {
                    it.onHideHomeTrendingDialog()
                }
            }
        }
    }

    override fun notifyHideHomeTurnOnNotificationDialog() {
        synchronized(listenerArrayList) {
            listenerArrayList.forEach {
                if (it is OnHideHomeTurnOnNotificationDialogListener) {
                    it.onHideHomeTurnOnNotificationDialog()
                }
            }
        }
    }

    override fun notifyNetworkChanged(isConnected: Boolean) {
        // Logs every state change before dispatch, whether or not any listener is registered.
        AppLog.error("notifyNetworkChanged $isConnected")
        synchronized(listenerArrayList) {
            listenerArrayList.forEach {
                if (it is OnNetworkChangedListener) {
                    it.onNetworkStateChanged(isConnected)
                }
            }
        }
    }

    override fun notifyOpenDetailPlayer() {
        synchronized(listenerArrayList) {
            // Only the first ForYouNavigator in registration order is notified: with feeds A then
            // B registered, only A gets onOpenDetailPlayer, because the break stops the loop.
            for (it in listenerArrayList) {
                if (it is ForYouNavigator) {
                    it.onOpenDetailPlayer()
                    break
                }
            }
        }
    }

    override fun notifyQueryPurchaseSuccess(listPurchase: ArrayList<PurchaseModel>, isRestorePurchase: Boolean) {
        // Every receiver gets the same listPurchase instance, so a receiver that modifies it
        // changes what later receivers see.
        listenerArrayList.forEach {
            if (it is OnQueryPurchaseHistoryListener) {
                it.onQueryPurchaseSuccess(listPurchase, isRestorePurchase)
            }
        }
    }

    override fun notifyPurchaseSuccess(paymentType: String, productId: String) {
        // Delivered in registration order to each OnPurchaseListener, on the calling thread.
        listenerArrayList.forEach {
            if (it is OnPurchaseListener) {
                it.onPurchaseSuccess(paymentType, productId)
            }
        }
    }

    override fun notifyUpdateUserInfo() {
        synchronized(listenerArrayList) {
            listenerArrayList.forEach {
                if (it is OnUserInfoChangedListener) {
                    it.onUserInfoChanged()
                }
            }
        }
    }

    /**
     * Only registers the listener; it neither logs in nor calls onLogin, which comes later through
     * notifyLogin.
     */
    override fun addAuthThenLogin(authListener: AuthListener) {
        listAuthListener.add(authListener)
    }

    /**
     * Removes only the first matching entry, so an object that was added twice stays registered
     * once.
     */
    override fun removeAuthListener(authListener: AuthListener) {
        listAuthListener.remove(authListener)
    }

    override fun notifyLogin() {
        // Delivery happens on the UI thread. The copy is taken when the block runs, so a listener
        // removed before then is not called.
        ThreadUtils.runOnUiThread {
            for (authListener in listAuthListener.toList()) {
                authListener.onLogin()
            }
        }
    }

    override fun notifyLogout() {
        // Same delivery rules as notifyLogin, calling onLogout instead.
        ThreadUtils.runOnUiThread {
            for (authListener in listAuthListener.toList()) {
                authListener.onLogout()
            }
        }
    }

    override fun addActionVideoListener(listener: ActionVideoListener) {
        listActionMovieListener.add(listener)
    }

    override fun removeActionVideoListener(listener: ActionVideoListener) {
        listActionMovieListener.remove(listener)
    }

    override fun notifyAddToMyList(item: MyListModel, ownerScreenCall: String?) {
        // Runs on the caller's thread over a copy; ownerScreenCall is passed unchanged to every
        // receiver, including a null value.
        for (listener in listActionMovieListener.toList()) {
            listener.addToMyList(item, ownerScreenCall)
        }
    }

    override fun notifyOnRemoveMyList(items: ArrayList<MyListModel>, ownerScreenCall: String?) {
        // Every receiver gets the same items list instance, in registration order.
        for (listener in listActionMovieListener.toList()) {
            listener.onRemoveMyList(items, ownerScreenCall)
        }
    }

    override fun notifyChangeHistory() {
        // Iterates a copy, so a listener can remove itself inside changeHistory.
        for (listener in listActionMovieListener.toList()) {
            listener.changeHistory()
        }
    }

    override fun removerListener(listener: Listener?) {
        // A null listener is ignored; only the first equal entry is removed.
        listener?.let {
            listenerArrayList.remove(it)
        }
    }
}
