/*
 * Pairs an index with a home tab model, which may be null.
 */
package com.sollano.halo.home

import com.sollano.shortbinge.data.model.TabHomeModel

data class ContinueData(
    val index: Int,
    val data: TabHomeModel?
)
