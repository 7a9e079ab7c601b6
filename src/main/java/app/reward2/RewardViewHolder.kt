/*
 * Fills the check-in reward card from a RewardModel and from the shared managers
 * TaskRewardManager, TopupOfferManager, RemoteConfigHelper and UserSession. bind passes the
 * check-in list to the nested RewardAdapter and counts the days already checked in. It then
 * chooses one of three button states and fills the watch-ad, top-up and banner cards. Each click
 * is forwarded to the RewardListener, some with the holder's adapter position. With a null
 * listener the clicks do nothing. Every bind replaces all click listeners, so each one works on
 * the model from the latest bind. onBindComplete runs at the end of bind.
 */
package app.reward2

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.CheckInHolderBinding
import app.image4.DeepLinkRouter
import app.image4.ImageLoader
import app.reward.adapter.RewardAdapter
import app.util.AppHelper
import app.util.ViewUtils
import com.blankj.utilcode.util.ActivityUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.TaskRewardManager
import com.sollano.shortbinge.business.TopupOfferManager
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.RewardModel
import com.sollano.shortbinge.data.model.TaskModel
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.RewardListener

class RewardViewHolder(
    private val binding: CheckInHolderBinding,
    val listener: RewardListener?
) : RecyclerView.ViewHolder(binding.root) {


    // claimed state 0: not yet claimed
    private fun hasUnclaimedToday(checkInItems: ArrayList<TaskModel>?) : Boolean {
        // A null list or an empty list gives false.
        return checkInItems?.any { it.isToday && it.claimedState==0 } ?: false
    }

    fun onBindComplete() {

    }

    fun onViewRecycled() {

    }


    fun bind(model : RewardModel?) {
        binding.apply {
            (recyclerView.adapter as? RewardAdapter)?.updateItemsDirect(model?.listCheckIn)
            // claimed state 2: already checked in
            val claimedNum :Int = (model?.listCheckIn?.filter { return@filter it.claimedState== 2 }?.count()) ?: 0
            tvChecked.text = claimedNum.toString()
            // Counts of 0 and 1 use label_day_2, and 2 or more use label_days_2.
            if (claimedNum>1){
                labelChecked.setText(R.string.label_days_2)
            }else{
                labelChecked.setText(R.string.label_day_2)
            }
            tvBonus.text= UserSession.instance.totalBonusCoins.toString()

            val checkInModel = TaskRewardManager.getInstance().checkInTask
            // The "done" state comes from the manager's checkInTask, not from the model's list.
            // The unclaimed-today check applies only when that task is not in state 2. If neither
            // case holds, the watch-ad button replaces the check-in button.
            if (checkInModel?.claimedState==2) {
                ViewUtils.show(btnCheckin)
                ViewUtils.hide(btnWatchCheckinAd)
                btnCheckin.setText(R.string.check_in_tomorrow)
                btnCheckin.setTextColor(ContextCompat.getColor(root.context,R.color.color_text_desc_2))
                btnCheckin.isEnabled = false
            }else if(hasUnclaimedToday(model?.listCheckIn)) {
                btnCheckin.setTextColor(ContextCompat.getColor(root.context,com.brarevio.R.color.white))
                btnCheckin.isEnabled = true
                ViewUtils.show(btnCheckin)
                ViewUtils.hide(btnWatchCheckinAd)
                btnCheckin.text = root.context.getString(R.string.check_in).uppercase()
            }  else {
                ViewUtils.hide(btnCheckin)
                ViewUtils.show(btnWatchCheckinAd)
                val num = checkInModel?.coin?:0L
                // The task name is shown when present. Only a null name falls back to the
                // formatted string with the task's coin value, which is 0 when there is no task.
                tvDescCheckinAd.text = checkInModel?.taskName?:root.context.getString(R.string.watch_ads_to_earn_coins, num)
                tvDescCheckinAd.isSelected = true
            }

            // The notify row is shown only while notification permission is missing.
            viewNotify.visibility = if(AppHelper.hasNotificationPermission()) View.GONE else View.VISIBLE

            btnCheckin.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    //check checkin
                    if (hasUnclaimedToday(model?.listCheckIn)) {
                        // Sends the today item found by hasUnclaimedToday.
                        model?.listCheckIn?.firstOrNull{it.isToday && it.claimedState==0}?.let { checkIn ->
                            checkIn.isCheckIn = true
                            // The first item that is today and unclaimed is flagged with isCheckIn
                            // before it is sent. position is read at click time, not at bind.
                            listener?.onCheckInClick(position,checkIn)
                        }
                        return
                    }
                }
            })

            btnWatchCheckinAd.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    listener?.onWatchRewardAds()
                }
            })

            ivNotify.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                   listener?.onSwitchNotifyClick(position)
                }
            })

            ivRewardWatchAd.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    listener?.onClaimRewardAds()
                }
            })
            ivRewardTopUp.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    listener?.onClaimTopUp()
                }
            })

            val quickTask = TaskRewardManager.getInstance().limitedTask

            //update card daily
            tvTotalBonusWatchAd.text = (quickTask?.totalCoinMax?:0L).toString()
            val  tmp = root.context.getString(R.string.label_quick_ads)
            tvDescWatchAd.text = String.format(tmp,quickTask?.maxPerDay?:0)

            //update card top up
            tvTotalBonusTopUp.text = TopupOfferManager.instance.getMaxCoinBonus().toString() +"+"

            //load banner
            val config = RemoteConfigHelper.instance.bannerRewardConfig
            // When the banner is enabled, df_banner is shown while the image loads and if loading
            // fails. A tap opens the configured deep link on the top activity.
            if(config.isEnable()) {
                ViewUtils.show(ivBannerEvent)
                ImageLoader.loadWithSize(ivBannerEvent,
                    config.urlBanner,
                    R.drawable.df_banner,
                    R.drawable.df_banner)
                ivBannerEvent.setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(view: View) {
                        DeepLinkRouter.getInstance().open(ActivityUtils.getTopActivity(), config.deepLink)
                    }
                })
            } else {
                ViewUtils.hide(ivBannerEvent)
            }
        }

        // Called only after every view and listener above has been set.
        onBindComplete()
    }

}
