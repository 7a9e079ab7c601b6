/*
 * Row for one number offer: the constructor finds the number, price and select views, and bind
 * casts the item to NumberInfo and shows its number and price text.
 */
package holder;

import android.view.View;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

import model2.NumberInfo;

public class NumberHolder extends RecyclerHolder {

    private TextView numberView;
    private TextView priceView;
    private RoundTextView selectView;

    public NumberHolder(View itemView) {
        super(itemView);

        numberView = itemView.findViewById(R.id.tvw_number_avno);
        priceView = itemView.findViewById(R.id.tvw_avno_price);
        selectView = itemView.findViewById(R.id.tvw_select_number);
    }

    @Override
    public void bind(Object object) {
        // The item must be a NumberInfo; any other type throws ClassCastException here.
        NumberInfo numberInfo = (NumberInfo) object;

        numberView.setText(numberInfo.getNumber());
        priceView.setText(numberInfo.getPrice());
    }
}
