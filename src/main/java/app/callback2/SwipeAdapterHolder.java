/*
 * Holds swipe and selection state for an adapter: the single open position, sets of open and
 * selected items, and a selection mode that starts as Single.
 */
package app.callback2;

import com.jalrolix.mocha.util.SelectionMode;

import java.util.HashSet;
import java.util.Set;

public class SwipeAdapterHolder {

	/**
	 * -1 means that no row is open, and openPosition starts at this value.
	 */
	public final int INVALID_POSITION = -1;
	protected int openPosition = INVALID_POSITION;

	protected Set openItems = new HashSet<>();
	protected Set selectedItems = new HashSet<>();

	protected DataCallback adapter;

	private SelectionMode selectionMode = SelectionMode.Single;

	public SwipeAdapterHolder(DataCallback adapter) {
		// A null adapter is rejected at construction, so the field is non-null for the life of the
		// holder.
		if (adapter == null) {
			throw new IllegalArgumentException("SwipeAdapterInterface can not be null");
		}

		this.adapter = adapter;
	}

}
