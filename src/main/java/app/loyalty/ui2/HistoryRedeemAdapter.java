/*
 * Shows one redeem-history row per HistoryRedeem: its transfer type name, the amount formatted as
 * points, and the creation date passed through TimeFormatter. The amount's text colour depends on
 * its sign.
 */
package app.loyalty.ui2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.base4.SimpleRecyclerAdapter;
import app.util.format.TimeFormatter;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.loyalty.models.HistoryRedeem;

public class HistoryRedeemAdapter extends SimpleRecyclerAdapter {
    @Override
    public int getLayoutId() {
        return R.layout.item_list_history_redeem;
    }

    @Override
    public void bindItem(View itemView, Object item, int position) {
        // Items must be HistoryRedeem instances; anything else fails the cast.
        bindRedeem(itemView, (HistoryRedeem) item, position);
    }

    public void bindRedeem(View itemView, HistoryRedeem redeem, int position) {
        Context c = itemView.getContext();
        TextView name_redeem = (TextView) itemView.findViewById(R.id.tv_name_redeem);
        TextView num_reddems = (TextView) itemView.findViewById(R.id.tv_num_redeems);
        TextView tv_date_redeem = (TextView) itemView.findViewById(R.id.tv_date_redeem);
        name_redeem.setText(redeem.getTransferTypeName());
        // The text comes from the amount's string form, while the colour below is chosen from its
        // numeric value, so the two come from separate getters.
        num_reddems.setText(String.format(c.getString(R.string.kore_points), redeem.getAmountStr()));
        tv_date_redeem.setText(redeem.getCreateDate());
        // The result of this call is what the row finally shows, because it replaces the text set
        // on the line above.
        tv_date_redeem.setText(TimeFormatter.formatDate(redeem.getCreateDate(), "yyyy/MM/dd HH:mm:ss"));
        // Zero counts as a gain and is shown green; any negative amount, including a fraction
        // such as -0.5, shows red.
        if (redeem.getAmount().doubleValue() >= 0) {
            num_reddems.setTextColor(c.getResources().getColor(R.color.kore_green_text));
        } else {
            num_reddems.setTextColor(c.getResources().getColor(R.color.red));
        }
    }
}
