/*
 * Fills an emoticon grid with sticker images, reusing EmoticonAdapter's row creation and its
 * inherited fields. setStickers must run before rows are drawn: it stores the list and sets the
 * inherited count that sizes the grid. getView then resizes and pads the inherited image view,
 * loads the sticker by collection and item id, and reports taps to the inherited listener.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.StickerItem2;
import com.jalrolix.mocha.util.Logger;

import image.ImageLoader;

import java.util.List;

public class StickerAdapter extends EmoticonAdapter {
    private static final String TAG7 = "u";
    private List stickers;

    public StickerAdapter(Context context, EmoticonAdapter.EmoticonListener imageTabAdapter) {
        this.context = context;
        this.listener = imageTabAdapter;
    }

    public void setStickers(List stickers) {
        this.stickers = stickers;
        // The list must not be null, since its size is read straight away.
        setCount(stickers.size());
        Logger.logVerbose(TAG7, "setListStickerItem " + this.count);
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        View view = createItemView(i, convertView, parent);

        // Width and height both use sticker_grid_height, so every cell is square.
        imageView.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.sticker_grid_height);
        imageView.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.sticker_grid_height);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.margin_more_content_5);
        imageView.setPadding(padding, padding, padding, padding);

        // The code relies on createItemView having pointed the inherited imageView and itemLayout
        // at this row's views.
        final StickerItem2 sticker = (StickerItem2) stickers.get(i);

        ImageLoader.getInstance(this.context).displayStickerImage(imageView,sticker.getCollectionId(), sticker.getItemId());

        // The sticker is a final local, so each row's tap reports the sticker that row was bound
        // to.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEmoticonSelected(sticker);
            }
        });
        return view;
    }
}
