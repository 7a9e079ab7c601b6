/*
 * Binds a SerializableModel entry into a vote card showing the owner's name, the vote count and a
 * thumbnail. Taps on the vote button go to a VoteListener given at construction. The constructor
 * sizes the image once from the screen's short side. Bind fills the texts, attaches the click
 * handler and starts the load with the shared spinner listener from BackgroundTitleHolder.
 */
package app.guestbook2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.ui.ProgressLoading;
import app.model.SerializableModel;
import holder.RecyclerHolder;
import image.ImageLoader;

public class VoteHolder extends RecyclerHolder implements View.OnClickListener {

    private Context context;
    private ApplicationController app;
    private Resources resources;
    /**
     * onClick calls this without a null check, so a listener must be passed in.
     */
    private VoteListener listener;

    private ImageView imageView;
    private TextView authorView;
    private TextView voteCountView;
    private Button voteButton;
    private ProgressLoading progressView;

    private int itemSize;

    private SerializableModel item;

    public VoteHolder(View convertView, Context context, VoteListener listener) {
        super(convertView);
        this.context = context;
        app = (ApplicationController) this.context.getApplicationContext();
        resources = this.context.getResources();
        this.listener = listener;

        imageView = convertView.findViewById(R.id.vote_image_preview);
        authorView = convertView.findViewById(R.id.vote_author);
        voteCountView = convertView.findViewById(R.id.vote_total_votes);
        voteButton = convertView.findViewById(R.id.vote_button);
        progressView = convertView.findViewById(R.id.progress_loading_img);

        //Size item page
        itemSize = app.getScreenShortSide();

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // This is the same sizing as the other grid cells: a short side of 1080 gives a 360 by 604
        // image.
        int height = (int) ((layoutParams.width = itemSize / 3) * 1.6802F);
        layoutParams.height = height;
    }

    @Override
    public void bind(Object item) {
        this.item = (SerializableModel) item;
        authorView.setText(this.item.getOwnerName());
        voteCountView.setText(String.valueOf(this.item.getCount()));
        voteButton.setOnClickListener(this);
        ImageLoader.getInstance(context).displayImageWithListener(imageView,
                WebHelper.getInstance(context).getThumbFileUrl(this.item.getUrl()), BackgroundTitleHolder.spinner(progressView));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.vote_button) {
            // The item sent is the last one bound, read from the field at click time, so a reused
            // card votes for what it currently shows.
            listener.onVote(item);
        }
    }

    public interface VoteListener {
        void onVote(SerializableModel model);
    }
}
