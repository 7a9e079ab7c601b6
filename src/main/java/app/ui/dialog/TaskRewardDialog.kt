/*
 * Shows the success panel after a task reward is claimed, with the coins earned and, optionally, a
 * next task to promote. newInstance puts both tasks in the arguments but sets the listener
 * directly on the instance. readArguments picks the wording, bonus and button state from the
 * tasks. The submit button closes the dialog and then sends the user to either a rewarded ad or
 * the promoted task through RewardListener.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.View
import app.binding.DialogClaimRewardSuccessBinding
import app.util.IntentBundleUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.business.TaskRewardManager
import com.sollano.shortbinge.data.model.TaskModel
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.RewardListener

class TaskRewardDialog : BaseDialog() {

    companion object {
        fun newInstance(task: TaskModel?, pushTask: TaskModel?, rewardListener: RewardListener?): TaskRewardDialog {
            val dialog = TaskRewardDialog()
            val bundle = Bundle().apply {
                putSerializable("_key_data", task)
                putSerializable("_key_data_push", pushTask)
            }
            dialog.arguments = bundle
            // The listener is a plain field rather than part of the bundle, so a dialog recreated
            // by the system comes back without it. The null checks in the click handler cover that
            // case.
            dialog.rewardListener = rewardListener
            return dialog
        }
    }

    private val binding by lazy { DialogClaimRewardSuccessBinding.inflate(layoutInflater) }

    private var task: TaskModel? = null
    private var rewardListener: RewardListener? = null
    private var pushTask: TaskModel? = null

    override fun readArguments(bundle: Bundle?) {
        if (bundle != null) {
            task = IntentBundleUtils.getSerializableCompat(bundle, "_key_data", TaskModel::class.java)
            pushTask = IntentBundleUtils.getSerializableCompat(bundle, "_key_data_push", TaskModel::class.java)
        }
        // A claimFlow of 1 selects the check-in wording. A null task or any other value uses the
        // generic claim text.
        if (task != null && 1 == task!!.claimFlow) {
            binding.tvTitle.setText(R.string.check_in_successfully)
            binding.tvDesc.setText(R.string.label_desc_check_in_success)
        } else {
            binding.tvTitle.setText(R.string.claim_reward_successfully)
            binding.tvDesc.setText(R.string.congratulation_getting_coins)
        }
        // A null task shows "+0".
        binding.tvBonus.text = "+" + (task?.coin ?: 0)
        // With no promoted task the submit button is hidden.
        if (pushTask == null) {
            binding.btnSubmit.visibility = View.GONE
        } else {
            binding.btnSubmit.visibility = View.VISIBLE
            // When the promoted task has no name, the watch-ads label is shown with that task's
            // coin count.
            binding.tvTaskName.text = pushTask!!.taskName ?: getString(R.string.watch_ads_to_earn_coins, pushTask!!.coin)
        }
    }

    override fun createContentView(): View {
        binding.btnClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                dismissAllowingStateLoss()
            }
        })
        binding.btnSubmit.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // The dialog is dismissed before the listener is called.
                dismissAllowingStateLoss()
                val watchAdsTaskCode = TaskRewardManager.getInstance().limitedTask?.taskCode ?: ""
                // The pushed task is the watch-ads task: play a rewarded ad instead of opening the task
                if (watchAdsTaskCode == pushTask?.taskCode) {
                    if (rewardListener != null) rewardListener!!.onWatchRewardAds()
                } else {
                    if (rewardListener != null) rewardListener!!.onRewardClick(-1, pushTask)
                }
            }
        })
        return binding.root
    }

}
