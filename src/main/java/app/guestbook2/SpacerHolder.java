/*
 * Gives an empty placeholder cell the same size as the image cells in the grid. The cell is a
 * third of the screen's short side wide and 1.6802 times that high, set once in the constructor.
 */
package app.guestbook2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.jalrolix.mocha.app.ApplicationController;
import holder.RecyclerHolder;

public class SpacerHolder extends RecyclerHolder {

    private Context context;
    private ApplicationController app;
    private Resources resources;

    private int itemSize;

    public SpacerHolder(View convertView, Context context) {
        super(convertView);
        this.context = context;
        app = (ApplicationController) this.context.getApplicationContext();
        resources = this.context.getResources();

        //Size item page
        itemSize = app.getScreenShortSide();
        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
        int height = (int) ((layoutParams.width = itemSize / 3) * 1.6802F);
        layoutParams.height = height;
    }

    /**
     * Binding does nothing because the cell has no content; only its size matters.
     */
    @Override
    public void bind(Object item) {}
}
