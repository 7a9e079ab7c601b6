/*
 * Holder for wide news cells that resizes its cover image once, at construction, to the cell width
 * the adapter passes in. A width of zero or less, or a layout without iv_cover, keeps the inflated
 * size.
 */
package app.newsfeed.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

public class CoverViewHolder extends DetailViewHolder {

    ImageView coverImage;

    public CoverViewHolder(View convertView, int cellWidth) {
        super(convertView);
        coverImage = convertView.findViewById(R.id.iv_cover);
        if (cellWidth > 0) {
            if (coverImage != null) {
                ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
                // Scale the cover to the cell width, keeping a 1.67:1 ratio
                layoutParams.width = cellWidth;
                // For example, a cell width of 500 gives 500 / 1.67 ≈ 299.4, which the cast
                // truncates to a height of 299.
                layoutParams.height = (int) (cellWidth / 1.67);
                coverImage.setLayoutParams(layoutParams);
                coverImage.requestLayout(); // Ensure the layout is updated
            }
        }
    }
}
