/*
 * Base RecyclerView row holder that keeps its item view and an optional ItemEventListener, and
 * wires click and long-click on that view to the listener for one position and item. Subclasses
 * supply bind to fill the row.
 */
package holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.widget.ItemEventListener;

/**
 * Stores the item view for the click wiring below.
 */
public abstract class RecyclerHolder extends RecyclerView.ViewHolder {

	private View view;

	/**
	 * Only stored and returned here; false until setSelectable is called.
	 */
	private boolean selectable = false;

	private ItemEventListener listener;

	public boolean isSelectable() {
		return selectable;
	}

	public void setListener(ItemEventListener listener) {
		this.listener = listener;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public abstract void bind(Object data);

	public RecyclerHolder(View itemView) {
		super(itemView);
		this.view = itemView;
	}

	/**
	 * Call this on each bind: the new listeners capture this position and item and replace those
	 * from any earlier bind, so a recycled row never reports an old position.
	 */
	public void bindClickListeners(final int position, final Object data) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View itemView) {
				// The listener field is read at click time, so setListener can run before or after
				// this method.
				if (listener != null) {
					listener.onItemLongClick(itemView, position, data);
				}
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View itemView) {
				if (listener != null) {
					listener.onItemClick(itemView, position, data);
					// true marks the long press as handled only when a listener exists; false lets
					// the view treat it as unhandled.
					return true;
				} else {
					return false;
				}
			}
		});
	}

	public View getItemView() {
		return view;
	}
}
