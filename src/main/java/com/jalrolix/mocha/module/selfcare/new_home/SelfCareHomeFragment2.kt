/*
 * Drives a two-page self-care home header. Page 0 shows the subscriber's balance, data volume and
 * a short-data value, and page 1 shows loyalty rank, points and a list of home sections passed to
 * a child SelfCareHomeFragment. Data comes back through SelfCareApi callbacks and an HttpRequest
 * to the tab-home endpoint. Each loader keeps an integer state (0 idle, 1 loading, 2 has data) so
 * repeated taps or pull-to-refresh do not start overlapping loads. The lazily built pager adapter
 * is attached either in onCreateView or on the first visible setUserVisibleHint, and isLoaded
 * keeps that setup from running twice. Page changes restyle the header through updateTabStyles and
 * request a banner popup once per page, while sticky SelfCareEvent messages reload the profile.
 */
package com.jalrolix.mocha.module.selfcare.new_home

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.android.volley.Response
import com.android.volley.VolleyError
import com.telsalor.apptool.utils.DeviceInfo
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity
import com.jalrolix.mocha.activity.HomeActivity
import com.jalrolix.mocha.app.ApplicationController
import com.jalrolix.mocha.business.AccountBusiness
import com.jalrolix.mocha.common.api.http.HttpCallback
import com.jalrolix.mocha.common.api.http.HttpRequest
import com.jalrolix.mocha.database.model.UserInfo2
import com.jalrolix.mocha.helper.AppConstants
import com.jalrolix.mocha.helper.AppNavigator
import com.jalrolix.mocha.helper.BannerAppListener
import com.jalrolix.mocha.helper.BannerPopupHelper
import com.jalrolix.mocha.helper.DomainConfig
import com.jalrolix.mocha.helper.TimeHelper
import com.jalrolix.mocha.model.BannerAppResponse
import com.jalrolix.mocha.model.loyalty.SCHomeAccount
import com.jalrolix.mocha.model.loyalty.response.SCHomeLoyaltyModel
import com.jalrolix.mocha.module.loyaltyNew.ui.SCHomeLoyaltyActivity
import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity
import com.jalrolix.mocha.module.selfcare.model.SCAccountDataInfo
import com.jalrolix.mocha.module.selfcare.model.SCVasModel
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCAccountData
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCSubAccountInfo
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCSubMainInfo
import com.jalrolix.mocha.module.selfcare.network.restpaser.SubAccountInfo
import com.jalrolix.mocha.module.selfcare.new_home.model.BannerModel
import com.jalrolix.mocha.module.selfcare.new_home.model.HomeSelfCareModel
import com.jalrolix.mocha.module.selfcare.new_home.model.ServiceModel
import com.jalrolix.mocha.ui.dialog.BannerAppDialog
import com.jalrolix.mocha.util.ListUtils
import com.jalrolix.mocha.util.Logger
import com.jalrolix.mocha.v5.widget.CustomTypefaceSpan
import app.binding.FragmentHomeSelfcareNewBinding
import app.common.util.AppUtils2
import app.image2.ImageBusiness
import app.ui.common.ToastUtil
import app.util.ViewUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import events.SelfCareEvent
import selfcare.SelfCareApi
import org.greenrobot.eventbus.ThreadMode
import app.backend.SecurityUtils
import java.io.Serializable

/**
 * Acts as its own View.OnClickListener, so every tappable header view goes through the single
 * onClick dispatcher, which branches on the view id.
 */
class SelfCareHomeFragment2 : Fragment(), View.OnClickListener {

    /**
     * Assigned in onCreateView. Network callbacks check view and context before touching it,
     * because a response can arrive after the view is gone.
     */
    private lateinit var binding: FragmentHomeSelfcareNewBinding

    /**
     * Set true once the adapter is attached and the profile load has started, either in
     * onCreateView or setUserVisibleHint. A successful tab-home response also sets it.
     */
    private var isLoaded = false
    /**
     * Load states shared by both balance loaders. On error, the state goes back to 0 if nothing
     * was ever loaded, so a tap can start a new load. If earlier data exists, it returns to 2.
     */
    private var subAccountState = 0   // 0= chưa load, 1= đang load, 2 = có data
    /**
     * Follows the same 0/1/2 scheme as subAccountState, for the short-data loader in
     * loadShortDataAccounts.
     */
    private var loyaltyState = 0
    /**
     * When false, page 0 shows masked placeholders, and a silent refresh of the sub-account skips
     * the request. The first non-silent successful load sets it true, and later balance-icon taps
     * flip it.
     */
    private var balanceVisible = false
    /**
     * Only the halo views in onClick flip this flag, and only once loyaltyState is 2. It decides
     * whether haloDataText shows the cached short-data value or "---".
     */
    private var loyaltyBalanceVisible = false
    /**
     * Last successful sub-account response. Whether it is null decides if a failed load falls back
     * to state 0 (retry on tap) or 2 (keep showing old figures).
     */
    private var subAccountInfo: SubAccountInfo? = null
    /**
     * Guards loadTabHome. A failure resets it to 0, and success sets 2. After that, every later
     * loadTabHome call does nothing, so the tab-home data is fetched at most once per fragment
     * instance.
     */
    private var tabHomeState = 0   // 0=chưa, 1=đang load, 2=có data
    /**
     * Built from the listAccount array of the tab-home response. Its first account fills the rank
     * and points header and is passed to the loyalty profile screen.
     */
    private var loyaltyModel: SCHomeLoyaltyModel? = null


