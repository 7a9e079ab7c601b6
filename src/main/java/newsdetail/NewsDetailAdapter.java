/*
 * Backs a RecyclerView that shows one news article. Position 0 is a header bound from the article,
 * and the article's content blocks follow. After them come optional event, related and mostItems
 * sections, each led by its own heading row, then a final footer row. getItemViewType maps each
 * position to a view type from that layout, onCreateViewHolder inflates a matching holder, and
 * onBindViewHolder feeds it through getItem, which reverses the same offset arithmetic. A
 * placeholder NewsData appended to the blocks in the constructor can have its text changed by
 * setLoadingText or be removed by clearLoadingItem, while video rows share playingPosition and
 * playingVideoHolder with the adapter so a new tap can restore the previously tapped row's
 * controls.
 */
package newsdetail;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.category.NewsUtils;
import app.category.TimeAgoFormatter;
import app.common.ToastHelper;
import app.image2.ImageBusiness;
import app.image5.ImageUtils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.module.newdetails.view.ClickableLinkMethod;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;
import com.jalrolix.mocha.util.AppLogger;
import com.vtm.adslib.template.TemplateView;

import app.newslist.listener.NewsDetailListener;

import newsmodel.NewsData;
import newsmodel.NewsItem2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.callback2.DebouncedClickListener;

/**
 * Holders take the adapter's callback when they are created, so once clearLoadingItem sets it to
 * null only holders created afterwards get a null listener; existing holders keep the reference
 * they were given.
 */
public class NewsDetailAdapter extends RecyclerView.Adapter {

   private final static String TAG = "a";
   /**
    * Text, image, video and author codes equal the NewsData type numbers, because getItemViewType
    * returns a block's getType() unchanged for those rows.
    */
   private final int TYPE_HEADER = 0;
   private final int TYPE_TEXT = 1;
   private final int TYPE_IMAGE = 2;
   private final int TYPE_VIDEO = 3;
   private final int TYPE_AUTHOR = 4;
   private final int TYPE_NOTE = 5;
   /**
    * The section codes also include 10 (event heading), 11 (event row), 13 (related row) and 15
    * (mostItems row), which the switch statements use as bare literals.
    */
   private final int TYPE_RELATE_HEADER = 12;
   private final int TYPE_MOST_HEADER = 14;
   /**
    * No branch returns this by name: it equals the initial value of type in getItemViewType, so
    * the last slot counted by getItemCount falls through to it and gets the footer layout.
    */
   private final int TYPE_FOOTER = -1;

   private Context context;
   private LayoutInflater inflater;
   private NewsItem2 article;
   /**
    * Set from article.getContents() after the placeholder is appended; stays an empty list when no
    * article is given, so the list then has only the header and footer rows.
    */
   private List<NewsData> newsItems = new ArrayList<>();
   private List<NewsItem2> relatedItems = new ArrayList<>();
   private List<NewsItem2> mostItems = new ArrayList<>();
   /**
    * Drives the event section; the first event item also supplies the heading title through
    * getEventName.
    */
   private List<NewsItem2> eventItems = new ArrayList<>();
   private NewsDetailListener callback;
   /**
    * Adapter position of the last video whose play button was tapped, or -1 before any tap.
    */
   private int playingPosition = -1;
   /**
    * Set only when the article has at least two video blocks, so that tapping another video can
    * show this row's thumbnail and play button again.
    */
   private VideoHolder playingVideoHolder;
   /**
    * Overwritten by countVideos on each play tap; getItemViewType also adds one each time it meets
    * a video block.
    */
   private int videoCount = 0;
   private boolean hasFooterAdded = false;



   public NewsDetailAdapter(Context context, NewsItem2 article, NewsDetailListener listenerNew, boolean messageLoadding) {
      this.context = context;
      inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.callback = listenerNew;

      if (article != null) {
         // Appended only when the article already has blocks and holds no loadingItem; loadingItem
         // is still null at this point, so contains looks for a null entry.
         if (article.getContents() != null && article.getContents().size() > 0 && !article.getContents().contains(loadingItem)) {
            // The message is the loadding_data string when messageLoadding is false and empty when
            // it is true; the two calls also differ in one numeric argument, 1 versus -1.
            if (!messageLoadding) {
               loadingItem = new NewsData(context.getString(R.string.loadding_data), 0, "", "", 1, 0);
            } else {
               loadingItem = new NewsData("", 0, "", "", -1, 0);
            }
            // The placeholder goes last, so its index is the block count before adding: with 5
            // blocks it gets index 5, and setLoadingText later refreshes adapter position 6, one
            // past the header.
            loadingItem.index = article.getContents().size();
            article.getContents().add(loadingItem);
         }
         newsItems = article.getContents();
         this.article = article;
      }
   }
   /**
    * Null-tolerant because the video holder's views come from findViewById, which returns null for
    * an id missing from the layout.
    */
   private void setViewVisibility(View view, int visibility) {
      if (view != null)
         view.setVisibility(visibility);
   }

