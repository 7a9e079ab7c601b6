package hh;

import android.content.Context;

import androidx.annotation.LayoutRes;

import app.result.ResultListener2;

import fh.TiinCategoryAdapter;

import java.util.List;

/**
 * The article list of a Tiin sub-tab; rows are bound the same way as a category's list.
 */
public class ChildTiinAdapter extends TiinCategoryAdapter {

    public ChildTiinAdapter(Context context, @LayoutRes int layoutResId, List data, int categoryId, ResultListener2 listener) {
        super(context, layoutResId, data, categoryId, listener);
    }
}
