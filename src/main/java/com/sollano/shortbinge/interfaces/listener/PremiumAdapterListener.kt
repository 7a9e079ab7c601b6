/*
 * Adds nothing to TopupListener and only gives premium adapters their own type.
 */
package com.sollano.shortbinge.interfaces.listener

interface PremiumAdapterListener : TopupListener {

}
