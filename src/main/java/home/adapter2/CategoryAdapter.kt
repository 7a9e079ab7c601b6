/*
 * Shows one text label per CategoryModel, the category name, using a single holder type.
 */
package home.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.binding.ItemHomeCateFilmBinding
import com.sollano.shortbinge.data.model.CategoryModel

class CategoryAdapter : BaseListAdapter() {
    override var isAnimated: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemHomeCateFilmBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CategoryViewHolder) {
            // Items must be CategoryModel or null. A null item or a null name sets the text to
            // null, which clears the label left by the holder's earlier item.
            holder.bindCategory(getItem(position) as CategoryModel?)
        }
    }

    inner class CategoryViewHolder(private val binding: ItemHomeCateFilmBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindCategory(category: CategoryModel?) {
            binding.textView.text = category?.cateName
        }

    }
}
