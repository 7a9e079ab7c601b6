/*
 * Shows a vertical list of home sections that a server returns for one tab, with an ad area pinned
 * to the bottom and a spinner shown until data arrives. The whole layout is built in code in
 * onCreateView. For tab position 0 or any position but 1, loadHomeTabs sends a signed request once
 * the page is both resumed and visible, turns each JSON item into a HomeSelfCareModel, and
 * ContentAdapter uses the item id as the view type to pick a view holder. Position 1 never sends a
 * request and shows only what updateData hands in. Taps open a deeplink, start TabSelfCareActivity
 * or open a package confirmation dialog.
 */
package com.jalrolix.mocha.module.selfcare.new_home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.halotel.superapp.R
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity
import com.jalrolix.mocha.app.ApplicationController
import com.jalrolix.mocha.common.api.http.HttpCallback
import com.jalrolix.mocha.common.api.http.HttpRequest
import com.jalrolix.mocha.helper.AppConstants
import com.jalrolix.mocha.helper.DeepLinkRouter
import com.jalrolix.mocha.helper.DomainConfig
import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity
import com.jalrolix.mocha.module.selfcare.model.SCBundle
import com.jalrolix.mocha.module.selfcare.model.SCVasModel
import com.jalrolix.mocha.module.selfcare.new_home.model.BannerModel
import com.jalrolix.mocha.module.selfcare.new_home.model.HomeSelfCareModel
import com.jalrolix.mocha.module.selfcare.new_home.model.ServiceModel
import com.jalrolix.mocha.util.ActivityUtils2
import com.jalrolix.mocha.util.MoreOptionsDialogs
import app.backend.SecurityUtils
import app.base.BaseViewHolder
import app.callback2.ClickCallback
import app.binding.ItemBannerHomeV4Binding
import app.binding.JustForYouGroupBinding
import app.binding.TelecomSelfCareBinding
import app.selfcare.home.BannerViewHolder
import app.selfcare.home.BannerViewHolder2
import app.selfcare.home.JustForYouViewHolder
import app.selfcare.home.ServiceSectionViewHolder
import app.ui.common.ToastUtil
import selfcare.dialog.PackageConfirmDialog

/**
 * Holds the section list shared by the request callback, the adapter and updateData, so all three
 * must run on the main thread.
 */
class SelfCareHomeFragment : Fragment() {

    companion object {
    }

