/*
 * Hosts the sticker store and the collection preview in the detail layout. The
 * sticker_collection_id extra decides the first screen: 0 opens the store in mode 0, and any other
 * id opens that collection's preview. The update_sticker extra is passed as the preview's
 * showInstall flag. The tool bar's more button opens the store in mode 1. Fragments are swapped
 * through replaceFragment into fragment_container.
 */
package com.jalrolix.mocha.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.util.AppLogger;

import app.sticker.ui.StickerPreviewFragment;
import app.sticker.ui.StickerStoreFragment;

public class StickerActivity extends BaseSlidingFragmentActivity {
    private static String TAG = "StickerActivity";
    private int collectionId;
    private TextView titleView;
    private boolean updateSticker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.logDebug(TAG, "onCreate StickerActivity");
        AppLogger.logVerbose(TAG, " onCreate ... ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        setStatusBarTransparent(true);
        initToolBar();
        loadStickerContent();
        onLogEvent(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initToolBar() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mActionBarView = inflater.inflate(R.layout.ab_detail, null);
        View toolBar = findViewById(R.id.tool_bar);
        setToolBar(toolBar);
        setCustomViewToolBar(mActionBarView);
        ImageView moreButton = (ImageView) toolBar.findViewById(R.id.ab_more_btn);
        moreButton.setImageResource(2131233471);
        // The more icon is tinted with the onmedia_bg_button color.
        moreButton.setColorFilter(ContextCompat.getColor(this, R.color.onmedia_bg_button));

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.logDebug(TAG, "moreBtn.setOnClickListener");
                StickerStoreFragment fr = StickerStoreFragment.newInstance(1);
                // Passes true as replaceFragment's third argument; the first store load passes
                // false in that slot.
                replaceFragment(fr, R.id.fragment_container, true, true);
            }
        });

        titleView = (TextView) toolBar.findViewById(R.id.ab_title);
        titleView.setText(getString(R.string.sticker_store));

        ImageView backButton = (ImageView) toolBar.findViewById(R.id.ab_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void loadStickerContent() {
        // getIntExtra falls back to 0, so a missing id opens the store just as an explicit 0 does.
        collectionId = getIntent().getIntExtra("sticker_collection_id", 0);
        updateSticker = getIntent().getBooleanExtra("update_sticker", false);
        if (collectionId == 0) {
            StickerStoreFragment fr = StickerStoreFragment.newInstance(0);
            replaceFragment(fr, R.id.fragment_container, false, true);
        } else {
            showStickerCollection(collectionId, updateSticker, false);
        }
    }

    /**
     * Public entry for opening a preview; isDownload goes into replaceFragment's third argument,
     * which is false on the first load.
     */
    public void showStickerCollection(int collectionId, boolean showInstall, boolean isDownload) {
        StickerPreviewFragment fr = StickerPreviewFragment.newInstance(collectionId, showInstall);
        replaceFragment(fr, R.id.fragment_container, isDownload, true);
    }
}
