package media

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util.AppLog

/**
 * Hands a stream the in-app player could not play to an external video player.
 */
object MediaLauncher {

    @JvmStatic
    fun open(context: Context, url: String?) {
        if (url.isNullOrBlank()) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(Uri.parse(url), "video/*")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLog.error("MediaLauncher: no player for $url")
        }
    }
}
