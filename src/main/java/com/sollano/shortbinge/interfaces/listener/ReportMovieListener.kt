/*
 * Reports a chosen report option by position with its possibly null model.
 */
package com.sollano.shortbinge.interfaces.listener

import com.sollano.shortbinge.data.model.ReportModel

interface ReportMovieListener {

    fun onReportMovie(position:Int,model: ReportModel?)

}
