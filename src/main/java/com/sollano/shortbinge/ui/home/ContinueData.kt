/*
 * Pairs a home list position with an optional continue-watching section, or null for none.
 */
package com.sollano.shortbinge.ui.home

import com.sollano.shortbinge.data.model.TabHomeModel

data class ContinueData(val index: Int, val data: TabHomeModel?)
