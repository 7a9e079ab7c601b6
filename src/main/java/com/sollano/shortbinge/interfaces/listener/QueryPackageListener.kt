/*
 * Receives the package list once a package query succeeds.
 */
package com.sollano.shortbinge.interfaces.listener

import com.sollano.shortbinge.data.model.PackageModel

interface QueryPackageListener {

    fun onQueryPackageSuccess(list: ArrayList<PackageModel>)

}
