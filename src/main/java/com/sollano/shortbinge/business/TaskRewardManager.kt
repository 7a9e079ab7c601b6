/*
 * Holds the current check-in, watch, limited, invite, pending and reward tasks in one shared
 * instance, and totals the coins still claimable from them. Assigning checkInTasks also writes
 * today's check-in entry as JSON and the current day of year to shared preferences. claimableCoins
 * recomputes its total from whatever lists were last assigned each time it is read, so nothing
 * forces the lists to be set in any order. Two helpers test claim flows 3 and 5 against
 * notification permission and total watch time.
 */
package com.sollano.shortbinge.business

import app.util.AppHelper
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.sollano.shortbinge.data.model.TaskModel
import java.util.Calendar

class TaskRewardManager {
    var checkInTask: TaskModel? = null
    var watchTask: TaskModel? = null
    var limitedTask: TaskModel? = null
    var inviteTask: TaskModel? = null
    var tag: String = ""
    /**
     * If several entries are marked today, each one overwrites the stored JSON, so the last of
     * them is the one kept; assigning null clears the field but leaves both stored values as they
     * were.
     */
    var checkInTasks: ArrayList<TaskModel>? = null
        set(checkInTasks) {
            if (checkInTasks != null) {
                checkInTasks.forEach { if (it.isToday) SPUtils.getInstance().put("task_check_in_to_day", GsonUtils.toJson(it)) }
                // The day of year (1 to 366) is stored even when the list is empty or has no entry
                // for today.
                SPUtils.getInstance().put("day_save", Calendar.getInstance().get(Calendar.DAY_OF_YEAR))
            }
            field = checkInTasks
        }

    var rewardTasks: ArrayList<TaskModel>? = null

    var pendingTasks: ArrayList<TaskModel>? = null

    var isLoaded: Boolean = false

    /**
     * A claimedState of 2 excludes a task. Example: checkInTask with coin 10, maxPerDay 3 and
     * totalClaimed 1 adds 10 * (3 - 1) = 20.
     */
    val claimableCoins: Long
        get() {
            var coins = 0L
            if (CollectionUtils.isNotEmpty(checkInTasks)) {
                // Only the first of today's entries not in state 2 counts, and it pays its coin
                // once.
                val taskCheckIn = checkInTasks!!.firstOrNull { it.isToday && it.claimedState != 2 }
                taskCheckIn?.let { coins += it.coin }
            }
            checkInTask?.let { if (2 != it.claimedState) coins += it.coin * (it.maxPerDay - it.totalClaimed) }
            limitedTask?.let { if (2 != it.claimedState) coins += it.coin }
            // Flows 2 and 3 pay once; other flows pay for every claim left today
            if (CollectionUtils.isNotEmpty(pendingTasks)) {
                for (task in pendingTasks!!) {
                    if (2 != task.claimedState) {
                        coins += if (2 == task.claimFlow || 3 == task.claimFlow) task.coin else task.coin * (task.maxPerDay - task.totalClaimed)
                    }
                }
            }
            if (CollectionUtils.isNotEmpty(rewardTasks)) {
                for (task in rewardTasks!!) {
                    // Unlike pending tasks, reward tasks with flow 4 never add coins.
                    if (2 != task.claimedState && 4 != task.claimFlow) {
                        coins += if (2 == task.claimFlow || 3 == task.claimFlow) task.coin else task.coin * (task.maxPerDay - task.totalClaimed)
                    }
                }
            }
            return coins
        }

    fun canClaimByFlow(task: TaskModel?): Boolean {
        if (task == null) return false
        return task.claimFlow == 3 && AppHelper.hasNotificationPermission()
    }

    fun isDurationReached(task: TaskModel?): Boolean {
        if (task == null) return false
        // The comparison is strict, so watch time equal to the duration does not count.
        return task.claimFlow == 5 && (UserSession.getInstance().totalWatchTime > task.duration)
    }

    companion object {
        private var instance: TaskRewardManager? = null

        @Synchronized
        fun getInstance(): TaskRewardManager {
            if (instance == null) {
                synchronized(TaskRewardManager::class.java) {
                    instance = TaskRewardManager()
                }
            }
            return instance!!
        }
    }
}
