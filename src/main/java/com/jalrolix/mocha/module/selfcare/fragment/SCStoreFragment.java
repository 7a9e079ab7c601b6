/*
 * Shows self-care stores in a list and on a map, filtered by a chosen province and district and by
 * the device location when one is known. initViews sets up the map, the list and the location
 * client, asks for permission or checks location settings, and starts the first store load with
 * both ids at "0". The province and district pickers update provinceId and districtId, and of the
 * two only a district pick reloads stores. Each load refills the shared stores list, which feeds
 * both the adapter and showStoreMarkers. A fix from the connected location client starts another
 * load with coordinates, and onDestroyView detaches the client and cancels pending store requests.
 */
package com.jalrolix.mocha.module.selfcare.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.BannerAppListener;
import com.jalrolix.mocha.helper.BannerPopupHelper;
import com.jalrolix.mocha.helper.ContactHelper;
import com.jalrolix.mocha.helper.GpsLocationHelper;
import com.jalrolix.mocha.helper.PermissionUtil;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity;
import com.jalrolix.mocha.module.selfcare.model.SCProvince;
import com.jalrolix.mocha.module.selfcare.model.SCStore;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCStore;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.dialog.BannerAppDialog;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.List;

import selfcare.adapter.StoreAdapter;
import selfcare.SelfCareApi;
import app.base3.BaseFragment2;
import app.callback2.ClickItemListener;
import listener.OnStoreClickListener;
import app.network.RequestManager;
import app.common.ToastHelper;

/**
 * Acts as its own listener for store clicks, map readiness, permission results, dialog item
 * clicks, the my-location button and location client events, so each callback below is registered
 * with this instance.
 */
