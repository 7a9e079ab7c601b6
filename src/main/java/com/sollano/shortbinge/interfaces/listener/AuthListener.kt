/*
 * Login and logout callbacks, which ListenerUtilsImpl delivers on the UI thread.
 */
package com.sollano.shortbinge.interfaces.listener

interface AuthListener {
    fun onLogin()
    fun onLogout()
}
