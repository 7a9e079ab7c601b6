/*
 * Shows a grid of image paths and hands the chosen ones back to the caller. onCreate reads the
 * extras, fills paths once from an assets folder or the MediaStore, then builds the grid and, in
 * multiple mode, the accept button below it. ImageAdapter reads paths by position and marks rows
 * found in selected. Taps go through onImageClicked, which either finishes at once or toggles the
 * selection. Both exits go through finishWith.
 */
package com.jalrolix.mocha.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Image picker. Shows the images of the device gallery (path_root "/") or of an assets folder
 * (path_root "assets:folder", e.g. the chat backgrounds) in a grid. With param_action
 * "action.SIMPLE_PICK" a tap picks one image; with "action.MULTIPLE_PICK" taps mark up to
 * max_images images and the accept button (accept_text) returns them. The picked paths come back
 * as the string list "data" of the result.
 */
public class ImageBrowserActivity extends AppCompatActivity {
    private static final String ACTION_MULTIPLE_PICK = "action.MULTIPLE_PICK";
    private static final String ASSETS_PREFIX = "assets:";
    private static final int COLUMNS = 3;

    /**
     * Filled only in onCreate, before the adapter is attached, and never changed afterwards, so
     * adapter positions keep pointing at the same path.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    /**
     * Kept in tap order, which is the order returned. Preselected entries need not be among paths
     * and are not capped by maxImages.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean multiple;
    private int maxImages;
    private Button acceptButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        multiple = ACTION_MULTIPLE_PICK.equals(intent.getStringExtra("param_action"));
        // Defaults to 10 in multiple mode and 1 otherwise. A zero or negative count falls back to
        // 1.
        maxImages = intent.getIntExtra("max_images", multiple ? 10 : 1);
        if (maxImages <= 0) maxImages = 1;
        ArrayList<String> preselected = intent.getStringArrayListExtra("list_image_selected");
        if (preselected != null) selected.addAll(preselected);
        String pathSelected = intent.getStringExtra("path_selected");
        // The contains check keeps a path that is also in the preselected list from appearing
        // twice.
        if (!TextUtils.isEmpty(pathSelected) && !selected.contains(pathSelected)) selected.add(pathSelected);

        String root = intent.getStringExtra("path_root");
        // For example "assets:bg" lists the assets folder "bg". A null or any other root reads the
        // device gallery.
        if (root != null && root.startsWith(ASSETS_PREFIX)) {
            loadAssets(root.substring(ASSETS_PREFIX.length()));
        } else {
            loadGallery();
        }

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        grid.setAdapter(new ImageAdapter());
        // Height 0 with weight 1 makes the grid take all the space the accept button leaves.
        content.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (multiple) {
            acceptButton = new Button(this);
            String accept = intent.getStringExtra("accept_text");
            acceptButton.setText(TextUtils.isEmpty(accept) ? getString(android.R.string.ok) : accept);
            acceptButton.setOnClickListener(v -> finishWith(new ArrayList<>(selected)));
            content.addView(acceptButton, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Starts enabled only when something was preselected.
            updateAcceptButton();
        }
        setContentView(content);
    }

    private void loadAssets(String folder) {
        try {
            String[] files = getAssets().list(folder);
            if (files == null) return;
            for (String file : files) {
                // The names are relative to the folder, so a file a.jpg in bg becomes
                // "assets:bg/a.jpg", which displayPath later maps.
                paths.add(ASSETS_PREFIX + folder + "/" + file);
            }
        } catch (IOException e) {
            android.util.Log.w("ImageBrowserActivity", "no assets in " + folder, e);
        }
    }

    private void loadGallery() {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Newest images come first. Try-with-resources closes the cursor. A null cursor or a
        // refused permission leaves paths empty and the grid blank.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) return;
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with an empty file path are skipped.
                if (!TextUtils.isEmpty(path)) paths.add(path);
            }
        } catch (SecurityException e) {
            android.util.Log.w("ImageBrowserActivity", "no permission to read the gallery", e);
        }
    }

    private void onImageClicked(String path, int position, RecyclerView.Adapter<?> adapter) {
        if (!multiple) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            finishWith(result);
            return;
        }
        // A tap toggles the path. When the selection is full, a new path is ignored: with max 2
        // and a, b chosen, tapping c changes nothing, while tapping a frees a slot. The row is
        // redrawn either way.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxImages) {
            selected.add(path);
        }
        adapter.notifyItemChanged(position);
        updateAcceptButton();
    }

    private void updateAcceptButton() {
        // acceptButton exists only in multiple mode, so single mode skips this. The button is
        // disabled while nothing is selected.
        if (acceptButton != null) acceptButton.setEnabled(!selected.isEmpty());
    }

    private void finishWith(ArrayList<String> result) {
        Intent data = new Intent();
        data.putStringArrayListExtra("data", result);
        // Leaving without this call, for example with back, gives the caller RESULT_CANCELED and
        // no data.
        setResult(RESULT_OK, data);
        finish();
    }

    private static String displayPath(String path) {
        return path.startsWith(ASSETS_PREFIX)
                ? "file:///android_asset/" + path.substring(ASSETS_PREFIX.length())
                : path;
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView image;

            Holder(FrameLayout frame, ImageView image) {
                super(frame);
                this.image = image;
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Cells are square and a third of the screen width: 1080 px gives 360 px cells with 12
            // px padding.
            int size = parent.getResources().getDisplayMetrics().widthPixels / COLUMNS;
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            int pad = size / 30;
            // The padding leaves a border of the frame's background visible around the image, so
            // the selection colour shows as a frame.
            frame.setPadding(pad, pad, pad, pad);
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frame.addView(image, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            return new Holder(frame, image);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            String path = paths.get(position);
            Glide.with(holder.image).load(displayPath(path)).centerCrop().into(holder.image);
            // a picked image gets a blue frame
            holder.itemView.setBackgroundColor(selected.contains(path) ? Color.rgb(0x1E, 0x88, 0xE5) : Color.TRANSPARENT);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time, not taken from the bind, so it stays correct
                // after rows change. NO_POSITION ignores taps on rows being removed.
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) onImageClicked(paths.get(pos), pos, this);
            });
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }
    }
}