public class SCStoreFragment extends BaseFragment2 implements OnStoreClickListener, OnMapReadyCallback, PermissionUtil.PermissionResultListener, ClickItemListener, GoogleMap.OnMyLocationButtonClickListener, LocationListener
        , GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "SCStoreFragment";
    @BindView(R.id.btnBack)
    AppCompatImageView btnBack;
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    @BindView(R.id.layout_back)
    RelativeLayout layoutBack;
    @BindView(R.id.layout_select_title)
    LinearLayout layoutSelectTitle;
    @BindView(R.id.txt_province)
    TextView txtProvince;
    @BindView(R.id.txt_district)
    TextView txtDistrict;
    @BindView(R.id.layout_select)
    LinearLayout layoutSelect;
    @BindView(R.id.layout_select_line)
    LinearLayout layoutSelectLine;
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
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.txt_district_title)
    TextView txtDistrictTitle;
    Unbinder unbinder;
    @BindView(R.id.tv_msg)
    AppCompatTextView tvMsg;
    /**
     * Holds the last loaded stores. It is raw-typed, so showStoreMarkers casts it to
     * ArrayList<SCStore>, and the adapter is handed this same list instance.
     */
    private ArrayList stores = new ArrayList<>();
    /**
     * Stays null until a fix arrives, and while null loadStores sends empty coordinates.
     */
    private Location currentLocation;
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    private LocationManager locationManager;
    private LinearLayoutManager layoutManager;
    private StoreAdapter storeAdapter;
    /**
     * "0" means no province is chosen, and the district picker refuses to open while it holds this
     * value.
     */
    private String provinceId = "0";
    /**
     * "0" means no district is chosen. It is reset whenever a different province is picked, and it
     * decides whether an empty result shows the no-data message.
     */
    private String districtId = "0";
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;

    public SCStoreFragment() {

    }

    /**
     * Picks one of three outcomes. With no provider on it shows the turn-on dialog; with providers
     * on but the network provider off it shows the improvement dialog; otherwise it starts
     * updates. This fragment is passed to both dialogs as their callback.
     */
    private void checkLocationSetup() {
        if (!GpsLocationHelper.getInstance(ApplicationController.getInstance()).isAnyProviderEnabled()) {
            //// Dialog turn on location
            GpsLocationHelper.getInstance(ApplicationController.getInstance()).showTurnOnLocationDialog(activity, this);

        } else if (!GpsLocationHelper.getInstance(ApplicationController.getInstance()).isNetworkProviderEnabled()) {
            //// Dialog nâng cấp vị trí
            GpsLocationHelper.getInstance(ApplicationController.getInstance()).showLocationImprovementDialog(activity, this);
        } else {
            startLocationUpdates();
        }
    }

    /**
     * Builds the client if it is missing. A connected client with permission subscribes this
     * fragment to fused updates at once; a connected client without permission does nothing.
     * Otherwise it connects, and onConnected subscribes once the connection is up.
     */
    private void startLocationUpdates() {
        if (googleApiClient == null) buildGoogleApiClient();
        if (googleApiClient.isConnected()) {
            if (hasLocationPermission())
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        } else {
            googleApiClient.connect();
        }

    }


    /**
     * True only when neither coarse nor fine location is denied, so both permissions are needed.
     */
    private boolean hasLocationPermission() {
        return !(PermissionUtil.isPermissionDenied(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                || PermissionUtil.isPermissionDenied(activity, android.Manifest.permission.ACCESS_FINE_LOCATION));
    }

    /**
     * Uses this fragment as both connection and failure callback. initViews calls it, and
     * startLocationUpdates calls it again if the client is null; each call replaces both the
     * client and the request.
     */
    private void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();

        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000)        // 10 seconds, in milliseconds
                .setFastestInterval(1000); // 1 second, in milliseconds
    }

    /**
     * The order matters. The map fragment is looked up in the child fragment manager, so the
     * inflated layout must already hold it. The client is built before checkLocationSetup may
     * connect it. The first loadStores runs last with both ids "0", usually before any location is
     * known.
     */
    private void initViews(View view) {
        // District selection stays disabled until onProvinceSelected enables it.
        txtDistrict.setEnabled(false);
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_send_location_map_layout);
        mapFragment.getMapAsync(this);


        storeAdapter = new StoreAdapter(activity, this);
        // Layout manager setup is skipped when the recycler already has item decorations, but the
        // adapter is set in either case.
        if (recyclerView.getItemDecorationCount() <= 0) {
            layoutManager = new CustomLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setAdapter(storeAdapter);

        buildGoogleApiClient();

        if (!hasLocationPermission()) {
            requestLocationPermission();
        } else {
            checkLocationSetup();
        }
        loadStores(provinceId, districtId);
    }

    /**
     * Any network error shows the no-data text, and the error itself is not read. The null check
     * drops errors that arrive after the views are unbound.
     */
    private void showLoadError(VolleyError volleyError) {
        if (tvMsg == null) return;
        tvMsg.setVisibility(View.VISIBLE);
        tvMsg.setText(getString(R.string.no_data));
    }

    /**
     * Only a different province id changes state: the district text is cleared, districtId goes
     * back to "0", the district title is coloured and the district field is enabled. Picking the
     * same province again does nothing, and no store load starts here.
     */
    private void onProvinceSelected(SCProvince province) {
        if (!provinceId.equals(province.getId())) {
            txtProvince.setText(province.getName());

            //// province -> reset district
            provinceId = province.getId();
            txtDistrict.setText("");
            districtId = "0";

            //// enable chọn district
            txtDistrictTitle.setTextColor(ContextCompat.getColor(activity, R.color.color_selfcare));
            txtDistrict.setEnabled(true);
        }
    }


    /**
     * Unlike a province pick, a district pick reloads stores at once with both ids.
     */
    private void onDistrictSelected(SCProvince district) {
        txtDistrict.setText(district.getName());
        districtId = district.getId();
        loadStores(provinceId, districtId);

    }

    /**
     * Coordinates are sent as strings. Appending a double to "" turns latitude -6.8 into "-6.8",
     * and with no location both stay empty. The listener refills the shared stores list, refreshes
     * the adapter and redraws the markers.
     */
    private void loadStores(String provinceId, String districtId) {
        SelfCareApi selfCareApi = new SelfCareApi(activity);
        String latitude = "";
        String longitude = "";
        if (currentLocation != null) {
            latitude += currentLocation.getLatitude();
            longitude += currentLocation.getLongitude();
        }
        selfCareApi.loadNearestStores(provinceId, districtId, latitude, longitude,
                new Response.Listener() {
                    public void onStoresLoaded(RestSCStore response) {
                        // A null tvMsg means the view was unbound, so the response is dropped.
                        if (tvMsg == null) return;
                        if (response != null && response.getData() != null) {
                            tvMsg.setVisibility(View.GONE);
                            stores.clear();
                            stores.addAll(response.getData());

                            storeAdapter.setStores(stores);
                            storeAdapter.notifyDataSetChanged();

                            showStoreMarkers();
                        } else {
                            stores.clear();
                            storeAdapter.setStores(stores);
                            storeAdapter.notifyDataSetChanged();
                            showStoreMarkers();
                            // With no stores, the message shows only when a district is selected;
                            // with district "0" an empty list stays silent.
                            if (!districtId.equals("0")) {
                                tvMsg.setVisibility(View.VISIBLE);
                                tvMsg.setText(getString(R.string.no_data));
                            } else {
                                tvMsg.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onResponse(Object o) {
                        // The listener is raw-typed, so the response arrives as Object and is cast
                        // before handling.
                        onStoresLoaded((RestSCStore) o);
                    }
                }, volleyError -> showLoadError(volleyError));
    }

    /**
     * Does nothing until onMapReady has stored the map.
     */
    private void animateToLocation(LatLng latLng, float zoom) {
        if (googleMap != null)
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /**
     * Uses the platform LocationManager with the helper's best provider, not the fused client, and
     * an empty provider name skips the lookup. A found location becomes currentLocation and the
     * camera animates to zoom 13, but no store reload starts here.
     */
    private void moveToLastKnownLocation() {
        // Get best last location measurement
        String bestProvider = GpsLocationHelper.getInstance(ApplicationController.getInstance()).getBestProvider(locationManager);
        if (!TextUtils.isEmpty(bestProvider)) {
            try {
                Location location = locationManager.getLastKnownLocation(bestProvider);
                if (location != null) {
                    currentLocation = location;
                    animateToLocation(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 13);
                }
            } catch (SecurityException ex) {
                Logger.logErrorWithThrowable(TAG, "Exception", ex);
            }
        }
    }

    public static SCStoreFragment newInstance() {

        SCStoreFragment fragment = new SCStoreFragment();
        return fragment;
    }

    @Override
    public String getScreenName() {
        return "SCStoreFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_store;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 2 matches both calls in requestLocationPermission. Location setup goes on
        // only when every result in this callback is granted.
        if (requestCode == 2) {
            if (PermissionUtil.allGranted(grantResults)) {
                checkLocationSetup();
            }
        }
    }

    /**
     * Fine and coarse are requested separately, each only if still denied, both with code 2. The
     * listener is registered first so that onRequestPermissionsResult receives the outcome.
     */
    private void requestLocationPermission() {
        PermissionUtil.registerListener(this);
        if (PermissionUtil.isPermissionDenied(activity, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionUtil.requestPermissionWithRationale(activity,
                    android.Manifest.permission.ACCESS_FINE_LOCATION, 2);
        }
        if (PermissionUtil.isPermissionDenied(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            PermissionUtil.requestPermissionWithRationale(activity,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION, 2);
        }
    }

    /**
     * Adds one marker per store, titled with its address, when the map exists. The camera bounds
     * are built from the first and last store only. The camera then jumps to those bounds with 200
     * px padding and animates to zoom 14 over 2000 ms. Old markers are cleared first, so an empty
     * list leaves the map without markers.
     */
    private void showStoreMarkers() {
        if (googleMap != null) {
            googleMap.clear();
        }
        if (stores.size() > 0) {
            List<LatLng> latLngList = new ArrayList<>();
            for (SCStore store : (ArrayList<SCStore>) stores) {
                LatLng latLng = new LatLng(store.getLatitude(), store.getLongitude());
                latLngList.add(latLng);
                if (googleMap != null) {
                    googleMap.addMarker(new MarkerOptions().position(latLng).title(store.getAddr()));
                }
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(latLngList.get(0));
            builder.include(latLngList.get(latLngList.size() - 1));
            LatLngBounds bounds = builder.build();

            int padding = 200;
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
            // the stores may arrive before the map is ready; onMapLoaded draws them again
            if (googleMap != null) {
                googleMap.moveCamera(cu);
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(14), 2000, null);
            }
        }
    }

    /**
     * Stores the fix, even a null one, centres the camera at zoom 13 when there is one, and always
     * reloads stores so the new coordinates are sent.
     */
    private void onLocationFound(Location location) {
        currentLocation = location;
        if (location != null) {
            animateToLocation(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 13);
        }
        loadStores(provinceId, districtId);
    }

    @Override
    public void onStoreSelected(SCStore store) {

        Bundle args = new Bundle();
        // The store goes to the activity under the key STORE_DATA. The cast needs the host to be a
        // TabSelfCareActivity.
        args.putSerializable("STORE_DATA", store);
        ((TabSelfCareActivity) activity).openTab7(args);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebug(TAG, "onActivityResult");
        // 1019 is the request code that onItemClick2 uses for location source settings. On return,
        // updates start only if the network provider is now enabled.
        if (requestCode == 1019) {
            if (GpsLocationHelper.getInstance(ApplicationController.getInstance()).isNetworkProviderEnabled())
                startLocationUpdates();
        }
    }

    /**
     * Handles three views. Both pickers use SCSelectProvinceFragment; the district one also gets
     * the province id as the SC_PROVINCE_ID argument.
     */
    @OnClick({R.id.btnBack, R.id.txt_district, R.id.txt_province})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                activity.onBackPressed();
                break;
            case R.id.txt_province:
                SCSelectProvinceFragment selectProvinceFragment = new SCSelectProvinceFragment();
                selectProvinceFragment.setProvinceListener(province -> {
                    onProvinceSelected(province);
                });
                ((TabSelfCareActivity) activity).postAddFragment(29, selectProvinceFragment);
                break;
            case R.id.txt_district:
                // A district can't be picked until a province is chosen, because provinceId stays
                // "0" until onProvinceSelected runs.
                if (provinceId == null || provinceId.equals("0")) {
                    ToastHelper.showToast(activity, getString(R.string.sc_please_select_province_first));
                } else {
                    SCSelectProvinceFragment selectDistrictFragment = new SCSelectProvinceFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("SC_PROVINCE_ID", provinceId);
                    selectDistrictFragment.setArguments(bundle);
                    selectDistrictFragment.setProvinceListener(district -> {
                        onDistrictSelected(district);
                    });
                    ((TabSelfCareActivity) activity).postAddFragment(29, selectDistrictFragment);
                }


                break;
        }
    }

    /**
     * Runs after googleApiClient.connect(). With permission, a last fused location goes through
     * onLocationFound, which reloads stores, and then updates are subscribed. Without permission
     * nothing happens.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (this.hasLocationPermission()) {
            Logger.logDebug(TAG, "onConnected: +");
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (lastLocation != null) {
                onLocationFound(lastLocation);
            }
            LocationServices.FusedLocationApi
                    .requestLocationUpdates(googleApiClient, locationRequest, this);
        }

    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A resolvable failure is started for result with request code 9000; otherwise only the
        // error code is logged.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(activity, 9000);
            } catch (IntentSender.SendIntentException e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
        } else {
            Logger.logVerbose(TAG, "Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to come before initViews, which uses the bound fields. The unbinder is kept
        // for onDestroy.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Unbinding sets the bound view fields to null, which is why the response handlers check
        // tvMsg for null.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Updates are removed only on a connected client; the client is always disconnected and
        // its callbacks unregistered. Pending store requests are cancelled by URL path so that
        // responses do not reach a torn-down view.
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
        googleApiClient.disconnect();
        googleApiClient.unregisterConnectionCallbacks(this);
        googleApiClient.unregisterConnectionFailedListener(this);
        RequestManager.getInstance().cancelRequests("/ReengBackendBiz/selfcareVtz/getNearestStore");
        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Once the map is stored, showStoreMarkers and animateToLocation act on it. The
        // my-location layer and the last-known move need permission; the button listener and load
        // callback are set either way.
        this.googleMap = map;
        if (hasLocationPermission()) {
            this.googleMap.setMyLocationEnabled(true);
            this.moveToLastKnownLocation();
        }
        this.googleMap.setOnMyLocationButtonClickListener(this);
        this.googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                showStoreMarkers();
            }
        });
    }

    @Override
    public boolean onMyLocationButtonClick() {
        if (hasLocationPermission())
            checkLocationSetup();
        else requestLocationPermission();
        // Returning false lets the map also run its default move to the user's location after this
        // check.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog is shown only if the fragment still has a view and a context when the banner
        // callback fires.
        BannerPopupHelper.INSTANCE.showBanner(46, (BannerAppListener) data -> {
            if (getView() != null && getContext() != null) {
                BannerAppDialog.Companion.create(data).show(getChildFragmentManager(), "dialogAppBannerV2");
            }
        });
    }

    @Override
    public void onItemClick2(View item, Object data, int position) {
        // The position argument carries an action code, not a list index. 1019 opens location
        // source settings for a result handled in onActivityResult, 142 opens the Play Store page
        // for Google Play services, and other codes are ignored.
        switch (position) {
            case 1019:
                try {
                    startActivityForResult(new Intent(
                            "android.settings.LOCATION_SOURCE_SETTINGS"), 1019);
                } catch (ActivityNotFoundException ex) {
                    // If no settings activity exists, this is logged and the flow stops.
                    Logger.logInfo(TAG, "Exception" + ex);
                }
                break;
            case 142:
                ContactHelper.openPlayStore(activity, "com.google.android.gms");
                break;
        }
    }


}
