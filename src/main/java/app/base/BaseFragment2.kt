/*
 * Base fragment that pairs a view binding with a view model resolved from its generic type
 * arguments, and logs each lifecycle step under logTag. onCreateView builds the binding, creates
 * the view model and then calls initView; onViewCreated then clears a bundle key and calls
 * initData, so both hooks run after the view model exists. The network listener added by
 * registerNetworkListener is removed in onDestroyView, and progress display goes to a BaseActivity
 * host when there is one.
 */
package app.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.AnalyticsTracker
import com.sollano.shortbinge.interfaces.listener.BaseFragmentListener
import com.sollano.shortbinge.interfaces.listener.OnNetworkChangedListener
import com.sollano.shortbinge.ui.base.BaseActivity
import app.ui.dialog.TransparentDialog
import app.util.AppLog
import app.util.IntentBundleUtils
import java.lang.reflect.ParameterizedType

@Suppress("UNCHECKED_CAST", "DEPRECATION")
abstract class BaseFragment2<VB : ViewBinding, VM : ViewModel> : Fragment(), BaseFragmentListener, OnNetworkChangedListener {
    
    lateinit var viewModel: VM
    /**
     * Built on first access to binding, which is first in onCreateView; the same binding object is
     * kept for this fragment instance, even if its view is created again.
     */
    val binding: VB by lazy { createBinding() }
    protected abstract fun createBinding(): VB
    
    private var loadingDialog: TransparentDialog? = null
    private var pageResumed: Boolean = false
    /**
     * Set in onAttach and read in onCreate and onActivityCreated to log how long creation took.
     */
    private var createStartTime: Long = 0
    
    private val tagName: String by lazy { javaClass.canonicalName }
    open val logTag: String get() = tagName
    
    // VM is taken from the second type argument of the direct superclass.
    private fun getViewModelClass(): Class<VM> {
        // The direct superclass must carry concrete classes as type arguments, with the view model
        // second, or these casts fail at runtime.
        val type = javaClass.genericSuperclass as ParameterizedType
        return type.actualTypeArguments[1] as Class<VM>
    }
    
    private fun logCreateTime() {
        val totalTime = System.currentTimeMillis() - createStartTime
        AppLog.error("$logTag onCreate takes $totalTime ms")
    }
    
    open val isAlive: Boolean
        get() = ActivityUtils.isActivityAlive(activity) && isAdded
    
    /**
     * Removes any earlier registration of this fragment before adding it again.
     */
    fun registerNetworkListener() {
        App.instance.listenerUtils.removerListener(this)
        App.instance.listenerUtils.addListener(this)
    }
    
    protected open fun initViewModel() {
        // The provider is scoped to this fragment, so the view model lives with this fragment
        // rather than being shared with the activity; list view models are also given the host
        // activity.
        viewModel = ViewModelProvider(this).get(getViewModelClass()) as VM
        if (viewModel is BaseListViewModel) {
            (viewModel as BaseListViewModel).bindActivity(activity)
        }
    }
    
    /**
     * Without a BaseActivity host, the dialog is kept in loadingDialog so hideProgress can dismiss
     * it.
     */
    fun showProgress() {
        if (activity is BaseActivity<*, *>) {
            (activity as BaseActivity<*, *>).showProgress()
        } else {
            loadingDialog = TransparentDialog.show(requireActivity())
        }
    }
    
    fun hideProgress() {
        if (activity is BaseActivity<*, *>) {
            (activity as BaseActivity<*, *>).hideProgress()
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }
    
    fun isPageResumed(): Boolean = pageResumed
    
    /**
     * Goes through the back-pressed dispatcher so registered back callbacks run; nothing happens
     * when the fragment has no activity.
     */
    fun goBack() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        AppLog.info("$logTag onActivityCreated")
        logCreateTime()
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
    
    /**
     * Starts the creation timer and tells a BaseActivity host which fragment attached, under the
     * same logTag that onDetach reports.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppLog.info("$logTag onAttach")
        createStartTime = System.currentTimeMillis()
        if (context is BaseActivity<*, *>) {
            context.onFragmentAttached(logTag)
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.info("$logTag onCreate ${TimeUtils.millis2String(createStartTime)}")
    }
    
    /**
     * inflater and container are not used because createBinding supplies the view; the view model
     * is created before initView so initView can use it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = binding.root
        AppLog.info("$logTag onCreateView")
        initViewModel()
        initView()
        return root
    }
    
    /**
     * Unregisters before the view goes away, so network callbacks stop for a fragment without a
     * view.
     */
    override fun onDestroyView() {
        AppLog.info("$logTag onDestroyView")
        App.instance.listenerUtils.removerListener(this)
        super.onDestroyView()
    }
    
    override fun onDetach() {
        if (activity is BaseActivity<*, *>) {
            (activity as BaseActivity<*, *>).onFragmentDetached(logTag)
        }
        super.onDetach()
    }
    
    override fun onNetworkStateChanged(isConnected: Boolean) {
        AppLog.debug("$logTag onNetworkStateChanged $isConnected")
    }
    
    /**
     * pageResumed is cleared before super.onPause and set after super.onResume, so isPageResumed
     * is true only between those two points.
     */
    override fun onPause() {
        AppLog.info("$logTag onPause")
        pageResumed = false
        AnalyticsTracker.getInstance().onScreenNameHook(logTag)
        super.onPause()
    }
    
    override fun onResume() {
        super.onResume()
        pageResumed = true
        AppLog.info("$logTag onResume")
        AnalyticsTracker.getInstance().onEventNameHook(logTag)
    }
    
    override fun onStart() {
        super.onStart()
        AppLog.info("$logTag onStart")
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLog.info("$logTag onViewCreated")
        IntentBundleUtils.clearBundleKey(arguments, "$logTag onViewCreated")
        initData()
    }
}
