/*
 * Base for ListView adapters. The constructor takes the inflater, resources and application object
 * from the given context. The DataCallback notification is passed on to BaseAdapter's
 * data-set-changed signal, so callers holding only the callback can refresh the list.
 */
package app.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.jalrolix.mocha.app.ApplicationController;

import app.callback2.DataCallback;
import app.callback2.SwipeAdapterHolder;

public abstract class BaseListAdapter extends BaseAdapter implements
        DataCallback {
    protected LayoutInflater inflater;
    protected Context context;
    protected ApplicationController app;
    protected Resources resources;
    /**
     * Built during field initialisation with this adapter, before the constructor body assigns
     * context, inflater and resources.
     */
    protected SwipeAdapterHolder helper = new SwipeAdapterHolder(this);

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resources = this.context.getResources();
        // The cast requires the application context to be an ApplicationController; any other type
        // throws ClassCastException here.
        this.app = (ApplicationController) this.context.getApplicationContext();
    }

    @Override
    public void notifyDataChanged() {
        super.notifyDataSetChanged();
    }
}
