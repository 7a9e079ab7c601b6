package adapter

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zhpan.bannerview.BaseBannerAdapter

/**
 * Banner-page adapter whose pages come from view bindings: a subclass inflates the binding
 * (onCreateBinding), may wrap it in its own holder (createViewHolder) and binds each item
 * (onBindItem, with the item's position and the number of items).
 */
abstract class BaseBindingAdapter : BaseBannerAdapter<Any?>() {

    abstract fun onCreateBinding(parent: ViewGroup): ViewBinding

    open fun createViewHolder(binding: ViewBinding): BaseViewHolder = BaseViewHolder(binding)

    abstract fun onBindItem(holder: BaseViewHolder, item: Any?, position: Int, total: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): com.zhpan.bannerview.BaseViewHolder<Any?> =
        createViewHolder(onCreateBinding(parent))

    override fun bindData(holder: com.zhpan.bannerview.BaseViewHolder<Any?>, data: Any?, position: Int, pageSize: Int) {
        onBindItem(holder as BaseViewHolder, data, position, pageSize)
    }
}