    /**
     * Both fonts are loaded at the start of onCreateView. updateTabStyles and setPointsText use
     * them, so neither may run before the view is created.
     */
    private lateinit var fontSemibold: Typeface
    private lateinit var fontBold: Typeface
    /**
     * Ensures the page-0 banner request is made at most once per fragment instance.
     * setUserVisibleHint and onPageSelected both read and set it, so whichever runs first wins.
     */
    private var tab0BannerShown = false
    private var tab1BannerShown = false
    /**
     * The first value titled SHORT_DATA found across all accounts in the account-detail response.
     * It is kept after later loads that do not contain one.
     */
    private var shortDataValue: SCAccountDataInfo.SCValue? = null
    /**
     * Mirrors the last setUserVisibleHint argument. Banner callbacks arrive asynchronously and
     * check it so that no dialog opens once the fragment has been hidden.
     */
    private var visibleToUser = false
    /**
     * Created on the first getPagerAdapter call and bound to childFragmentManager. The same
     * adapter instance is then reused by every later attach and lookup.
     */
    private val adapterLazy = lazy { createPagerAdapter() }
    private val handlerLazy = lazy { createHandler() }

    private var screenName = "And_Selfcare_Banner"

    /**
     * Rank levels 1 to 3 each map to their own image and icon pair. Any other value, including 0
     * or a negative id, falls through to the rank 4 pair. For example, rankId 5 shows img_rank_4
     * and ic_rank_4.
     */
    private fun updateRankImages(level: Int) {
        when (level) {
            1 -> {
                binding.rankImage.setImageResource(R.drawable.img_rank_1)
                binding.rankIcon.setImageResource(R.drawable.ic_rank_1)
            }
            2 -> {
                binding.rankImage.setImageResource(R.drawable.img_rank_2)
                binding.rankIcon.setImageResource(R.drawable.ic_rank_2)
            }
            3 -> {
                binding.rankImage.setImageResource(R.drawable.img_rank_3)
                binding.rankIcon.setImageResource(R.drawable.ic_rank_3)
            }
            else -> {
                // các giá trị khác → img_rank_4
                binding.rankImage.setImageResource(R.drawable.img_rank_4)
                binding.rankIcon.setImageResource(R.drawable.ic_rank_4)
            }
        }
    }
    /**
     * When accountBusiness.isGuest is true, this shows the anonymous layout with the device name
     * and a login button, and no data is loaded. Otherwise it starts the profile loads and shows
     * the regular coordinator layout.
     */
    private fun setupAccountHeader() {
        val isLoggedIn = App.getInstance().accountBusiness.isGuest
        if (isLoggedIn) {
            ViewUtils.show(binding.anonymousLayout)
            ViewUtils.hide(binding.coordinatorLayout)

            // Hiển thị tên thiết bị
            binding.anonymousIdText.text = DeviceInfo.getDeviceName()

            // Setup UI cho trạng thái chưa đăng nhập
            binding.thumbLoginIcon.setImageResource(R.drawable.ic_selfcare_anonymous)
            binding.loginContentText.text = getString(R.string.label_selfcare_anonymous_content)
            binding.loginButton.setOnClickListener {
                onAnonymousLoginClick(it)
            }
        } else {
            loadAllData()
            ViewUtils.show(binding.coordinatorLayout)
            ViewUtils.hide(binding.anonymousLayout)
        }
    }

    /**
     * Requires the host activity to be a BaseSlidingFragmentActivity, since the cast is unchecked.
     * Only the activity's null check guards the call.
     */
    private fun onAnonymousLoginClick(view: View) {
        if (activity != null) {
            (activity as BaseSlidingFragmentActivity).showLoginPrompt()
        }
    }


    /**
     * Passes type and data as the "TYPE" and "DATA" extras. The data is cast to Serializable, so
     * any non-null argument must implement it. onClick passes type 2 with the account name string.
     */
    private fun openTabActivity(type: Int, data: Any?) {
        if (requireActivity() != null) {
            val intent = Intent(requireActivity(), TabSelfCareActivity::class.java)
            intent.putExtra("TYPE", type)
            intent.putExtra("DATA", data as Serializable?)
            startActivity(intent)
        }
    }

    /**
     * The loading spinner appears only on the 0→1 transition, and not when silent. When the state
     * is already 2, the request still runs with no spinner and the state stays 2. The new value is
     * then written only if the user has unmasked it. Worked case: a tap with state 0 moves it to
     * 1, the response shows the value because the state is 1 on page 0, and the state becomes 2.
     */
    private fun loadShortDataAccounts(silent: Boolean = false) {
        // A request is already in flight. Stop the pull-to-refresh spinner, since that request's
        // own callback will finish the work.
        if (loyaltyState == 1){
            binding.root.isRefreshing = false
            return
        }

        if (loyaltyState == 0) {
            loyaltyState = 1

            if (!silent) {
                binding.haloPlayLoading.visibility = View.VISIBLE
                binding.showHaloIcon.visibility = View.GONE
            }
        }

        // Both listeners check view and context first, because Volley can deliver after the
        // fragment's view has been destroyed.
        SelfCareApi(requireContext())
            .loadAccountDetail(
                { response: RestSCAccountData? ->
                    if (view == null || context == null) return@loadAccountDetail
                    binding.root.isRefreshing = false
                    if (!silent){
                        binding.haloPlayLoading.visibility = View.GONE

                        // The eye icon is restored only on page 0, because updateTabStyles keeps
                        // it hidden while page 1 is shown.
                        if (binding.viewPager.currentItem == 0) {
                            binding.showHaloIcon.visibility = View.VISIBLE
                        }

                    }
                    val values = response?.data

                    // A null or empty list resets the state to 0 even if an older value is cached,
                    // so the next tap requests again.
                    if (values.isNullOrEmpty()) {
                        loyaltyState = 0
                        return@loadAccountDetail
                    }
                    // The labelled break stops at the first SHORT_DATA entry of any account. If
                    // none is found, shortDataValue keeps its earlier value and the state still
                    // becomes 2.
                    loop@ for (account in values) {
                        for (v in account.values) {
                            if ("SHORT_DATA" == v.title) {
                                shortDataValue = v
                                // Text is written only on page 0, and only on a first load (state
                                // 1) or while unmasked. A silent refresh with the value masked
                                // just updates the cache.
                                if (binding.viewPager.currentItem == 0 && (loyaltyState == 1 || loyaltyBalanceVisible)) {
                                    binding.haloDataText.text = shortDataValue!!.value
                                    binding.showHaloIcon.setImageResource(R.drawable.ic_show_balance)
                                }
                                break@loop
                            }
                        }
                    }
                    loyaltyState = 2
                },
                Response.ErrorListener {
                    if (view == null || context == null) return@ErrorListener
                    // With no cached value, state 0 allows a retry on the next tap. Otherwise
                    // state 2 is kept while the old value stays displayed.
                    loyaltyState = if (shortDataValue == null) 0 else 2
                    binding.root.isRefreshing = false
                    binding.haloPlayLoading.visibility = View.GONE
                    binding.showHaloIcon.visibility = View.VISIBLE
                }
            )
    }

