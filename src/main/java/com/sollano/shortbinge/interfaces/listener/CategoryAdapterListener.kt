/*
 * Item click callbacks for a category list; the favorite handler defaults to doing nothing, so
 * only onClickItem must be implemented.
 */
package com.sollano.shortbinge.interfaces.listener

import android.view.View
import com.sollano.shortbinge.data.model.BaseModel

interface CategoryAdapterListener {
    fun onClickItem(view: View, model: BaseModel)
    fun onClickFavoriteItem(view: View, model: BaseModel) {}

}
