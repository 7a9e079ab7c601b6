package adapter;

import android.view.View;

import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

/**
 * The row holder of a BaseHolderAdapter: finds and fills the row's views by id.
 */
public class HolderViewHelper extends DetailViewHolder {

    public HolderViewHelper(View view) {
        super(view);
    }
}
