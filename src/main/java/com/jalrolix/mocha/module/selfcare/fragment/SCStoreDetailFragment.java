/*
 * Shows one store's details, passed in through the fragment arguments, and marks the store on a
 * map. It also tracks the user's location while the screen is visible. onCreateView binds the
 * views, starts loading the map, fills the text fields from the SCStore stored under "STORE_DATA",
 * builds the location client and asks for coarse location permission if neither location
 * permission is held. onResume either connects the client or, if it is already connected,
 * subscribes to updates; onConnected seeds lastLocation and subscribes; onPause unsubscribes and
 * onDestroyView disconnects. Once the map has loaded, a marker is placed on the store and the
 * camera moves there, while the buttons go back, start navigation, or confirm a call before
 * opening the dialer.
 */
package com.jalrolix.mocha.module.selfcare.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity;
import com.jalrolix.mocha.module.selfcare.model.SCStore;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog2;
import com.jalrolix.mocha.ui.textview.TextDrawableView;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.List;

import app.common.ToastHelper;
import app.common.util.AppUtils2;
import app.base3.BaseFragment2;

/**
 * The same instance acts as map, permission, connection and location listener, so `this` is what
 * gets registered with each API and later removed from it.
 */
public class SCStoreDetailFragment extends BaseFragment2
        implements OnMapReadyCallback, PermissionHelper.PermissionResultListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    @BindView(R.id.btnBack)
    AppCompatImageView btnBack;
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    @BindView(R.id.layout_back)
    RelativeLayout layoutBack;
    @BindView(R.id.marker_option_title)
    AppCompatTextView markerOptionTitle;
    @BindView(R.id.marker_option_content)
    AppCompatTextView markerOptionContent;
    @BindView(R.id.marker_option_progress)
    ProgressLoading markerOptionProgress;
    @BindView(R.id.marker_option_layout)
    RelativeLayout markerOptionLayout;
    @BindView(R.id.fragment_send_location_marker_center_icon)
    AppCompatImageView fragmentSendLocationMarkerCenterIcon;
    @BindView(R.id.fragment_send_location_friend_btn)
    AppCompatImageView fragmentSendLocationFriendBtn;
    @BindView(R.id.layout_map)
    RelativeLayout layoutMap;
    @BindView(R.id.txt_store_name)
    AppCompatTextView txtStoreName;
    @BindView(R.id.img_distance)
    ImageView imgDistance;
    @BindView(R.id.txt_distance)
    TextDrawableView txtDistance;
    @BindView(R.id.btn_direction)
    TextView btnDirection;
    @BindView(R.id.img_time_open)
    ImageView imgTimeOpen;
    @BindView(R.id.txt_time_open)
    TextDrawableView txtTimeOpen;
    @BindView(R.id.btn_call)
    TextView btnCall;
    @BindView(R.id.layout_info)
    ConstraintLayout layoutInfo;

    /**
     * Set by showStoreDetails and null when the argument is missing; the direction and call
     * handlers check it before use.
     */
    private SCStore store;
    /**
     * Latest fix, written by handleNewLocation from both the last known location and live updates.
     */
    private Location lastLocation;
    private SupportMapFragment supportMapFragment;

    /**
     * Built in onCreateView, so onResume, onPause and onDestroyView find it non-null in the normal
     * lifecycle.
     */
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    /**
     * Null until onMapReady runs.
     */
    private GoogleMap googleMap;

    /**
     * The args are expected to carry an SCStore under the key "STORE_DATA", which showStoreDetails
     * reads.
     */
    public static SCStoreDetailFragment newInstance(Bundle args) {
        SCStoreDetailFragment fragment = new SCStoreDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Connecting is asynchronous. When the client is not connected, this only calls connect(), and
     * the subscription happens later in onConnected. When it is already connected, for example on
     * returning after onPause, it subscribes here directly, but only if a location permission is
     * held.
     */
    private void startLocationUpdates() {
        if (googleApiClient == null) {
            buildApiClient();
        }

        if (googleApiClient.isConnected()) {
            if (hasLocationPermission()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            }
        } else {
            googleApiClient.connect();
        }
    }

    /**
     * Stores the fix only; nothing on screen changes.
     */
    private void handleNewLocation(Location location) {
        Logger.logDebug(screenName, "handleNewLocation: " + location.getLatitude() + " longitude: " + location.getLongitude());
        lastLocation = location;
    }

    /**
     * Builds the client but does not connect it. Each call replaces both the client and the
     * request, so callers create it only when it is missing or at view creation.
     */
    private void buildApiClient() {
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10 * 1000)        // 10 seconds, in milliseconds
                .setFastestInterval(1000); // 1 second, in milliseconds
    }

    /**
     * True when either coarse or fine location is granted; only coarse is requested.
     */
    private boolean hasLocationPermission() {
        return !PermissionHelper.isPermissionDenied(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                || !PermissionHelper.isPermissionDenied(activity, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The SupportMapFragment must already exist in the layout under that id, or the cast result is
     * null and getMapAsync fails. onMapReady is called later. The host's support button is hidden
     * only when the host is a TabSelfCareActivity.
     */
    private void initMap(View view) {
        supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_send_location_map_layout);
        supportMapFragment.getMapAsync(this);
        if (activity != null && activity instanceof TabSelfCareActivity)
            ((TabSelfCareActivity) activity).hideFabSupport();
    }

    /**
     * Returns early, leaving the layout's default texts, when no store was passed. The open time
     * is hidden when it is null or empty. The distance is hidden when null; otherwise the
     * formatted value gets " km" appended.
     */
    private void showStoreDetails() {
        store = (SCStore) getArguments().getSerializable("STORE_DATA");
        if (store == null) return;
        tvTitle.setText(store.getName());
        txtStoreName.setText(store.getName());

        if (!TextUtils.isEmpty(store.getOpenTime())) {
            txtTimeOpen.setVisibility(View.VISIBLE);
            txtTimeOpen.setText(store.getOpenTime());
        } else {
            txtTimeOpen.setVisibility(View.GONE);
        }

        if (store.getDistance() != null) {
            txtDistance.setVisibility(View.VISIBLE);
            txtDistance.setText(AppUtils2.formatAmount(store.getDistance()) + " km");
        } else {
            txtDistance.setVisibility(View.GONE);
        }
    }

    /**
     * Function to request permission
     */
    private void requestLocationPermission() {
        PermissionHelper.registerListener(this);
        // The request code is 2. onRequestPermissionsResult ignores the result, so granting it does not
        // start updates until the next onResume.
        PermissionHelper.requestPermissionWithRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public String getScreenName() {
        return SCStoreDetailFragment.class.getSimpleName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_store_detail;
    }

    /**
     * One handler serves all three buttons, dispatching on the clicked view's id.
     */
    @OnClick({R.id.btnBack, R.id.btn_direction, R.id.btn_call})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                activity.onBackPressed();
                break;

            case R.id.btn_direction:
                if (store == null)
                    return;
                // Latitude and longitude are joined with a comma; for example, -6.8 and 39.28 give
                // "google.navigation:q=-6.8,39.28". setPackage limits the intent to Google Maps,
                // and the resolveActivity check makes the tap do nothing when that app is not
                // installed.
                String uri = "google.navigation:q=" + store.getLatitude() + "," + store.getLongitude();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setPackage("com.google.android.apps.maps");
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    startActivity(intent);
                }
                break;

            case R.id.btn_call:
                if (store == null)
                    return;

                // The dialog's window gets a transparent background, and the message joins the
                // confirmation text with the store name.
                ConfirmDialog2 dialog = new ConfirmDialog2(getContext());
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();
                dialog.setTitle(getString(R.string.confirm));
                dialog.setMessage(getString(R.string.sc_confirm_call_store) + " " + store.getName());
                dialog.setNoText(getString(R.string.close));
                dialog.setYesText(getString(R.string.call_now));
                dialog.setListener(new ConfirmDialog2.ConfirmDialogListener() {

                    @Override
                    public void onNo() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onYes() {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself. Any exception is logged and reported in a toast,
                        // and the dialog is dismissed in every case.
                        try {
                            Intent intentCall = new Intent(Intent.ACTION_DIAL);
                            intentCall.setData(Uri.parse("tel:" + store.getIsdn()));
                            if (intentCall.resolveActivity(activity.getPackageManager()) != null) {
                                startActivity(intentCall);
                            }
                        } catch (Exception ex) {
                            Logger.logErrorWithThrowable(screenName, "Exception", ex);
                            ToastHelper.showToastResource(activity, R.string.permission_activity_notfound);
                        }
                        dialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Runs after connect() from startLocationUpdates. Without permission it does nothing, so
     * updates begin only on a later onResume once permission is granted.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (hasLocationPermission()) {
            Logger.logDebug(screenName, "onConnected: +");
            Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (mLastLocation != null) {
                handleNewLocation(mLastLocation);
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * With a resolution, a system screen is started for a result on the host activity with request
     * code 9000; without one, only the error code is logged.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Check if has resolution
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(activity, 9000);
            } catch (IntentSender.SendIntentException e) {
                Logger.logErrorWithThrowable(screenName, "Exception", e);
            }
        } else {
            // If no resolution occurred print the error
            Logger.logVerbose(screenName, "Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }

    /**
     * Order matters here. Views are bound before showStoreDetails writes to them, and the client
     * is built before onResume, so startLocationUpdates goes straight to connect().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        initMap(view);
        showStoreDetails();
        buildApiClient();
        if (!hasLocationPermission()) {
            requestLocationPermission();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Updates are removed only while connected. The client is always disconnected and its
        // listeners unregistered, so a pending connection is cancelled as well.
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
        googleApiClient.disconnect();
        googleApiClient.unregisterConnectionCallbacks(this);
        googleApiClient.unregisterConnectionFailedListener(this);
        super.onDestroyView();
    }

    /**
     * Null fixes are ignored.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
        } else {
            handleNewLocation(location);

        }
    }

    /**
     * The my-location layer is enabled only with permission, since enabling it without one throws
     * a SecurityException. Marker and camera work waits for the map-loaded callback, because a
     * bounds camera update with padding needs the map to be laid out first.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (hasLocationPermission())
            this.googleMap.setMyLocationEnabled(true);

        this.googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The list holds only the store's point, so the bounds built from its first and
                // last entries collapse to that single point, with 200 px of padding. The animated
                // zoom to level 14 over 2000 ms then sets the final zoom.
                List<LatLng> lstLatLng = new ArrayList<>();
                lstLatLng.add(new LatLng(store.getLatitude(), store.getLongitude()));

                for (LatLng loopL : lstLatLng) {
                    SCStoreDetailFragment.this.googleMap.addMarker(new MarkerOptions().position(loopL).title(store.getAddr()));
                }

                //Boundaries for the camera to focus on
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(lstLatLng.get(0));
                builder.include(lstLatLng.get(lstLatLng.size() - 1));

                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 200);
                SCStoreDetailFragment.this.googleMap.moveCamera(cu);
                SCStoreDetailFragment.this.googleMap.animateCamera(CameraUpdateFactory.zoomTo(14), 2000, null);
            }
        });
    }

    @Override
    public void onPause() {
        // Updates stop while the screen is not visible. onResume requests them again.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
        super.onPause();
    }

    /**
     * startLocationUpdates runs before super.onResume().
     */
    @Override
    public void onResume() {
        startLocationUpdates();
        super.onResume();
    }
}
