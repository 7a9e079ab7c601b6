/*
 * Shows album images in a RecyclerView using the item_album_image_profile layout. The constructor
 * that is used decides how items are read. The constructor without a list sets useGlide, so every
 * item must be a String path loaded through ImageLoader. The list constructor leaves useGlide
 * false, so items must be ImageProfile objects shown through the setting business, and cropped
 * chooses between the profile display and the profile-or-thumb display. Every bind also rebinds
 * the click listeners with the current position and item.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ImageProfile;
import com.jalrolix.mocha.ui.imageview.AspectImageView;

import java.util.ArrayList;

import holder.RecyclerHolder;
import image.ImageLoader;
import app.ui.widget.ItemEventListener;

public class AlbumImageAdapter extends RecyclerView.Adapter {
    /**
     * Always a list this adapter owns: the constructor and both setters copy into a fresh list
     * rather than keeping the caller's list, so later changes to the caller's list do not show
     * here until setItems or replaceItems runs again.
     */
    private ArrayList items = new ArrayList();
    private ApplicationController application;
    private LayoutInflater inflater;
    private ItemEventListener listener;
    private boolean cropped;
    private boolean useGlide;

    public AlbumImageAdapter(ApplicationController application, boolean cropped) {
        this.application = application;
        this.cropped = cropped;
        this.inflater = (LayoutInflater) application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only this constructor turns on the path-loading branch; the list constructor leaves
        // useGlide at its default of false.
        useGlide = true;
    }

    public AlbumImageAdapter(ArrayList items, ApplicationController application, boolean cropped) {
        this.items.addAll(items);
        this.application = application;
        this.cropped = cropped;
        this.inflater = (LayoutInflater) application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        if (this.items == null || this.items.isEmpty()) {
            return 0;
        }
        return this.items.size();
    }

    /**
     * setItems and replaceItems do the same thing; neither notifies the RecyclerView, and a null
     * argument fails in addAll.
     */
    public void setItems(ArrayList items) {
        this.items = new ArrayList();
        this.items.addAll(items);
    }

    public void replaceItems(ArrayList items) {
        this.items = new ArrayList();
        this.items.addAll(items);
    }

    public void setListener(ItemEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((AlbumImageViewHolder)holder).bind(this.items.get(position));
        ((RecyclerHolder) holder).bindClickListeners(position, this.items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_album_image_profile, parent, false);
        RecyclerHolder holder = new AlbumImageViewHolder(itemView);
        // The listener is attached once per holder when it is created, so setListener must be
        // called before rows are built for it to reach them.
        if (listener != null) {
            holder.setListener(listener);
        }
        return holder;
    }

    class AlbumImageViewHolder extends RecyclerHolder {
        private AspectImageView image;

        public AlbumImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.item);
        }

        @Override
        public void bind(Object item) {
            if (useGlide) {
                String imagePath = (String)item;
                ImageLoader.getInstance(application).displayImageWithOptions(imagePath, image, false, false);
            }
            else {
                ImageProfile imageProfile = (ImageProfile)item;
                if (cropped) {
                    application.getSettingBusiness().displayImageProfile(image, imageProfile, true);
                }
                else
                    application.getSettingBusiness().displayImageProfileOrThumb(image, imageProfile, false);
            }
        }
    }
}
