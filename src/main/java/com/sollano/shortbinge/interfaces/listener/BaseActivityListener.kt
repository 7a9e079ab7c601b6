/*
 * Setup hooks for an activity: intent data (flagged when delivered as a new intent), views, theme,
 * transitions, and fragment attach or detach by tag.
 */
package com.sollano.shortbinge.interfaces.listener

import android.content.Intent

interface BaseActivityListener : Listener {
    fun initData(intent: Intent?, isNewIntent: Boolean)
    fun initView()
    fun onFragmentAttached(tag: String)
    fun onFragmentDetached(tag: String)
    fun setTheme()
    fun setTransitionOnCreate()
    fun setTransitionOnFinnish()
}
