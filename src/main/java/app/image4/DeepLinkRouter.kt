/*
 * Turns halotel-scheme links into screen navigation. open checks and parses a raw string, then
 * route dispatches on the URI host. Some hosts switch a tab in place when the caller is already a
 * MainActivity, and otherwise start MainActivity with an index in the bundle. Other hosts start a
 * dedicated activity, build a movie model from query parameters, or pass a URL to a browser
 * helper. Unlisted hosts go to DeepLinkHelper, but only from a BaseSlidingFragmentActivity.
 * getInstance hands out one shared instance, and the class keeps no state of its own.
 */
package app.image4

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.ToastUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.ChapterModel
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.ui.MainActivity
import com.sollano.shortbinge.ui.category.CategoryActivity
import com.sollano.shortbinge.ui.topup.TopupActivity
import com.sollano.shortbinge.ui.wallet.WalletActivity
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity
import com.jalrolix.mocha.helper.DeepLinkRouter as DeepLinkHelper
import app.util.AppHelper
import app.util.AppKeys
import app.util.AppUtils2
import app.util.ScreenRoute

class DeepLinkRouter {
    fun buildUri(host: String): Uri {
        return Uri.parse("halotel://$host")
    }

    /**
     * Returns the link that route maps, through the "home" host, to openMusicTabOneDefault.
     */
    fun homeDeepLink(): String {
        return "halotel://home"
    }

    /**
     * Returns the link that route maps, through the "reward" host, to openReward.
     */
    fun rewardDeepLink(): String {
        return "halotel://reward"
    }

