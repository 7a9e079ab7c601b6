/*
 * Holds one mutable Boolean, isReady, which can change after construction.
 */
package com.sollano.shortbinge.interfaces.eventBus

class InitDataEvent(var isReady: Boolean)