    /**
     * On errorCode "0" with data, the subscriber is updated in account business, a non-empty
     * avatarUrl is copied into the cached user info, and the name and avatar are redrawn. Errors
     * go to EmptyErrorListener, so the header keeps what loadUserProfile drew.
     */
    private fun loadMainProfile() {
        SelfCareApi(requireContext())
            .loadMsisdnInfo(
                { response: RestSCSubMainInfo? ->
                    val data = response?.data

                    // The view and context checks sit in the same condition, so the subscriber
                    // update is also skipped when the view is gone.
                    if (response != null && "0" == response.errorCode && view != null && context != null && data != null) {
                        val app = ApplicationController.getInstance()
                        val userInfo: UserInfo2 = app.accountBusiness.userInfo
                        app.accountBusiness.updateSubscriber(data)

                        if (!TextUtils.isEmpty(data.avatarUrl)) {
                            userInfo.avatarUrl = data.avatarUrl
                        }
                        binding.nameText.text = data.getName()
                        app.groupFacade.setLastChangeAvatar(binding.avatar, userInfo)
                    }
                },
                EmptyErrorListener()
            )
    }

    /**
     * Uses childFragmentManager so that both pages are nested fragments owned by this fragment.
     */
    private fun createPagerAdapter() = TabPagerAdapter(childFragmentManager)
    private fun getPagerAdapter(): TabPagerAdapter = adapterLazy.value
    /**
     * Tries the adapter's recorded list first, where getOrNull yields null for an index not yet
     * built. Example: after a state restore the list is empty, so findPage(1) scans
     * childFragmentManager.fragments for a SelfCareHomeFragment whose "position" argument is 1. A
     * fragment without arguments yields null from ?.getInt and never matches.
     */
    private fun findPage(position: Int): Fragment? =
        getPagerAdapter().getFragments().getOrNull(position)
            ?: childFragmentManager.fragments.firstOrNull {
                it is SelfCareHomeFragment && it.arguments?.getInt("position", -1) == position
            }

    /**
     * Works like loadShortDataAccounts, with one addition: a silent refresh is skipped entirely
     * while the balance is masked, and the refresh spinner is stopped at once.
     */
    private fun loadSubAccountInfo(silent: Boolean = false) {
        if (silent && !balanceVisible){
            binding.root.isRefreshing = false
            return
        }

        // A load is already running. Its callback will stop the refresh spinner, so stop it here
        // too and avoid a second request.
        if (subAccountState == 1){
            binding.root.isRefreshing = false
            return
        }

        if (subAccountState == 0) {
            subAccountState = 1
            if (silent) {
                // refresh ngầm: không đổi trạng thái view
            } else {
                binding.balanceLoading.visibility = View.VISIBLE
                binding.showBalanceIcon.visibility = View.GONE
            }
        }

        SelfCareApi(requireContext())
            .loadSubAccountInfo(
                { response: RestSCSubAccountInfo? ->
                    if (view == null || context == null) return@loadSubAccountInfo
                    binding.root.isRefreshing = false
                    if (silent) {
                        // refresh ngầm thì không động vào loading/icon
                    } else {
                        binding.balanceLoading.visibility = View.GONE
                        binding.showBalanceIcon.visibility = View.VISIBLE
                    }
                    // The state moves to 2 only on errorCode "0" with data. Any other response
                    // is treated like an error, and the spinner and icon are restored above.
                    if (response != null && "0" == response.errorCode && response.data != null) {
                        // Falls back to "-----" when the response has no name. The name becomes
                        // the first tab's label.
                        val name = response.data?.name ?: "-----"
                        binding.tab1Text.text = name
                        subAccountInfo = response.data

                        // Example: a tap with state 0 moves it to 1, so this block writes the
                        // balance, the data volume in MB and the unit, and sets balanceVisible
                        // true. The next tap, now in state 2, flips the flag and masks the
                        // figures.
                        if (binding.viewPager.currentItem == 0) {
                            if (subAccountState == 1 || balanceVisible) {
                                val balance = subAccountInfo!!.getMainAcc()
                                binding.balanceText.text = AppUtils2.formatIntegerAmount(balance.toDouble())
                                binding.dataText.text =
                                    AppUtils2.formatIntegerAmount(subAccountInfo!!.dataVolume) + " MB"
                                ViewUtils.show(binding.unitText)
                                binding.showBalanceIcon.setImageResource(R.drawable.ic_show_balance)
                                balanceVisible = true
                            }
                        }
                        subAccountState = 2
                    } else {
                        subAccountState = if (subAccountInfo == null) 0 else 2
                    }
                },
                Response.ErrorListener {
                    if (view == null || context == null) return@ErrorListener
                    subAccountState = if (subAccountInfo == null) 0 else 2
                    binding.root.isRefreshing = false
                    binding.balanceLoading.visibility = View.GONE
                    binding.showBalanceIcon.visibility = View.VISIBLE
                }
            )
    }