    /**
     * Entry point for a raw link string. Null or empty input shows the common error toast instead
     * of navigating. So does any link whose scheme is not exactly "halotel".
     */
    fun open(activity: Activity?, url: String?) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort(R.string.msg_error_common)
            return
        }
        var uri: Uri? = null
        try {
            // A parse exception is swallowed and leaves uri null, so the link ends in the same
            // error toast as a wrong scheme.
            uri = Uri.parse(url!!)
        } catch (e: Exception) {
        }
        if (uri != null && "halotel" == uri.scheme) {
            route(activity, uri)
        } else {
            ToastUtils.showShort(R.string.msg_error_common)
        }
    }

    /**
     * Inside a MainActivity the tab is switched on that instance and nothing new starts. Otherwise
     * MainActivity is started with 14 under AppKeys.indexKey. A null activity does nothing.
     */
    fun openProfile(activity: Activity?) {
        if (activity == null) return
        if (activity is MainActivity) {
            activity.openTabOneType4()
        } else {
            val bundle = Bundle()
            bundle.putInt(
                AppKeys.indexKey,
                14
            )
            ActivityUtils.startActivity(bundle, MainActivity::class.java)
        }
    }

    /**
     * Same pattern as openProfile: switch in place on MainActivity, otherwise start it with index
     * 2.
     */
    private fun openMovieTab(activity: Activity?) {
        if (activity == null) return
        if (activity is MainActivity) {
            activity.openTabTwo()
        } else {
            val bundle = Bundle()
            bundle.putInt(
                AppKeys.indexKey,
                2
            )
            ActivityUtils.startActivity(bundle, MainActivity::class.java)
        }
    }

    /**
     * Same in-place-or-start pattern, with index 1. route uses this for the "home" host.
     */
    private fun openMusicTabOneDefault(activity: Activity?) {
        if (activity == null) return
        if (activity is MainActivity) {
            activity.openTabOneDefault()
        } else {
            val bundle = Bundle()
            bundle.putInt(
                AppKeys.indexKey,
                1
            )
            ActivityUtils.startActivity(bundle, MainActivity::class.java)
        }
    }

    /**
     * Same in-place-or-start pattern, with index 3. route uses this for the "halomusic" host.
     */
    private fun openMusicTab(activity: Activity?) {
        if (activity == null) return
        if (activity is MainActivity) {
            activity.openTabThree()
        } else {
            val bundle = Bundle()
            bundle.putInt(
                AppKeys.indexKey,
                3
            )
            ActivityUtils.startActivity(bundle, MainActivity::class.java)
        }
    }

    /**
     * Same in-place-or-start pattern, with index 13. It is public so callers can open it without
     * building a link.
     */
    fun openReward(activity: Activity?) {
        if (activity == null) return
        if (activity is MainActivity) {
            activity.openTabOneType3()
        } else {
            val bundle = Bundle()
            bundle.putInt(
                AppKeys.indexKey,
                13
            )
            ActivityUtils.startActivity(bundle, MainActivity::class.java)
        }
    }

    /**
     * Same in-place-or-start pattern, with index 11.
     */
    private fun openForYouTab(activity: Activity?) {
        if (activity == null) return
        if (activity is MainActivity) {
            activity.openTabOneWithDelay()
        } else {
            val bundle = Bundle()
            bundle.putInt(
                AppKeys.indexKey,
                11
            )
            ActivityUtils.startActivity(bundle, MainActivity::class.java)
        }
    }

    /**
     * Same in-place-or-start pattern, with index 12.
     */
    private fun openList(activity: Activity?) {
        if (activity == null) return
        if (activity is MainActivity) {
            activity.openTabOneType2()
        } else {
            val bundle = Bundle()
            bundle.putInt(
                AppKeys.indexKey,
                12
            )
            ActivityUtils.startActivity(bundle, MainActivity::class.java)
        }
    }

    /**
     * Open category screen by id, title and type. All params come from deep link query.
     */
    private fun openCategory(activity: Activity?, id: String?, title: String?, type: String?) {
        if (activity == null || TextUtils.isEmpty(id)) return
        // A missing id, or one that fails to parse, stays 0 and is rejected below. For example,
        // "abc" and "-5" both end the call with no toast.
        var idLong: Long = 0
        try {
            idLong = id!!.toLong()
        } catch (e: Exception) {
        }
        if (idLong <= 0) return
        // type is optional. A missing or non-numeric value falls back to 0, so ?type=x still opens
        // the screen. title is passed through even when null.
        var typeInt = 0
        if (type != null) {
            try {
                typeInt = type.toInt()
            } catch (e: Exception) {
            }
        }
        val bundle = Bundle()
        bundle.putInt(AppKeys.typeKey, typeInt)
        bundle.putLong(AppKeys.idKey, idLong)
        bundle.putString(AppKeys.titleKey, title)
        ActivityUtils.startActivity(bundle, CategoryActivity::class.java)
    }

    /**
     * Open movie detail by filmId and optional chapterId (for player deeplink). Builds MovieDetailModel
     * and calls AppUtils2.openPlayerDetail. Used by halotel://film and halotel://player.
     */
    private fun openMovieDetail(activity: Activity?, filmId: String?, chapterId: String?) {
        if (activity == null || TextUtils.isEmpty(filmId)) return
        var filmIdLong: Long = 0
        try {
            filmIdLong = filmId!!.toLong()
        } catch (e: Exception) {
        }
        if (filmIdLong <= 0) return
        // chapterId is optional. A missing, non-numeric or non-positive value leaves chapterStart
        // unset, so only the film id is carried.
        var chapterIdLong: Long = 0
        if (chapterId != null) {
            try {
                chapterIdLong = chapterId.toLong()
            } catch (e: Exception) {
            }
        }
        // The model holds only ids, and nothing else is filled in before it is handed to the
        // player call.
        val movieDetail = MovieDetailModel()
        val filmInfo = MovieInfo()
        filmInfo.filmId = filmIdLong
        movieDetail.filmInfo = filmInfo
        if (chapterIdLong > 0) {
            val chapter = ChapterModel()
            chapter.videoId = chapterIdLong
            movieDetail.chapterStart = chapter
        }
        AppUtils2.openPlayerDetail(activity, movieDetail, ScreenRoute.DeepLink, false)
    }

    /**
     * Parses ids the same way as openMovieDetail. It also stores the "url" query value as
     * urlDetail and opens the model through AppUtils2.openMovieDetail instead of the player call.
     */
    private fun openHaloMovie(activity: Activity?,url: String?,filmId: String?, chapterId: String?) {
        if (activity == null || TextUtils.isEmpty(filmId)) return

        var filmIdLong: Long = 0
        try {
            filmIdLong = filmId!!.toLong()
        } catch (e: Exception) {
        }
        if (filmIdLong <= 0) return
        var chapterIdLong: Long = 0
        if (chapterId != null) {
            try {
                chapterIdLong = chapterId.toLong()
            } catch (e: Exception) {
            }
        }
        val movieDetail = MovieDetailModel()
        val filmInfo = MovieInfo()
        filmInfo.filmId = filmIdLong
        movieDetail.filmInfo = filmInfo
        movieDetail.urlDetail = url

        if (chapterIdLong > 0) {
            val chapter = ChapterModel()
            chapter.videoId = chapterIdLong
            movieDetail.chapterStart = chapter
        }
        AppUtils2.openMovieDetail(activity, movieDetail)
    }

    fun route(activity: Activity?, uri: Uri?) {
        if (activity == null || uri == null) return
        val host = uri.host
        if ("home" == host) {
            openMusicTabOneDefault(activity)
        } else if ("reward" == host) {
            openReward(activity)
        } else if ("topup" == host) {
            // topup and wallet use the activity only for the null check and start their screens
            // through ActivityUtils.
            ActivityUtils.startActivity(TopupActivity::class.java)
        } else if ("wallet" == host) {
            ActivityUtils.startActivity(WalletActivity::class.java)
        } else if ("foryou" == host) {
            openForYouTab(activity)
        } else if ("list" == host) {
            openList(activity)
        } else if ("cate" == host) {
            openCategory(
                activity,
                uri.getQueryParameter("id"),
                uri.getQueryParameter("title"),
                uri.getQueryParameter("type")
            )
        } else if ("film" == host) {
            // film reads its id from "id", while player reads it from "filmId". Both go through
            // openMovieDetail with the optional "chapterId".
            openMovieDetail(
                activity,
                uri.getQueryParameter("id"),
                uri.getQueryParameter("chapterId")
            )
        } else if ("player" == host) {
            openMovieDetail(activity, uri.getQueryParameter("filmId"), uri.getQueryParameter(
                "chapterId"
            ))
        } else if ("profile" == host) {
            openProfile(activity)
        } else if ("browser" == host) {
            AppHelper.openInChrome(activity, uri.getQueryParameter("url"))
        } else if ("updateApp" == host) {
            // An absent or empty url parameter opens the store listing. Any other value is opened
            // in the browser as given.
            val storeUrl = uri.getQueryParameter("url")
            if (storeUrl == null || storeUrl.isEmpty()) {
                AppHelper.openStoreListing(activity)
            } else {
                AppHelper.openInChrome(activity, storeUrl)
            }
        } else if ("movie" == host) {
            openMovieTab(activity)
        } else if ("halomovie" == host) {
            openHaloMovie(activity,uri.getQueryParameter("url"),uri.getQueryParameter("filmId"),uri.getQueryParameter("chapterId"))
        } else if ("halomusic" == host) {
            openMusicTab(activity)
        } else {
            // Any other host is forwarded as the full link string. It is silently ignored when the
            // activity is not a BaseSlidingFragmentActivity.
            if (activity is BaseSlidingFragmentActivity) {
                DeepLinkHelper.getInstance().openHaloLink(activity, uri.toString() ?: "")
            }
        }
    }

    companion object {
        /**
         * Created lazily on the first getInstance call and reused for every call after that.
         */
        private var instance: DeepLinkRouter? = null

        @Synchronized
        fun getInstance(): DeepLinkRouter {
            if (instance == null) {
                synchronized(DeepLinkRouter::class.java) {
                    instance = DeepLinkRouter()
                }
            }
            return instance!!
        }
    }
}
