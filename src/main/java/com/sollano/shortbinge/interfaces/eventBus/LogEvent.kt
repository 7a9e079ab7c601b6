/*
 * Holds one mutable Boolean, isLogEnd, which can be reassigned after construction.
 */
package com.sollano.shortbinge.interfaces.eventBus

class LogEvent(var isLogEnd: Boolean)