    /**
     * Swallows every Volley error. loadMainProfile uses it, so a failed profile fetch leaves the
     * screen unchanged.
     */
    private class EmptyErrorListener : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError?) {
        }
    }

    private class TabPageHandler(
        private val fragment: SelfCareHomeFragment2,
        looper: Looper
    ) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val item = fragment.binding.viewPager.currentItem
        }
    }

    private fun createHandler() = TabPageHandler(this, Looper.getMainLooper())


    /**
     * Fixed two-page adapter. getItem builds a new SelfCareHomeFragment with a "position" argument
     * and records it so findPage can reach it. The state adapter calls getItem only when it has no
     * saved fragment for that page, which is why findPage also searches childFragmentManager.
     */
    private inner class TabPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {
        private val fragments = ArrayList<Fragment>()

        fun getFragments() = fragments
        fun getFragment(position: Int): Fragment = fragments[position]
        override fun getItem(position: Int): Fragment {
            val fragment = SelfCareHomeFragment()
            val args = Bundle()
            args.putInt("position", position)
            fragment.arguments = args
            fragments.add(position, fragment)
            return fragment
        }

        // Page 0 is the balance page and page 1 the loyalty page. updateTabStyles, onRefresh and
        // onClick all branch on these two indexes.
        override fun getCount(): Int = 2
    }

    /**
     * These tokens give Gson the generic element type for each list. Type erasure would otherwise
     * lose it, and the elements would not be parsed into the model classes.
     */
    private class ServiceListTypeToken : TypeToken<ArrayList<ServiceModel?>?>()

    private class VasListTypeToken : TypeToken<ArrayList<SCVasModel?>?>()

    private class BannerListTypeToken : TypeToken<ArrayList<BannerModel?>?>()

    private class AccountListTypeToken : TypeToken<ArrayList<SCHomeAccount?>?>()

    /**
     * Pull-to-refresh is enabled only when the app bar cannot scroll or is fully expanded (offset
     * ≥ 0). Example: an offset of -40 with a scroll range of 200 disables it, so a downward drag
     * expands the app bar instead of refreshing.
     */
    private class AppBarOffsetListener(
        private val binding: FragmentHomeSelfcareNewBinding
    ) : AppBarLayout.OnOffsetChangedListener {

        override fun onOffsetChanged(
            appBarLayout: AppBarLayout,
            verticalOffset: Int
        ) {
            val enableRefresh = appBarLayout.totalScrollRange == 0 || verticalOffset >= 0
            Logger.logDebug("Debug", "isEnableRefresh$enableRefresh")
            binding.root.isEnabled = enableRefresh
        }
    }

    /**
     * Used from setUserVisibleHint. The banner arrives asynchronously, so the dialog opens only if
     * the fragment is still visible and attached, has a view, and page 0 is still current.
     */
    private class FirstTabBannerListener(
        private val fragment: SelfCareHomeFragment2
    ) : BannerAppListener {
        override fun onBannerAppLoaded(bannerAppResponse: BannerAppResponse) {
            if (fragment.visibleToUser && fragment.isAdded && fragment.view != null && fragment.binding.viewPager.currentItem == 0) {
                BannerAppDialog.AppBannerDialogFactory.newInstance(bannerAppResponse).show(fragment.childFragmentManager, "dialogAppBannerV2")
            }
        }
    }

    /**
     * Same checks as FirstTabBannerListener, but the dialog opens only while page 1 is current.
     */
    private class SecondTabBannerListener(
        private val fragment: SelfCareHomeFragment2
    ) : BannerAppListener {
        override fun onBannerAppLoaded(bannerAppResponse: BannerAppResponse) {
            if (fragment.visibleToUser && fragment.isAdded && fragment.view != null &&  fragment.binding.viewPager.currentItem == 1) {
                BannerAppDialog.AppBannerDialogFactory.newInstance(bannerAppResponse).show(fragment.childFragmentManager, "dialogAppBannerV2")
            }
        }
    }


    /**
     * Runs only from state 0. It sends a signed request for the LOYALTY tab, then fills page 1's
     * section list and the rank and points header from the response.
     */
    private fun loadTabHome() {
        if (tabHomeState == 0) {
            tabHomeState = 1
            val app = ApplicationController.getInstance()
            val account = app.accountBusiness
            // The same timestamp string goes into both the signed string and the timestamp
            // parameter, so both must use this one value.
            val tStamp = System.currentTimeMillis().toString()
            val urlSelf =
                DomainConfig.getInstance(requireContext()).getFileDomain() + "/ReengBackendBiz/home/other/getTabHome"
            val msisdn = account.msisdn
            val revision = AppConstants.revision
            // The order of this concatenation and the values in it must stay in step with the
            // parameters sent below. Changing either side changes the signature that
            // SecurityUtils.buildSecurity derives with the secret key.
            val securityParam =
                msisdn + "LOYALTYAndroid" + revision + account.languageCode + account.secretKey + tStamp
            val security = SecurityUtils.buildSecurity(
                app,
                securityParam,
                account.secretKey
            )

            HttpRequest
                .create(urlSelf)
                .addParam("msisdn", msisdn)
                .addParam("clientType", "Android")
                .addParam("revision", revision)
                .addParam("languageCode", account.languageCode)
                .addParam("timestamp", tStamp)
                .addParam("tabName", "LOYALTY")
                .addParam("countryCode", account.languageCode)
                .addParam("security", security)
                .setCallback(object : HttpCallback() {
                    // The state is reset before the view check, so a retry is possible even if the
                    // failure arrives after the view is gone.
                    override fun onFailure(err: String) {
                        super.onFailure(err)
                        tabHomeState = 0
                        if (view == null || context == null) return
                        binding.root.isRefreshing = false
                    }

                    override fun onSuccess(response: String) {
                        // onFailure resets tabHomeState to 0 so a later call can retry, and stops
                        // the refresh spinner.
                        if (view == null || context == null) return
                        binding.root.isRefreshing = false
                        // From here on, loadTabHome returns at once, so refreshes on page 1 do not
                        // fetch again.
                        tabHomeState = 2

                        val listHome = ArrayList<HomeSelfCareModel>()
                        isLoaded = true
                        // The body must be a JSON object with an integer "code". Any code other
                        // than 200 leaves page 1 and the header unchanged, although the state is
                        // already 2.
                        val json = JsonParser.parseString(response).asJsonObject

                        if (json["code"].asInt == 200) {
                            val data = json["data"].asJsonArray
                            val gson = Gson()
                            // Each section needs integer "id" and "order" fields and a string
                            // "type". "title" is optional because it is read with a safe call.
                            for (i in data) {
                                val title = i.asJsonObject["title"]?.asString
                                val id = i.asJsonObject["id"].asInt
                                val order = i.asJsonObject["order"].asInt
                                val homeModel = HomeSelfCareModel()
                                homeModel.title = title
                                homeModel.order = order
                                homeModel.id = id
                                homeModel.type = i.asJsonObject["type"].asString

                                // Id 4 parses the section data as SCVasModel items, ids 10 and 16
                                // as BannerModel items, and ids 1, 7 and 13 as ServiceModel items.
                                // Any other id is added with its data left unset.
                                when (id) {
                                    4 -> {
                                        val vasList = gson.fromJson<ArrayList<SCVasModel?>>(
                                            i.asJsonObject["data"].asJsonArray.toString(),
                                            VasListTypeToken().type
                                        )
                                        homeModel.data = vasList
                                    }
                                    10, 16 -> {
                                        val bannerList = gson.fromJson<ArrayList<BannerModel?>>(
                                            i.asJsonObject["data"].asJsonArray.toString(),
                                            BannerListTypeToken().type
                                        )
                                        homeModel.data = bannerList
                                    }
                                    1,7,13 -> {
                                        val serviceList = gson.fromJson<ArrayList<ServiceModel?>>(
                                            i.asJsonObject["data"].asJsonArray.toString(),
                                            ServiceListTypeToken().type
                                        )
                                        when (id) {
                                            1, 13 -> {
                                                // Ids 1 and 13 store services grouped in pages of
                                                // eight, while id 7 keeps the flat list. Example: 19
                                                // services become chunks of 8, 8 and 3.
                                                val chunked = serviceList.chunked(8)
                                                homeModel.data = chunked
                                            }
                                            else -> {
                                                homeModel.data = serviceList
                                            }
                                        }
                                    }
                                }
                                listHome.add(homeModel)
                            }
                            // Page 1 comes from the adapter's stored list, or from the child
                            // fragments when the pager restored it without calling getItem.
                            val fragment = findPage(1) as? SelfCareHomeFragment
                            fragment?.updateData(listHome)

                            // The sections are already handed to the page before "listAccount" is
                            // read. That field must be a JSON array.
                            val subAccounts = gson.fromJson<ArrayList<SCHomeAccount?>>(
                                json["listAccount"].asJsonArray.toString(),
                                AccountListTypeToken().type
                            )
                            val model = SCHomeLoyaltyModel()
                            model.listAccount = subAccounts
                            loyaltyModel = model

                            // Only the first account fills the header. An empty or missing first
                            // entry leaves the rank, points and images as they were.
                            val item0 = loyaltyModel?.listAccount?.getOrNull(0)
                            if (item0 != null) {
                                //hạng
                                binding.rankText.text = item0.rankName

                                // Empty point totals show "0", and others are formatted with
                                // thousands separators. The expiry date is converted from
                                // yyyy-MM-dd to dd/MM/yyyy, or shows "--" when empty.
                                val displayPoint = if (TextUtils.isEmpty(item0.totalUsePoint)) "0" else AppUtils2.formatNumberWithCommas(item0.totalUsePoint.toDouble())
                                binding.pointText.text = displayPoint

                                val sPointExpire = if (TextUtils.isEmpty(item0.totalUsePointExp)) "0" else AppUtils2.formatNumberWithCommas(item0.totalUsePointExp.toDouble())
                                val sPointExpireDate = if (TextUtils.isEmpty(item0.pointExpireDate)) "--" else TimeHelper.formatDate(item0.pointExpireDate,"yyyy-MM-dd","dd/MM/yyyy")
                                setPointsText(sPointExpire,sPointExpireDate)

                                updateRankImages(item0.rankId)
                            }

                        }
                    }
                })
                .execute()
        }
    }

    /**
     * On page 0, only the figures the user has unmasked are refreshed, and silently. On page 1,
     * the tab-home request is retried if it has not yet succeeded. In both cases the current child
     * page then reloads its own tabs.
     */
    private fun onRefresh() {
        // The page comes from the adapter's stored list, or from the child fragments when the
        // pager restored it without calling getItem. Before the pages are built there is none.
        val fragment = findPage(binding.viewPager.currentItem) ?: return

        if (binding.viewPager.currentItem == 0) {
            if (balanceVisible) loadSubAccountInfo(true)
            if (loyaltyBalanceVisible) loadShortDataAccounts(true)
            // With both values masked, no request runs to clear the spinner, so a delayed
            // stopRefresh ends it after 1500 ms.
            if (!balanceVisible && !loyaltyBalanceVisible){
                binding.root.postDelayed({ stopRefresh() }, 1500)
            }
        }else {
            // In state 2, loadTabHome does nothing, so the spinner is stopped here. In state 0 or
            // 1, the request's own callbacks stop it.
            if (tabHomeState == 2) stopRefresh()
            loadTabHome()
        }
        if (fragment is SelfCareHomeFragment)
            fragment.loadHomeTabs()
    }

    /**
     * Also runs from postDelayed, possibly after the view has been destroyed, hence the view
     * check.
     */
    private fun stopRefresh() {
        if (view != null) binding.root.isRefreshing = false
    }

    // Hàm tùy chỉnh Text về điểm và ngày hết hạn
    private fun setPointsText(points: String, date: String) {

        val sPoints = "$points ${getString(R.string.points)}"
        val sMessage = getString(R.string.point_expire_on, sPoints, date)
        val spanPoint = SpannableString(sMessage)
        var sBold = sPoints
        var start = sMessage.indexOf(sBold)
        var end = start + sBold.length
        spanPoint.setSpan(
            CustomTypefaceSpan("", fontSemibold),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        start = sMessage.indexOf(date)
        end = sMessage.length

        spanPoint.setSpan(
            CustomTypefaceSpan("", fontSemibold),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.expireText.text = spanPoint
    }

    /**
     * Page 0 shows the balance block and hides the loyalty block, and page 1 does the reverse and
     * also calls loadTabHome. On page 0, the icon, spinner and unit visibility are rebuilt from
     * the load states, so a load still in flight shows correctly after switching back.
     */
    private fun updateTabStyles() {
        val selected =
            ContextCompat.getColor(binding.root.context, R.color.v5_main_color)
        val unselected = ContextCompat.getColor(binding.root.context, com.brarevio.R.color.white)

        if (binding.viewPager.currentItem == 0) {
            binding.tab1Text.typeface = fontBold
            binding.tab2Text.typeface = fontSemibold
            binding.tab1Text.setBackgroundResource(R.drawable.bg_tab_self_care_select_left)
            binding.tab2Text.background = null
            binding.tab1Text.setTextColor(selected)
            binding.tab2Text.setTextColor(unselected)
            binding.viewPagerLayout.setBackgroundResource(R.drawable.bg_left_balance_header_self_care)
            binding.balanceIcon.visibility = View.VISIBLE
            binding.balanceText.visibility = View.VISIBLE
            binding.pointText.visibility = View.VISIBLE
            binding.rightIcon.visibility = View.VISIBLE
            binding.divider.visibility = View.VISIBLE

            binding.titleDataText.visibility = View.VISIBLE
            binding.dataText.visibility = View.VISIBLE
            binding.titleHaloDataText.visibility = View.VISIBLE
            binding.haloDataText.visibility = View.VISIBLE
            binding.titleTotalText.visibility = View.VISIBLE
            // The eye icon is hidden only while a first load runs with no cached value. A reload
            // with a cached value keeps it visible.
            binding.showHaloIcon.visibility = if (shortDataValue == null && loyaltyState == 1) View.GONE else View.VISIBLE
            binding.showBalanceIcon.visibility =
                if (subAccountInfo == null && subAccountState == 1) View.GONE else View.VISIBLE
            // The spinner shows only for a first load (no cached info and state 1). This matches
            // the 0→1 transition in loadSubAccountInfo.
            binding.balanceLoading.visibility =
                if (subAccountInfo == null && subAccountState == 1) View.VISIBLE else View.GONE
            // The unit is shown when the balance is unmasked and no first load is in progress.
            binding.unitText.visibility =
                if (balanceVisible && (subAccountInfo != null || subAccountState != 1)) View.VISIBLE else View.GONE


            binding.rankImage.visibility =View.GONE
            binding.rankText.visibility =View.GONE
            binding.unitPointText.visibility =View.GONE
            binding.rankIcon.visibility =View.GONE
            binding.pointText.visibility =View.GONE
            binding.expireText.visibility =View.GONE
            binding.aboutPointText.visibility =View.GONE

        } else {
            binding.tab1Text.typeface = fontSemibold
            binding.tab2Text.typeface = fontBold
            binding.tab2Text.setBackgroundResource(R.drawable.bg_tab_self_care_select_right)
            binding.tab1Text.background = null
            binding.viewPagerLayout.setBackgroundResource(R.drawable.bg_right_balance_header_self_care)
            binding.unitText.visibility = View.GONE
            binding.balanceIcon.visibility = View.GONE
            binding.rightIcon.visibility = View.GONE
            binding.divider.visibility = View.GONE

            binding.balanceText.visibility = View.GONE
            binding.pointText.visibility = View.GONE
            binding.titleDataText.visibility = View.GONE
            binding.dataText.visibility = View.GONE
            binding.titleHaloDataText.visibility = View.GONE
            binding.haloDataText.visibility = View.GONE
            binding.titleTotalText.visibility = View.GONE
            binding.showHaloIcon.visibility = View.GONE
            binding.showBalanceIcon.visibility = View.GONE
            binding.balanceLoading.visibility = View.GONE
            binding.unitText.visibility = View.GONE
            binding.tab2Text.setTextColor(selected)
            binding.tab1Text.setTextColor(unselected)
            // Called on every switch to page 1. After the first success, or while a request is
            // running, it does nothing.
            loadTabHome()

            binding.rankImage.visibility =View.VISIBLE
            binding.rankText.visibility =View.VISIBLE
            binding.unitPointText.visibility =View.VISIBLE
            binding.rankIcon.visibility =View.VISIBLE
            binding.pointText.visibility =View.VISIBLE
            binding.expireText.visibility =View.VISIBLE
            binding.aboutPointText.visibility =View.VISIBLE

        }
    }

    /**
     * Applies balanceVisible. Unmasked, it writes the cached balance and data, or leaves the text
     * as is if nothing is cached yet. Masked, it writes placeholders and also blanks the
     * short-data text unless that value is unmasked separately.
     */
    private fun updateBalanceDisplay() {
        if (balanceVisible) {
            binding.showBalanceIcon.setImageResource(R.drawable.ic_show_balance)
            subAccountInfo?.let {
                val balance = it.mainAcc
                binding.balanceText.text =
                    AppUtils2.formatIntegerAmount(balance.toDouble())
                binding.unitText.visibility =  View.VISIBLE
                binding.dataText.text = AppUtils2.formatIntegerAmount(it.dataVolume) + " MB"
                ViewUtils.show(binding.unitText)
            }
        } else {
            binding.unitText.visibility = View.GONE
            binding.showBalanceIcon.setImageResource(R.drawable.ic_hide_balance)
            binding.balanceText.text = "*****"
            binding.dataText.text = "---"
            if (!loyaltyBalanceVisible) binding.haloDataText.text = "---"
        }
    }

    /**
     * Applies loyaltyBalanceVisible. Unmasked, it shows the cached short-data value if one exists.
     * Masked, it always shows "---".
     */
    private fun updateLoyaltyDisplay() {
        if (loyaltyBalanceVisible) {
            binding.showHaloIcon.setImageResource(R.drawable.ic_show_balance)
            shortDataValue?.let {
                binding.haloDataText.text = shortDataValue!!.value
            }
        } else {
            binding.showHaloIcon.setImageResource(R.drawable.ic_hide_balance)
            binding.haloDataText.text = "---"
        }
    }

    /**
     * Draws the locally cached profile first, then starts the network refresh in loadMainProfile,
     * which may overwrite the name and avatar.
     */
    private fun loadAllData(){
        loadUserProfile()
        loadMainProfile()
    }

    /**
     * Fills the name and phone from the cached user info. Guests get the default avatar, and other
     * users get their avatar redrawn only when avatarUrl is non-empty.
     */
    fun loadUserProfile() {
        val app = ApplicationController.getInstance()
        val account: AccountBusiness = app.accountBusiness
        if (account != null && account.getUserInfo() != null) {
            binding.nameText.text = account.getUserInfo().name
            binding.phoneText.text = account.getUserInfo().phoneNumber
        }

        if (account.isGuest) {
            ImageBusiness.displayResource(binding.avatar,R.drawable.ic_tab_home_avatar_default)
        } else {
            val info: UserInfo2? = app.accountBusiness.userInfo
            if (info != null) {
                val name = info.name
                if (!TextUtils.isEmpty(info.avatarUrl)) {
                    app.groupFacade.setLastChangeAvatar(binding.avatar, info)
                }
            }
        }
    }

    /**
     * On the first visible call with a view, this attaches the adapter and sets up the header,
     * once. It then requests the current page's banner if that page has not had one. The adapter
     * is attached before currentItem is read.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        this.visibleToUser = isVisibleToUser
        if (isVisibleToUser && !isLoaded && view != null && context != null) {
            binding.viewPager.adapter = getPagerAdapter()
            setupAccountHeader()
            isLoaded = true
        }
        if (isVisibleToUser && view != null) {
            // The else-if chain means each call requests at most one banner, for the page
            // currently shown.
            if (binding.viewPager.currentItem == 0 && !tab0BannerShown) {

                tab0BannerShown = true
                BannerPopupHelper.showBanner(7, FirstTabBannerListener(this))
            } else {
                if (binding.viewPager.currentItem == 1 && !tab1BannerShown) {
                    tab1BannerShown = true
                    BannerPopupHelper.showBanner(10, SecondTabBannerListener(this))
                }
            }
        }
        if (!isVisibleToUser) {
            if (view != null){

            }
        }
    }
    /**
     * A balance or halo tap in state 2 toggles the mask, and in state 0 it starts a load. In state
     * 1 it is ignored because a load is running. Tab taps smooth-scroll the pager, which triggers
     * onPageSelected and the restyle.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tab1 -> {
                binding.viewPager.setCurrentItem(0, true)
            }
            R.id.tab2 -> {
                binding.viewPager.setCurrentItem(1, true)
            }
            R.id.icShowBalance -> {
                if (subAccountState == 2) {
                    balanceVisible = !balanceVisible
                    updateBalanceDisplay()
                } else if (subAccountState == 0) {
                    binding.balanceLoading.visibility = View.VISIBLE
                    binding.balanceLoading.visibility = View.GONE
                    loadSubAccountInfo()
                }
            }

            R.id.titleHaloData,
            R.id.tvHaloData,
            R.id.icShowHalo -> {
                if (loyaltyState == 2) {
                    loyaltyBalanceVisible = !loyaltyBalanceVisible
                    updateLoyaltyDisplay()
                } else if (loyaltyState == 0) {
                    binding.haloPlayLoading.visibility = View.VISIBLE
                    binding.showHaloIcon.visibility = View.GONE
                    loadShortDataAccounts()
                }
            }
            R.id.tvAboutPoint->{
                SCHomeLoyaltyActivity.start(requireActivity(), "TYPE_ABOUT")
            }

            // On page 0, this opens TabSelfCareActivity with type 2 and the account name, or an
            // empty string. On page 1, it opens the loyalty profile with the first account, which
            // may be null.
            R.id.icRight,
            R.id.viewPager->{
                if (binding.viewPager.currentItem == 0) {
                    val info = subAccountInfo?.name ?: ""
                    openTabActivity(2, info)
                } else {
                    SCHomeLoyaltyActivity.startWithAccount(
                        requireActivity(),
                        "TYPE_PROFILE",
                        loyaltyModel?.listAccount?.getOrNull(0)
                    )
                }
            }
            else -> {
                // Taps on the avatar and the name, which have no fixed id branch, open the profile
                // screen.
                if (v?.id == binding.avatar.id || v?.id == binding.nameText.id) {
                    AppNavigator.openProfile(requireActivity() as BaseSlidingFragmentActivity)
                }else if (v?.id == binding.showHaloIcon.id){
                    ToastUtil.show(requireContext(), getString(R.string.coming_soon))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Fonts load first and are asserted non-null, then the binding is inflated. After that come
     * the rank image's 12dp corners, the app-bar listener, the page and click listeners, an
     * optional immediate load, and EventBus registration. The host must be a HomeActivity.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): View{
        fontSemibold = ResourcesCompat.getFont(requireContext(), R.font.font_text_semibold)!!

        fontBold = ResourcesCompat.getFont(requireContext(), R.font.font_text_bold)!!
        binding = FragmentHomeSelfcareNewBinding.inflate(inflater, container, false)

        binding.rankImage.let {
            val shapeModel = it.shapeAppearanceModel.toBuilder()
                .setAllCornerSizes(
                    ListUtils.dpToPx(12f).toFloat()
                )
                .build()
            it.shapeAppearanceModel = shapeModel
        }

        binding.appBar.addOnOffsetChangedListener(AppBarOffsetListener(binding))
        // Refresh stays disabled until AppBarOffsetListener reports an expanded or non-scrollable
        // app bar.
        binding.root.isEnabled = false

        binding.viewPager.setNestedScrollingEnabled(false)

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, offset: Float, offsetPx: Int) {}
            // Restyles the header first, then requests a banner once per page. The callbacks check
            // visibility, attachment, the view and the current page again, because the banner
            // arrives later.
            override fun onPageSelected(position: Int) {
                updateTabStyles()

                if (binding.viewPager.currentItem == 0 && !tab0BannerShown) {
                    tab0BannerShown = true

                    BannerPopupHelper.showBanner(7) {bannerAppResponse ->
                        if (!visibleToUser) return@showBanner
                        if ( !isAdded) return@showBanner
                        if ( view == null) return@showBanner
                            if (binding.viewPager.currentItem == 0) {
                                BannerAppDialog.AppBannerDialogFactory.newInstance(bannerAppResponse).show(childFragmentManager, "dialogAppBannerV2")
                            }
                    }
                } else if (binding.viewPager.currentItem == 1 && !tab1BannerShown) {
                    tab1BannerShown = true

                    BannerPopupHelper.showBanner(10) {bannerAppResponse ->
                        if (!visibleToUser) return@showBanner
                        if ( !isAdded) return@showBanner
                        if ( view == null) return@showBanner
                            if (binding.viewPager.currentItem == 1) {
                                BannerAppDialog.AppBannerDialogFactory.newInstance(bannerAppResponse).show(childFragmentManager, "dialogAppBannerV2")
                            }
                    }
                }
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })

        binding.tab1Text.setOnClickListener(this)
        binding.tab2Text.setOnClickListener(this)
        binding.showBalanceIcon.setOnClickListener(this)
        binding.viewPagerLayout.setOnClickListener(this)
        binding.aboutPointText.setOnClickListener(this)

        binding.root.setOnRefreshListener { onRefresh() }
        binding.showHaloIcon.setOnClickListener(this)
        binding.titleHaloDataText.setOnClickListener(this)
        binding.haloDataText.setOnClickListener(this)
        // the avatar and name (the profile) and the arrow (the account or member page), as onClick handles them
        listOf(binding.avatar, binding.nameText, binding.rightIcon).forEach { it.setOnClickListener(this) }

        // When the host's current tab is 1, the pager and profile load here instead of waiting for
        // setUserVisibleHint, and isLoaded stops that path from repeating. This path calls
        // loadAllData directly and does not run setupAccountHeader.
        val tab = (activity as HomeActivity).getCurrentTab()
        if (tab == 1) {
            binding.viewPager.adapter = getPagerAdapter()
            loadAllData()
            isLoaded = true
        }

        // The registration is paired with unregister in onDestroyView. Because the subscriber is
        // sticky, a pending SelfCareEvent is delivered during this call, after binding is
        // assigned.
        EventBus.getDefault().register(this)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Types 2 to 5 all reload the profile, and other types are ignored. The sticky event is
     * removed afterwards, so it is not delivered again when the view is recreated.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SelfCareEvent?) {
        event?: return
        if (event.type == 2) {
            loadAllData()
        }else if (event.type == 3) {
            loadAllData()
        }else if (event.type == 4) {
            loadAllData()
        } else if (event.type == 5) {
            loadAllData()
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }
}
