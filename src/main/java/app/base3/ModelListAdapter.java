/*
 * Adapter over a plain list with one row per element and no header. MediaHolder rows are bound
 * with the model at the same position, and other holders are left unbound. Subclasses still supply
 * onBindViewHolder, which can call bindItem.
 */
package app.base3;

import android.content.Context;

import app.holder.MediaHolder;

import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.util.Logger;

import java.util.List;

public abstract class ModelListAdapter extends BaseMediaAdapter {
    /**
     * Raw list whose elements are cast to AllModel in getModel.
     */
    protected List models;

    public ModelListAdapter(Context context, List models, String title) {
        super(context, title);
        this.models = models;
    }

    public void bindItem(EmptyViewHolder holder, int position) {
        if (holder instanceof MediaHolder) {
            ((MediaHolder) holder).bind(context, getModel(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        return models != null && models.size() > 0 ? models.size() : 0;
    }

    /**
     * Returns null for a null list, an out-of-range position or an element that is not an
     * AllModel. List.get throws IndexOutOfBoundsException, which the general catch logs.
     */
    public AllModel getModel(int position) {
        if (models == null) return null;
        try {
            return (AllModel) models.get(position);
        } catch (ArrayIndexOutOfBoundsException e) {
            Logger.logErrorWithThrowable(tag, "Error:", e);
            return null;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(tag, "Error:", e);
            return null;
        }
    }
}
