/*
 * Shows an image album in a full-screen fragment. The album name, owner number and image list come
 * from the launch intent, or after recreation from the saved state. onCreate sets up the tool bar,
 * restores these three values, then replaces the container with an AlbumFragment built from them.
 * onSaveInstanceState writes the values back under the same keys.
 */
package com.jalrolix.mocha.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import album.AlbumFragment;

public class AlbumViewActivity extends BaseSlidingFragmentActivity {

    private static String TAG = "AlbumViewActivity";
    /**
     * Starts empty but is always overwritten in restoreArguments, which sets it to null when the
     * key is absent.
     */
    private String msisdn = "";
    private String albumName;
    private ArrayList imageList;

    private void showAlbumFragment() {
        AlbumFragment albumFragment = AlbumFragment.newInstance(albumName, msisdn, imageList);
        replaceFragment(albumFragment, R.id.fragment_container, false, true);
    }

    private void setupActionBar() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = findViewById(R.id.tool_bar);
        setToolBar(view);
        setCustomViewToolBar(inflater.inflate(R.layout.ab_detail, null));
        // The more button of the detail action bar is hidden; back closes the screen through
        // onBackPressed.
        ImageView more = (ImageView) view.findViewById(R.id.ab_more_btn);
        more.setVisibility(View.GONE);
        ImageView back = (ImageView) view.findViewById(R.id.ab_back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void restoreArguments(Bundle savedInstance) {
        // After recreation the values come from what onSaveInstanceState stored; on a first launch
        // they come from intent extras with the same keys.
        boolean isRestoring = savedInstance != null;
        if (isRestoring) {
            albumName = savedInstance.getString("name");
            msisdn = savedInstance.getString("msisdn");
            imageList = (ArrayList) savedInstance.getSerializable("list_image");
        } else {
            albumName = getIntent().getStringExtra("name");
            msisdn = getIntent().getStringExtra("msisdn");
            imageList = (ArrayList) getIntent().getSerializableExtra("list_image");
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        Logger.logVerbose(TAG, " onCreate ... ");
        super.onCreate(savedInstance);


        setContentView(R.layout.activity_detail);
        setStatusBarTransparent(true);

        onLogEvent(TAG);

        setupActionBar();
        // Must run before showAlbumFragment, which builds the fragment from these fields;
        // otherwise it would get the initial empty or null values.
        restoreArguments(savedInstance);
        showAlbumFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name", albumName);
        outState.putString("msisdn", msisdn);
        outState.putSerializable("list_image", imageList);
    }
}
