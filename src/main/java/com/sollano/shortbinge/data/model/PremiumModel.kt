/*
 * Describes one row of a premium list whose type picks its role. The sub checks also need
 * packageInfo, and the rules check needs non-empty rules.
 */
package com.sollano.shortbinge.data.model

class PremiumModel(var type: Int) : BaseModel() {
    var rules :  String ?= null
    var packageInfo :  PackageModel ?= null
    var isSelected : Boolean = false

    fun isTopInfo() : Boolean{
        return type == 1
    }

    fun isSub() : Boolean{
        return type == 2 && packageInfo != null
    }

    fun isSubCoin() : Boolean{
        return type == 3 && packageInfo != null
    }

    fun isRules() : Boolean{
        return type == 4 && !rules.isNullOrEmpty()
    }

}
