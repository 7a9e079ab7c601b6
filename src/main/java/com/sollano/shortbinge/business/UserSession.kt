/*
 * Keeps the signed-in user and their coin and VIP balance in one lazily created session shared
 * across the app. login sets the user and restores watch time from preferences. updateBalance
 * copies a server balance and posts an event bus event when subscription state or the ad flag
 * changes. deductCoins adjusts the coin split locally after a spend. logout and clearSession reset
 * the same fields and the "user" preferences, but only logout also reports to analytics and
 * notifies listeners. Many getters have a property twin whose JVM name is changed, so Java callers
 * see no clashing accessors.
 */
package com.sollano.shortbinge.business

import android.text.TextUtils
import app.base.LanguageManager
import app.util.AppKeys
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.sollano.shortbinge.App
import com.sollano.shortbinge.data.api.response.User
import com.sollano.shortbinge.data.model.BalanceModel
import com.sollano.shortbinge.data.model.VipInfo
import com.sollano.shortbinge.interfaces.eventBus.UpdateCanShowAdEvent
import com.sollano.shortbinge.interfaces.eventBus.UpdateVipInfoEvent
import org.greenrobot.eventbus.EventBus

/**
 * Stores user info and provides static member for accessing data
 */
class UserSession {

    companion object {
        private var sInstance: UserSession? = null
        val instance: UserSession @JvmName("instanceOf") get() = getInstance()
        /**
         * The first call creates the session and later calls return that same object. There is no
         * locking around the creation.
         */
        fun getInstance(): UserSession {
            if (sInstance == null)
                sInstance = UserSession()
            return sInstance!!
        }

        fun getUserPrefs(): SPUtils {
            // Each user gets their own preferences file, keyed by user id. Before login the id is
            // 0, so the file is "user_0".
            return SPUtils.getInstance("user_" + getInstance().getUserId())
        }
    }

    //User data
    var user: User? = null
        private set
    private var nickname: String? = null
    private var email: String? = null
    private var phoneNumber: String? = null
    private var avatarUrl: String? = null
    private var countryCode: String? = null
    private var vipList: ArrayList<VipInfo>? = null
    var coinTotal: Long = 0
    var coinMain: Long = 0
        private set
    private var coinBonus: Long = 0
    var coinReward: Long = 0
    var balanceLoaded = false
    @set:JvmName("assignWatchVideoEnabled")
    var watchVideoEnabled = false
    var vipSubscribed = false
        private set
    var totalWatchTime: Long = 0

    fun logout() {
        user = null
        nickname = null
        email = null
        phoneNumber = null
        avatarUrl = null
        countryCode = null
        totalWatchTime = 0

        // Passing null zeroes every coin pool and drops the VIP list. If the user was subscribed,
        // this also posts UpdateVipInfoEvent.
        updateBalance(null)

        // SPUtils clear with true commits the removal synchronously instead of applying it in the
        // background.
        SPUtils.getInstance("user").clear(true)
        AnalyticsTracker.getInstance().updateUserInfo(getUserIdString(), "logout")
        App.instance.listenerUtils.notifyLogout()

        TaskRewardManager.getInstance().isLoaded = false
        TopupOfferManager.instance.isLimitedOfferPending = false
    }

    fun clearSession() {
        user = null
        nickname = null
        email = null
        phoneNumber = null
        avatarUrl = null
        countryCode = null
        totalWatchTime = 0
        updateBalance(null)
        SPUtils.getInstance("user").clear(true)
        TaskRewardManager.getInstance().isLoaded = false
        TopupOfferManager.instance.isLimitedOfferPending = false
    }

    fun updateBalance(balance: BalanceModel?) {
        var updateCanShowAd = false
        if (balance == null) {
            coinTotal = 0
            coinMain = 0
            coinBonus = 0
            coinReward = 0
            vipList = null
            balanceLoaded = false
        } else {
            coinTotal = balance.coinTotal
            coinMain = balance.coinMain
            coinBonus = balance.coinBonus
            coinReward = balance.coinReward
            vipList = balance.listSubs
            balanceLoaded = true

            // On a change, the new flag is written into the user and the user is saved again as
            // JSON under "pref_user". This keeps the stored copy in step with the server.
            if (balance.isCanShowAd() != canShowAd()) {
                user?.canShowAds = balance.canShowAds
                updateCanShowAd = true
                SPUtils.getInstance("user").put("pref_user", Gson().toJson(user))
            }
        }

        // At most one event is posted. A subscription change posts UpdateVipInfoEvent and hides a
        // simultaneous ad flag change. UpdateCanShowAdEvent goes out only when subscription state
        // is unchanged.
        val isSubscribed = isSubscribed()
        if (isSubscribed != vipSubscribed) {
            vipSubscribed = isSubscribed
            EventBus.getDefault().post(UpdateVipInfoEvent())
        } else {
            if (updateCanShowAd)
                EventBus.getDefault().post(UpdateCanShowAdEvent())
        }
    }

