/*
 * Abstract RecyclerView adapter base that declares no members of its own.
 */
package app.feed2;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseFeedAdapter extends RecyclerView.Adapter {
}
