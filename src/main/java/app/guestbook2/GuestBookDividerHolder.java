/*
 * Shows a section title as a row across the full width of a staggered grid. The row is sized to
 * the screen's short side in the constructor and gets its text in bind.
 */
package app.guestbook2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import holder.RecyclerHolder;

public class GuestBookDividerHolder extends RecyclerHolder {
    private Context context;
    private ApplicationController app;

    private TextView titleView;

    private int itemSize;

    private String title;

    public GuestBookDividerHolder(View convertView, Context context) {
        super(convertView);
        this.context = context;
        app = (ApplicationController) this.context.getApplicationContext();

        titleView = convertView.findViewById(R.id.guest_book_divider);

        //Size item page
        itemSize = app.getScreenShortSide();
        convertView.getLayoutParams().width = itemSize;
    }

    @Override
    public void bind(Object item) {
        ((StaggeredGridLayoutManager.LayoutParams) getItemView().getLayoutParams()).setFullSpan(true);
        title = (String) item;
        titleView.setText(title);
    }
}