    /**
     * Spends bonus coins first, then reward coins, then main coins. Example: total 100, main 70,
     * bonus 10, reward 20, newTotal 60 gives deducted 40. Bonus goes to -30, so reward becomes -10
     * and bonus 0. Main then absorbs the -10 to become 60, and reward is set to 0.
     */
    fun deductCoins(newTotal: Long) {
        balanceLoaded = false
        var deducted = coinTotal - newTotal
        coinTotal = newTotal

        //Deduct bonus coins
        coinBonus -= deducted
        if (coinBonus < 0) {
            coinReward += coinBonus
            coinBonus = 0
        }

        //Deduct reward coins
        if (coinReward < 0)
            coinReward += coinBonus
        if (coinReward < 0) {
            coinMain += coinReward
            coinReward = 0
        }

        //Keep main coins non-negative
        if (coinMain < 0)
            // If the spend exceeds all three pools, main is clamped at zero. The pools can then
            // sum to more than coinTotal.
            coinMain = 0
    }

    fun login(user: User?, source: String) {
        this.user = user

        AnalyticsTracker.getInstance().updateUserInfo(getUserIdString(), source)
        // Watch time comes from the shared "user" preferences, which logout and clearSession wipe.
        totalWatchTime = SPUtils.getInstance("user").getLong("PREF_TOTAL_TIME_WATCH_VIDEO")

        this.user?.let {
            if(it.isLoginAccount) {
                SPUtils.getInstance().put("PREF_LOGIN_WITH_ACCOUNT", true)
            }
            // Only a positive timestamp replaces the app's last session time. Zero or negative
            // values leave it as it was.
            if(it.timestamp > 0) {
                App.instance.lastSessionTime = it.timestamp
            }
        }
    }

    fun getAccessToken(): String? {
        return user?.accessToken
    }

    fun hasAccessToken(): Boolean {
        val token = getAccessToken()
        return !(token.isNullOrEmpty())
    }

    fun toBalanceModel(): BalanceModel {
        val model = BalanceModel()
        model.coinTotal = coinTotal
        model.coinMain = coinMain
        model.coinBonus = coinBonus
        model.coinReward = coinReward
        return model
    }

    fun getDeviceId(): String {
        return LanguageManager.country ?: ""
    }

    fun getUserId(): Long {
        // The id is stored as a string, with "0" used when no user is set. A non-numeric id makes
        // toLong throw NumberFormatException.
        return (user?.id ?: "0").toLong()
    }

    fun getTrackingSource(isActivation: Boolean = false): String {
        // Returns "review_app" only when review mode is on and the call is for activation.
        // Otherwise it uses the device language, falling back to the AppKeys prefix when that
        // language is empty.
        return if (App.instance.isRevisionReviewEnabled && isActivation) "review_app"
        else LanguageManager.resolveDeviceLanguage(App.instance).ifEmpty { AppKeys.instance.getPrefix() }
    }

    fun getVipList(): ArrayList<VipInfo>? {
        return vipList
    }

    fun getLoginType(): String {
        return user?.loginType ?: ""
    }

    fun getRefreshToken(): String? {
        return user?.refreshToken
    }

    fun getAvatarResName(): String {
        var resourceName = "ic_female_avatar_3"
        // A previously stored resource name always wins over the id-based choice.
        val oldResName = SPUtils.getInstance("user").getString("PREF_RESOURCE_AVATAR_NAME")
        if (oldResName.isNullOrEmpty()) {
            try {
                // Maps the id modulo 5 to one of five avatars. For example, id 12 gives 2, which
                // is "ic_female_avatar_3", and no user gives "0", which is "ic_female_avatar_1". A
                // negative id gives a negative remainder, and a non-numeric id throws and is
                // swallowed. Both of these keep the default.
                when (getUserIdString().toLong() % 5) {
                    0L -> resourceName = "ic_female_avatar_1"
                    1L -> resourceName = "ic_female_avatar_2"
                    2L -> resourceName = "ic_female_avatar_3"
                    3L -> resourceName = "ic_male_avatar_1"
                    4L -> resourceName = "ic_male_avatar_2"
                }
            } catch (ex: Exception) {
            }

            return resourceName
        } else {
            return oldResName
        }
    }

    fun hasProduct(productId: String?): Boolean {
        // Returns false when the list or the product id is empty. Otherwise it needs an exact
        // productId match.
        return CollectionUtils.isNotEmpty(vipList) && !TextUtils.isEmpty(productId) && vipList!!.any { vip -> vip.productId == productId }
    }

    fun isLoginAccount(): Boolean {
        return user?.isLoginAccount ?: false
    }

