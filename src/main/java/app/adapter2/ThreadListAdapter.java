/*
 * Drives a mixed RecyclerView that can hold chat threads, contacts, contact section headers,
 * banners, music rooms, text section headers and a native ad row. getItemViewType maps each item's
 * class to a type code. onCreateViewHolder turns that code into the matching layout and
 * RecyclerHolder subclass, and onBindViewHolder wires clicks and binds the item. The showHeader
 * flag and the ItemEventListener reach holders at creation and again at bind, so their setters
 * should run before rows are shown.
 */
package app.adapter2;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.BannerMocha;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.ArrayListHolder;
import com.jalrolix.mocha.util.Logger;
import com.vtm.adslib.template.TemplateView;

import ads3.AdViewHolder;
import ads3.SerializableModel;
import app.contact.ContactViewHolder2;
import app.ui.widget.ItemEventListener;
import holder.RecyclerHolder;
import holder.SectionHeaderHolder;
import holder.ThreadBannerHolder;
import holder.ThreadHolder;
import app.contact.ThreadViewHolder;
import holder.MusicRoomHolder;
import app.callback2.ClickItemListener;

import java.util.ArrayList;

public class ThreadListAdapter
  extends RecyclerView.Adapter
{
  private static final String TAG = "u0";
  private BaseSlidingFragmentActivity activity;
  private ApplicationController app;
  private ClickItemListener callback;
  private NativeAd nativeAd;
  /**
   * When true, thread rows are switched into sticker mode at bind time.
   */
  private boolean highlighted;
    private ArrayList items;
    private LayoutInflater inflater;
    private ItemEventListener listener;
    /**
     * Sent to every holder as its selectable state, at creation and on each bind.
     */
    private boolean showHeader = false;
    /**
     * Passed to contact and contact-section holders through setPosition.
     */
    private int sectionType;
    private Resources resources;
  public ThreadListAdapter(BaseSlidingFragmentActivity activity,int sectionType,ClickItemListener listener)
  {
    this.activity = activity;
      app = (ApplicationController) activity.getApplication();
      items = new ArrayList();
    // Inflates from the application rather than the activity context.
    this.inflater = LayoutInflater.from(this.app);
    this.sectionType = sectionType;
    this.callback = listener;
      resources = activity.getResources();
  }

    public void setListener(ItemEventListener listener) {
        this.listener = listener;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public Object getItem(int position)
  {

    return this.items.get(position);
  }

  @Override
  public int getItemCount()
  {
    if (this.items == null) {
      return 0;
    }
    return this.items.size();
  }

  @Override
  public int getItemViewType(int position)
  {
    // Codes: 0 thread, 10 ad placeholder, 1 contact, 3 contact section header, 2 banner, 11 music
    // room, 12 text header, -1 anything else. These codes must match the branches in
    // onCreateViewHolder.
    Object item = getItem(position);
    if (item instanceof ChatThread) {
      return 0;
    } else if (item instanceof SerializableModel) {
      return 10;
    } else if (item instanceof Contact) {
        // a contact without a number is a section header
        if(((Contact) item).getPhoneNumber() == null)
            return 3;
        else
            return 1;
    } else if (item instanceof BannerMocha) {
        return 2;
    }else if (item instanceof ArrayListHolder) {
        return 11;
    }else if (item instanceof String) {
        return 12;
    }else {
      return -1;
    }
  }

  public void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
  }

    public void setItems(ArrayList items) {
        // An ad placeholder goes in at index 4 only when the list has more than five items and a
        // native ad is present. For example, with eight items the ad becomes the fifth row and the
        // list grows to nine. The caller's own list is changed, and no notify call is made here.
        if (items != null
                && items.size() > 5
                && nativeAd != null) {
            items.add(4, new SerializableModel());
        }
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.logVerbose(TAG,"onBindViewHolder");
        RecyclerHolder newHolder = (RecyclerHolder) holder;
        newHolder.bindClickListeners(position, items.get(position));
        newHolder.setSelectable(showHeader);
        if(holder instanceof ThreadViewHolder){
            ((ThreadViewHolder)holder).setStickerMode(highlighted);
        }
        newHolder.bind(items.get(position));
        // These listeners are set after bind, and setOnClickListener replaces any earlier one on
        // the item view, so thread rows report to the ItemEventListener.
        if (holder instanceof ThreadViewHolder && listener != null) {
            // The thread list's listener opens a thread on a tap and selects on a long press.
            final Object item = items.get(position);
            holder.itemView.setOnClickListener(v -> listener.onItemClick(v, position, item));
            holder.itemView.setOnLongClickListener(v -> {
                listener.onItemLongClick(v, position, item);
                // Returning true consumes the long press, so no click fires after it.
                return true;
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerHolder holder;
        // Type 4 gives a media-box ThreadHolder; type 2, -1 and any other value fall through to
        // the banner holder.
        if (viewType == 0) {
            View view = this.inflater.inflate(R.layout.holder_thread_layout, parent, false);
            holder = new ThreadViewHolder(view, app, null);
        } else if (viewType == 1) {
            View view = this.inflater.inflate(R.layout.holder_contact_viewer, parent, false);
            holder = new ContactViewHolder2(view,app,callback);
            ((ContactViewHolder2)holder).setPosition(sectionType);
        }else if (viewType == 3) {
            View view = this.inflater.inflate(R.layout.holder_contact_section, parent, false);
            holder = new app.contact.SectionHeaderHolder(view,app,null);
            ((app.contact.SectionHeaderHolder)holder).setPosition(sectionType);
        }else if (viewType == 4) {
            View view = this.inflater.inflate(R.layout.holder_media_box, parent, false);
            holder = new ThreadHolder(view,activity);
        }else if (viewType == 10) {
            TemplateView view = (TemplateView) this.inflater.
                    inflate(R.layout.ad_native_small, parent, false);
             // The ad template is made visible and handed the current native ad each time an ad
             // row is created.
             view.setVisibility(View.VISIBLE);
            view.setNativeAd(nativeAd);
            holder = new AdViewHolder(view);
        }else if (viewType == 11) {
                View view = this.inflater.inflate(R.layout.holder_music_room_layout, parent, false);
                holder = new MusicRoomHolder(view, app, activity);
        }else if (viewType == 12) {

                View view = this.inflater.inflate(R.layout.holder_text_section, parent, false);
                holder = new SectionHeaderHolder(view, app);

        }else {
            View view = this.inflater.inflate(R.layout.holder_thread_banner_layout, parent, false);
            holder = new ThreadBannerHolder(view,app);
        }
        // Every holder, whatever its type, gets the selectable state and the listener at creation.
        holder.setSelectable(showHeader);
        holder.setListener(listener);
        return holder;
    }
}
