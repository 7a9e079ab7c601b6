/*
 * Both LiveData holders are created lazily on first access. The navigator is kept through the base
 * class's data reference. loadData and claimReward each pass their ApiClient request to
 * trackRequest, and their callbacks write the results into the LiveData. loadBegin, loadEmpty and
 * loadError are sent to the navigator only while rewards holds no value, so a reload after a
 * successful load keeps the old list on screen. loadFinished is sent on every success.
 */
package app.reward

import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.base.BaseListViewModel
import app.util.AppLog
import com.sollano.shortbinge.data.api.response.BaseResponse
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.data.model.RewardModel
import com.sollano.shortbinge.data.model.TaskModel
import com.sollano.shortbinge.interfaces.listener.CallbackApiListener
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator

/**
 * The reward tab's tasks: loadData fetches the task list into rewardsData, claimReward moves one
 * task to a claim state (0 unclaimed, 1 ready, 2 claimed) and posts that state to claimStateData
 * once the server accepts it.
 */
class RewardViewModel : BaseListViewModel() {

    private val rewards: MutableLiveData<RewardModel?> by lazy { MutableLiveData() }
    private val claimState: MutableLiveData<Int?> by lazy { MutableLiveData() }

    fun rewardsData(): MutableLiveData<RewardModel?> = rewards

    fun claimStateData(): MutableLiveData<Int?> = claimState

    fun setListener(navigator: RecyclerNavigator?) {
        setDataRef(navigator)
    }

    /**
     * Returns null when no navigator was set or when the stored reference is not a
     * RecyclerNavigator, and each navigator call in the callbacks is then skipped.
     */
    private fun navigator(): RecyclerNavigator? = getDataRef() as? RecyclerNavigator

    override fun loadData() {
        trackRequest(ApiClient.getTaskList(object : CallbackApiListener<RewardModel> {
            override fun onLoading() {
                setLoading(true)
                if (rewards.value == null) navigator()?.loadBegin()
            }

            override fun onLoadedSuccess(response: RewardModel?) {
                setLoading(false)
                // A null response is stored too, so the next empty or failed load shows its empty
                // or error view again.
                rewards.value = response
                navigator()?.loadFinished()
            }

            override fun onLoadedNoInfo() {
                setLoading(false)
                if (rewards.value == null) navigator()?.loadEmpty()
            }

            override fun onLoadedNoNetwork() {
                setLoading(false)
                if (rewards.value == null) navigator()?.loadError()
            }

            override fun onLoadedFailure(error: CommonException) {
                setLoading(false)
                AppLog.error(error.message)
                if (rewards.value == null) navigator()?.loadError()
            }
        }, this))
    }

    fun claimReward(task: TaskModel?, state: Int) {
        // A null task or a null task code ends the call without sending a request.
        val taskCode = task?.taskCode ?: return
        trackRequest(ApiClient.claimReward(taskCode, state, object : CallbackApiListener<BaseResponse<*>> {
            override fun onLoading() {}

            override fun onLoadedSuccess(response: BaseResponse<*>?) {
                if (response != null && response.isSuccess) {
                    // The state posted is the one sent to the server, and only when the response
                    // reports success. Rejected and failed claims are only logged, so observers
                    // see no change.
                    claimState.value = state
                } else {
                    AppLog.error("claimReward $taskCode -> ${response?.code}")
                }
            }

            override fun onLoadedFailure(error: CommonException) {
                AppLog.error(error.message)
            }
        }))
    }
}
