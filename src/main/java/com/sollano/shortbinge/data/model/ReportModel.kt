/*
 * Pairs one report reason with whether it is currently selected.
 */
package com.sollano.shortbinge.data.model

data class ReportModel(
    var reason: String?,
    var isSelected: Boolean = false
) {
}
