/*
 * Click callback for a chapter row, giving the view, a possibly null chapter and the row position.
 */
package com.sollano.shortbinge.interfaces.listener

import android.view.View
import com.sollano.shortbinge.data.model.ChapterModel

interface ListChaptersDialogAdapterListener {
    fun onClickItem(view: View, model: ChapterModel?, position: Int)
}
