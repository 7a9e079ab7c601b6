/*
 * Extends RecyclerNavigator with optional item-removal results that do nothing by default.
 */
package com.sollano.shortbinge.interfaces.listener

interface MyListNavigator : RecyclerNavigator {

    fun removeItemFailure(){}

    fun removeItemsSuccess(){}

}