   /**
    * Reverses getItemViewType: content blocks sit one past the header, and each later section
    * subtracts the header, the blocks plus one, and the rows of the sections before it. Example
    * with 3 blocks, no events and 2 related items: position 5 is type 13 and maps to related index
    * 5 - 1 - 4 - 0 = 0. Headings, the footer and unknown types return null.
    */
   public Object getItem(int position) {
      // A non-empty section takes its item count plus one heading row; an empty section takes no
      // rows at all.
      int eventSize = (eventItems.size() == 0) ? 0 : eventItems.size() + 1;
      int relateSize = (relatedItems.size() == 0) ? 0 : relatedItems.size() + 1;
      switch (getItemViewType(position)) {
         case TYPE_HEADER:
            break;
         case TYPE_TEXT:
         case TYPE_IMAGE:
         case TYPE_VIDEO:
         case TYPE_AUTHOR:
         case TYPE_NOTE:
            return newsItems.get(position - 1);

         case 10:
            // The event heading binds to the first event item, whose event name becomes its title.
            return eventItems.get(0);
         case 11:
            return eventItems.get(position - 1 - (newsItems.size() + 1));
         case 12:
            break;
         case 13:
            return relatedItems.get(position - 1 - (newsItems.size() + 1) - eventSize);
         case 14:
            break;
         case 15:
            return mostItems.get(position - 1 - (newsItems.size() + 1) - eventSize - relateSize);
      }
      return null;
   }

   @Override
   public int getItemCount() {
      // newsItems is null only when the article's getContents returned null, and then nothing is
      // shown, not even the header.
      if (newsItems == null) return 0;

      int eventSize = (eventItems.size() == 0) ? 0 : eventItems.size() + 1;
      int mostSize = (mostItems.size() == 0) ? 0 : mostItems.size() + 1;
      int relateSize = (relatedItems.size() == 0) ? 0 : relatedItems.size() + 1;

      // The leading 1 is the header and the trailing 1 the footer. Example: 3 blocks, no events, 2
      // related and 2 mostItems give 1 + 3 + 0 + 3 + 3 + 1 = 11 rows, positions 0 to 10.
      return 1 + newsItems.size() + eventSize + mostSize + relateSize + 1;
   }


   /**
    * Sections come in the fixed order events, related, mostItems, and an empty one is skipped
    * together with its heading, so each branch recomputes start offsets from the non-empty
    * sections before it. In the 11-row example: 1 to 3 are blocks, 4 is 12, 5 and 6 are 13, 7 is
    * 14, 8 and 9 are 15, and 10 falls through to -1, the footer.
    */
   @Override
   public int getItemViewType(int position) {
      int type = -1;
      if (position == 0) {
         return TYPE_HEADER;
      } else if (position > 0 && position < newsItems.size() + 1) {
         NewsData newsItem = newsItems.get(position - 1);
         // counts video blocks each time their type is queried
         if (newsItem.getType() == TYPE_VIDEO) {
            videoCount += 1;
         }

         // A text block with style 1 is shown with the note layout instead of the plain text one.
         if (newsItem.getType() == 1 && newsItem.getStyle() == 1)
            return TYPE_NOTE;
         // Other block types pass through unchanged; a type with no case in onCreateViewHolder
         // gets the empty layout.
         return newsItem.getType();
      } else if (eventItems.size() > 0) {
         if (position == newsItems.size() + 1) {
            return 10;
         } else if (position > newsItems.size() + 1 && position < newsItems.size() + 1 + eventItems.size() + 1) {
            return 11;
         } else if (relatedItems.size() > 0) {
            if (position == newsItems.size() + 1 + eventItems.size() + 1) {
               return 12;
            } else if (position > newsItems.size() + 1 + eventItems.size() + 1 && position < newsItems.size() + 1 + eventItems.size() + 1 + relatedItems.size() + 1) {
               return 13;
            } else if (mostItems.size() > 0) {
               if (position == newsItems.size() + 1 + eventItems.size() + 1 + relatedItems.size() + 1) {
                  return 14;
               } else if (position > newsItems.size() + 1 + eventItems.size() + 1 + relatedItems.size() + 1 && position < newsItems.size() + 1 + eventItems.size() + 1 + relatedItems.size() + 1 + mostItems.size() + 1) {
                  return 15;
               }
            }
         }else if (mostItems.size() > 0) {
            if (position == newsItems.size() + 1 + eventItems.size() + 1) {
               return 14;
            } else if (position > newsItems.size() + 1 + eventItems.size() + 1 && position < newsItems.size() + 1 + eventItems.size() + 1  + mostItems.size() + 1) {
               return 15;
            }
         }
      }else if (relatedItems.size() > 0) {
         if (position == newsItems.size() + 1 ) {
            return 12;
         } else if (position > newsItems.size() + 1 && position < newsItems.size() + 1  + relatedItems.size() + 1) {
            return 13;
         } else if (mostItems.size() > 0) {
            if (position == newsItems.size() + 1 + relatedItems.size() + 1) {
               return 14;
            } else if (position > newsItems.size() + 1 + relatedItems.size() + 1 && position < newsItems.size() + 1  + relatedItems.size() + 1 + mostItems.size() + 1) {
               return 15;
            }
         }
      }else if (mostItems.size() > 0) {
         if (position == newsItems.size() + 1 ) {
            return 14;
         } else if (position > newsItems.size() + 1 && position < newsItems.size() + 1  + mostItems.size() + 1) {
            return 15;
         }
      }

      return type;
   }

