/*
 * Shows the user's main coin balance and total bonus coins, and links to top-up and to three kinds
 * of wallet history. On start it uses the balance cached in UserSession when that session reports
 * it loaded; otherwise it asks the view model to load it. Either way it observes the view model's
 * balance LiveData, writes each emitted model back into the session and redraws. onResume re-reads
 * the session so that balance changes made while another screen was in front appear on return. The
 * auto-play switch starts from RemoteConfigHelper and saves later toggles to SPUtils preferences.
 */
package com.sollano.shortbinge.ui.wallet

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.BalanceModel
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.ui.base.BaseActivity
import com.sollano.shortbinge.ui.topup.TopupActivity
import app.binding.WalletBinding
import app.list.ListViewModel
import app.util.AppKeys

class WalletActivity : BaseActivity<WalletBinding, ListViewModel>() {

    /**
     * Last values written to the two coin TextViews; onResume compares the session against these
     * to decide whether a redraw is needed.
     */
    private var coinMain = 0L
    private var totalCoinBonus = 0L

    override fun initData(intent: Intent?, isNewIntent: Boolean) {
        super.initData(intent, isNewIntent)
        if (UserSession.getInstance().balanceLoaded) {
            coinMain = UserSession.getInstance().coinMain
            totalCoinBonus = UserSession.getInstance().getTotalBonusCoins()
            binding.txtCoins.text = coinMain.toString()
            binding.txtRewardCoins.text = totalCoinBonus.toString()
        } else {
            viewModel.loadBalance()
        }
        // Registered in both branches, so a fresh emission still replaces the cached values.
        // LiveData hands its latest value to an observer added later, so calling loadBalance
        // before this line does not lose the result.
        viewModel.getBalanceLiveData().observe(this) { updateWithBalance(it) }
    }

    override fun initView() {
        setupListeners()
    }

    override fun onResume() {
        // Comparing before redrawing skips the text updates when nothing changed, for example when
        // returning from a history screen.
        super.onResume()
        if (
            coinMain != UserSession.getInstance().coinMain
            || totalCoinBonus != UserSession.getInstance().getTotalBonusCoins()
        ) {
            // coinMain and totalCoinBonus are updated here, so later resumes compare against the
            // balance now shown.
            coinMain = UserSession.getInstance().coinMain
            totalCoinBonus = UserSession.getInstance().getTotalBonusCoins()
            binding.txtCoins.text = coinMain.toString()
            binding.txtRewardCoins.text = totalCoinBonus.toString()
        }
    }

    override fun setTheme() {
        applyTheme()
    }

    private fun updateWithBalance(model: BalanceModel) {
        // The session is updated first, so the next onResume finds it equal to the shown values
        // and does not redraw again.
        UserSession.getInstance().updateBalance(model)
        coinMain = model.coinMain
        // The bonus total comes from the model here but from UserSession in the other two places;
        // after updateBalance both are expected to match.
        totalCoinBonus = model.getTotalCoinBonus()
        binding.txtCoins.text = coinMain.toString()
        binding.txtRewardCoins.text = totalCoinBonus.toString()
    }

    private fun setupListeners() {
        binding.ivBack.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) = finish()
        })

        binding.btnTopup.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                ActivityUtils.startActivity(TopupActivity::class.java)
            }
        })

        // History type: 0 = transactions, 1 = reward coins, 2 = consumption records
        binding.btnTransaction.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                ActivityUtils.startActivity(Bundle().apply {
                    // WalletHistoryActivity reads this int under the same key to choose its title,
                    // adapter and empty layout.
                    putInt(AppKeys.instance.getTypeKey(), 0)
                }, WalletHistoryActivity::class.java)
            }
        })

        binding.btnRewardCoins.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                ActivityUtils.startActivity(Bundle().apply {
                    putInt(AppKeys.instance.getTypeKey(), 1)
                }, WalletHistoryActivity::class.java)
            }
        })

        binding.btnConsumption.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                ActivityUtils.startActivity(Bundle().apply {
                    putInt(AppKeys.instance.getTypeKey(), 2)
                }, WalletHistoryActivity::class.java)
            }
        })

        // The stored state is set before the listener is attached, so the initial value is not
        // written back to preferences as if the user had toggled it.
        binding.switchAutoPlay.isChecked = RemoteConfigHelper.getInstance().isAutoPlayEnabled
        binding.switchAutoPlay.setOnCheckedChangeListener(::onAutoPlayChanged)
    }

    /** Stores the user's choice under the preference key that isAutoPlayEnabled reads first. */
    private fun onAutoPlayChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Both branches store isChecked itself.
        if (isChecked) {
            SPUtils.getInstance().put("KEY_ENABLE_AUTO_PLAY", true)
        } else {
            SPUtils.getInstance().put("KEY_ENABLE_AUTO_PLAY", false)
        }
    }

    override fun createBinding(): WalletBinding = WalletBinding.inflate(layoutInflater)
}
