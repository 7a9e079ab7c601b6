/*
 * Reports the RecyclerView child under the finger on every intercepted touch event except up or
 * cancel, which call onCancel instead. onInterceptTouchEvent always returns false, so the
 * RecyclerView keeps handling the gesture itself, including scrolling, and onTouchEvent here is
 * never reached.
 */
package com.jalrolix.mocha.module.valtelix.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A simple click event listener for a {@link RecyclerView}.
 */
public class ItemClickTouchListener implements RecyclerView.OnItemTouchListener  {

    GestureDetector gestureDetector;
    private OnItemClickListener listener;

    public ItemClickTouchListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

        });
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // getAction keeps pointer-index bits for multi-touch events, so secondary pointer events
        // land in the else branch.
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL){
            listener.onCancel();
        } else {
            View childView = rv.findChildViewUnder(e.getX(), e.getY());
            if (childView != null && listener != null) {
                // The down event and each move over an item call onItemClick again, so a drag
                // reports several clicks. The position is -1 for a child with no adapter position.
                listener.onItemClick(rv,childView, rv.getChildAdapterPosition(childView));
            }
        }
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    public interface OnItemClickListener {
        public void onItemClick(View parent,View view, int position);
        public void onCancel();
    }
}
