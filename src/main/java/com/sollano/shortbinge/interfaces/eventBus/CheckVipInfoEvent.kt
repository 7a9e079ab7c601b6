/*
 * Empty class with no fields; only its type tells instances apart.
 */
package com.sollano.shortbinge.interfaces.eventBus

class CheckVipInfoEvent
