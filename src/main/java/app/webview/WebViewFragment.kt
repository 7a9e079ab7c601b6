/*
 * Shows a web page inside a fragment. initView configures the WebView's scripting, zoom, storage,
 * cookies and download handling, and wires the back icon. initData reads the URL and title from
 * the fragment arguments, shows the title and loads the page. Pause and resume are passed on to
 * the WebView, and any download the page starts is handed to an external app through a view
 * intent.
 */
package app.webview

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import app.base.BaseFragment2
import app.base.DataLoadingPage
import app.binding.FragmentWebViewBinding
import app.util.AppKeys
import app.util.AppLog
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener

class WebViewFragment : BaseFragment2<FragmentWebViewBinding, DataLoadingPage>() {

    /**
     * Read from the arguments in initData; it stays null when there are no arguments or no URL
     * under the key.
     */
    private var url: String? = null
    override fun createBinding(): FragmentWebViewBinding {
        return FragmentWebViewBinding.inflate(layoutInflater)
    }

    override fun initData() {
        var title = ""
        arguments?.let {
            url = it.getString(AppKeys.instance.urlKey)
            title = it.getString(AppKeys.instance.titleKey) ?: ""
        }
        binding.appBar.titleText.text = title
        // With no URL, an empty string is loaded instead of null.
        binding.webView.loadUrl(url ?: "")
    }

    override fun initView() {
        val webSettings: WebSettings = binding.webView.settings
        // Bật JS, cho khả năng lưu trữ để JS phát huy
        webSettings.javaScriptEnabled = true
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        // Bật tính năng zoom của WebView
        webSettings.builtInZoomControls = true
        webSettings.setSupportZoom(true)

        // Tỉ lệ kích thước tự vừa với kích thước màn hình
        webSettings.useWideViewPort = true

        webSettings.domStorageEnabled = true
        webSettings.allowFileAccess = false
        webSettings.allowContentAccess = true // Cho phép truy cập Content Provider

        webSettings.pluginState = WebSettings.PluginState.ON

        webSettings.displayZoomControls = false
        CookieManager.getInstance().setAcceptCookie(true)
        // Third-party cookies are enabled per WebView, so this call takes the view itself rather
        // than a global switch.
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webView, true)

        // Add a download listener
        binding.webView.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength)
        }
        binding.appBar.backIcon.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // Going through the back dispatcher means any registered back callbacks run, just
                // as they would for the system back key.
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Lets the WebView pause work such as animations while the fragment is hidden; onResume
        // below undoes it.
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }


     private fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimeType: String, contentLength: Long) {
        AppLog.debugAll(logTag, "onDownloadStart url: $url" +
                " userAgent: $userAgent" +
                "contentDisposition: $contentDisposition" +
                " mimeType: $mimeType" +
                " contentLength: $contentLength")
        // If no installed app can open the URL, startActivity throws; the exception is caught and
        // printed, so the page stays open.
        try {
            // Open the download URL in an external app.
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            // NEW_TASK makes the external app open in its own task.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(i)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
