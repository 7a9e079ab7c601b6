/*
 * Adapter callbacks for item taps and long presses; long press defaults to doing nothing, so only
 * taps must be implemented.
 */
package com.sollano.shortbinge.interfaces.listener

import androidx.recyclerview.widget.RecyclerView
import com.sollano.shortbinge.data.model.MyListModel

interface MyListAdapterListener {

    fun onClickItem(holder: RecyclerView.ViewHolder, model: MyListModel)

    fun onLongClickItem(holder: RecyclerView.ViewHolder, model: MyListModel){}

}