    fun findVipByProductId(productId: String?): VipInfo? {
        return if (CollectionUtils.isNotEmpty(vipList) && !TextUtils.isEmpty(productId))
            vipList!!.firstOrNull { vip -> vip.productId == productId }
        else null
    }

    fun isSubscribed(): Boolean {
        // Only entries with isSub count. Entries marked only isSubCoin do not make the user
        // subscribed, and a null list means false.
        return vipList?.any { vip -> vip.isSub } ?: false
    }

    /**
     * Prefers store subscriptions (isSub) over coin subscriptions (isSubCoin). Within each kind,
     * it tries yearly, then monthly, then weekly, then any type. If nothing matches, it falls back
     * to the first entry. It returns null only for a null or empty list.
     */
    fun getBestVip(): VipInfo? {
        if (CollectionUtils.isNotEmpty(vipList)) {
            //Priority: Yearly -> Monthly -> Weekly
            return vipList!!.firstOrNull { vip -> vip.isSub && "YEARLY" == vip.packageType }
                ?: vipList!!.firstOrNull { vip -> vip.isSub && "MONTHLY" == vip.packageType }
                ?: vipList!!.firstOrNull { vip -> vip.isSub && "WEEKLY" == vip.packageType }
                ?: vipList!!.firstOrNull { vip -> vip.isSub }
                ?: vipList!!.firstOrNull { vip -> vip.isSubCoin && "YEARLY" == vip.packageType }
                ?: vipList!!.firstOrNull { vip -> vip.isSubCoin && "MONTHLY" == vip.packageType }
                ?: vipList!!.firstOrNull { vip -> vip.isSubCoin && "WEEKLY" == vip.packageType }
                ?: vipList!!.firstOrNull { vip -> vip.isSubCoin }
                ?: vipList!![0]
        }
        return null
    }

    fun getTotalBonusCoins(): Long {
        // Main coins are left out. Bonus 5 and reward 3 give 8.
        return coinBonus + coinReward
    }

    /**
     * The JVM getter is renamed because a getter named getUserIdString would clash with the
     * function below.
     */
    val userIdString: String @JvmName("userIdStringOf") get() = getUserIdString()

    fun getUserIdString(): String {
        return user?.id ?: "0"
    }

    fun getTokenS(): String {
        return user?.tokenS ?: ""
    }

    fun canShowAd(): Boolean {
        // With no user loaded, ads default to allowed.
        return user?.isCanShowAd ?: true
    }

    // Property and Java-form accessors that callers use.
    val accessToken: String? @JvmName("accessTokenOf") get() = getAccessToken()
    val deviceId: String @JvmName("deviceIdOf") get() = getDeviceId()
    val loginType: String @JvmName("loginTypeOf") get() = getLoginType()

    /**
     * Backed by balanceLoaded, so writes through either name change the same flag.
     */
    @get:JvmName("balanceLoadedOf") @set:JvmName("assignBalanceLoaded")
    var isBalanceLoaded: Boolean
        get() = balanceLoaded
        set(value) { balanceLoaded = value }

    /**
     * The renamed getter avoids a JVM clash with the isVipSubscribed() function below.
     */
    @get:JvmName("vipSubscribedOf")
    val isVipSubscribed: Boolean get() = vipSubscribed
    fun isVipSubscribed() = vipSubscribed

    /**
     * The property's setter is renamed to assignWatchVideoEnabled, which leaves the
     * setWatchVideoEnabled name free for this explicit setter.
     */
    fun isWatchVideoEnabled() = watchVideoEnabled
    fun setWatchVideoEnabled(enabled: Boolean) { watchVideoEnabled = enabled }

    /** Re-reads the subscription state from the VIP list and reports a change. */
    fun checkVipInfo() {
        // Unlike updateBalance, this never posts UpdateCanShowAdEvent and does not touch coin
        // state.
        val isSubscribed = isSubscribed()
        if (isSubscribed != vipSubscribed) {
            vipSubscribed = isSubscribed
            EventBus.getDefault().post(UpdateVipInfoEvent())
        }
    }

    /** All coins the user can spend (main, bonus and reward). */
    fun getCoinBalance(): Long = coinTotal

    /** The device language code sent with requests. */
    fun getLanguage(): String = LanguageManager.resolveDeviceLanguage(App.instance)
    /**
     * Returns the same value as getLanguage.
     */
    fun getLanguageCode(): String = getLanguage()

    // Property forms of the getters above, as Kotlin callers read them.
    val userId: Long @JvmName("userIdOf") get() = getUserId()
    val refreshToken: String? @JvmName("refreshTokenOf") get() = getRefreshToken()
    val totalBonusCoins: Long @JvmName("totalBonusCoinsOf") get() = getTotalBonusCoins()
}
