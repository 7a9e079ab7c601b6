/*
 * Marker type with no members; ListenerUtilsImpl stores these and picks receivers by checking each
 * object's runtime type.
 */
package com.sollano.shortbinge.interfaces.listener

interface Listener
