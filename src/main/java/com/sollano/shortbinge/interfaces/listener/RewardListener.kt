/*
 * Reward screen actions for the top-up claim, check-in, watching and claiming reward ads, reward
 * taps and the notification switch, all required.
 */
package com.sollano.shortbinge.interfaces.listener

import com.sollano.shortbinge.data.model.TaskModel

interface RewardListener {

    fun onClaimTopUp()

    fun onCheckInClick(position: Int,item: TaskModel?)

    fun onWatchRewardAds()

    fun onClaimRewardAds()

    fun onRewardClick(position: Int,item: TaskModel?)

    fun onSwitchNotifyClick(position: Int)
}
