/*
 * Shows a Google map either for picking a location to send (input type 1) or for showing a
 * received one (any other type). In picking mode every camera move starts a background address
 * lookup for the map centre. Its result fills currentAddress and currentLatLng and enables the
 * send controls, which pass both to the host through LocationActionListener. In viewing mode the
 * latitude and longitude strings are parsed, a marker is placed, and the more-button menu offers
 * directions or opening in maps. Fixes come from a fused-location GoogleApiClient that connects in
 * onResume and disconnects in onPause, with LocationManager's last known fix as a fallback.
 */
package app.sharelocation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ShareLocationActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.TextSpan;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.GpsLocationHelper;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import app.callback2.ClickItemListener;

/**
 * Implements the map, camera, marker, my-location, API-client, location, menu-click and permission
 * callbacks, so the fragment registers itself as the listener everywhere instead of using separate
 * objects.
 */
public class ShareLocationFragment extends Fragment implements OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, LocationListener, ClickItemListener,
        PermissionHelper.PermissionResultListener {

    private static final String TAG = "a";
    /**
     * The same four keys are used for the arguments bundle built in newInstance and for the state
     * written in onSaveInstanceState, so readArguments can read either source the same way.
     */
    private static final String ARG_INPUT_TYPE = "data_location_input_type";
    private static final String ARG_ADDRESS = "data_location_address";
    private static final String ARG_LATITUDE = "data_location_latitude";
    private static final String ARG_LONGITUDE = "data_location_longitude";

    /**
     * Zoom level passed to every moveCamera call in this class.
     */
    private static final int CAMERA_ZOOM_LEVEL = 13;

    /**
     * Set in onAttach; the cast throws ClassCastException if the host is not a
     * ShareLocationActivity.
     */
    private ShareLocationActivity activity;
    private ApplicationController appController;
    private Resources resources;
    private LocationManager locationManager;
    private Handler handler;

    private View rootView;
    private SupportMapFragment mapFragment;
    private ImageView centerIcon;
    private ImageView friendButton;

    private GoogleMap map;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    private Location lastLocation;
    /**
     * Raw list of TextSpan menu entries built in initMenuItems and shown by the more button's
     * popup.
     */
    private ArrayList menuItems;
    /**
     * Holds this fragment between onResume and onPause and null otherwise, so dialogs and the
     * popup opened while paused are given a null listener.
     */
    private ClickItemListener menuListener;
    /**
     * At most one lookup is kept; reverseGeocode and onPause cancel the previous one before
     * dropping it.
     */
    private AddressLookupTask addressTask;
    /**
     * Assigned only in viewing mode, by loadInitialLocation.
     */
    private Marker marker;

    /**
     * 1 selects picking mode; the friend button also checks for 2, and all other values behave as
     * viewing mode elsewhere.
     */
    private int inputType;
    private String address;
    /**
     * Coordinates stay as strings and are parsed with Double.parseDouble only when needed, so a
     * null or non-numeric value throws at that point.
     */
    private String latitude;
    private String longitude;
    /**
     * Lets only the first fix from handleNewLocation move the camera, so later updates do not pull
     * the map away from where the user has panned.
     */
    private boolean cameraInitialized = false;

    private View infoWindowView;
    private TextView titleView;
    private TextView contentView;
    private ProgressLoading progressLoading;
    private RelativeLayout markerLayout;

    private LocationActionListener listener;

    private View toolbarView;
    private EllipsisTextView toolbarTitle;
    private TextView agreeText;
    private ImageView backButton;
    private ImageView moreButton;
    /**
     * The received location in viewing mode, used as the target for the directions and
     * open-in-maps menu actions.
     */
    private LatLng selectedLatLng;

    /**
     * Coordinates and address from the latest completed lookup; these are what
     * shareSelectedLocation sends.
     */
    private LatLng currentLatLng;
    private String currentAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so activity is already set when the builder needs a
        // context.
        buildGoogleApiClient();
        // Asks for permission up front; the result arrives in onRequestPermissionsResult.
        if (!hasLocationPermission()) {
            requestLocationPermission();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_share_location, container, false);
        // Views need inputType from the arguments, so the arguments must be read before initViews.
        readArguments(savedInstanceState);
        initViews(rootView,inflater);
        // onMapReady arrives later and relies on mapFragment, infoWindowView and the views found
        // by initViews.
        mapFragment.getMapAsync(this);
        setupClickListeners();
        return rootView;
    }

    /**
     * Creates a new fragment instance for sharing location.
     *
     * @param inputType The type of location input type.
     * @param address    The location address.
     * @param latitude   The location latitude.
     * @param longitude  The location longitude.
     * @return A new instance of ShareLocationFragment with the provided arguments.
     */
    public static ShareLocationFragment newInstance(int inputType, String address, String latitude, String longitude) {

        // Create a new instance of ShareLocationFragment
        ShareLocationFragment fragment = new ShareLocationFragment();

        // Create a Bundle to hold the arguments
        Bundle args = new Bundle();
        // Add the arguments to the Bundle
        args.putInt(ARG_INPUT_TYPE, inputType);
        args.putString(ARG_ADDRESS, address);
        args.putString(ARG_LATITUDE, latitude);
        args.putString(ARG_LONGITUDE, longitude);

        // Set the arguments to the fragment
        fragment.setArguments(args);

        // Return the configured fragment
        return fragment;
    }

    /**
     * Sets up the click listeners for various buttons and components in the fragment.
     * <p>
     * This method configures click listeners for:
     * 1. The agreement button.
     * 2. The back button.
     * 3. The map marker layout.
     * 4. The more options button.
     * 5. The friend button.
     * <p>
     * The specific behavior for each click event is defined in the respective helper methods.
     *
     * @see #setupAgreeButton()
     * @see #setupBackButton()
     * @see #setupMarkerClick()
     * @see #setupMoreButton()
     * @see #setupFriendButton()
     */
    private void setupClickListeners() {
        // Set up the click listener for the agreement button.
        setupAgreeButton();

        // Set up the click listener for the back button.
        setupBackButton();

        // Set up the click listener for the map marker layout.
        setupMarkerClick();

        // Set up the click listener for the more options button.
        setupMoreButton();

        // Set up the click listener for the friend button.
        setupFriendButton();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts fail with ClassCastException if the host is not of the expected types.
        this.activity = (ShareLocationActivity) activity;
        appController = (ApplicationController) this.activity.getApplicationContext();
        locationManager = (LocationManager) this.activity.getSystemService(Context.LOCATION_SERVICE);
        resources = this.activity.getResources();
        // initMenuItems reads strings from resources, so it must run after resources is assigned
        // just above.
        initMenuItems();
        try {
            listener = (LocationActionListener) activity;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(activity.toString() + " must implement OnFragmentSettingListener");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes any open menu popup when the configuration changes, such as on rotation.
        DialogManager.getInstance().dismissMenuPopup();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the registration made in requestLocationPermission so the helper stops calling
        // back into a detached fragment.
        PermissionHelper.unregisterListener(this);
        listener = null;
    }

    @Override
    public void onPause() {
        // A cancelled AsyncTask does not run onPostExecute, so no pending lookup updates the views
        // or the shared address after the pause.
        if (addressTask != null) {
            addressTask.cancel(true);
            addressTask = null;
        }
        menuListener = null;
        // removeLocationUpdates needs a connected client; disconnect runs either way.
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
        googleApiClient.disconnect();
        // A null handler tells onRequestPermissionsResult that the fragment is not resumed.
        handler = null;
        super.onPause();
    }

    @Override
    public void onStop() {
        DialogManager.getInstance().dismissMenuPopup();
        super.onStop();
    }

    @Override
    public void onResume() {
        // The listener is restored before location updates restart, so dialogs opened from
        // callbacks after resume get this fragment.
        menuListener = this;
        // Either requests updates at once or connects; in the latter case onConnected requests
        // them.
        startLocationUpdates();
        handler = new Handler();
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(ARG_INPUT_TYPE, inputType);
        outState.putString(ARG_ADDRESS, address);
        outState.putString(ARG_LATITUDE, latitude);
        outState.putString(ARG_LONGITUDE, longitude);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Without permission neither the last fix nor updates are requested; a later reconnect
        // tries again.
        if (!hasLocationPermission()) {
            return;
        }
        Logger.logDebug(TAG, "onConnected: +");
        // The last fix can be null, for example when no fix has been taken yet, in which case only
        // the update request follows.
        Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (currentLocation != null) {
            handleNewLocation(currentLocation);
        }
        // Each later fix is delivered to onLocationChanged.
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    private void startLocationUpdates() {
        // Rebuilds the client if it was cleared; a client left by onPause is reused.
        if (googleApiClient == null) {
            buildGoogleApiClient();
        }
        // A connected client requests updates directly, if permission allows; otherwise connect
        // and let onConnected request them.
        if (googleApiClient.isConnected()) {
            if (hasLocationPermission()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            }
        } else {
            googleApiClient.connect();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // A resolvable failure is handed to the host activity to resolve, with its result going to
        // that activity; anything else is only logged.
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, 9000);
            } catch (IntentSender.SendIntentException e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
        } else {
            Logger.logVerbose(TAG, "Location services connection failed with code " + result.getErrorCode());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            handleNewLocation(location);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        Logger.logDebug(TAG, "onMapReady-->>");
        setupMap(map);
        loadInitialLocation();
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // In picking mode each camera change looks up the address of the new centre, the point
        // marked by the centre icon.
        if (inputType == 1)
            reverseGeocode(position.target);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Logger.logDebug(TAG, "onMarkerClick");
        // Returning true consumes the click, so the map does not run its default marker-click
        // behaviour.
        return true;
    }

    @Override
    public boolean onMyLocationButtonClick() {
        if (hasLocationPermission()) {
            checkLocationSettings();
        } else {
            requestLocationPermission();
        }
        // Returning false lets the map still move to the user's location after the settings or
        // permission check.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.logDebug(TAG, "onPermissionsResult: " + requestCode);

        // Request code 2 matches requestLocationPermission; the last known fix is loaded only
        // while resumed, and any denial finishes the host activity.
        if (handler != null && requestCode == 2
                && PermissionHelper.allGranted(grantResults)) {
            loadLastKnownLocation();
        } else if (!PermissionHelper.allGranted(grantResults) && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onItemClick2(View view, Object entry, int menuId) {
        switch (menuId) {
            // opens the system location settings
            case 1019:
                try {
                    if (activity != null) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activity.startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    Logger.logInfo(TAG, "Exception" + e);
                }
                break;
            case 152:
                // selectedLatLng is set in viewing mode by loadInitialLocation or the friend
                // button.
                listener.openInMaps(selectedLatLng, address);
                break;
            case 151:
                // Directions need a starting point, so without any fix a toast is shown instead.
                if (lastLocation != null) {
                    listener.showDirections(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), selectedLatLng);
                } else {
                    activity.showToast(resources.getString(R.string.msg_not_load_location), Toast.LENGTH_LONG);
                }
                break;
            default:
                break;
        }
    }

    private void handleNewLocation(Location location) {
        Logger.logDebug(TAG, "handleNewLocation: " + location.getLatitude() + " longitude: " + location.getLongitude());
        // Every fix is stored, since the directions menu action starts from lastLocation.
        lastLocation = location;
        if (!cameraInitialized) {
            cameraInitialized = true;
            // The one-time camera move applies only in picking mode; viewing mode centres on the
            // received point instead.
            if (inputType == 1) {
                moveCamera(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()),
                        CAMERA_ZOOM_LEVEL);
            }
        }
    }

    private void setupMap(GoogleMap googleMap) {
        map = googleMap;
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        if (hasLocationPermission()) {
            // Without permission the my-location layer and its button stay off.
            map.setMyLocationEnabled(true);
        }
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setCompassEnabled(false);

        // The adapter is set here, before loadInitialLocation adds the marker and shows its info
        // window.
        setupInfoWindow();
        adjustMyLocationButton();
        map.setOnCameraChangeListener(this);
        map.setOnMarkerClickListener(this);
        map.setOnMyLocationButtonClickListener(this);
    }

    private void setupInfoWindow() {
        // getInfoWindow returns a full custom window, so getInfoContents returning null is not
        // used for these markers.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // The single infoWindowView from initViews is reused, so each marker shown
                // overwrites the previous title and snippet.
                TextView titleView = (TextView) infoWindowView.findViewById(R.id.marker_option_title);
                TextView contentView = (TextView) infoWindowView.findViewById(R.id.marker_option_content);

                titleView.setText(marker.getTitle());
                contentView.setText(marker.getSnippet());
                return infoWindowView;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
    }

    private void adjustMyLocationButton() {
        // Any failure here, such as the map view not existing yet, is logged and the button keeps
        // its default placement.
        try {
            // Access the MyLocation button of GoogleMaps
            View btnMyLocation = mapFragment.getView().findViewById(2);

            if (btnMyLocation != null) {
                // Get the 'Layout Params' of the button and modify it accordingly
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnMyLocation.getLayoutParams();
                // Clears the top rule and pins the button to the parent's bottom edge.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

                // Adjust the margins accordingly
                int margin30dp = 30;
                layoutParams.setMargins(0, 0, margin30dp, margin30dp);
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

    private void reverseGeocode(LatLng point) {
        // Cancelling the older lookup keeps a slow result for an earlier camera position from
        // overwriting the newest one.
        if (addressTask != null) {
            addressTask.cancel(true);
            addressTask = null;
        }
        addressTask = new AddressLookupTask();
        // The thread-pool executor lets this lookup run without queuing behind other AsyncTasks on
        // the default serial executor.
        addressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, point);
    }

    private void moveCamera(LatLng latLng, float zoom) {
        // Before onMapReady the map is null and the call is ignored.
        if (map != null)
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    private void loadLastKnownLocation() {
        // An empty provider name skips the lookup entirely.
        String provider = GpsLocationHelper.getInstance(appController).getBestProvider(locationManager);
        if (!TextUtils.isEmpty(provider)) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    lastLocation = location;
                    // Unlike loadInitialLocation, this moves the camera in either input mode.
                    moveCamera(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), CAMERA_ZOOM_LEVEL);
                }
            } catch (SecurityException e) {
                Logger.logErrorWithThrowable(TAG, "SecurityException", e);
            } catch (IllegalArgumentException e) {
                Logger.logErrorWithThrowable(TAG, "IllegalArgumentException", e);
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
        }
    }

    private void checkLocationSettings() {
        // All providers off shows the turn-on dialog; only the network provider off shows the
        // improvement dialog; otherwise no dialog.
        if (!GpsLocationHelper.getInstance(appController).isAnyProviderEnabled()) {
            GpsLocationHelper.getInstance(appController).showTurnOnLocationDialog(activity, menuListener);
        } else if (!GpsLocationHelper.getInstance(appController).isNetworkProviderEnabled()) {
            GpsLocationHelper.getInstance(appController).showLocationImprovementDialog(activity, menuListener);
        }
    }

    private void buildGoogleApiClient() {
        // Needs activity, so it must not run before onAttach.
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // Asks for high-accuracy fixes about every 10 seconds, accepting them as often as once per
        // second.
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10 * 1000)
                .setFastestInterval(1000);
    }

    private boolean hasLocationPermission() {
        // True when either coarse or fine location is not denied.
        return !PermissionHelper.isPermissionDenied(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION) ||
                !PermissionHelper.isPermissionDenied(activity,
                        Manifest.permission.ACCESS_FINE_LOCATION);
    }


    /**
     * Called from onMapReady, so map is ready for moveCamera and addMarker here.
     */
    private void loadInitialLocation() {
        String provider = GpsLocationHelper.getInstance(appController).getBestProvider(locationManager);
        if (!TextUtils.isEmpty(provider)) {
            // Without permission it asks for it and skips reading a fix, but the mode handling
            // below still runs.
            if (hasLocationPermission()) {
                try {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        lastLocation = location;
                    }
                } catch (SecurityException e) {
                    Logger.logErrorWithThrowable(TAG, "SecurityException", e);
                } catch (IllegalArgumentException e) {
                    Logger.logErrorWithThrowable(TAG, "IllegalArgumentException", e);
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                }
            } else {
                requestLocationPermission();
            }
        }

        // Adjust map based on input type and available data
        if (inputType == 1) {
            if (lastLocation != null) {
                moveCamera(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), CAMERA_ZOOM_LEVEL);
            }
        } else {
            // Throws NumberFormatException or NullPointerException if the received coordinates are
            // missing or not numeric.
            selectedLatLng = new LatLng(
                    Double.parseDouble(latitude),
                    Double.parseDouble(longitude)
            );
            moveCamera(selectedLatLng, CAMERA_ZOOM_LEVEL);
            // addMarker uses its second argument as the title and its third as the snippet, so the
            // resource string becomes the title and the address the snippet.
            marker = addMarker(selectedLatLng, resources.getString(R.string.title_market_received_location), address);
        }
    }

    private void readArguments(Bundle savedInstanceState) {
        Bundle args = getArguments();

        // Arguments take precedence; saved state is read only when the fragment has no arguments.
        if (args != null) {
            inputType = args.getInt(ARG_INPUT_TYPE);
            address = args.getString(ARG_ADDRESS);
            latitude = args.getString(ARG_LATITUDE);
            longitude = args.getString(ARG_LONGITUDE);
        } else if (savedInstanceState != null) {
            // Restore values from saved state
            inputType = savedInstanceState.getInt(ARG_INPUT_TYPE);
            address = savedInstanceState.getString(ARG_ADDRESS);
            latitude = savedInstanceState.getString(ARG_LATITUDE);
            longitude = savedInstanceState.getString(ARG_LONGITUDE);
        }
    }

    private Marker addMarker(LatLng location, String content, String title) {
        // The info window is shown right after adding, so the title and address appear without a
        // tap.
        MarkerOptions markerOptions = new MarkerOptions()
                .title(content)
                .snippet(title)
                .position(location)
                .icon(BitmapDescriptorFactory.fromResource(2131234128));
        // Requires a ready map; it is called only from the onMapReady path.
        Marker marker = map.addMarker(markerOptions);
        marker.showInfoWindow();
        return marker;
    }

    private void initViews(View rootView, LayoutInflater inflater) {
        // The map is a child fragment declared in the inflated layout, so it is found through the
        // child fragment manager.
        mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_send_location_map_layout);

        markerLayout = (RelativeLayout) rootView.findViewById(R.id.marker_option_layout);
        titleView = (TextView) rootView.findViewById(R.id.marker_option_title);
        contentView = (TextView) rootView.findViewById(R.id.marker_option_content);
        progressLoading = (ProgressLoading) rootView.findViewById(R.id.marker_option_progress);
        centerIcon = (ImageView) rootView.findViewById(R.id.fragment_send_location_marker_center_icon);
        friendButton = (ImageView) rootView.findViewById(R.id.fragment_send_location_friend_btn);

        // The toolbar belongs to the host activity; its buttons are looked up after the custom
        // layout is set.
        toolbarView = activity.getToolBar2();
        activity.setCustomViewToolBar(inflater.inflate(R.layout.ab_detail, null));
        toolbarTitle = (EllipsisTextView) toolbarView.findViewById(R.id.ab_title);
        backButton = (ImageView) toolbarView.findViewById(R.id.ab_back_btn);
        moreButton = (ImageView) toolbarView.findViewById(R.id.ab_more_btn);
        agreeText = (TextView) toolbarView.findViewById(R.id.ab_agree_text);
        // Inflated once without a parent and reused by the info window adapter for every marker.
        infoWindowView = inflater.inflate(R.layout.marker_option_layout, null);

        agreeText.setText(R.string.send_location);
        // Both send controls stay disabled until a lookup finishes, so nothing can be sent before
        // currentLatLng exists.
        agreeText.setEnabled(false);
        markerLayout.setEnabled(false);

        updateViewsForInputType();
    }

    private void updateViewsForInputType() {
        // input type 1: picking a location to send; otherwise showing a received one
        if (inputType == 1) {
            moreButton.setVisibility(View.GONE);
            agreeText.setVisibility(View.VISIBLE);
            toolbarTitle.setText(resources.getString(R.string.title_share_location));
            markerLayout.setVisibility(View.VISIBLE);
            centerIcon.setVisibility(View.VISIBLE);
            friendButton.setVisibility(View.GONE);
            // Both modes start with the spinner showing instead of the address.
            setAddressVisible(false);
        } else {
            moreButton.setVisibility(View.VISIBLE);
            agreeText.setVisibility(View.GONE);
            toolbarTitle.setText(resources.getString(R.string.title_share_location));
            markerLayout.setVisibility(View.GONE);
            centerIcon.setVisibility(View.GONE);
            friendButton.setVisibility(View.VISIBLE);
            setAddressVisible(false);
        }
    }

    private void setupAgreeButton() {
        agreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareSelectedLocation();
            }
        });
    }

    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
    }

    private void setupMarkerClick() {
        markerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareSelectedLocation();
            }
        });
    }

    private void setupMoreButton() {
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().showMenuPopup(moreButton, menuListener, menuItems);
            }
        });
    }

    private void setupFriendButton() {
        friendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only type 2 recenters; the point is parsed here if onMapReady has not yet set
                // it.
                if (inputType == 2) {
                    if (selectedLatLng == null) {
                        selectedLatLng = new LatLng(
                                Double.parseDouble(latitude),
                                Double.parseDouble(longitude)
                        );
                    }
                    moveCamera(selectedLatLng, CAMERA_ZOOM_LEVEL);
                }
            }
        });
    }


    private void shareSelectedLocation() {
        // An empty address falls back to the default string, which is also saved for later sends.
        if (TextUtils.isEmpty(currentAddress)) {
            currentAddress = resources.getString(R.string.address_market_default);
        }

        // Nothing is sent until at least one lookup has completed.
        if (currentLatLng != null) {
            String latitude = String.valueOf(currentLatLng.latitude);
            String longitude = String.valueOf(currentLatLng.longitude);

            listener.shareLocation(currentAddress, latitude, longitude);
        }
    }

    private void initMenuItems() {
        menuItems = new ArrayList<>();
        // Ids 151 and 152 are matched in onItemClick2 to the directions and open-in-maps actions.
        TextSpan directItem = new TextSpan(resources.getString(R.string.menu_location_direct), -1, null, 151);
        TextSpan openMapsItem = new TextSpan(resources.getString(R.string.menu_location_open_maps), -1, null, 152);
        menuItems.add(directItem);
        menuItems.add(openMapsItem);
    }

    private void requestLocationPermission() {
        // Registers before requesting so the result reaches onRequestPermissionsResult; only
        // coarse location is requested, which hasLocationPermission accepts on its own.
        PermissionHelper.registerListener(this);
        PermissionHelper.requestPermissionWithRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION,
                2);
    }

    private void setAddressVisible(boolean isVisible) {
        // True swaps the spinner for the title and currentAddress; false shows the spinner and
        // hides both texts.
        if (isVisible) {
            progressLoading.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(currentAddress);
        } else {
            progressLoading.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * The inner task keeps a reference to the fragment; onPause and reverseGeocode cancel it so
     * only the newest lookup can finish.
     */
    @SuppressLint("StaticFieldLeak")
    private class AddressLookupTask extends AsyncTask<LatLng, Integer,
            String> {
        private LatLng mLocation;

        @Override
        protected void onPreExecute() {
            setAddressVisible(false);
            super.onPreExecute();
        }

        protected String doInBackground(LatLng... locations) {
            // Only the first location passed in is used, and it is kept for onPostExecute.
            mLocation = locations[0];
            return lookupAddress(mLocation);
        }

        protected String lookupAddress(LatLng location) {
            // This isn't directly affecting the UI, so put it on a worker thread.
            GpsLocationHelper glHelper = GpsLocationHelper.getInstance(appController);
            // The geocoding result can be null or empty; onPostExecute handles both.
            String mAddress = glHelper.getAddressFromLocation(location.latitude, location.longitude);
            return mAddress;
        }

        protected void onPostExecute(String result) {
            // A null or empty result falls back to the default address string.
            if (TextUtils.isEmpty(result)) {
                // if it isn't found, go to default address
                currentAddress = resources.getString(R.string.address_market_default);
            } else {
                currentAddress = result;
            }
            Logger.logDebug(TAG, "mCurrentAddress: " + currentAddress);
            // Coordinates and address are updated together so shareSelectedLocation always sends a
            // matching pair.
            currentLatLng = mLocation;
            // The first completed lookup enables sending; the controls are not disabled again
            // later.
            agreeText.setEnabled(true);
            markerLayout.setEnabled(true);
            setAddressVisible(true);
            super.onPostExecute(result);
        }
    }

    /**
     * Implemented by the host activity; onAttach casts the host to this type, and the fragment
     * calls it to share, show directions or open maps.
     */
    public interface LocationActionListener {
        void shareLocation(String address, String latitude, String longitude);

        void showDirections(LatLng currentLocation, LatLng selectedLocation);

        void openInMaps(LatLng selectedLocation, String address);
    }
}
