/*
 * Fetches a list of MissionElreRex packs from the shared CommonApi instance and shows them in a
 * RecyclerView, where each row shows its turn, data amount and title. Tapping a row shows the host
 * activity's loading dialog, sends clickQuest with that row's code, and dismisses the dialog when
 * the call returns, with a toast on error. The back icon forwards to the activity's back handling,
 * and tvOpen opens an ElreRexDialog. Every API callback first checks that the fragment still has a
 * view and a context, because a reply can arrive after the view is gone.
 */
package app.elrerex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.BaseViewHolder
import app.binding.ElreRexPackageBinding
import app.binding.ElreRexPackageBinding2
import app.ui.common.ToastUtil
import com.halotel.superapp.R
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity
import com.jalrolix.mocha.common.api.ApiDataCallback
import com.jalrolix.mocha.common.api.CommonApi
import com.jalrolix.mocha.model.MissionElreRex

class ElreRexPackFragment : Fragment() {

    /**
     * Assigned in onCreateView; the API callbacks touch it only after confirming the view still
     * exists.
     */
    private lateinit var binding: ElreRexPackageBinding2
    private lateinit var elreRexPackAdapter: ElreRexPackAdapter
    /**
     * The same instance serves the list fetch here and the per-row call in openPack, which reaches
     * it through fragment.apiManager.
     */
    private val apiManager = CommonApi.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = ElreRexPackageBinding2.inflate(inflater, container, false)
        binding.icBack.setOnClickListener { onBackClicked(it) }

        // Setup RecyclerView
        val recyclerView = binding.rvPack
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        elreRexPackAdapter = ElreRexPackAdapter()
        recyclerView.adapter = elreRexPackAdapter

        binding.tvOpen.setOnClickListener { view ->
            showInfoDialog(view)
        }

        // The fetch runs each time the view is created, so a recreated view loads the list again;
        // the loading indicator stays visible until onData or onError hides it.
        apiManager.getListPack(object : ApiDataCallback<ArrayList<MissionElreRex>> {
            override fun onComplete() {

            }

            override fun onData(msg: String?, data: ArrayList<MissionElreRex>?) {
                // Returning here leaves a view that is no longer shown untouched when the reply
                // arrives late.
                if (view == null || context == null) {
                    return
                }
                binding.loading.visibility = View.GONE
                elreRexPackAdapter.updateItemsDirect(data)
            }

            override fun onError(msg: String?) {
                if (view == null || context == null) {
                    return
                }
                // On failure only the indicator is hidden, and the list keeps whatever it held
                // before.
                binding.loading.visibility = View.GONE
            }

        })
        return binding.root
    }

    private fun onBackClicked(view: View) {
        // With no attached activity the safe call makes this a no-op.
        activity?.onBackPressed()
    }

    private fun showInfoDialog(view: View){
        // A new dialog is built on every tap, bound to the hosting activity.
        val dialog = ElreRexDialog(requireActivity())
        dialog.show()
    }

    inner class ElreRexPackAdapter : BaseListAdapter() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ElreRexPackFragment.ElreRexViewHolder {
            val binding = ElreRexPackageBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            val logViewHolder = ElreRexViewHolder(binding)
            // The listener is set once per holder when it is created, not on each bind, so the
            // item is looked up from the holder's current position at click time.
            logViewHolder.itemView.setOnClickListener {
                openPack(
                    this@ElreRexPackFragment,
                    this@ElreRexPackAdapter,
                    logViewHolder,
                    it
                )
            }
            return logViewHolder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates ElreRexViewHolder.
            bindItem(holder as ElreRexPackFragment.ElreRexViewHolder, position)
        }

        fun bindItem(holder: ElreRexViewHolder, position: Int) {
            // getItem comes from BaseListAdapter and supplies the element stored at this position.
            holder.bindItem(position, getItem(position))
        }

        private fun openPack(
            fragment: ElreRexPackFragment,
            adapter: ElreRexPackAdapter,
            holder: ElreRexViewHolder,
            view: View
        ) {
            (fragment.activity as? BaseSlidingFragmentActivity)?.showLoadingRes(null, R.string.loading)
            // bindingAdapterPosition is read at click time so the item matches the row the holder
            // shows now, even after recycling.
            val mission: MissionElreRex? = adapter.getItem(holder.bindingAdapterPosition) as MissionElreRex?
            // the buy call (buyElreRexPackage) is in no file; clickQuest is the lucky-box call of its shape, unsure
            fragment.apiManager.clickQuest(mission?.code, "", object : ApiDataCallback<String> {
                override fun onComplete() {

                }

                // Success only closes the loading dialog; the list is not refreshed and no message
                // is shown.
                override fun onData(msg: String?, data: String?) {
                    if (fragment.context == null || fragment.view == null) {
                        return
                    }
                    (fragment.activity as? BaseSlidingFragmentActivity)?.dismissLoadingDialog()
                }

                override fun onError(msg: String?) {
                    if (fragment.context == null || fragment.view == null) {
                        return
                    }
                    (fragment.activity as? BaseSlidingFragmentActivity)?.dismissLoadingDialog()
                    // A fixed server-error string is shown, and the msg passed in is not used.
                    ToastUtil.show(fragment.requireContext(), fragment.getString(R.string.e500_internal_server_error))
                }

            })

        }
    }

    /**
     * Holds the row's binding so bindItem can write the three text fields directly.
     */
    inner class ElreRexViewHolder(private val binding: ElreRexPackageBinding) : BaseViewHolder(binding.root) {
        override fun bindItem(position: Int, item: Any?) {
            super.bindItem(position, item)
            val mission: MissionElreRex? = item as? MissionElreRex
            // For example, a turn of 3 displays as "+3".
            binding.tvTurn.text = "+" + mission?.turn
            // A data value of 500 shows "500 MB"; when data is missing the elvis gives an empty
            // string, so the text is just " MB".
            binding.tvMP.text = (mission?.data?.toString() ?: "") + " MB"
            binding.tvBuy.text = mission?.title
        }
    }
}
