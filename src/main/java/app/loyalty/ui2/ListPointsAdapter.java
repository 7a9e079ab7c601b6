/*
 * Renders each ListPoints entry as one sentence built from the kore_point_will string, with the
 * rounded point value and the expiry date in bold. The divider is hidden on the last row.
 */
package app.loyalty.ui2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import app.base4.SimpleRecyclerAdapter;
import app.util.format.IsoDateFormatter;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.loyalty.models.ListPoints;

public class ListPointsAdapter extends SimpleRecyclerAdapter {
    @Override
    public int getLayoutId() {
        return R.layout.item_list_points;
    }

    @Override
    public void bindItem(View itemView, Object item, int position) {
        bindPoints(itemView, (ListPoints) item, position);
    }

    public void bindPoints(View itemView, ListPoints points, int position) {
        TextView tv_contentPoint = (TextView) itemView.findViewById(R.id.tv_contentPoint);
        View line = itemView.findViewById(R.id.line);
        Context c = itemView.getContext();

        line.setVisibility(isLastItem(position) ? View.GONE : View.VISIBLE);

        tv_contentPoint.setText(this.buildPointsText(
                c,
                String.valueOf(Math.round(points.getPointValue().floatValue())),
                IsoDateFormatter.formatIsoDate(points.getPointExpireDate(), "dd-MM-yyyy")
        ));
    }

    private SpannableString buildPointsText(Context c, String pointValue, String expireDate) {
        String text = String.format(c.getString(R.string.kore_point_will), pointValue, expireDate);
        SpannableString str = new SpannableString(text);
        int firstLen = pointValue.length();
        int fistStart = 0;
        int secondStart = text.lastIndexOf(expireDate);

        // Bolds characters from 0 up to the value's length, which covers the value only when the
        // formatted text starts with it; for "120" that is characters 0 to 3.
        str.setSpan(new StyleSpan(Typeface.BOLD), fistStart, firstLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The date span starts at the last occurrence of the date and runs to the end of the text,
        // so any characters after the date are bold too.
        str.setSpan(new StyleSpan(Typeface.BOLD), secondStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }
}