    private lateinit var trackingId: String
    private lateinit var contentAdapter: ContentAdapter
    private lateinit var frameRoot: ConstraintLayout
    private lateinit var adsContainer: FrameLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Stays null until the first response or updateData call. The adapter reads it on every call,
     * so it shows whatever list this field holds at that time.
     */
    private var dataList: ArrayList<HomeSelfCareModel>? = null
    /**
     * Guards against sending a second request while this view exists. It is set on send and
     * cleared in onDestroyView, so a recreated view loads again.
     */
    private var dataLoaded = false
    /**
     * Copied from setUserVisibleHint so onResume can skip pages that are resumed but not on
     * screen.
     */
    private var visibleToUser = false
    private lateinit var progressLoading: CircularProgressIndicator

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A missing position argument counts as 0 here, so it gets the first value.
        trackingId =
            if ((arguments?.getInt("position") ?: 0) == 0) "And_Selfcare_Banner" else "And_Vunapoint_Banner"
        // The root is a ConstraintLayout so the list can be sized to end where the ad area begins.
        frameRoot = ConstraintLayout(inflater.context).apply {
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, // Chiều rộng full màn hình
                ViewGroup.LayoutParams.MATCH_PARENT  // Chiều cao full màn hình
            )
        }

        // Uses the fixed id R.id.ads because the list's layout params refer to that id to place
        // their bottom edge.
        adsContainer = FrameLayout(requireContext()).apply {
            id = R.id.ads
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, // Chiều rộng full
                ConstraintLayout.LayoutParams.WRAP_CONTENT  // Chiều cao bao nội dung
            ).apply {
                // Neo dính phía dưới cùng của màn hình
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }
        frameRoot.addView(adsContainer)

        // Views are added in order: ads, then list, then spinner, so the spinner is drawn on top
        // of the list.
        recyclerView = RecyclerView(requireContext()).apply {
            id = View.generateViewId()
            layoutManager = LinearLayoutManager(
                requireContext(),
                RecyclerView.VERTICAL,
                false
            )
            id = View.generateViewId()
            // A height of 0 with top tied to the parent and bottom tied to the top of the ads
            // makes the list fill exactly the space above the ads. When the ad area has no content
            // it wraps to zero height, and the list reaches the bottom.
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
            ).apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToTop = R.id.ads // chỉ chiếm phần còn lại phía trên ads
            }
            contentAdapter = ContentAdapter()
            adapter = contentAdapter
        }
        frameRoot.addView(recyclerView)

        // Create the indeterminate ProgressIndicator
        progressLoading = CircularProgressIndicator(requireContext()).apply {
            id = View.generateViewId()
            // Sized 50dp by 50dp and centred by tying all four sides to the parent.
            layoutParams =
                ConstraintLayout.LayoutParams(
                    ActivityUtils2.dpToPx(50f),
                    ActivityUtils2.dpToPx(50f)
                )
                    .apply {
                        topToTop =
                            ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom =
                            ConstraintLayout.LayoutParams.PARENT_ID
                        startToStart =
                            ConstraintLayout.LayoutParams.PARENT_ID
                        endToEnd =
                            ConstraintLayout.LayoutParams.PARENT_ID
                        // With both top and bottom tied, a 100dp bottom margin shrinks the
                        // centring space from below, so the spinner sits 50dp above the true
                        // centre.
                        bottomMargin = ActivityUtils2.dpToPx(100f)
                    }
            isIndeterminate = true
            setIndicatorColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.v5_main_color
                )
            )
        }
        frameRoot.addView(progressLoading)
        // A new view over a list that already came (page 1's comes from the parent) has no spinner.
        if (dataList != null) progressLoading.visibility = View.GONE
        return frameRoot
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * A load starts only when both conditions hold, whichever of onResume and setUserVisibleHint
     * arrives last.
     */
    override fun onResume() {
        super.onResume()
        if (visibleToUser && !dataLoaded && context != null) {
            loadHomeTabs()
            // This is set as soon as the request is sent, not when it answers, so a failed request
            // is not sent again by later resumes or visibility changes while this view exists.
            dataLoaded = true
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The next onCreateView builds a new adapter and spinner. Clearing the flag lets that view
     * request fresh data.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dataLoaded = false
    }

    /**
     * This can be called before the fragment is attached. The context check defers the load to
     * onResume in that case, because visibleToUser is already stored.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibleToUser = isVisibleToUser
        if (isVisibleToUser && !dataLoaded && context != null) {
            loadHomeTabs()
            dataLoaded = true
        }
    }

    /**
     * Requires onCreateView to have run, because both callbacks touch progressLoading and
     * contentAdapter.
     */
    fun loadHomeTabs() {
        // Position 1 returns early, so its spinner stays up until updateData hides it.
        if (arguments?.getInt("position") == 1) return
        val appController = ApplicationController.self()
        val requestTime = System.currentTimeMillis().toString()
        // If arguments is null, the comparison with 0 is false and the tab name is LOYALTY.
        val tabName = if (arguments?.getInt("position") == 0) "SELFCARE" else "LOYALTY"
        val url =
            DomainConfig.getInstance(requireContext()).getFileDomain() + "/ReengBackendBiz/home/other/getTabHome"
        // The signed string joins msisdn, tab name, client type, revision, language code, token
        // and timestamp in that order, with the token as key. Every value except the token is also
        // sent as a parameter, so changing a sent value means changing this string too.
        val security = SecurityUtils.encryptSecurity(
            appController,
            appController.accountBusiness.msisdn + tabName + "Android" + AppConstants.REVISION
                    + appController.accountBusiness.languageCode + appController.accountBusiness.token + requestTime,
            appController.accountBusiness.token
        )
        HttpRequest.create(url).putParameter("msisdn", appController.accountBusiness.msisdn)
            .putParameter("clientType", "Android").putParameter("revision", AppConstants.REVISION)
            .putParameter("languageCode", appController.accountBusiness.languageCode)
            .putParameter("timestamp", requestTime).putParameter("tabName", tabName)
            .putParameter("countryCode", appController.accountBusiness.languageCode)
            .putParameter("security", security).withCallBack(object : HttpCallback() {
                // The context and view checks drop answers that arrive after the fragment was
                // detached or its view destroyed. Without them, progressLoading could point at a
                // stale view.
                override fun onFailure(failCause: String?) {
                    super.onFailure(failCause)
                    context ?: return
                    view ?: return
                    progressLoading.visibility = View.GONE
                }

                override fun onSuccess(data: String) {
                    context ?: return
                    view ?: return
                    // The existing list is emptied in place rather than replaced, so a list passed
                    // in by updateData is emptied as well.
                    if (dataList == null) {
                        dataList = ArrayList()
                    } else {
                        dataList?.clear()
                    }

                    dataLoaded = true
                    progressLoading.visibility = View.GONE

                    // Parsing happens after the list is cleared and the spinner is hidden. A
                    // non-200 code leaves the list empty and the adapter is not notified.
                    val json = JsonParser.parseString(data).asJsonObject
                    val code = json.get("code").asInt
                    if (code != 200) return

                    val list = json.get("data").asJsonArray
                    val gson = Gson()

                    // The loop keeps the server's order. The order field is stored on the model
                    // but not used to sort here.
                    list.forEach { it ->
                        val title = it.asJsonObject.get("title")?.asString
                        // id, order and type are read without null checks, so every item must
                        // carry them. Title and icon may be absent, and a missing icon becomes an
                        // empty string.
                        val id = it.asJsonObject.get("id").asInt
                        val order = it.asJsonObject.get("order").asInt
                        val icon = it.asJsonObject.get("icon")?.asString
                        val model = HomeSelfCareModel()
                        model.title = title
                        model.order = order
                        model.id = id
                        model.icon = icon ?: ""
                        model.type = it.asJsonObject.get("type").asString
                        // The id selects the element type for the nested data array. Ids not
                        // listed here are still added, with no data set here, and the adapter
                        // gives them the banner layout.
                        when (id) {
                            10, 16 -> {
                                val data: ArrayList<BannerModel> = gson.fromJson(
                                    it.asJsonObject.get("data").asJsonArray.toString(),
                                    object : TypeToken<ArrayList<BannerModel>>() {}.type
                                )
                                model.data = data

                            }

                            4 -> {
                                val data: ArrayList<SCVasModel> = gson.fromJson(
                                    it.asJsonObject.get("data").asJsonArray.toString(),
                                    object : TypeToken<ArrayList<SCVasModel>>() {}.type
                                )
                                model.data = data
                            }

                            // Service sections 1 and 13 are split into pages of 8 for the paged
                            // holder. For example, 20 services become pages of 8, 8 and 4. Section
                            // 7 keeps one flat list.
                            1, 13, 7 -> {
                                val list: ArrayList<ServiceModel> = gson.fromJson(
                                    it.asJsonObject.get("data").asJsonArray.toString(),
                                    object : TypeToken<ArrayList<ServiceModel>>() {}.type
                                )
                                // Điều kiện 1: Nếu là 1 hoặc 13 thì CHẮC CHẮN chia theo nhóm 8
                                if (id == 1 || id == 13) {
                                    model.data = list.chunked(8)
                                } else {
                                    model.data = list
                                }
                            }
                        }
                        // Appended after parsing, so one malformed item throws before it is added
                        // and stops the loop for the rest.
                        dataList?.add(model)
                    }
                    // A full refresh is needed because the item count and view types can change
                    // completely.
                    contentAdapter.notifyDataSetChanged()
                }
            }).execute()
    }

    /**
     * An inner class, so it reads the fragment's current dataList and can use requireContext and
     * requireActivity.
     */
    inner class ContentAdapter : RecyclerView.Adapter<BaseViewHolder>() {

        /**
         * The section id is used directly as the view type, so onCreateViewHolder must handle
         * every id that the parser handles.
         */
        override fun getItemViewType(position: Int): Int {
            return dataList?.get(position)?.id ?: 0
        }

        fun bindItem(holder: BaseViewHolder, position: Int) {
            holder.bindItem(position, dataList?.get(position))
        }

        override fun getItemCount(): Int = dataList?.size ?: 0

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseViewHolder {
            return when (viewType) {
                // Ids 1 and 13 carry pages of ServiceModel, so the click callback can cast each
                // tapped model to ServiceModel.
                1, 13 -> TelecomSelfCareBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).let { binding ->
                    val callback = ClickCallback { model ->
                        openServiceDeeplink(model as ServiceModel)
                    }
                    BannerViewHolder2(binding, callback)
                }

                // Id 4 carries SCVasModel items, handled by VasActionListener.
                4 -> JustForYouGroupBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).let { binding ->
                    JustForYouViewHolder(binding, VasActionListener())
                }

                // Id 7 uses the same binding as id 4 but a different holder and a plain lambda
                // callback over a flat ServiceModel list.
                7 -> JustForYouGroupBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).let { binding ->
                    val callback: (Any) -> Unit = { model ->
                        onServiceClicked(model as ServiceModel)
                    }
                    ServiceSectionViewHolder(binding, callback)
                }

                else -> ItemBannerHomeV4Binding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).let { binding ->
                    val callback = ClickCallback { model ->
                        openBannerDeeplink(model as BannerModel)
                    }
                    BannerViewHolder(binding, callback)
                }
            }
        }

        override fun onBindViewHolder(
            holder: BaseViewHolder,
            position: Int
        ) {
            bindItem(holder, position)
        }

        /**
         * An empty or null deeplink shows a coming-soon toast instead of routing. The activity
         * cast requires the host to be a BaseSlidingFragmentActivity.
         */
        private fun openServiceDeeplink(model: ServiceModel) {
            if (model.deeplink.isNullOrEmpty()) {
                ToastUtil.show(requireContext(), getString(R.string.coming_soon))
                return
            }
            DeepLinkRouter.getInstance()
                .openHaloLink(requireActivity() as BaseSlidingFragmentActivity, model.deeplink)
        }

        /**
         * Has the same rule and route as openServiceDeeplink, and is used by the id 7 section.
         */
        private fun onServiceClicked(model: ServiceModel) {
            if (model.deeplink.isNullOrEmpty()) {
                ToastUtil.show(requireContext(), getString(R.string.coming_soon))
                return
            }
            DeepLinkRouter.getInstance()
                .openHaloLink(requireActivity() as BaseSlidingFragmentActivity, model.deeplink)
        }

        /**
         * Serves ids 10 and 16 and any other id that falls to the banner layout.
         */
        private fun openBannerDeeplink(model: BannerModel) {
            if (model.deeplink.isNullOrEmpty()) {
                ToastUtil.show(requireContext(), getString(R.string.coming_soon))
                return
            }
            DeepLinkRouter.getInstance()
                .openHaloLink(requireActivity() as BaseSlidingFragmentActivity, model.deeplink)
        }

        /**
         * A type of 0 opens the package detail screen directly. Any other type asks for
         * confirmation before buying.
         */
        inner class VasActionListener : JustForYouViewHolder.VasClickListener {
            override fun onItemClicked(position: Int, model: SCVasModel, type: Int) {
                // The SCBundle is passed as the DATA extra, together with the selected model's id.
                if (type == 0) {
                    val intent =
                        Intent(activity, TabSelfCareActivity::class.java).apply {
                            putExtra("TYPE", 20)
                            val _data = SCBundle(1, 0, model.id)
                            putExtra("DATA", _data)
                        }
                    activity!!.startActivity(intent)
                } else {
                    // Clears the gift number so the dialog treats the purchase as one for the
                    // user's own line.
                    model.msisdnGift = ""
                    val dia =
                        PackageConfirmDialog(
                            requireActivity() as BaseSlidingFragmentActivity,
                            model,
                            PackageConfirmDialog.TYPE_DATA
                        )
                    dia.setListener(ConfirmBuyListener(model))
                    dia.show(activity!!.supportFragmentManager, "DialogConfirmBuyPackage")
                }
            }

            /**
             * Sends an empty Bundle as DATA, so the opened screen gets only the TYPE value.
             */
            override fun onMoreClicked() {
                if (activity != null) {
                    val bundle = Bundle()
                    val intent: Intent = Intent(activity, TabSelfCareActivity::class.java)
                    intent.putExtra("TYPE", 32)
                    intent.putExtra("DATA", bundle)
                    activity!!.startActivity(intent)
                }
            }

            inner class ConfirmBuyListener(private val vModel: SCVasModel) :
                PackageConfirmDialog.PackageConfirmListener {
                /**
                 * Acts only on data packages. The chosen payment type then picks between direct
                 * registration and a flow that asks for input.
                 */
                override fun onConfirm(packageType: Int, selectedType: Int) {
                    if (packageType == PackageConfirmDialog.TYPE_DATA) {
                        if (selectedType == PackageConfirmDialog.TYPE_AIRTIME) {
                            MoreOptionsDialogs.registerSelfcareService(
                                requireActivity() as BaseSlidingFragmentActivity,
                                vModel
                            )
                        } else {
                            MoreOptionsDialogs.requestSelfcareWithInput(
                                requireActivity() as BaseSlidingFragmentActivity,
                                vModel
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives a tab its list from outside. It needs onCreateView to have run first, because
     * contentAdapter and progressLoading are lateinit and throw otherwise.
     */
    fun updateData(list: ArrayList<HomeSelfCareModel>) {
        dataList = list
        contentAdapter.notifyDataSetChanged()
        progressLoading.visibility = View.GONE
    }
}
