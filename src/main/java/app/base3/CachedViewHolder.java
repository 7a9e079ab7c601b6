/*
 * RecyclerView holder that looks up child views by id and caches them in a SparseArray. Its
 * chainable setters change a child only when it exists and has the needed type.
 */
package app.base3;

import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;

public class CachedViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps id to view. An id that is not found stores null, which get also returns for a miss, so
     * that id is searched again on each call.
     */
    private final SparseArray<View> views;
    private final LinkedHashSet<View> visibleIds;
    private final LinkedHashSet<View> hiddenIds;
    /**
     * Hides the superclass field of the same name, and both refer to the same view passed to the
     * constructor.
     */
    public View itemView;

    public CachedViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
        this.visibleIds = new LinkedHashSet<>();
        this.hiddenIds = new LinkedHashSet<>();
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public View findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /**
     * instanceof is false for null, so a missing id makes this a no-op; the same holds in
     * setTextRes and setHtmlText.
     */
    public CachedViewHolder setImage(int id, int res) {
        if (findView(id) instanceof ImageView) {
            ((ImageView) findView(id)).setImageResource(res);
        }
        return this;
    }

    public CachedViewHolder setClickListener(int id, View.OnClickListener listener) {
        View view = findView(id);
        if (view != null)
            view.setOnClickListener(listener);
        return this;
    }

    public CachedViewHolder setTextRes(int id, int textRes) {
        if (findView(id) instanceof TextView) {
            ((TextView) findView(id)).setText(textRes);
        }
        return this;
    }

    /**
     * A null text leaves the current text unchanged rather than clearing it.
     */
    public CachedViewHolder setHtmlText(int id, String text) {
        if (findView(id) instanceof TextView && text != null) {
            ((TextView) findView(id)).setText(Html.fromHtml(text));
        }
        return this;
    }

    /**
     * Hiding uses GONE, so the view also gives up its layout space.
     */
    public CachedViewHolder setVisible(int id, boolean isVisible) {
        View view = findView(id);
        if (view != null)
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }
}
