/*
 * A RecyclerView adapter that shows CategoryModel entries as bottom sheet rows. getItemViewType
 * returns 77 for a readable entry and 0 when getItem gives null. onCreateViewHolder inflates a
 * CategoryViewHolder for 77 and leaves other types to BaseMediaAdapter. On binding, only
 * CategoryViewHolder instances receive their model.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.base3.BaseMediaAdapter;
import app.base3.CategoryListener;
import app.base3.EmptyViewHolder;
import app.image2.ValtelixLog;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.model.CategoryModel;

import java.util.List;

public class CategoryAdapter extends BaseMediaAdapter {
    List categories;
    CategoryListener listener9;

    public CategoryAdapter(Context context, List categories, String tag, CategoryListener listener9) {
        super(context, tag);
        this.categories = categories;
        this.listener9 = listener9;
    }

    @Override
    public int getItemViewType(int position) {
        // getItem returns null for an index out of range, a null element, or an element that is
        // not a CategoryModel. Such rows get type 0 and the base holder.
        if (getItem(position) == null) return 0;
        return 77;
    }

    public void bindHolder(EmptyViewHolder holder, int position) {
        // Holders made by the base class for type 0 are left unbound.
        if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).bind(getItem(position));
            return;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is drawn.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder here always returns an EmptyViewHolder.
        bindHolder((EmptyViewHolder) holder, position);
    }

    public CategoryModel getItem(int position) {
        try {
            // A non-CategoryModel element throws a ClassCastException. The general catch logs it
            // under the adapter's tag, and the method returns null.
            return (CategoryModel) categories.get(position);
        } catch (IndexOutOfBoundsException e) {
            ValtelixLog.logException(tag, e);
        } catch (Exception e) {
            ValtelixLog.logException(tag, e);
        }
        return null;
    }

    @Override
    public EmptyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 77: {
                View v = LayoutInflater.from(context).inflate(R.layout.holder_bottom_sheet, parent, false);
                return new CategoryViewHolder(v, listener9);
            }
        }
        // Any type other than 77 gets its holder from BaseMediaAdapter.
        return super.onCreateViewHolder(parent, viewType);
    }
}
