/*
 * Shows a bottom sheet with cancel, watch-history and favorites buttons, and every button
 * dismisses the sheet after handling its click. The history and favorites buttons check the
 * account's login state first. When logged out, they ask the host activity to require login. When
 * logged in, they open the matching fragment in a standalone activity with a title flag. The sheet
 * height setup expands the sheet and stops it from being hidden.
 */
package app.ui.sheet

import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sollano.shortbinge.App
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.ui.base.AloneFragmentActivity
import com.sollano.shortbinge.ui.base.BaseActivity
import app.binding.MovieOptionDialogBinding
import app.mylist.MyListFragment
import app.ui.dialog.BaseBottomSheet
import app.util.AppKeys
import history.WatchHistoryFragment

class MoreOptionsSheet : BaseBottomSheet() {
    /**
     * Inflated on first access, so the setupClickListeners call in createContentView creates the
     * binding and the same root is returned.
     */
    private val binding: MovieOptionDialogBinding by lazy { MovieOptionDialogBinding.inflate(layoutInflater) }

    override fun readArguments(bundle: Bundle?) {}

    override fun createContentView(): View {
        setupClickListeners()
        return binding.root
    }

    /**
     * The safe cast means nothing changes when the dialog is not a BottomSheetDialog, and any
     * exception raised here is only printed.
     */
    override fun setupSheetHeight() {
        try {
            (dialog as? BottomSheetDialog)?.behavior?.apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                isHideable = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setupClickListeners() {
        binding.btnCancel.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                dismissAllowingStateLoss()
            }
        })

        binding.btnHistory.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // In the logged-out case, the host activity must be a BaseActivity or this cast
                // throws.
                if (!App.getInstance().accountBusiness.isLoggedIn) {
                    val mActivity = activity as BaseActivity<*, *>
                    mActivity.requireLogin(true)

                } else {
                    val bundle = Bundle()
                    // The opened fragment receives true under the shared title key.
                    bundle.putBoolean(AppKeys.instance.titleKey, true)
                    AloneFragmentActivity.with(requireContext()).withArguments(bundle)
                        .start(WatchHistoryFragment::class.java, false)

                }

                // This runs on both branches, so the sheet closes whether login was requested or
                // the history screen was opened.
                dismissAllowingStateLoss()
            }
        })

        binding.btnFavorite.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                if (!App.getInstance().accountBusiness.isLoggedIn) {
                    val mActivity = activity as BaseActivity<*, *>
                    mActivity.requireLogin(true)

                } else {
                    val bundle = Bundle()
                    bundle.putBoolean(AppKeys.instance.titleKey, true)
                    AloneFragmentActivity.with(requireContext()).withArguments(bundle)
                        .start(MyListFragment::class.java, false)
                }
                dismissAllowingStateLoss()
            }
        })
    }

    companion object {
        /**
         * The arguments bundle is empty, and readArguments ignores whatever it is given.
         */
        fun newInstance(): MoreOptionsSheet {
            val args = Bundle()
            val fragment = MoreOptionsSheet()
            fragment.arguments = args
            return fragment
        }
    }

}
