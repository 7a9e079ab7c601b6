/*
 * Binds Article objects into recycler rows whose layout depends on a viewType fixed when the
 * adapter is built. The base adapter calls convert for each row, which casts the item and hands it
 * to bindFeedItem. bindFeedItem picks one of four branches by viewType and fills only the views
 * the row layout contains, because every view lookup is null-checked first. Taps go back through
 * the ResultListener2 given to the constructor: the whole row calls onStart2, the option button
 * calls onCancel, and the hashtag text calls onFinish. Any exception during binding is logged, and
 * the row keeps whatever was bound before the failure.
 */
package app.cyrilin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.category.NewsUtils;
import app.category.TimeAgoFormatter;
import app.home.model.Article;
import app.image2.ImageBusiness;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.view.BaseRecyclerAdapter;
import com.jalrolix.mocha.module.newdetails.view.CustomImageRatio;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;
import com.jalrolix.mocha.util.Logger;

import app.result.ResultListener2;

import java.util.List;

import app.callback2.DebouncedClickListener;

public class NewsCategoryAdapter extends BaseRecyclerAdapter {

    /**
     * Kept from the constructor, but binding reads the inherited mContext instead of this field.
     */
    private Context context;
    private ResultListener2 listener;
    /**
     * One value for the whole adapter, not per item, so every row goes through the same branch of
     * bindFeedItem.
     */
    private int viewType;

    public NewsCategoryAdapter(Context context, int layoutResource, List items, int viewType, ResultListener2 listener) {
        super(layoutResource, items);
        this.context = context;
        this.viewType = viewType;
        this.listener = listener;
    }

