/*
 * Holds a read-only Int typeScreen and Boolean hasData, both set at construction.
 */
package com.sollano.shortbinge.interfaces.eventBus

class DataStateMyListEvent(val typeScreen: Int, val hasData: Boolean)
