/*
 * Shows one news article as a single RecyclerView list. The list holds a header built from the
 * article model and one row per body element. When related news exist, a related-news header
 * follows, then one row per related item. getItemCount, getItemViewType and getItem share this
 * position layout, so a change to it must be made in all three. Body rows choose their holder from
 * each element's own type value, and image, video and related rows report taps through
 * NewsHotDetailListener. The holders are non-static inner classes, so the header reads the
 * adapter's current body list to decide whether to show its loading label.
 */
package app.adapter2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.onmedia.NewsHotDetailModel;
import com.jalrolix.mocha.database.model.onmedia.NewsHotModel;
import com.jalrolix.mocha.ui.VideoViewCustom;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import app.image5.ImageUtils;
import holder.RecyclerHolder;

import java.util.ArrayList;

public class NewsHotDetailAdapter extends RecyclerView.Adapter {
    private static final String TAG = ChatMessage.class.getSimpleName();
    /**
     * Body rows return their model's getType() as the view type, so elements must carry these
     * values 0 to 4. Any value with no case here falls to the plain text layout, and 10 and 11 are
     * kept clear of the body types.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_TEXT = 1;
    private final int TYPE_IMAGE = 2;
    private final int TYPE_VIDEO = 3;
    private final int TYPE_AUTHOR = 4;
    private final int TYPE_RELATED_HEADER = 10;
    private final int TYPE_RELATED = 11;
    private final int TYPE_NONE = -1;

    private ArrayList bodyItems = new ArrayList();
    private ArrayList relatedItems = new ArrayList();
    private Context context;
    private LayoutInflater inflater;
    private NewsHotDetailListener listener;
    private NewsHotModel newsModel;


    /**
     * The list returned by getBody becomes the adapter's body list, which is then cleared and
     * refilled with the short content. The article therefore shows only that content until setBody
     * supplies another list.
     */
    public NewsHotDetailAdapter(Context context, NewsHotModel newsModel, NewsHotDetailListener listener){
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.bodyItems = newsModel.getBody();
        this.newsModel = newsModel;
        bodyItems.clear();
        bodyItems.addAll(newsModel.getShortContent());
        this.listener = listener;
    }

