/*
 * Hosts ShareLocationFragment in the detail layout and passes the fragment's actions back to the
 * caller or to a maps URI. The location input type, address, latitude and longitude come from
 * intent extras, or else from saved state, and go to the fragment. Each onResume checks the
 * location providers and may show a turn-on or an improvement dialog, whose clicks come back
 * through onItemClick2. shareLocation returns the chosen place with RESULT_OK, while
 * showDirections and openInMaps open URIs built by GpsLocationHelper.
 */
package com.jalrolix.mocha.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.GpsLocationHelper;
import com.jalrolix.mocha.util.AppLogger;

import app.callback2.ClickItemListener;

import app.sharelocation.ShareLocationFragment;

public class ShareLocationActivity extends BaseSlidingFragmentActivity implements ShareLocationFragment.LocationActionListener, ClickItemListener {
    private static final String TAG = "ShareLocationActivity";
    private ClickItemListener listener;
    private ApplicationController application;
    private View toolBarView;
    /**
     * Stays 0 when neither the extras nor the saved state supply a value.
     */
    private int inputType = 0;
    private String address;
    private String latitude;
    private String longitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logDebug(TAG, "onCreate");
        setContentView(R.layout.activity_detail);
        setStatusBarWhite();
        setToolBar(findViewById(R.id.tool_bar));
        toolBarView = findViewById(R.id.tool_bar);

        readLocationData(savedInstanceState);
        listener =this;
        onLogEvent(TAG);
    }

    private void readLocationData(Bundle savedInstanceState) {
        application = (ApplicationController) getApplicationContext();
        Bundle bundle = getIntent().getExtras();
        // Extras win over saved state; a recreated activity keeps its original intent, so the
        // saved bundle is read only when that intent had no extras.
        if (bundle != null) {
            inputType = bundle.getInt("data_location_input_type");
            address = bundle.getString("data_location_address");
            latitude = bundle.getString("data_location_latitude");
            longitude = bundle.getString("data_location_longitude");
        } else if (savedInstanceState != null) {
            inputType = savedInstanceState.getInt("data_location_input_type");
            address = savedInstanceState.getString("data_location_address");
            latitude = savedInstanceState.getString("data_location_latitude");
            longitude = savedInstanceState.getString("data_location_longitude");

        }

        // The fragment is replaced on every onCreate, recreation included, and is built from
        // whichever values were read.
        showLocationFragment();
    }

    private void showLocationFragment() {
        replaceFragment(ShareLocationFragment.newInstance(inputType, address, latitude, longitude),
                R.id.fragment_container, false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.logDebug(TAG, "onResume");
        // No provider at all brings up the turn-on dialog; if only the network provider is off,
        // the improvement dialog appears instead. Both dialogs report back through this activity
        // as listener.
        if (!GpsLocationHelper.getInstance(application).isAnyProviderEnabled()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GpsLocationHelper.getInstance(application)
                            .showTurnOnLocationDialog(ShareLocationActivity.this, listener);
                }
            });
        } else if (!GpsLocationHelper.getInstance(application).isNetworkProviderEnabled()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GpsLocationHelper.getInstance(application)
                            .showLocationImprovementDialog(ShareLocationActivity.this, listener);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.logDebug(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLogger.logDebug(TAG, "onStop");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the input type is saved, so a restore through the saved-state branch leaves
        // address, latitude and longitude null.
        outState.putInt("data_location_input_type",inputType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void shareLocation(String address, String latitude, String longitude) {
        Intent intent = new Intent();
        intent.putExtra("data_location_address", address);
        intent.putExtra("data_location_latitude", latitude);
        intent.putExtra("data_location_longitude", longitude);
        setResult(RESULT_OK, intent);
        // The result is set before onBackPressed closes the activity, so the caller receives these
        // three extras.
        onBackPressed();
    }

    @Override
    public void showDirections(LatLng sourceLatlng, LatLng destLatlng) {
        Uri directionsUri = Uri.parse(GpsLocationHelper.getInstance(application)
                .buildDirectionsUrl(sourceLatlng, destLatlng));
        AppNavigator.openUri(this, directionsUri);
    }

    @Override
    public void openInMaps(LatLng latlng, String markerLabel) {
        Uri placeMapUri = Uri.parse(GpsLocationHelper.getInstance(application)
                .buildPlaceMapUrl(latlng, markerLabel));
        AppNavigator.openUri(this, placeMapUri);
    }

    @Override
    public void onItemClick2(View view, Object item, final int position) {
        // Only position 1019 from the dialogs opens the system location settings; any other
        // position is ignored.
        if (position == 1019) {
            try {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // A device without a location settings screen only logs the failure.
                AppLogger.logInfo(TAG, "Exception" + e);
            }
        }
    }

    public View getToolBarView() {
        return toolBarView;
    }

    /** The tool bar, as getToolBarView(); the location fragment fills it. */
    public View getToolBar2() {
        return toolBarView;
    }
}
