/*
 * Base for list adapters that also handle their own item clicks and long clicks.
 */
package app.adapter2;

import android.widget.AdapterView;
import android.widget.BaseAdapter;

public abstract class ClickableBaseAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
}
