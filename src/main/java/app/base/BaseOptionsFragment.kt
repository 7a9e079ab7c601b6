/*
 * Adds an integer option flags field and toolbar, full-screen and ready hooks to BaseFragment2;
 * each hook is off or empty by default.
 */
package app.base

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

open abstract class BaseOptionsFragment<VB : ViewBinding, VM : ViewModel> : BaseFragment2<VB, VM>() {
    
    /**
     * The JVM names keep the property accessors from clashing with the explicit setOptionFlags and
     * getOptionFlags methods.
     */
    @get:JvmName("optionFlagsOf") @set:JvmName("assignOptionFlags") protected var optionFlags: Int = 0
    
    open fun shouldShowToolbar(): Boolean
        = false
    
    open fun isFullScreen(): Boolean
        = false
    
    protected fun setOptionFlags(flags: Int) {
        optionFlags = flags
    }
    
    protected fun getOptionFlags(): Int = optionFlags
    
    open fun onOptionsReady() {
    }
}
