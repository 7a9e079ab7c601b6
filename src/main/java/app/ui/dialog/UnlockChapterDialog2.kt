/*
 * Shows a bottom sheet that asks the user to confirm spending coins on a chapter, and reports the
 * result through DialogConfirmUnlockChapterListener. newInstance puts the movie and chapter into
 * the arguments and keeps the listener in a field. readArguments reads them back and fills the
 * price, discount, balance and auto-play views, while createContentView wires the buttons. Both
 * use one lazily inflated binding, so either can run first. The cancelPending flag ties the play
 * button to onDismiss: only the play path clears it, so any other dismissal reports a cancel.
 */
package app.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SPUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.binding.DialogConfirmUnlockChapterBinding
import app.util.AppHelper
import app.util.AppKeys
import app.util.IntentBundleUtils
import app.util.ViewUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.ChapterModel
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.interfaces.listener.DialogConfirmUnlockChapterListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener

class UnlockChapterDialog2 : BaseBottomSheet() {

    private var movieInfo: MovieInfo? = null
    private var chapter: ChapterModel? = null
    /**
     * Kept only in this field and never stored in the arguments bundle.
     */
    private var listener: DialogConfirmUnlockChapterListener? = null

    private val binding by lazy { DialogConfirmUnlockChapterBinding.inflate(layoutInflater) }

    /**
     * Stays true until the play button is pressed; onDismiss reads it to decide whether to call
     * onCancelPlayChapter.
     */
    private var cancelPending = true

    companion object {
        fun newInstance(
            movieInfo: MovieInfo,
            chapter: ChapterModel,
            listener: DialogConfirmUnlockChapterListener?
        ): UnlockChapterDialog2 {
            val bundle = Bundle().apply {
                // These keys must match the ones readArguments passes to getSerializableCompat, or
                // the values read back are null.
                putSerializable("_key_data", movieInfo)
                putSerializable(AppKeys.instance.typeKey, chapter)
            }
            return UnlockChapterDialog2().apply {
                arguments = bundle
                this.listener = listener
            }
        }
    }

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

    fun bindClickListeners() {

        // Click exit
        binding.btnClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                dismissAllowingStateLoss()
            }
        })

        // Continue watch
        binding.btnPlay.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // This is cleared before dismissing because onDismiss, reached through
                // dismissAllowingStateLoss, checks the flag; in the reverse order the listener
                // would receive a cancel as well as onPlayChapter.
                cancelPending = false

                listener?.onPlayChapter(chapter)
                dismissAllowingStateLoss()
            }
        })

        binding.cbAutoNext.setOnClickListener {
            // Inverts the value read from RemoteConfigHelper, stores the inverted value under
            // KEY_ENABLE_AUTO_PLAY and redraws; the label below repeats this, so the icon and the
            // text act as one toggle.
            val isEnabled =
                RemoteConfigHelper.getInstance().isAutoPlayEnabled
            SPUtils.getInstance().put("KEY_ENABLE_AUTO_PLAY", !isEnabled)
            updateAutoPlayUi(!isEnabled)
        }

        binding.tvAutoNext.setOnClickListener {
            val isEnabled =
                RemoteConfigHelper.getInstance().isAutoPlayEnabled
            SPUtils.getInstance().put("KEY_ENABLE_AUTO_PLAY", !isEnabled)
            updateAutoPlayUi(!isEnabled)
        }
    }

    private fun updateAutoPlayUi(isEnabled: Boolean) {
        if (isEnabled) {
            binding.cbAutoNext.setImageResource(R.drawable.ic_drama_cb_selected)
            binding.tvAutoNext.setTextColor(
                ContextCompat.getColor(
                    binding.tvAutoNext.context,
                    R.color.color_DEDEDE
                )
            )
        } else {
            binding.cbAutoNext.setImageResource(R.drawable.ic_drama_cb_normal)
            binding.tvAutoNext.setTextColor(
                ContextCompat.getColor(
                    binding.tvAutoNext.context,
                    R.color.grey_500
                )
            )
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (cancelPending) {
            listener?.onCancelPlayChapter()
        }
    }

    override fun readArguments(bundle: Bundle?) {
        bundle?.let {
            movieInfo = IntentBundleUtils.getSerializableCompat(it, "_key_data", MovieInfo::class.java)
            chapter = IntentBundleUtils.getSerializableCompat(it, AppKeys.instance.typeKey, ChapterModel::class.java)
        }

        // A missing chapter or price counts as 0; a coinEvent of 0 selects the plain-price branch.
        val coin = chapter?.coin ?: 0
        val coinEvent = chapter?.coinEvent ?: 0

        if (coinEvent > 0 && coin != coinEvent) {
            binding.tvCoinChapter.setText("${coin}")
            ViewUtils.setStrikeText(binding.tvCoinChapterEvent, "${coinEvent}")
            ViewUtils.show(binding.tvCoinChapterEvent)

            // Integer percentage of coinEvent against coin: coin 30 and coinEvent 20 give 100 -
            // 2000/30 = 100 - 66 = 34, shown as "34%"; coin 80 and coinEvent 100 give 100 - 125 =
            // -25, which hides the discount tag.
            val percent = 100 - (coinEvent * 100 / coin)
            if (percent > 0) {
                binding.tvDiscount.setText(String.format(getString(R.string.label_sale_off), "$percent%"))
                ViewUtils.show(binding.tvDiscount)
                ViewUtils.show(binding.icTagDiscount)
            } else {
                ViewUtils.hide(binding.tvDiscount)
                ViewUtils.hide(binding.icTagDiscount)
            }
            // The day-event views are hidden in both branches.
            ViewUtils.hide(binding.icDayEvent)
            ViewUtils.hide(binding.tvDayEvent)


        } else {
            // With no distinct event price, only the single price shows and every discount and
            // event view is cleared or hidden.
            binding.tvCoinChapter.setText("${coin}")
            binding.tvCoinChapterEvent.setText("")
            ViewUtils.hide(binding.tvCoinChapterEvent)
            ViewUtils.hide(binding.tvDiscount)
            ViewUtils.hide(binding.icTagDiscount)
            ViewUtils.hide(binding.icDayEvent)
            ViewUtils.hide(binding.tvDayEvent)
        }

        // Balances are read from UserSession once, here, and nothing else in this class updates
        // them.
        binding.tvCoin.setText(AppHelper.formatCompactCount(UserSession.getInstance().coinMain))
        binding.tvBonus.setText(AppHelper.formatCompactCount(UserSession.getInstance().getTotalBonusCoins()))

        // The checkbox starts from RemoteConfigHelper, the same value the toggle handlers invert.
        val isEnabled = RemoteConfigHelper.getInstance().isAutoPlayEnabled
        updateAutoPlayUi(isEnabled)
    }

    override fun createContentView(): View {
        // The listeners attach to the same lazy binding that readArguments fills.
        bindClickListeners()
        return binding.root
    }
}
