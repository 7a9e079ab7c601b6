/*
 * Holds the context and a title for the app's RecyclerView adapters, plus a log tag from the
 * runtime class name. The one-argument constructor uses an empty title.
 */
package app.base3;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {
    protected final String tag = getClass().getSimpleName();
    protected Context context;
    private String title;

    public BaseRecyclerAdapter(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.title = "";
    }
}
