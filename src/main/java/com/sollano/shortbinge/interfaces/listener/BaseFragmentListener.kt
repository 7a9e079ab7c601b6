/*
 * Two setup hooks for a fragment, one for its views and one for its data.
 */
package com.sollano.shortbinge.interfaces.listener

interface BaseFragmentListener : Listener {
    fun initView()
    fun initData()
}
