package ads.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import ads.banner.LayoutRes
import ads.banner.StyleRes

/**
 * Uses the full-screen dialog theme from the style resources, so the loading layout covers the
 * whole window.
 */
class LoadingAdsDialog(context: Context) : Dialog(context, StyleRes.FullScreenDialogTheme) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.dialog_loading_ads)
    }
}
