package app.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** The row of a view type an adapter does not draw (an empty or unknown item): an empty view. */
public class FallbackViewHolder extends RecyclerView.ViewHolder {
    public FallbackViewHolder(ViewGroup parent) {
        super(emptyView(parent));
    }

    private static View emptyView(ViewGroup parent) {
        View view = new View(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        return view;
    }
}
