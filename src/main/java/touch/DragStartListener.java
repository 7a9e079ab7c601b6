package touch;

import androidx.recyclerview.widget.RecyclerView;

/** Told when the user presses a row's drag handle, so the owner can start an ItemTouchHelper drag. */
public interface DragStartListener {
    void onStartDrag(RecyclerView.ViewHolder holder);
}