   /**
    * Forgets only the remembered video row; playingPosition keeps its value.
    */
   public void clearPlayingVideo() {
      if (playingVideoHolder != null) {
         playingVideoHolder = null;
      }
   }

   /** The related news shown under the article, under their heading. */
   public void setRelatedItems(List<NewsItem2> items) {
      // Copied into the adapter's own list, so later changes to the caller's list are not seen,
      // and a null argument makes addAll throw NullPointerException. A full refresh follows
      // because the mostItems section and the footer shift with the new row count.
      relatedItems.clear();
      relatedItems.addAll(items);
      notifyDataSetChanged();
   }

   /**
    * Removes the placeholder from newsItems and drops the listener without notifying the
    * RecyclerView, so the caller has to refresh the list itself.
    */
   public void clearLoadingItem() {
      if (newsItems != null) {
         newsItems.remove(loadingItem);
      }
      callback = null;
   }

   /**
    * Counts video blocks in a full pass, skipping null entries; the play handler uses it to decide
    * whether to remember the tapped holder.
    */
   private int countVideos() {
      int count = 0;
      if (newsItems != null) {
         for (NewsData item : newsItems) {
            if (item != null && item.getType() == TYPE_VIDEO) count++;
         }
      }
      return count;
   }



   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      try {
         // The header ignores getItem and always binds the adapter's own article.
         if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bind(article);
         } else if (holder instanceof TextHolder) {
            ((TextHolder) holder).bind(getItem(position), position);
         } else if (holder instanceof ImageHolder) {
            ((ImageHolder) holder).bind(getItem(position));
         } else if (holder instanceof VideoHolder) {
            ((VideoHolder) holder).bind(getItem(position), position, (VideoHolder) holder);
         } else if (holder instanceof NewsItemHolder) {
            ((NewsItemHolder) holder).bind(getItem(position));
         } else if (holder instanceof EventHeaderHolder) {
            // Three heading types share EventHeaderHolder: only the event heading (10) gets a
            // title from data, the related heading (12) only gets clearAds, and the mostItems
            // heading (14) is left as inflated.
            int viewType = getItemViewType(position);
            if (viewType == 10) {
               ((EventHeaderHolder) holder).bind(getItem(position));
               ((EventHeaderHolder) holder).clearAds();
            } else if (viewType == 12) {
               ((EventHeaderHolder) holder).clearAds();
            }
         }else if (holder instanceof NoteHolder) {
            ((NoteHolder) holder).bind(getItem(position));
         }
      } catch (Exception e) {
         AppLogger.logInfo(TAG, e.toString());
      }
   }


   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view;
      RecyclerView.ViewHolder vh;
      switch (viewType) {
         case TYPE_HEADER:
            view = inflater.inflate(R.layout.item_news_detail_header, parent, false);
            vh = new HeaderHolder(view, context, callback);
            break;
         case TYPE_TEXT:
            view = inflater.inflate(R.layout.item_news_detail_text, parent, false);
            vh = new TextHolder(view, context, callback);
            break;
         case TYPE_IMAGE:
            view = inflater.inflate(R.layout.item_news_detail_image, parent, false);
            vh = new ImageHolder(view, context, callback);
            break;
         case TYPE_VIDEO:
            view = inflater.inflate(R.layout.item_news_detail_video, parent, false);
            // VideoHolder is an inner class, so it reads the adapter's context, newsItems and
            // playing state directly.
            vh = new VideoHolder(view, callback);
            break;
         case TYPE_AUTHOR:
            view = inflater.inflate(R.layout.item_news_detail_author, parent, false);
            vh = new TextHolder(view, context, callback);
            break;
         case TYPE_NOTE:
            view = inflater.inflate(R.layout.item_news_detail_text_note, parent, false);
            vh = new NoteHolder(view);
            break;
         case 10:
            view = inflater.inflate(R.layout.item_news_detail_event_header, parent, false);
            vh = new EventHeaderHolder(view, context);
            break;
         case 11:
            view = inflater.inflate(R.layout.holder_normal_news, parent, false);
            vh = new NewsItemHolder(view, context, callback, 15);
            break;
         case 12:
            view = inflater.inflate(R.layout.item_news_detail_relate_header, parent, false);
            vh = new EventHeaderHolder(view, context);
            break;
         case 13:
            view = inflater.inflate(R.layout.holder_normal_news, parent, false);
            vh = new NewsItemHolder(view, context, callback, 13);
            break;
         case 14:
            view = inflater.inflate(R.layout.item_news_detail_most_header, parent, false);
            vh = new EventHeaderHolder(view, context);
            break;
         case 15:
            view = inflater.inflate(R.layout.holder_normal_news, parent, false);
            vh = new NewsItemHolder(view, context, callback, 15);
            break;
         case TYPE_FOOTER:
            view = inflater.inflate(R.layout.holder_footer_new, parent, false);
            vh = new DetailViewHolder(view);
            break;
         default:
            view = inflater.inflate(R.layout.item_empty, parent, false);
            vh = new TextHolder(view, context, callback);
            break;
      }
      return vh;
   }


   @Override
   public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
      super.onViewAttachedToWindow(holder);
      if (holder instanceof VideoHolder) {
         if (playingPosition == holder.getAdapterPosition()) {
            VideoHolder videoHolder = (VideoHolder) holder;
            setViewVisibility(videoHolder.playButton, View.VISIBLE);
            setViewVisibility(videoHolder.thumbnail, View.VISIBLE);
            clearPlayingVideo();
            AppLogger.logInfo("DDuong", "attach");
         } else {
            VideoHolder videoHolder = (VideoHolder) holder;
            setViewVisibility(videoHolder.playButton, View.VISIBLE);
            setViewVisibility(videoHolder.thumbnail, View.VISIBLE);
         }
      }
   }

   @Override
   public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
      super.onViewDetachedFromWindow(holder);
      if (holder instanceof VideoHolder) {
         VideoHolder videoHolder = (VideoHolder) holder;
      }
   }



   /**
    * Holds one video block's thumbnail, play button and frame; on a tap it only hands the block,
    * its position and itself to onPlayVideo.
    */
   public class VideoHolder extends RecyclerView.ViewHolder {

      public FrameLayout videoFrame;
      ImageView thumbnail;
      ImageView playButton;
      private NewsData videoItem;
      NewsDetailListener callback;

      public VideoHolder(View view, NewsDetailListener callback) {
         super(view);
         this.callback = callback;
         videoFrame = (FrameLayout) view.findViewById(R.id.frVideo);
         thumbnail = (ImageView) view.findViewById(R.id.ivVideo);
         playButton = (ImageView) view.findViewById(R.id.iv_detail_play);
         // Both casts require the adapter to have been built with an Activity context; the frame
         // and thumbnail get their aspect-ratio sizing from NewsUtils.
         NewsUtils.setAspectRatioLayout((Activity) context, videoFrame);
         NewsUtils.setImageAspectRatio((Activity) context, thumbnail);

         // Each new holder starts with both controls visible, overriding a GONE state set in the
         // layout.
         if (playButton.getVisibility() == View.GONE) {
            setViewVisibility(playButton, View.VISIBLE);
         }
         if (thumbnail.getVisibility() == View.GONE) {
            setViewVisibility(thumbnail, View.VISIBLE);
         }
      }

      /**
       * The holder argument is the same object as this; it is passed on so that onPlayVideo and
       * playingVideoHolder receive it. The thumbnail is loaded from the block's content string.
       */
      public void bind(final Object object, final int position, final VideoHolder holder) {
         if (object == null) return;
         videoItem = (NewsData) object;

         ImageUtils.loadWithPlaceholder(context, videoItem.getContent(), thumbnail);
         playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Taps do nothing unless newsItems has more than one entry, and the loading
               // placeholder counts toward that.
               if (newsItems != null && newsItems.size() > 1) {
                  setViewVisibility(thumbnail, View.GONE);
                  setViewVisibility(playButton, View.GONE);
                  // This row's controls are hidden first, then the listener is told and the
                  // position recorded, and only then does the previously remembered row, if any,
                  // get its thumbnail and play button back.
                  callback.onPlayVideo(videoItem, position, holder);
                  playingPosition = position;
                  if (playingVideoHolder != null) {
                     setViewVisibility(playingVideoHolder.thumbnail, View.VISIBLE);
                     setViewVisibility(playingVideoHolder.playButton, View.VISIBLE);
                  }
                  // The tapped holder is remembered only when the article holds at least 2 video
                  // blocks.
                  videoCount = countVideos();
                  if (videoCount >= 2) {
                     playingVideoHolder = holder;
                  }
               }
            }
         });
      }

   }


   /**
    * Static, so it keeps its own context and holds the listener through a WeakReference; each
    * click checks that the reference is still set before calling it.
    */
   public static class HeaderHolder extends DetailViewHolder {

      private Context context;
      WeakReference callbackRef;
      private TextView titleView;
      private ImageView iconView;
      private TextView categoryView;
      private ImageView dotView;
      private TextView dateView;
      private TextView sapoView;
      private TextView loadingView;
      private NewsItem2 article;


      public HeaderHolder(View view, Context context, NewsDetailListener callback) {
         super(view);
         this.context = context;
         this.callbackRef = new WeakReference(callback);
         titleView = (TextView) view.findViewById(R.id.tvTitle);
         sapoView = (TextView) view.findViewById(R.id.tvSapo);
         dateView = (TextView) view.findViewById(R.id.tvDate);
         categoryView = (TextView) view.findViewById(R.id.tvCategory);
         loadingView = (TextView) view.findViewById(R.id.tvLoading);
         iconView = (ImageView) view.findViewById(butterknife.R.id.icon);
         dotView = (ImageView) view.findViewById(R.id.imvDot);
      }

      /**
       * The loading text stays visible while the article has no blocks, which includes no
       * placeholder either. Category text comes from the label first, otherwise from the category
       * name with an optional icon, otherwise from the source name with no icon. Any exception,
       * including one from a null contents list, is swallowed and leaves the header partly filled.
       */
      private void fillArticle() {
         try {
            if (article == null) return;
            if (article.getContents().size() > 0) {
               setViewVisible(loadingView, false);
            } else {
               setViewVisible(loadingView, true);
            }

            if (!TextUtils.isEmpty(article.getTitle())) {
               titleView.setText(Html.fromHtml(article.getTitle()));
            }

            if (article.hasCategoryLabel()) {
               categoryView.setText(article.getCategoryLabel());
               setViewVisible(iconView, false);
            } else if (!TextUtils.isEmpty(article.getCategoryName())) {
               categoryView.setText(Html.fromHtml(article.getCategoryName()));

               if (!TextUtils.isEmpty(article.getCategoryIcon())) {
                  setViewVisible(iconView, true);
                  ImageUtils.loadWithPlaceholder(context, article.getCategoryIcon(), iconView);
               } else {
                  setViewVisible(iconView, false);
               }
               if (!TextUtils.isEmpty(article.getCategoryKey())) {
                  // The click that reports category name and key is attached only when a category
                  // key exists.
                  categoryView.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                        if (callbackRef != null && callbackRef.get() != null)
                           ((NewsDetailListener) callbackRef.get()).onCategoryClick( article.getCategoryName(),article.getCategoryKey());
                     }
                  });
               }
            } else {
               setViewVisible(iconView, false);
               if (!TextUtils.isEmpty(article.getSourceName())) {
                  categoryView.setText(Html.fromHtml(article.getSourceName()));
               }
            }
            // A publish time of 0 hides both the date text and its separator dot; any other value
            // is shown through TimeAgoFormatter.formatTimeAgo.
            if (article.getPublishTime() != 0) {
               if(dateView.getVisibility() == View.GONE){
                  setViewVisible(dateView,true);
               }
               setViewVisible(dotView, true);
               dateView.setText(TimeAgoFormatter.formatTimeAgo(context,article.getPublishTime()));
            } else {
               setViewVisible(dateView, false);
               setViewVisible(dotView, false);
            }

            if (TextUtils.isEmpty(article.getSapo())) {
               setViewVisible(sapoView, false);
            } else {
               setViewVisible(sapoView, true);
               if (sapoView != null)
                  sapoView.setText(article.getSapo());
            }
         } catch (Exception e) {
         }
      }

      private void setViewVisible(View v, boolean visible) {
         if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
         }
      }

      /**
       * Casts without a check, so an object of another type throws ClassCastException, which
       * onBindViewHolder catches and logs.
       */
      public void bind(Object object) {
         this.article = (NewsItem2) object;
         fillArticle();
      }

   }

   /**
    * An inner class, because fillText reads the adapter's article for the source button.
    */
   public class TextHolder extends DetailViewHolder {
      WeakReference callbackRef;
      private Context context;
      private TextView contentView;
      private NewsData textItem;
      private ImageView sourceView;
      int position;

      public TextHolder(View view, Context context, NewsDetailListener callback) {
         super(view);
         this.context = context;
         this.callbackRef = new WeakReference(callback);
         contentView = (TextView) view.findViewById(R.id.tvContent);
         sourceView = view.findViewById(R.id.iv_source);
      }

      /**
       * Renders the block's HTML and hands link taps to ClickableLinkMethod, whose onLinkClicked
       * builds a NewsItem2 and a kind for onLinkClick. Kind 1 is an article with a 7-character id
       * and two numbers, kind 2 a 4-character id, and kind 3 anything else, which also shows the
       * data-charge warning toast.
       */
      private void fillText() {
         if (textItem != null) {
            contentView.setText(Html.fromHtml(textItem.getContent()));
            contentView.setLinksClickable(true);
            contentView.setMovementMethod(new ClickableLinkMethod(){
               @Override
               public void onLinkClicked(String clickedLink) {
                  String newLink = "";
                  if(!TextUtils.isEmpty(clickedLink)){
                     // newLink is the tapped link with the fixed site prefix removed; only kind 1
                     // uses it as the url, while kinds 2 and 3 keep the full link.
                     newLink = clickedLink.replaceAll("http://melvarex.example/", "");
                  }

                  try {
                     // In the path form, .html is dropped and the rest is split on '-': the last
                     // piece is the id and the two before it are numbers. Example: a link ending
                     // -12-345-1234567.html gives id 1234567, 345 as setPid and 12 as setCid.
                     if (clickedLink.contains(".html")) {
                        String s1 = clickedLink.replace(".html", "");
                        String[] array = s1.split("-");
                        if (array.length > 1) {
                           String sId = array[array.length - 1];
                           if (sId.length() == 7) {
                              int catId = Integer.parseInt(array[array.length - 2]);
                              // With only two pieces this index is -1, so
                              // ArrayIndexOutOfBoundsException is thrown and the catch below
                              // reports the link as kind 3.
                              int subId = Integer.parseInt(array[array.length - 3]);
                              int nid = Integer.parseInt(sId);
                              NewsItem2 item = new NewsItem2();
                              item.setNewsId(nid);
                              item.setCid(subId);
                              item.setPid(catId);
                              item.setUrl(newLink);

                              if (callbackRef != null && callbackRef.get() != null)
                                 ((NewsDetailListener) callbackRef.get()).onLinkClick(1, item);

                           } else if (sId.length() == 4){
                              int nid = Integer.parseInt(sId);

                              NewsItem2 item = new NewsItem2();
                              item.setNewsId(nid);
                              item.setTitle("");
                              item.setUrl(clickedLink);

                              if (callbackRef != null && callbackRef.get() != null)
                                 ((NewsDetailListener) callbackRef.get()).onLinkClick(2, item);
                           } else {
                              ToastHelper.showToast(context,"Nội dung này có thể mất phí 3G/4G");
                              NewsItem2 item = new NewsItem2();
                              item.setUrl(clickedLink);

                              if (callbackRef != null && callbackRef.get() != null)
                                 ((NewsDetailListener) callbackRef.get()).onLinkClick(3, item);

                           }
                        } else {
                           ToastHelper.showToast(context,"Nội dung này có thể mất phí 3G/4G");
                           NewsItem2 item = new NewsItem2();
                           item.setUrl(clickedLink);

                           if (callbackRef != null && callbackRef.get() != null)
                              ((NewsDetailListener) callbackRef.get()).onLinkClick(3, item);

                        }
                     } else if (clickedLink.contains("id=") && clickedLink.contains("cid=")&& clickedLink.contains("pid=")) {
                        // With no '?', indexOf returns -1 and substring keeps the whole link.
                        int indexStart = clickedLink.indexOf("?");
                        String s1 = clickedLink.substring((indexStart+1));
                        String s = s1.replace("cid=","").replace("pid=","").replace("id=","");

                        String[] array = s.split("&");

                        int catId = 0;
                        int subId = 0;
                        int nid = 0;
                        // Fewer than three pieces ends the handler with no callback and no toast.
                        if (array.length >= 3) {
                           String sId = array[0];
                           if(sId.length() == 7){
                              catId = Integer.parseInt(array[1]);
                              subId = Integer.parseInt(array[2]);
                              nid = Integer.parseInt(sId);
                              NewsItem2 item = new NewsItem2();
                              item.setNewsId(nid);
                              item.setCid(catId);
                              item.setPid(subId);
                              item.setUrl(newLink);

                              if (callbackRef != null && callbackRef.get() != null)
                                 ((NewsDetailListener) callbackRef.get()).onLinkClick(1, item);

                           }else if (sId.length() == 4){
                              nid = Integer.parseInt(sId);

                              NewsItem2 item = new NewsItem2();
                              item.setNewsId(nid);
                              item.setTitle("");
                              item.setUrl(clickedLink);

                              if (callbackRef != null && callbackRef.get() != null)
                                 ((NewsDetailListener) callbackRef.get()).onLinkClick(2, item);
                           } else {
                              ToastHelper.showToast(context,"Nội dung này có thể mất phí 3G/4G");
                              NewsItem2 item = new NewsItem2();
                              item.setUrl(clickedLink);

                              if (callbackRef != null && callbackRef.get() != null)
                                 ((NewsDetailListener) callbackRef.get()).onLinkClick(3, item);

                           }
                        }

                     }else{
                        ToastHelper.showToast(context,"Nội dung này có thể mất phí 3G/4G");
                        NewsItem2 item = new NewsItem2();
                        item.setUrl(clickedLink);

                        if (callbackRef != null && callbackRef.get() != null)
                           ((NewsDetailListener) callbackRef.get()).onLinkClick(3, item);
                     }
                  }catch (Exception e){
                     ToastHelper.showToast(context,"Nội dung này có thể mất phí 3G/4G");
                     NewsItem2 item = new NewsItem2();
                     item.setUrl(clickedLink);

                     if (callbackRef != null && callbackRef.get() != null)
                        ((NewsDetailListener) callbackRef.get()).onLinkClick(3, item);
                  }

               }
            });
         }

         // The source button is shown only when the article has a source URL; its tap opens the
         // copy-link dialog, which needs the context to be a BaseSlidingFragmentActivity.
         if (sourceView != null && article != null) {
            if (!TextUtils.isEmpty(article.getSourceUrl())) {
               sourceView.setVisibility(View.VISIBLE);
               sourceView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     NewsUtils.showCopyLinkDialog((BaseSlidingFragmentActivity) context, article.getSourceUrl());
                  }
               });
            } else {
               sourceView.setVisibility(View.GONE);
            }
         }
      }

      /**
       * The position is stored on the holder before fillText runs.
       */
      public void bind(Object object, int position) {
         this.textItem = (NewsData) object;
         this.position = position;
         fillText();
      }

   }

   public static class ImageHolder extends DetailViewHolder {

      private Context context;
      private NewsData item;
      private WeakReference callbackRef;
      private ImageView imageView;

      public ImageHolder(View view, Context context, NewsDetailListener callback) {
         super(view);
         this.context = context;
         this.callbackRef = new WeakReference(callback);
         imageView = (ImageView) view.findViewById(R.id.imvImage);
      }

      /**
       * The image width is the shorter screen side, and the height follows the block's own
       * height-to-width ratio. Example: on a 1080 by 2340 screen an 800 by 600 block gets 1080 by
       * 810. When the block width is 0 the float division gives a non-finite ratio that goes
       * unused, and the height falls back to WRAP_CONTENT.
       */
      private void loadImage() {
         if (item == null) return;

         DisplayMetrics displayMetrics = new DisplayMetrics();
         WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
         windowManager.getDefaultDisplay().getMetrics(displayMetrics);
         int width = displayMetrics.widthPixels;
         int height = displayMetrics.heightPixels;
         if (width > height) {
            width = height;
         }
         float ratio = (float) item.getHeight() / (float) item.getWidth();
         ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
         layoutParams.width = width;
         layoutParams.height = item.getWidth() > 0 ? (int) ((float)width * ratio) : ViewGroup.LayoutParams.WRAP_CONTENT;
         imageView.setLayoutParams(layoutParams);

         // Content containing .gif goes through loadPlain; all other content uses the
         // crop-and-placeholder loader.
         if (item.getContent().contains(".gif")) {
            ImageUtils.loadPlain(context, item.getContent(), imageView);
         } else {
            ImageUtils.loadWithCropPlaceholder(context, item.getContent(), imageView);
         }
      }

      /**
       * rootView comes from DetailViewHolder; the whole row reports the bound block to
       * onImageClick, and no listener is attached when rootView is null.
       */
      private void bindClick() {
         if (rootView != null)
            rootView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  if (callbackRef != null && callbackRef.get() != null)
                     ((NewsDetailListener) callbackRef.get()).onImageClick(item);
               }
            });
      }

      public void bind(Object object) {
         this.item = (NewsData) object;
         loadImage();
         bindClick();
      }

   }
   /**
    * Shared by the event, related and mostItems headings; only the event heading is ever bound
    * with data.
    */
   public static class EventHeaderHolder extends DetailViewHolder {

      private Context context;
      private TextView titleView;
      private NewsItem2 article;
      private TemplateView adView;

      public EventHeaderHolder(View view, Context context) {
         super(view);
         this.context = context;
         titleView = (TextView) view.findViewById(R.id.tvTitle);
         adView = (TemplateView) view.findViewById(R.id.layout_ads);
      }

      private void fillTitle() {
         if (article == null) return;
         titleView.setText(article.getEventName());
      }

      public void bind(Object object) {
         this.article = (NewsItem2) object;
         fillTitle();
      }

      public void clearAds() {

      }
   }

   /**
    * Row for an item in any section; position holds the number passed in onCreateViewHolder (13 or
    * 15) rather than the adapter position, and that number is what onNewsClick receives.
    */
   public static class NewsItemHolder extends DetailViewHolder {
      public int position;
      public View lineView;
      public TemplateView adView;
      private Context context;
      private WeakReference callbackRef;
      private NewsItem2 article;
      private ImageView coverView;
      private TextView titleView;
      private TextView datetimeView;
      private TextView categoryView;
      private TextView descView;
      private ImageView optionButton;

      public NewsItemHolder(View view, Context context, NewsDetailListener callback, int position) {
         super(view);
         this.context = context;
         this.callbackRef = new WeakReference(callback);
         this.position = position;
         coverView = (ImageView) view.findViewById(R.id.iv_cover);
         titleView = (TextView) view.findViewById(R.id.tv_title);
         categoryView = (TextView) view.findViewById(R.id.tv_category);
         datetimeView = (TextView) view.findViewById(R.id.tv_datetime);
         descView = (TextView) view.findViewById(R.id.tv_desc);
         optionButton = (ImageView) view.findViewById(R.id.button_option);
         lineView = view.findViewById(R.id.line);
         adView = view.findViewById(R.id.layout_ads);
      }

      /**
       * The category falls back to the source name when it is empty; the date text is parsed as
       * HTML and always made visible, and the thumbnail goes through
       * ImageBusiness.displayHomeThumb.
       */
      private void fillItem() {
         if (article == null) return;

         titleView.setText(article.getTitle());
         categoryView.setText(!TextUtils.isEmpty(article.getCategoryName()) ? article.getCategoryName() : article.getSourceName());
         datetimeView.setText(Html.fromHtml(article.getDateText()));
         applyVisibility(datetimeView, View.VISIBLE);
         ImageBusiness.displayHomeThumb(article.getThumbnail(), coverView);

      }

      /**
       * Listeners are set again on every bind so they read the currently bound article; the option
       * button reports through DebouncedClickListener's onDebouncedClick.
       */
      private void bindClicks() {
         itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (callbackRef != null && callbackRef.get() != null)
                  ((NewsDetailListener) callbackRef.get()).onNewsClick(article, position);
            }
         });
         optionButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
               if (callbackRef != null && callbackRef.get() != null)
                  ((NewsDetailListener) callbackRef.get()).onNewsOptionClick(article);
            }
         });
      }

      private void applyVisibility(View view, int visibility) {
         if (view != null) {
            view.setVisibility(visibility);
         }
      }

      public void bind(Object object) {
         this.article = (NewsItem2) object;
         fillItem();
         bindClicks();
      }

   }

   /**
    * Used for text blocks with style 1; the block content is rendered as HTML.
    */
   public static class NoteHolder extends DetailViewHolder {

      TextView noteView;
      NewsData item;

      public NoteHolder(View view) {
         super(view);
         noteView = (TextView) view.findViewById(R.id.tvNote);
      }

      public void bind(Object object) {
         this.item = (NewsData) object;
         if (item != null) {
            noteView.setText(Html.fromHtml(item.getContent()));
         }
      }

   }
   /**
    * Declared after the constructor but initialised before its body runs, so it is null on entry;
    * it stays null when the article had no blocks, which turns setLoadingText into a no-op.
    */
   NewsData loadingItem = null;


   /**
    * Sets the placeholder text to loadding_data when messageLoadding is true and to an empty
    * string when it is false, then refreshes only that row at index + 1 to skip the header. An
    * exception from notifyItemChanged is logged rather than thrown.
    */
   public void setLoadingText(boolean messageLoadding) {
      if (loadingItem != null && context != null) {
         String message = "";
         if (messageLoadding) {
            message = context.getString(R.string.loadding_data);
         }
         loadingItem.setContent(message);
         try {
            notifyItemChanged(loadingItem.index + 1);
         } catch (Exception ex) {
            AppLogger.logErrorWithThrowable(TAG, "setLoadingText: Exception ", ex);
         }

      }
   }
}
