/*
 * One menu row: it holds the title and icon views and the CategoryModel last bound to it. A tap
 * passes that model to the listener.
 */
package app.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base3.CategoryListener;
import app.base3.EmptyViewHolder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.model.CategoryModel;

public class CategoryViewHolder extends EmptyViewHolder {
    TextView titleView;
    ImageView iconView;
    CategoryModel category;
    CategoryListener listener10;

    public CategoryViewHolder(View itemView, CategoryListener listener10) {
        super(itemView);
        this.listener10 = listener10;
        titleView = itemView.findViewById(R.id.tvTitle);
        iconView = itemView.findViewById(R.id.icon);
        // The listener is attached once. Because category is read at click time, a recycled row
        // reports whichever model was bound last.
        itemView.setOnClickListener(this::onItemClicked);
    }

    private void onItemClicked(View view){
        // A tap before any bind passes null to the listener.
        if (listener10!=null) listener10.onCategoryClick(category);
    }

    public void bind(CategoryModel category) {
        this.category = category;
        // A positive string resource takes precedence; otherwise the plain title text is shown.
        if (category.getResTitle() > 0) titleView.setText(category.getResTitle());
        else titleView.setText(category.getTitle());
        iconView.setImageResource(category.getResIcon());
    }
}
