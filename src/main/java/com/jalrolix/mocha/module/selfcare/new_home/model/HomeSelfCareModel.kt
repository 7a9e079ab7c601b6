/*
 * Describes one section, with an order, title, icon and an untyped data payload that readers must
 * cast. The companion holds integer codes for section kinds.
 */
package com.jalrolix.mocha.module.selfcare.new_home.model

class HomeSelfCareModel {
    var id = 0
    var title: String? = ""
    var icon = ""
    var isReverse = false
    var type = ""
    var order = 0
    var data: Any? = null


    companion object {
        const val TYPE_SERVICE_GROUP = 1
        const val TYPE_JUST_FOR_YOU = 4
        const val TYPE_RECOMMEND_SERVICE_GROUP = 7
        const val TYPE_BANNER_GROUP = 10
    }
}
