package app.base;
public class FallbackViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder { public FallbackViewHolder(android.view.View v){super(v);} }
