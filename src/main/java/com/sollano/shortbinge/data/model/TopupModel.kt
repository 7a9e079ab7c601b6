/*
 * Gson-filled top-up screen data: tips and rules text plus several PackageModel lists sorted by
 * offer group and product kind. Helpers split bestOffer by product kind, find the largest in-app
 * coin bonus, and strip leading heading markup from tips and rules.
 */
package com.sollano.shortbinge.data.model

import com.google.gson.annotations.SerializedName

class TopupModel : BaseModel() {
    @SerializedName("tips")
    var tips: String? = ""

    @SerializedName("rules")
    var rules: String? = ""

    @SerializedName("offer_limited")
    var limitedOffer: ArrayList<PackageModel>? = null

    @SerializedName("best_offer")
    var bestOffer: ArrayList<PackageModel>? = null

    @SerializedName("discount")
    var discount: ArrayList<PackageModel>? = null

    @SerializedName("show_home")
    var showHome: ArrayList<PackageModel>? = null

    @SerializedName("inapp")
    var listIAP: ArrayList<PackageModel>? = null

    @SerializedName("sub")
    var listSub: ArrayList<PackageModel>? = null

    @SerializedName("sub_coin")
    var listSubCoin: ArrayList<PackageModel>? = null

    var coinInfo: BalanceModel? =null

    var productType = 0


    /**
     * Returns null only when bestOffer is null; otherwise a new list, possibly empty, of the
     * entries whose isInApp() is true.
     */
    fun getBestOfferInApp():ArrayList<PackageModel>?{
        bestOffer?: return  null
        val listInApp = ArrayList<PackageModel>()
        listInApp.addAll(bestOffer!!.filter {
            it.isInApp()
        })
        return listInApp
    }

    /**
     * Same shape as the in-app filter, keeping entries whose isSub() is true.
     */
    fun getBestOfferSub():ArrayList<PackageModel>?{
        bestOffer?: return  null
        val listSub = ArrayList<PackageModel>()
        listSub.addAll(bestOffer!!.filter {
            it.isSub()
        })
        return listSub
    }

    /**
     * Same shape again, keeping entries whose isSubCoin() is true.
     */
    fun getBestOfferSubCoin():ArrayList<PackageModel>?{
        bestOffer?: return  null
        val listSubCoin = ArrayList<PackageModel>()
        listSubCoin.addAll(bestOffer!!.filter {
            it.isSubCoin()
        })
        return listSubCoin
    }

    /**
     * Keeps the largest getCoinBonusInApp() over listIAP, starting from 0, so bonuses 50, 200 and
     * 120 give 200, and a null or empty list gives 0.
     */
    fun getTopBonusInProfile(): Long {
        var topBonus = 0L
        listIAP?.forEach {
            val bonus = it.getCoinBonusInApp()
            if(bonus>topBonus){
                topBonus = bonus
            }
        }

        return  topBonus
    }

    /**
     * A heading is only touched when the text starts with it, and replace then drops every copy of
     * that heading string.
     */
    fun removeTipsAndRules(){
        if(tips?.startsWith("<b>Tips</b><br/><br/>") == true){
            tips = tips?.replace("<b>Tips</b><br/><br/>","")
        }
        // Rules are checked for the tips heading before the rules heading, so text beginning with
        // the tips heading and then the rules heading loses both.
        if(rules?.startsWith("<b>Tips</b><br/><br/>") == true){
            rules = rules?.replace("<b>Tips</b><br/><br/>","")
        }
        if(rules?.startsWith("<b>Rules</b><br/><br/>") == true){
            rules = rules?.replace("<b>Rules</b><br/><br/>","")
        }
    }

    // Property forms of the getters above, as Kotlin callers read them.
    val bestOfferInApp: ArrayList<PackageModel>? @JvmName("bestOfferInAppOf") get() = getBestOfferInApp()
    val bestOfferSub: ArrayList<PackageModel>? @JvmName("bestOfferSubOf") get() = getBestOfferSub()
    val bestOfferSubCoin: ArrayList<PackageModel>? @JvmName("bestOfferSubCoinOf") get() = getBestOfferSubCoin()
}
