/*
 * Abstract adapter over an array of emoticon strings. Subclasses build each cell through
 * createItemView, which reuses or inflates the emoticons_item layout and keeps its image and
 * container views in fields for the subclass to fill. The reported count is kept apart from the
 * array and can be changed with setCount. EmoticonListener carries sticker and emoticon
 * selections.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.StickerItem2;
import com.jalrolix.mocha.util.Logger;

public abstract class EmoticonAdapter extends BaseAdapter {
    private static final String TAG = "e";
    Context context;
    int count;
    EmoticonListener listener;
    protected String[] emoticons;
    ImageView imageView;
    View itemLayout;

    public EmoticonAdapter() {
    }

    /**
     * count starts at the array length. getItem indexes the array directly, so a count set later
     * must not exceed emoticons.length.
     */
    public EmoticonAdapter(String[] emoticons) {
        this.emoticons = emoticons;
        count = emoticons.length;
    }

    /**
     * Reads the context field, so it must be assigned before the first call. imageView and
     * itemLayout are overwritten on every call, so they refer only to the most recently built
     * cell.
     */
    protected View createItemView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.emoticons_item, null);
        }
        imageView = (ImageView) convertView.findViewById(R.id.item);
        itemLayout = convertView.findViewById(R.id.layout_emo_item);
        return convertView;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        Logger.logVerbose(TAG, "count = " + count);
        return count;
    }

    @Override
    public Object getItem(int i) {
        return emoticons[i];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public interface EmoticonListener {
        void onStickerSelected(String categoryId, String stickerId, int type);

        void onEmoticonSelected(StickerItem2 item);

    }
}
