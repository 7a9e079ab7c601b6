/*
 * Shows a full-screen dialog, using the full-screen dialog theme, whose content is the loading-ads
 * layout set when the dialog is created.
 */
package ads.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.halotel.superapp.R

class LoadingAdsDialog(context: Context) : Dialog(context, R.style.FullScreenDialogTheme) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading_ads)
    }
}
