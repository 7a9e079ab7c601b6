/*
 * Receives my-list add and remove events and history changes; empty default bodies let an
 * implementer override only the events it needs.
 */
package com.sollano.shortbinge.interfaces.listener

import com.sollano.shortbinge.data.model.MyListModel

interface ActionVideoListener {
    fun addToMyList(item: MyListModel, ownerScreenCall: String?) {}
    fun onRemoveMyList(items: ArrayList<MyListModel>, ownerScreenCall: String?) {}
    fun changeHistory() {}

}
