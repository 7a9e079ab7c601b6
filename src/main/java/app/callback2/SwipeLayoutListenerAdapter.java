/*
 * Supplies empty bodies for five SwipeLayout.SwipeListener callbacks (update, open, close, release
 * and drag start), so a subclass overrides only the ones it needs. The class is abstract, so it
 * must be subclassed before use.
 */
package app.callback2;

import com.jalrolix.mocha.ui.SwipeLayout;

public abstract class SwipeLayoutListenerAdapter implements SwipeLayout.SwipeListener {

	@Override
	public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

	}

	@Override
	public void onOpened(SwipeLayout layout) {

	}

	@Override
	public void onClosed(SwipeLayout layout) {

	}

	@Override
	public void onRelease(SwipeLayout layout, float xvel, float yvel) {

	}

	@Override
	public void onDragStart(SwipeLayout layout) {

	}
}
