/*
 * Holds one read-only String, source, which may be null.
 */
package com.sollano.shortbinge.interfaces.eventBus

class UpdateListProduct(val source: String?)
