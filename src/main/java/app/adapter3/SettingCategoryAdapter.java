/*
 * Binds each row of a category settings list: the title shows the entity's category name, and a
 * switch both mirrors and edits the entity's selected flag. The base adapter calls onBind for each
 * row, which casts the item and hands it to bindItem, so every list element must be a
 * SerializableBase or the cast throws. Views missing from the row layout are skipped, and toggling
 * the switch writes straight into the entity held in the list.
 */
package app.adapter3;

import android.content.Context;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.view.BaseDetailAdapter;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;
import com.jalrolix.mocha.v5.widget.SwitchButton;

import app.home.model.SerializableBase;
import app.result.CategoryListener;

import java.util.List;

public class SettingCategoryAdapter extends BaseDetailAdapter {

    private CategoryListener listener;
    private Context context;
    public SettingCategoryAdapter(Context context, List<SerializableBase> list, CategoryListener listener) {
        super(R.layout.item_setting_category, list);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onBind(DetailViewHolder helper, Object item) {
        bindItem(helper, (SerializableBase) item);
    }

    protected void bindItem(DetailViewHolder helper, SerializableBase entity) {

        if (helper.getView(R.id.tvTitle) != null) {
            ((TextView) helper.getView(R.id.tvTitle)).setText(entity.categoryName);
        }

        if (helper.getView(R.id.btnFollow) != null) {
            SwitchButton btnFollow = (SwitchButton) helper.getView(R.id.btnFollow);
            btnFollow.setOnCheckedChangeListener(null);
            if (entity.isSelected()) {
                // The old listener is cleared before the state is set, so a recycled row's
                // previous item is left untouched.
                btnFollow.setChecked(true);
            } else {
                btnFollow.setChecked(false);
            }
            if (btnFollow != null) {
                // The lambda captures the entity bound now, so after a row is reused only the item
                // it currently shows receives the switch's changes.
                btnFollow.setOnCheckedChangeListener((compoundButton, b) -> {
                    entity.setSelected(b);
                });
            }
        }
    }

}
