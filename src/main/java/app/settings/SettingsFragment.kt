/*
 * Builds the settings screen: initView wires LiveData observers from SettingsViewModel and click
 * handlers on the binding's rows, then starts a cache-size calculation and sets row visibility
 * from the user session and app flags. initViewModel creates the view model through its factory,
 * and createBinding inflates the layout; initView reads both, so they must be set first. Logout
 * goes from the sign-out button through showProgress and viewModel.logout, then back into
 * onLogoutResponse, which hides the progress and leaves the screen whatever the outcome.
 */
package app.settings

import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment2
import app.base.LanguageManager
import app.binding.FragmentSettingBinding
import app.util.AppUtils2
import app.util.ViewUtils
import com.blankj.utilcode.util.ToastUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.DataApiResponse
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.ui.base.BaseActivity

class SettingsFragment : BaseFragment2<FragmentSettingBinding, SettingsViewModel>() {
    /**
     * Called from the logoutResult observer. Only a data value of true counts as success; false or
     * null shows messageError instead. The back press runs in both branches, so a failed logout
     * still closes the screen.
     */
    private fun onLogoutResponse(apiResponse: DataApiResponse<Boolean>) {
        hideProgress()
        if (apiResponse.data == true) {
            ToastUtils.showLong(R.string.logout_success)
            ViewUtils.hide(binding.btnSignOut)
        } else {
            ToastUtils.showLong(apiResponse.messageError)
        }
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * Receives the formatted cache size from cacheSizeData, including the zero value posted when
     * the cache is cleared.
     */
    private fun setTitleText(text: String?) {
        binding.tvSize.text = text
    }

    /**
     * With the fragment as owner, the same view model survives configuration changes; the factory
     * builds its AuthRepository.
     */
    override fun initViewModel() {
        this.viewModel =
            ViewModelProvider(this, SettingsViewModel.SettingsViewModelFactory())[SettingsViewModel::class.java]
    }

    override fun createBinding(): FragmentSettingBinding {
        return FragmentSettingBinding.inflate(
            layoutInflater
        )
    }

    override fun initData() {
    }

    /**
     * Observers are bound to the view lifecycle owner, so they stop when the view is destroyed
     * rather than when the fragment is.
     */
    override fun initView() {
        (this.viewModel).logoutResult.observe(getViewLifecycleOwner()) { apiResponse: DataApiResponse<Boolean> -> this.onLogoutResponse(apiResponse) }
        (this.viewModel).cacheSizeData.observe(getViewLifecycleOwner()) { text: String? -> this.setTitleText(text) }

        binding.appBar.titleText.setText(R.string.settings)
        binding.appBar.backIcon.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        })

        binding.language.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                (activity as BaseActivity<*, *>)
                    .showFragment(R.id.fragment_container, LanguageFragment())
            }
        })

        binding.clearCache.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // clearCache returns as soon as its work is launched, so the notice appears before
                // the deletion finishes; a post on the notice view itself hides it again 1000 ms
                // later.
                viewModel.clearCache(requireActivity())
                ViewUtils.show(binding.viewNotify)
                binding.viewNotify.postDelayed({
                    ViewUtils.hide(binding.viewNotify)
                }, 1000L)
            }
        })

        binding.deactiveAccount.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                (activity as BaseActivity<*, *>)
                    .showFragment(R.id.fragment_container, DeactivateAccountFragment())
            }

            // Returning true opts this row into the listener's network check; the sign-out and
            // both document rows override it the same way.
            override fun isCheckNetwork(): Boolean {
                return true
            }
        })

        binding.btnSignOut.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // This progress is hidden only in onLogoutResponse, so it stays visible until
                // logoutResult emits.
                showProgress()
                viewModel.logout()
            }

            override fun isCheckNetwork(): Boolean {
                return true
            }
        })

        binding.layoutTermOfService.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // Both document rows read their URL from remote config at click time, so a later
                // config value is used without rebuilding the view.
                AppUtils2.openFragmentWithArgs(
                    activity,
                    (RemoteConfigHelper.Companion.getInstance()).getTermUrl(),
                    getString(R.string.term_of_service)
                )
            }

            override fun isCheckNetwork(): Boolean {
                return true
            }
        })

        binding.layoutPrivacyPolicy.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                AppUtils2.openFragmentWithArgs(
                    activity,
                    (RemoteConfigHelper.Companion.getInstance()).getPrivacyUrl(),
                    getString(R.string.privacy_policy)
                )
            }

            override fun isCheckNetwork(): Boolean {
                return true
            }
        })
        (viewModel).calculateCacheSize(requireActivity())

        // Sign-out and deactivation are hidden when the session has an access token and its
        // loginType does not contain the character 9; in every other case both stay visible.
        if (UserSession.Companion.instance.hasAccessToken() && !UserSession.Companion.instance.loginType.contains(
                "9"
            )
        ) {
            ViewUtils.hide(binding.btnSignOut)
            ViewUtils.hide(binding.deactiveAccount)
        }

        // The language row ends up GONE on either branch. Only the else branch fills tvLanguage,
        // with the name of the language model whose code matches the device language; if several
        // match, the last one wins.
        if (App.Companion.instance.isRevisionReviewEnabled) {
            binding.language.visibility = View.GONE
        } else {
            binding.language.visibility = View.GONE
            val deviceLangCode =
                LanguageManager.resolveDeviceLanguage(App.Companion.instance)
            val listLanguage = LanguageManager.loadLanguageModels()
            for (m in listLanguage) {
                if (deviceLangCode == m.languageCode) {
                    binding.tvLanguage.text = m.name
                }
            }
        }
    }

    companion object
}
