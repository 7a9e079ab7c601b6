/*
 * Shows one sticker collection in a grid, built on the shared emoticon adapter base. The sticker
 * list is kept here, and its size is pushed into the base class count whenever the list is set.
 * Each cell is sized to a square from a dimension resource, padded, loaded by collection and item
 * id, and reports the tapped StickerItem2 to the listener.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.StickerItem2;

import image.ImageLoader;

import java.util.ArrayList;

public class StickerGridAdapter extends EmoticonAdapter {
    private static final String TAG6 = "k0";
    private ArrayList<StickerItem2> items;

    public StickerGridAdapter(Context context, EmoticonListener emoticonListener, ArrayList<StickerItem2> arrayList) {
        this.context = context;
        this.listener = emoticonListener;
        this.items = arrayList;
        // setCount keeps the base class's count in step with the list; setItems repeats it for the
        // same reason, and a null list throws here.
        setCount(this.items.size());
        com.jalrolix.mocha.util.Logger.logVerbose(TAG6, "setListStickerItem " + this.count);
    }

    public void setItems(ArrayList<StickerItem2> items) {
        this.items = items;
        setCount(this.items.size());
        com.jalrolix.mocha.util.Logger.logVerbose(TAG6, "setListStickerItem " + this.count);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View createItemView = createItemView(i, view, viewGroup);
        final StickerItem2 stickerItem = this.items.get(i);
        // Width and height come from the same dimension, so the cell is square. They are set on
        // every bind, so recycled views keep that size.
        this.imageView.getLayoutParams().height =
                context.getResources().getDimensionPixelSize(R.dimen.sticker_grid_height);
        this.imageView.getLayoutParams().width =
                context.getResources().getDimensionPixelSize(R.dimen.sticker_grid_height);
        int dimensionPixelSize = context.getResources()
                .getDimensionPixelSize(R.dimen.margin_more_content_5);
        // The same padding is applied on all four sides, which shrinks the drawn sticker inside
        // the square.
        imageView.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
        ImageLoader.getInstance(context).displayStickerImage(this.imageView,
                stickerItem.getCollectionId(), stickerItem.getItemId());
        // The click listener is replaced on every bind, and the final stickerItem means a recycled
        // cell reports its current sticker rather than an earlier one.
        this.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StickerGridAdapter.this.listener.onEmoticonSelected(stickerItem);
            }
        });
        return createItemView;
    }
}
