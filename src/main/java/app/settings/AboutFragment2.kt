/*
 * Builds the About view in onCreateView from a binding. The toolbar back icon calls the activity's
 * back press. The two link rows pass a URL from RemoteConfigHelper and a localized title to
 * AppUtils2.openFragmentWithArgs. The binding is held only from onCreateView until onDestroyView.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.AboutFragmentBinding
import app.util.AppUtils2
import com.halotel.superapp.R
import com.jalrolix.mocha.helper.AppConstants
import com.sollano.shortbinge.business.RemoteConfigHelper

/**
 * The profile's "About" page: app name and version, with links to the terms of service and the
 * privacy policy (opened like the profile's own links).
 */
class AboutFragment2 : Fragment() {

    /**
     * Non-null only while the view exists. It is cleared in onDestroyView so the fragment does not
     * keep a destroyed view hierarchy alive.
     */
    private var binding: AboutFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = AboutFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.appBar.titleText.setText(R.string.about)
        binding.appBar.backIcon.setOnClickListener { activity?.onBackPressed() }
        binding.tvVersion.text = AppConstants.appVer
        // The URL is read inside the click listener, so each tap uses the value RemoteConfigHelper
        // returns at that moment, not one captured when the view was built.
        binding.termService.setOnClickListener {
            AppUtils2.openFragmentWithArgs(
                activity,
                RemoteConfigHelper.getInstance().getTermUrl(),
                getString(R.string.term_of_service)
            )
        }
        binding.privacy.setOnClickListener {
            AppUtils2.openFragmentWithArgs(
                activity,
                RemoteConfigHelper.getInstance().getPrivacyUrl(),
                getString(R.string.privacy_policy)
            )
        }
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
