package com.sollano.halo.detail

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.AdDisplayHelper
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.ChapterModel
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.data.model.MyListModel
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.ui.base.BaseActivity
import analytics.AnalyticsEvent
import app.log.LogPresenter
import ads.AdsManager.showInterstitialAd
import app.ads3.AdStateManager
import app.ads3.InterstitialAdCallback
import app.util.AppLog
import app.util.ViewUtils
import app.binding.ActivityMovieDetailBinding

class MovieDetailActivity : BaseActivity<ActivityMovieDetailBinding, LogPresenter>() {
    override fun isLightStatusBar(): Boolean {
        return false
    }
    /**
     * A non-null customView means fullscreen video is showing; onShowCustomView sets it and
     * onHideCustomView clears it.
     */
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * These are captured when fullscreen starts and written back when it ends, so the activity
     * returns to its earlier orientation and system bar flags.
     */
    private var originalOrientation = 0
    private var originalSystemUiVisibility = 0
    private var movieInfo: MovieInfo? = null
    private var chapterStart: ChapterModel? = null
    override fun initData(intent: Intent?, isNewIntent: Boolean) {
        super.initData(intent, isNewIntent)
        // The extra may hold one of three model types. Any other value leaves movieInfo null, so
        // no page is loaded. A plain MovieInfo leaves chapterStart null.
        val raw = intent?.getSerializableExtra("_key_data")
        if (raw is MovieInfo) {
            movieInfo = raw
        } else if (raw is MovieDetailModel) {
            movieInfo = raw.filmInfo
            chapterStart = raw.chapterStart
        } else if (raw is MyListModel) {
            movieInfo = raw.filmInfo
            chapterStart = raw.chapterStart
        }

        val headers = HashMap<String, String>()
        // The access token travels in a header passed with this loadUrl call.
        headers["Authorization"] = "Bearer " + UserSession.getInstance().getAccessToken()
        movieInfo?.urlDetail?.let {
            requireBinding().webView.loadUrl(it, headers)
        }
    }
    override fun initView() {
        requireBinding().webView.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
        requireBinding().ivBack.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // finish is called from the lambda handed to showInterstitialAd rather than
                // straight away.
                showInterstitialAd(
                    this@MovieDetailActivity,
                    "And_Film_Youtube_Interstitial"
                ) {
                    finish()
                }
            }
        })
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(
            true
        ) {
            override fun handleOnBackPressed() {
                AppLog.debugAll("BackPress","Back pressed inside WebViewActivity")
                // Back first steps through WebView history. Only when no earlier page remains does
                // it reuse ivBack's click, so leaving takes the same interstitial-then-finish
                // path.
                if (requireBinding().webView.canGoBack()) {
                    requireBinding().webView.goBack()
                } else {
                    requireBinding().ivBack.performClick()
                }
            }
        })
        val webSettings = requireBinding().webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.mediaPlaybackRequiresUserGesture = false
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.allowFileAccess = true
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        requireBinding().webView.webChromeClient = object : WebChromeClient() {
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                // A second fullscreen request while one is showing is refused by telling its
                // callback that the view is already hidden.
                if (customView != null) {
                    callback?.onCustomViewHidden()
                    return
                }
                // The originals are saved before any flags or orientation change, so
                // onHideCustomView has values to restore.
                originalOrientation = requestedOrientation
                originalSystemUiVisibility = window.decorView.systemUiVisibility
                customView = view
                customViewCallback = callback

                // Ẩn UI hệ thống để xem video toàn màn hình
                window.decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        )

                // Add custom view vào root layout
                val decor = window.decorView as FrameLayout
                // The video view goes straight into the decor view at full size, so it covers the
                // whole window above the binding's layout.
                decor.addView(customView, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                ))

                // Ẩn WebView
                ViewUtils.hide(requireBinding().webView)

                // Ép ngang màn hình
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            override fun onHideCustomView() {
                // The let block runs only while fullscreen is active, so a hide call without a
                // shown view does nothing.
                customView?.let {
                    val decor = window.decorView as FrameLayout
                    decor.removeView(customView)
                    customView = null

                    // Hiện lại WebView
                    ViewUtils.show(requireBinding().webView)

                    // Trả lại orientation
                    requestedOrientation = originalOrientation

                    // Trả lại UI hệ thống
                    window.decorView.systemUiVisibility = originalSystemUiVisibility

                    // Telling the callback lets the WebView leave its fullscreen state. Clearing
                    // the reference means a later session starts from nothing.
                    customViewCallback?.onCustomViewHidden()
                    customViewCallback = null
                }
            }
        }

        requireBinding().webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: android.graphics.Bitmap?) {
                super.onPageStarted(view, url, favicon)
                AppLog.debugAll(getLogTag(),"Loading started: $url")
                // The progress bar stays visible from page start until onPageFinished hides it.
                ViewUtils.show(requireBinding().progressBar)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                AppLog.debugAll(getLogTag(),"Loading finished: $url")
                ViewUtils.hide(requireBinding().progressBar)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                AppLog.debugAll(getLogTag(),"Redirected to: ${request?.url}")

                // A null request turns into the text "null". That fails the prefix check, so the
                // WebView loads normally.
                val url = request?.url.toString()
                if (url.startsWith("northwave://")) {
                    handleDeeplink(url)
                    // Returning true stops the WebView from trying to open the custom scheme.
                    // Every other URL returns false and loads in the WebView itself.
                    return true
                }

                return false
            }
        }

        // Hiện quảng cáo xen kẽ theo số lần mở được cấu hình từ remote config
        App.getInstance().lastCount = App.getInstance().lastCount + 1
        val lastCount = App.getInstance().lastCount
        val defaultEpisode = Firebase.remoteConfig.getLong("interval_episode_film_youtube")
        // The ad shows when the count is not 1 and leaves remainder 1. With an interval of 3,
        // opens counted 2 and 3 pass, and the 4th shows the ad.
        val interval = lastCount != 1 && lastCount % defaultEpisode == 1L
        if (interval) {
            // After the reset, the next open counts as 1, which is excluded, so the cycle starts
            // over.
            App.getInstance().lastCount = 0
            AdDisplayHelper.showInterstitial(
                this@MovieDetailActivity,
                "And_Film_Short_Detail_Interstitial",
                false
            )
        }
    }

    /**
     * These are compared with the deeplink's host in handleDeeplink.
     */
    private val logStartHost = "logstart"
    private val movieHost = "northwavemovie"

    override fun onDestroy() {
        super.onDestroy()
        requireBinding().webView.destroy()
    }

    override fun onPause() {
        super.onPause()
        // The WebView's pause and resume follow the activity's lifecycle.
        requireBinding().webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        requireBinding().webView.onResume()
    }

    override fun setTheme() {
        applyDefaultTheme()
    }

    override fun inflateBinding(): ActivityMovieDetailBinding {
        return ActivityMovieDetailBinding.inflate(layoutInflater)
    }

    fun handleDeeplink(deeplink: String) {
        val uri = Uri.parse(deeplink)

        when (uri.host) {

            logStartHost -> {
                val filmId = uri.getQueryParameter("filmId")
                val chapterId = uri.getQueryParameter("chapterId")
                sendStartLog(filmId, chapterId)
                AppLog.debugAll(getLogTag(), "Log start triggered")
            }

            movieHost -> {
                // The ad needs both a url query parameter and the remote-config switch. Without
                // either, the method returns quietly; the url value itself is not used further.
                if (uri.getQueryParameter("url") == null) return
                if (!RemoteConfigHelper.getInstance().isMovieAdsEnabled()) return
                AdStateManager.getInstance().showInterstitialFor(
                    RemoteConfigHelper.getInstance().movieInterstitialAdUnitId,
                    object : InterstitialAdCallback {

                        override fun getPlacement(): String {
                            return "MoviePlayer"
                        }

                        override fun onAdLoaded() {}

                        override fun onAdShown() {}

                        override fun onAdFailedToLoad() {}

                        override fun onAdClosed() {
                            hideLoading()
                        }

                        override fun onAdHidden() {}

                        override fun release() {
                            // release starts a loading indicator with 10000 ms, and onAdClosed
                            // hides it.
                            showLoading(10000L)
                        }
                    }
                )
            }

            else -> {
                AppLog.warnAll(getLogTag(), "Unknown Northwave deeplink: $deeplink")
            }
        }
    }

    private fun sendStartLog(filmId: String?, chapterId: String?) {
        val event = AnalyticsEvent().apply {
            setEventType("START")
            setSourceType("Youtube")

            // A missing or empty filmId falls back to the current movie's id, or to "0" when
            // movieInfo is null. For example, ?chapterId=7 alone logs movieInfo's filmId with
            // chapter 7.
            setFilmId(
                if (filmId.isNullOrEmpty()) (movieInfo?.filmId ?: 0L).toString()
                else filmId
            )

            setChapterId(chapterId)
            setUrlDetail(movieInfo?.urlDetail)
            setLinkShare(movieInfo?.linkShare)
            setCateIds(movieInfo?.cateIds)
            // A START event carries zeroed watch time, play stats and duration, and empty error
            // and extra fields.
            setWatchTime("0")
            setPlayStats("0|0|0|0|0|0|0")
            setErrorCode("")
            setErrorMessage("")
            setExtraData("")
            setDeviceInfo("")
            setDuration(0L)
        }

        // The event goes out through the activity's view model.
        requireViewModel().sendLog(event)
    }
}
