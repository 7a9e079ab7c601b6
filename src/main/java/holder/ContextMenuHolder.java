/*
 * Context-menu row built on ItemHolder: createView inflates the row layout, finds its label and
 * icon and attaches the view, then bindData casts each item to TextSpan and fills those two views.
 * createView must run before bindData, since label and icon are null until then.
 */
package holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.TextSpan;

public class ContextMenuHolder extends ItemHolder {
	private TextView label;
	private ImageView icon;
	private ContextMenuHolder self= this;

	public ContextMenuHolder(Context context) {
	}

	private void bindItem(TextSpan item) {
        this.label.setText(item.getText());

        // getStart() is used as a drawable resource id, and -1 means no icon; GONE, unlike
        // INVISIBLE, lets the label take the icon's space.
        if (item.getStart() != -1 ) {
            this.icon.setVisibility(View.VISIBLE);
            icon.setImageResource(item.getStart());
        } else {
            this.icon.setVisibility(View.GONE);
        }
    }

	@Override
	public void createView(ViewGroup parent, View view, int itemId, LayoutInflater inflater) {
		view = inflater.inflate(R.layout.holder_context_menu, parent, false);
		this.self.label = (TextView) view.findViewById(R.id.item_context_menu_text);
		this.self.icon = (ImageView) view.findViewById(R.id.item_context_menu_icon);
		// Tagging the view with this holder lets code that only has the row view get the holder
		// back through getTag.
		view.setTag(this.self);
		attachView(view);
	}

	@Override
	public void bindData(Object item) {
		bindItem((TextSpan) item);
	}
}
