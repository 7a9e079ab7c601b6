/*
 * Wraps a row view in a DetailViewHolder whose bind method does nothing with the model or
 * position.
 */
package app.selfcare3;

import android.view.View;

import ads3.SerializableModel;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

public class ItemHolder extends DetailViewHolder {
    public ItemHolder(View v) {
        super(v);
    }

    public void bind(SerializableModel entity, int position) {
    }
}
