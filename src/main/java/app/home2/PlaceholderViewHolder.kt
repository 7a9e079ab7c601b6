/*
 * Wraps the end-message layout as a plain row with no binding logic.
 */
package app.home2

import androidx.recyclerview.widget.RecyclerView
import app.binding.HolderEndMessageBinding

class PlaceholderViewHolder(private val binding: HolderEndMessageBinding) :
    RecyclerView.ViewHolder(binding.getRoot())
