/*
 * Search list actions with untyped payloads, and every method does nothing by default.
 */
package com.sollano.shortbinge.interfaces.listener

interface SearchAdapterListener {
    fun clickItemSearch(any: Any?){}

    fun clickContentSearch(content: Any?) {}

    fun clearRecentSearch(){}
}
