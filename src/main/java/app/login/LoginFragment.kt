package app.login

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.sollano.shortbinge.ui.base.BaseActivity

/**
 * The login page as a page of its own (opened in AloneFragmentActivity): it hands over to the
 * host's login, which logs in with the host app's account or opens its login screen for a guest,
 * and then closes.
 */
class LoginFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) (activity as? BaseActivity<*, *>)?.requestLogin()
        activity?.finish()
    }
}
