/*
 * Wraps one read-only Int index, fixed when the instance is built.
 */
package com.sollano.shortbinge.interfaces.eventBus

class ChooseChapterEvent(val index: Int)
