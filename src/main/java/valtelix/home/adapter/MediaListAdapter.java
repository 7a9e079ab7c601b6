/*
 * Fills a mixed media list in which every entry is read as an AllModel. getItemViewType maps each
 * model's type to a view-type code. onBindViewHolder forwards to bindItemHolder, which lets a
 * MediaHolder draw the model. Lookups go through getItemAt, which returns null instead of
 * throwing.
 */
package valtelix.home.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.base3.BaseMediaAdapter;
import app.base3.EmptyViewHolder;
import app.image2.ValtelixLog;

import com.jalrolix.mocha.module.valtelix.model.AllModel;

import java.util.List;

import app.holder.MediaHolder;

public class MediaListAdapter extends BaseMediaAdapter {

    protected List items;

    public MediaListAdapter(Context context, List items, String tab) {
        super(context, tab);
        this.items = items;
    }

    public void bindItemHolder(EmptyViewHolder holder, int position) {
        if (holder instanceof MediaHolder) {
            // The model may be null for a bad position or entry, and it is passed to
            // MediaHolder.bind as is.
            AllModel allModel = getItemAt(position);
            MediaHolder mediaHolder = (MediaHolder) holder;
            mediaHolder.bind(context, allModel);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; otherwise the count is the list size.
        return (items != null && items.size() > 0) ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        AllModel allModel = getItemAt(position);
        if (allModel == null) return 0;
        // Model type 1 gives 61, type 2 gives 59 and type 3 gives 60. Any other type, or a missing
        // item, gives 0.
        switch (allModel.getType()) {
            case 1:
                return 61;
            case 2:
                return 59;
            case 3:
                return 60;
            default:
                return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderNew, int position) {
        bindItemHolder((EmptyViewHolder) holderNew, position);
    }

    public AllModel getItemAt(int position) {
        try {
            // Out-of-range positions, a null list and entries that aren't AllModel are all logged
            // under the adapter's tag and return null, because the catch for Exception also covers
            // ClassCastException.
            return items != null ? (AllModel) (items.get(position)) : null;
        } catch (ArrayIndexOutOfBoundsException e) {
            ValtelixLog.logException(tag, e);
        } catch (Exception e) {
            ValtelixLog.logException(tag, e);
        }
        return null;
    }
}
