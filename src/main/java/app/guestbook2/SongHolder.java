/*
 * Binds an ExtraPayload song into a list row showing its name, singer and a thumbnail. The views
 * are looked up once in the constructor and filled on each bind.
 */
package app.guestbook2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.WebHelper;
import app.model.ExtraPayload;
import image.ImageLoader;
import holder.RecyclerHolder;

public class SongHolder extends RecyclerHolder {

    private Context context;
    private ApplicationController app;

    private TextView titleView;
    private TextView singerView;
    private ImageView thumbView;
    private TextView monopolyView;

    public SongHolder(View convertView, Context context) {
        super(convertView);
        this.context = context;
        app = (ApplicationController) this.context.getApplicationContext();

        titleView = convertView.findViewById(R.id.title);
        singerView = convertView.findViewById(com.halotel.superapp.R.id.singer);
        thumbView = convertView.findViewById(com.halotel.superapp.R.id.image_thumnail);
        monopolyView = convertView.findViewById(com.halotel.superapp.R.id.song_monopoly);
    }

    @Override
    public void bind(Object item) {
        // The cast assumes the adapter only passes ExtraPayload items to this holder.
        ExtraPayload song = (ExtraPayload) item;
        titleView.setText(song.getName());
        singerView.setText(song.getSinger());
        // The image path goes through getThumbFileUrl and is loaded with displayImageThumbnail,
        // which takes no listener, so this row has no loading spinner.
        ImageLoader.getInstance(context).displayImageThumbnail(WebHelper.getInstance(context).getThumbFileUrl(song.getImage()), thumbView);
    }
}