    /**
     * A null article leaves the row untouched. Each branch sets only some views, so views a branch
     * skips keep what the layout or an earlier bind gave them.
     */
    protected void bindFeedItem(DetailViewHolder holder, Article article) {
        if (article != null) {
            try {

                // This branch gives a title of at most three lines and a poster image, and hides
                // description, category and time.
                if (viewType == 101 || viewType == 6) {

                    if (holder.findView(R.id.tv_title) != null) {
                        TextView tv = (TextView) holder.findView(R.id.tv_title);
                        tv.setVisibility(View.VISIBLE);
                        tv.setMaxLines(3);
                        tv.setText(article.getTitle());
                    }

                    if (holder.findView(R.id.iv_cover) != null) {
                        CustomImageRatio imageView = (CustomImageRatio) holder.findView(R.id.iv_cover);
                        // The aspect ratio depends on adapter position. Position 0 gets 0.5625,
                        // positions 1 and 2 get the larger 0.65625, and position 3 onward gets
                        // 0.5625 again. A holder with no position (-1) also falls to 0.5625.
                        if (holder.getAdapterPosition() == 0) {
                            imageView.setRatio(0.5625F);
                        } else if (holder.getAdapterPosition() == 1 || holder.getAdapterPosition() == 2) {
                            imageView.setRatio(0.65625f);
                        }else {
                            imageView.setRatio(0.5625F);
                        }

                        // Only this branch loads getImage169 through displayPoster; every other
                        // branch uses getImage with displayWideBanner.
                        ImageBusiness.displayPoster(article.getImage169(),imageView);
                    }

                    if (holder.findView(R.id.tv_desc) != null) {
                        holder.setVisible(R.id.tv_desc, false);
                    }

                    if (holder.findView(R.id.tv_category) != null) {
                        holder.setVisible(R.id.tv_category, false);
                    }

                    if (holder.findView(R.id.tv_datetime) != null) {
                        holder.setVisible(R.id.tv_datetime, false);
                    }

                } else if (viewType == 94) {

                    if (holder.findView(R.id.iv_cover) != null) {
                        // This branch sets the banner and a plain title and shows the news icon;
                        // description, category and time views are left as they are.
                        ImageBusiness.displayWideBanner(article.getImage(), (ImageView) holder.findView(R.id.iv_cover));

                    }

                    if (holder.findView(R.id.tv_title) != null) {
                        holder.setText(R.id.tv_title, article.getTitle());
                    }

                    if (holder.findView(R.id.iv_icon_news) != null) {
                        holder.setVisible(R.id.iv_icon_news, true);
                    }

                } else if (viewType == 9 || viewType == 8 || viewType == 2 || viewType == 120 || viewType == 11 || viewType == 4 || viewType == 10 || viewType == 3 || viewType == 93
                        ||viewType == 12 || viewType == 5 ) {


                    // In this branch the title is drawn with the article's type icon, and the
                    // category view is used for the publish time rather than the category.
                    if (holder.findView(R.id.iv_cover) != null) {
                        ImageBusiness.displayWideBanner(article.getImage(), (ImageView) holder.findView(R.id.iv_cover));

                    }

                    if (holder.findView(R.id.tv_title) != null) {
                        NewsUtils.setTitleWithIcon(holder.findView(R.id.tv_title),article.getTitle(),article.getTypeIcon());
                    }

                    if (holder.findView(R.id.tv_category) != null) {
                        TextView atv_category = (TextView)holder.findView(R.id.tv_category);
                        // The colour is set on every bind, so a recycled view never keeps a colour
                        // set elsewhere.
                        atv_category.setTextColor(mContext.getResources().getColor(R.color.v5_text_2));
                        atv_category.setVisibility(View.VISIBLE);

                        atv_category.setText(TimeAgoFormatter.formatTimeAgo(mContext, article.getDatePub()));
                    }


                } else {
                    // In the fallback branch the description view shows getShapo. The category and
                    // time views then depend on whether viewType is 10001.
                    if (holder.findView(R.id.iv_cover) != null) {
                        ImageBusiness.displayWideBanner(article.getImage(), (ImageView) holder.findView(R.id.iv_cover));

                    }

                    if (holder.findView(R.id.tv_title) != null) {
                        holder.setText(R.id.tv_title, article.getTitle());
                    }

                    if (holder.findView(R.id.tv_desc) != null) {
                        holder.setText(R.id.tv_desc, article.getShapo());
                    }

                    if (viewType == 10001) {
                        if (holder.findView(R.id.tv_category) != null) {
                            holder.setVisible(R.id.tv_category, false);
                        }
                        if (holder.findView(R.id.tv_datetime) != null) {
                            holder.setVisible(R.id.tv_datetime, false);
                        }
                    } else {
                        if (holder.findView(R.id.tv_category) != null) {
                            holder.setText(R.id.tv_category, article.getCategory());
                        }

                        // The time slot shows the hashtag name only when it is non-empty;
                        // otherwise it is hidden, so it never shows stale text from an earlier
                        // row.
                        if (holder.findView(R.id.tv_datetime) != null && !TextUtils.isEmpty(article.getHasTagName())) {
                            holder.setVisible(R.id.tv_datetime, true);
                            holder.setText(R.id.tv_datetime, article.getHasTagName());
                            holder.setOnClick(R.id.tv_datetime, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // This click handler checks the listener for null before
                                    // calling onFinish with the row's article.
                                    if(listener != null){
                                        listener.onFinish(article);
                                    }
                                }
                            });
                        } else {
                            holder.setVisible(R.id.tv_datetime, false);
                        }

                    }

                }

      // This runs after any of the branches. The option button gets a debounced listener so that
      // quick repeat taps collapse into one onCancel call.
      if (holder.findView(R.id.button_option) != null) {
                holder.setOnClick(R.id.button_option, new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        listener.onCancel(article);
                    }
                });
            }
            // The row listener is replaced on every bind, so it always holds the article currently
            // shown in the reused holder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onStart2(article);
                }
            });

            } catch (Exception e) {
                // Views set before the exception keep their new values, and the ones after it keep
                // their old values.
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void convert(DetailViewHolder holder, Object o) {
        // The cast runs outside bindFeedItem's try block, so an item that is not an Article throws
        // here instead of being logged.
        bindFeedItem(holder, (Article) o);
    }

}
