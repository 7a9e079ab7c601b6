/*
 * Empty class; an instance carries no data beyond its type.
 */
package com.sollano.shortbinge.interfaces.eventBus

class BalanceEvent
