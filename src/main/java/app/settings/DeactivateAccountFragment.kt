/*
 * onCreateView inflates the binding and onViewCreated wires the back icon and the submit button.
 * submit reads the reason and blocks repeats with the submitting flag. It then runs the request on
 * the IO dispatcher in the view's lifecycle scope and handles the response on the main thread. The
 * binding and the submitting flag are the only state shared between these steps.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.api.ApiClient
import app.binding.DeleteAccountFragmentBinding
import auth.AuthRepository
import com.blankj.utilcode.util.ToastUtils
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.UserSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Deactivates the signed-in account (opened from the settings screen): the user picks a reason
 * (or writes one), submits, and on success is signed out and taken back.
 */
class DeactivateAccountFragment : Fragment() {

    private var binding: DeleteAccountFragmentBinding? = null
    /**
     * Blocks a second request while one is pending. It is set before the coroutine starts and
     * cleared once a response arrives, whether it succeeded or failed.
     */
    private var submitting = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = DeleteAccountFragmentBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        b.appbar.backIcon.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        b.btnSubmit.setOnClickListener { submit() }
    }

    /** The checked reason's text, or else what the user typed. */
    private fun reason(b: DeleteAccountFragmentBinding): String {
        // If no radio button is checked, checkedRadioButtonId is -1, findViewById finds nothing
        // and checked is null.
        val checked = b.rdGroup.findViewById<RadioButton>(b.rdGroup.checkedRadioButtonId)
        val typed = b.edtFeedback.text?.toString()?.trim().orEmpty()
        // Typed text wins over the checked button. For example, with one reason checked and "
        // moving  " typed, the result is "moving". With neither, the reason is an empty string,
        // and that is still sent.
        return if (typed.isNotEmpty()) typed else checked?.text?.toString().orEmpty()
    }

    private fun submit() {
        val b = binding ?: return
        if (submitting) return
        val reason = reason(b)
        submitting = true
        // The coroutine belongs to the view's lifecycle, so it is cancelled if the view is
        // destroyed before the response comes.
        viewLifecycleOwner.lifecycleScope.launch {
            // The account request runs on the IO dispatcher. Code after withContext resumes on the
            // main thread, where the session and navigation calls are made.
            val response = withContext(Dispatchers.IO) {
                AuthRepository(ApiClient.createApi(RemoteConfigHelper.getInstance().getAccountBaseUrl()))
                    .deactivateAccount(reason)
            }
            submitting = false
            // Only data exactly equal to true counts as success; null and false do not. A failure
            // without a messageError shows nothing.
            if (response.data == true) {
                UserSession.getInstance().logout()
                activity?.onBackPressedDispatcher?.onBackPressed()
            } else if (!response.messageError.isNullOrEmpty()) {
                ToastUtils.showLong(response.messageError)
            }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
