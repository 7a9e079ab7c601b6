package ads

import com.telsalor.apptool.BaseAdsApp

/**
 * Version of the ads module reported with every ad event. The module ships inside the app, so
 * this is the app's version name (empty when it cannot be read).
 */
object AdsSdkInfo {
    @JvmStatic
    fun getSdkVersion(): String {
        return try {
            val app = BaseAdsApp.requireInstance()
            app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
