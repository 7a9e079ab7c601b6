/*
 * Base for list rows built outside RecyclerView: a subclass inflates its layout in createView and
 * passes it to attachView, and bindData then fills it for each item. It also keeps six state
 * flags, each false until its setter runs.
 */
package holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ItemHolder  {

	/**
	 * Null until setContext or a subclass assigns it.
	 */
	protected Context context;

	private View view;
	private boolean selected= false;
	private boolean expanded= false;
	private boolean enabled= false;

	private boolean visible= false;
	private boolean focused= false;

	private boolean initialized= false;

	protected Context getContext() {
		return context;
	}

	public View getView() {
		return view;
	}


	protected boolean isSelected() {
		return selected;
	}

	protected boolean isEnabled() {
		return enabled;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isFocused() {
		return focused;
	}

	/**
	 * A subclass inflates its row here and must finish by calling attachView, or getView keeps
	 * returning null.
	 */
	public abstract void createView(ViewGroup viewGroup, View view, int i, LayoutInflater layoutInflater);

	protected void setContext(Context context) {
		this.context= context;
	}

	/**
	 * Makes the row view non-focusable, then stores it; getView returns null before this runs.
	 */
	protected void attachView(View view) {
		view.setFocusable(false);
		this.view= view;
	}

	public void setSelected(boolean selected) {
		this.selected= selected;
	}

	public void setEnabled(boolean enabled) {
		this.enabled= enabled;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public void setVisible(boolean visible) {

		this.visible= visible;
	}

	public void setFocused(boolean focused) {

		this.focused= focused;
	}

	public abstract void bindData(Object data);
}