    /**
     * Follows the shared layout. With 3 body items, positions 0 and 4 give null (header and
     * related header), positions 1 to 3 give body items 0 to 2, and position 5 onward gives
     * related items from index 0.
     */
    public Object getItem(int position) {
        if(position == 0){
            return null;
        }else if(position > 0 && position < bodyItems.size()+1){
            return bodyItems.get(position-1);
        }else if(position == bodyItems.size()+1){
            return null;
        }else if(position > bodyItems.size()+1) {
            return relatedItems.get(position - (bodyItems.size() + 2));
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if(bodyItems == null){
            return 0;
        }else {
            // Without related items the related header is left out: 3 body items give 4 rows, and
            // with 2 related items the same body gives 3+2+2 = 7.
            if(relatedItems.size() == 0){
                return 1 + bodyItems.size();
            }else if(relatedItems.size() > 0){
                return bodyItems.size() + 2 + relatedItems.size();
            }else {
                return 1 + bodyItems.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return TYPE_HEADER;
        }else if(position > 0 && position < bodyItems.size()+1){
            int pos = position - 1;
            // The cast requires every body element to be a NewsHotDetailModel.
            NewsHotDetailModel model = (NewsHotDetailModel) bodyItems.get(pos);
            return model.getType();
        }else if(position == bodyItems.size()+1){
            return TYPE_RELATED_HEADER;
        }else if(position > bodyItems.size()+1) {
            return TYPE_RELATED;
        }
        return -1;
    }

    /**
     * Replaces the whole body list and rebinds every row, the header's loading label included. The
     * caller may already have refilled the old list in place, so its old size is not known here.
     */
    public void setBody(ArrayList body){
        this.bodyItems = body;
        notifyDataSetChanged();
    }

    /**
     * Stores the list without notifying. getItemCount reads it at once, but the RecyclerView
     * learns of the new rows only on a later notify, such as the one setBody sends.
     */
    public void setRelatedNews(ArrayList related){
        this.relatedItems = related;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header binds the adapter's article model rather than getItem, which returns null at
        // position 0. Author rows are TextHolders, so they take the text branch.
        if(holder instanceof HeaderHolder){
            ((HeaderHolder)holder).bind(newsModel);
        }else if(holder instanceof TextHolder){
            ((TextHolder)holder).bind(getItem(position));
        }else if(holder instanceof ImageHolder){
            ((ImageHolder)holder).bind(getItem(position));
        }else if(holder instanceof VideoHolder){
            ((VideoHolder)holder).bind(getItem(position));
        }else if(holder instanceof RelatedHolder){
            ((RelatedHolder)holder).bind(getItem(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_HEADER:
                view = inflater.inflate(R.layout.item_news_hot_header, parent, false);
                return new HeaderHolder(view, context);
            case TYPE_TEXT:
                view = inflater.inflate(R.layout.item_news_hot_text, parent, false);
                return new TextHolder(view, context);
            case TYPE_IMAGE:
                view = inflater.inflate(R.layout.item_news_hot_image, parent, false);
                return new ImageHolder(view, context, listener);
            case TYPE_VIDEO:
                view = inflater.inflate(R.layout.item_news_hot_video, parent, false);
                return new VideoHolder(view, context, listener);
            // Author rows reuse TextHolder with their own layout, so that layout needs a tvContent
            // view.
            case TYPE_AUTHOR:
                view = inflater.inflate(R.layout.item_news_hot_author, parent, false);
                return new TextHolder(view, context);
            case TYPE_RELATED_HEADER:
                view = inflater.inflate(R.layout.item_news_hot_relate_header, parent, false);
                return new RelatedHeaderHolder(view, context);
            case TYPE_RELATED:
                view = inflater.inflate(R.layout.item_news_hot, parent, false);
                return new RelatedHolder(view, context, listener);
            default:
                view = inflater.inflate(R.layout.item_news_hot_text, parent, false);
                return new TextHolder(view, context);
        }

    }

    static String getTag() {
        return TAG;
    }

    public class HeaderHolder extends RecyclerHolder{
        private Context context;
        private NewsHotModel model;

        private TextView titleView;
        private TextView sapoView;
        private TextView dateView;
        private TextView categoryView;
        private TextView loadingView;

        public HeaderHolder(View itemView, Context context){
            super(itemView);
            this.context = context;
            titleView = (TextView)itemView.findViewById(R.id.tvTitle);
            sapoView = (TextView)itemView.findViewById(R.id.tvSapo);
            dateView = (TextView)itemView.findViewById(R.id.tvDate);
            categoryView = (TextView)itemView.findViewById(R.id.tvCategory);
            loadingView = (TextView) itemView.findViewById(R.id.tvLoading);
        }

        /**
         * Returns early until bind supplies a model.
         */
        private void bindHeader(){
            if(model == null){
                return;
            }
            titleView.setText(Html.fromHtml(model.getTitle()));
            categoryView.setText(Html.fromHtml(model.getCategory()));
            sapoView.setText(Html.fromHtml(model.getShapo()));
            // A missing publication date becomes an empty string before HTML parsing.
            dateView.setText(Html.fromHtml(model.getDatePub() == null ? "" : model.getDatePub()));
            // Reads the outer adapter's body list, so the loading label hides only when a rebind
            // sees at least one body element. setBody triggers that rebind.
            if(bodyItems.size()>0){
                loadingView.setVisibility(View.GONE);
            }else {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void bind(Object item) {
            this.model = (NewsHotModel) item;
            bindHeader();
        }
    }

    public class TextHolder extends RecyclerHolder{
        private Context context;
        private NewsHotDetailModel model;

        private TextView contentView;

        public TextHolder(View itemView, Context context){
            super(itemView);
            this.context = context;
            contentView = (TextView)itemView.findViewById(R.id.tvContent);
        }

        private void bindText(){
            if(model == null){
                return;
            }
            // The content is parsed as HTML, so its tags are rendered rather than shown.
            contentView.setText(Html.fromHtml(model.getContent()));

        }

        @Override
        public void bind(Object item) {
            this.model = (NewsHotDetailModel) item;
            bindText();
        }
    }

    public class RelatedHeaderHolder extends RecyclerHolder{
        private Context context;
        private NewsHotDetailModel model;

        private TextView titleView;

        public RelatedHeaderHolder(View itemView, Context context){
            super(itemView);
            this.context = context;
            titleView = (TextView)itemView.findViewById(R.id.tvTitle);
        }

        private void bindRelatedHeader(){
            if(model == null){
                return;
            }
            titleView.setText(Html.fromHtml(model.getContent()));
        }

        @Override
        public void bind(Object item) {
            this.model = (NewsHotDetailModel) item;
            bindRelatedHeader();
        }
    }

    public class ImageHolder extends RecyclerHolder{
        private Context context;
        private NewsHotDetailModel model;

        private NewsHotDetailListener listener;

        private ImageView imageView;

        public ImageHolder(View itemView, Context context, NewsHotDetailListener listener){
            super(itemView);
            this.context = context;
            this.listener = listener;

            imageView = (ImageView) itemView.findViewById(R.id.imvImage);
        }

        private void bindImage(){
            if(model == null){
                return;
            }

            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;
            // Uses the shorter screen side, so the width is the same in portrait and landscape.
            int screenWidth = widthPixels < heightPixels ? widthPixels : heightPixels;
            // Height over width keeps the picture's aspect ratio. The float cast avoids integer
            // division, which would give 0 for any picture wider than it is tall.
            float ratio = (float) this.model.getHeight() /this.model.getWidth();

            // The image's layout params must be RelativeLayout ones, so its parent in the layout
            // has to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
            // With a 1080-pixel short side, a dpToPx result of 30 and a ratio of 0.5, the width is
            // 1080 - 60 = 1020 and the height is 510.
            params.width = screenWidth - ListUtils.dpToPx(10, context.getResources()) * 2;
            params.height = (int)(params.width * ratio);

            imageView.setLayoutParams(params);

            ImageUtils.loadCropped(context, model.getContent(), imageView);
        }

        private void setImageClickListener(){
            if(getItemView() == null){
                return;
            }
            // The click reads the model field at click time, so after a rebind a tap reports the
            // element now shown.
            getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onDetailUpdated(model);
                }
            });
        }

        @Override
        public void bind(Object item) {
            this.model = (NewsHotDetailModel) item;
            bindImage();
            // Each bind sets a new click listener, which replaces the one left on the recycled
            // view.
            setImageClickListener();
        }
    }

    public class VideoHolder extends RecyclerHolder{
        private Context context;
        private NewsHotDetailModel model;
        private Handler handler;

        private NewsHotDetailListener listener;

        private VideoViewCustom videoView;
        private ImageView thumbView;
        private ImageView playButton;
        private View loadingView;

        public VideoHolder(View itemView, Context context, NewsHotDetailListener listener){
            super(itemView);
            this.context = context;
            this.listener = listener;

            videoView = (VideoViewCustom) itemView.findViewById(R.id.videoView);
            videoView.setScaleType(VideoViewCustom.ScaleType.CENTER_CROP);
            thumbView = (ImageView) itemView.findViewById(R.id.img_thumb_content_discovery);
            playButton = (ImageView) itemView.findViewById(R.id.btnPlayPause);
            loadingView = itemView.findViewById(R.id.view_progress_loading_video);

            // A Handler built without a looper uses the constructing thread's looper, so the hide
            // and prepare callbacks run on the thread that created the holder.
            handler = new Handler();

            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;
            // Video rows use the same width as image rows with a 16:9 height: a width of 1020
            // gives 1020*9/16 = 573 after integer division.
            int screenWidth = widthPixels < heightPixels ? widthPixels : heightPixels;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)videoView.getLayoutParams();
            params.width = screenWidth - ListUtils.dpToPx(10, context.getResources()) * 2;
            params.height = params.width * 9/16;
            videoView.setLayoutParams(params);

            // The thumbnail and the loading view get the video's exact size so they cover it while
            // it loads.
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)thumbView.getLayoutParams();
            params2.width = params.width;
            params2.height = params.height;
            thumbView.setLayoutParams(params2);

            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams)loadingView.getLayoutParams();
            params3.width = params.width;
            params3.height = params.height;
            loadingView.setLayoutParams(params3);
        }

        /**
         * One shared runnable lets scheduleHideControls cancel a pending hide by reference.
         */
        private Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                playButton.setVisibility(View.GONE);
            }
        };

        private void scheduleHideControls(){
            playButton.setVisibility(View.VISIBLE);
            // Removing the pending hide before posting a new one makes repeated taps restart the
            // 3-second countdown, so an older hide cannot fire early.
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 3000);
        }

        private void bindThumbnail(){
            if(model == null){
                return;
            }
            thumbView.setVisibility(View.VISIBLE);
            // The thumbnail is loaded from the element's content, while startVideo plays the
            // address from getMedia.
            ImageUtils.loadCropped(context, model.getContent(), thumbView);
        }

        private void startVideo(){
            // The loading overlay stays up and the play button stays hidden until the buffering or
            // prepare callbacks change them.
            loadingView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            Uri uri = Uri.parse(model.getMedia());
            videoView.setVideoURI(uri);
            videoView.setKeepScreenOn(true);
            videoView.start();
        }

        /**
         * Runs on every bind, so each setter replaces the listener left by the previous bind on
         * this recycled holder.
         */
        private void setupListeners(){
            if(getItemView() == null){
                return;
            }
            // A tap on the row itself goes to onDetailLoaded; the play button and the video view
            // have their own handlers below.
            getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onDetailLoaded(model);
                }
            });

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoView != null){
                        // When playing, this pauses and shows the button, which then hides after 3
                        // seconds.
                        if (videoView.isPlaying()) {
                            playButton.setImageResource(2131234237);
                            videoView.pause();
                            scheduleHideControls();

                        } else {
                            playButton.setImageResource(2131234236);
                            // A current state of 0 goes through startVideo, which sets the URI
                            // before starting. Any other state resumes with start and arms the
                            // hide timer.
                            if(videoView.getCurrentState() == 0){
                                startVideo();
                            }else {
                                videoView.start();
                                scheduleHideControls();
                            }
                        }
                    }
                }
            });

            videoView.setListener(new VideoViewCustom.PlaybackListener() {
                @Override
                public void onPrepared2() {
                    Logger.logVerbose(TAG, "onVideoPrepared");
                    // The loading overlay and thumbnail stay visible for 500 ms after preparation
                    // before both are hidden.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);
                            thumbView.setVisibility(View.GONE);
                        }
                    }, 500);
                }

                @Override
                public void onBufferingStart() {
                    loadingView.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                }

                @Override
                public void onBufferingEnd() {
                    // When buffering ends the controls reappear and hide again after 3 seconds.
                    loadingView.setVisibility(View.GONE);
                    scheduleHideControls();
                }

                @Override
                public void onCompletion2() {
                    Logger.logVerbose(TAG, "onVideoEnd");
                }

                @Override
                public void onError() {

                }
            });

            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (loadingView.getVisibility() == View.VISIBLE){
                        //return when loading
                        return;
                    }
                    // A hidden button is shown with the 3-second timeout, and a visible one is
                    // hidden at once.
                    if(playButton.getVisibility() == View.GONE){
                        scheduleHideControls();
                    }else {
                        playButton.setVisibility(View.GONE);
                    }
                }
            });

        }

        @Override
        public void bind(Object item) {
            this.model = (NewsHotDetailModel) item;
            bindThumbnail();
            setupListeners();
        }
    }

    public class RelatedHolder extends RecyclerHolder{
        private Context context;
        /**
         * Related rows bind a NewsHotModel, another article, not a body element.
         */
        private NewsHotModel model;

        private NewsHotDetailListener listener;

        private View parentView;
        private ImageView imageView;
        private TextView titleView;
        private TextView categoryView;

        public RelatedHolder(View itemView, Context context, NewsHotDetailListener listener){
            super(itemView);
            this.context = context;
            this.listener = listener;
            parentView = itemView.findViewById(R.id.holder_parent);
            imageView = (ImageView) itemView.findViewById(R.id.imvImage);
            titleView = (TextView)itemView.findViewById(R.id.tvTitle);
            categoryView = (TextView)itemView.findViewById(R.id.tvCategory);
        }

        private void bindRelated(){
            if(model == null){
                return;
            }
            // Title and category are set as plain text here, whereas the header parses them as
            // HTML.
            titleView.setText(model.getTitle());
            categoryView.setText(model.getCategory());
            ImageUtils.loadCropped(context, model.getImage169(), imageView);
        }

        private void setRelatedClickListener(){
            // Taps are taken on the holder_parent view only; if the layout lacks that view, the
            // row gets no click handler.
            if(parentView == null){
                return;
            }
            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The model field is read at click time, so a recycled row opens the article
                    // it shows now.
                    listener.openNewsDetail(model);
                }
            });
        }

        @Override
        public void bind(Object item) {
            this.model = (NewsHotModel) item;
            bindRelated();
            setRelatedClickListener();
        }
    }

    /**
     * onDetailLoaded is called when a video row is tapped, onDetailUpdated when an image row is
     * tapped, and openNewsDetail when a related row is tapped.
     */
    public interface NewsHotDetailListener {
        void onDetailLoaded(NewsHotDetailModel model);
        void onDetailUpdated(NewsHotDetailModel model);
        void openNewsDetail(NewsHotModel model);
    }
}
