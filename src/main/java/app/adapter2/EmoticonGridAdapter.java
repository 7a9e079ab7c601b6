/*
 * Shows the built-in emoticon set in a grid, with the list supplied to the superclass from
 * DraftParser. Each cell loads its bitmap by name, and a tap reports the emoticon, its text
 * content and its position to the listener.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import notification.DraftParser;
import emoticon.EmoticonManager;

public class EmoticonGridAdapter extends EmoticonAdapter {

    public EmoticonGridAdapter(Context context, EmoticonListener listener) {
        super(DraftParser.getEmoticonList());
        this.context = context;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // imageView and itemLayout are read right after this call, so createItemView must leave
        // them pointing at this row's views.
        convertView = createItemView(position, convertView, parent);
        // The bitmap file name is the emoticon entry plus ".png".
        imageView.setImageBitmap(EmoticonManager.getInstance(context).getEmoticonBitmap(emoticons[position] + ".png"));
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is looked up at tap time by the same index, so this list must line up
                // with emoticons; position 3 pairs emoticons[3] with emoticonNameList[3].
                String[] emoticonNameList = DraftParser.getEmoticonNames();
                final String content = emoticonNameList[position];
                listener.onStickerSelected(emoticons[position], content, position);
            }
        });
        return convertView;
    }
}
