package adapters;

import android.content.Context;

import java.util.List;

/**
 * A singer's songs, videos or albums: media rows by the model's type, like a chart's detail
 * list, with more rows asked for near the end.
 */
public class SingerAdapter extends TopHitDetailAdapter {

    public SingerAdapter(Context context, List models, String title) {
        super(context, models, title);
    }
}
