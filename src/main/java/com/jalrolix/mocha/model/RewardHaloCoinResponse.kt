/*
 * Holds reward data as plain mutable fields that start null, zero, false or empty. listDay and
 * listTask begin as empty ArrayLists, so callers can add to them without null checks.
 */
package com.jalrolix.mocha.model

class RewardHaloCoinResponse {

    var halocoinMission: List<HalocoinMission>? = null
    var videoFreeView: Int? = null
    var keyBalance: Int ?= null
    var isCheckIn = false
    var streak = 0
    var description: String = ""
    var listDay: MutableList<HalocoinMission> = ArrayList()
    var listTask: MutableList<HalocoinMission> = ArrayList()
    class HalocoinMission {
        var id = 0
        var type = 0
        var code: String = ""
        var name: String? = null
        var icon: String? = null
        var maxPerDay = 0
        var rewardPoint = 0
        var rewardKey = 0
        var rewardTurn = 0
        var rewardData = 0
        var button: String? = null
        var deepLink: String? = null
    }
}
