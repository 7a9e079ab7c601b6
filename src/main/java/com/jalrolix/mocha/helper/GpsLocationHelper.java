/*
 * Tracks the device location through the fused location provider of Google Play services, using
 * one shared instance obtained from getInstance. connectClient builds a GoogleApiClient and a
 * high-accuracy LocationRequest on demand and connects. onConnected then either reports the last
 * known fix at once or subscribes locationListener for updates. Both paths store the fix in
 * lastLocation, persist it through saveLocation and pass it to the single registered
 * LocationCallback. The saved "lat;lon" string is read back in the constructor, so lastLocation
 * can hold a position before any connection, and other methods check providers, reverse-geocode,
 * build map URLs and show dialogs.
 */
package com.jalrolix.mocha.helper;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.res.Resources;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import app.callback2.CheckboxCallback;
import app.callback2.ClickItemListener;
import push.PushRegistrar;

public class GpsLocationHelper {
    private static final String TAG = "h0";
    /**
     * Created lazily by getInstance; the application passed on later calls is ignored.
     */
    private static GpsLocationHelper instance;
    private ApplicationController appController;
    private Context context;
    private Resources resources;
    private SharedPreferences preferences;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    private LocationManager locationManager;
    /**
     * Holds either the fix restored from preferences or the latest fix from the provider, and
     * requestLocation may hand it out as a cached answer.
     */
    private Location lastLocation;
    /**
     * Persisted "lat;lon" string; while it is non-empty, saveLocation writes nothing.
     */
    private String aroundLocation;
    /**
     * Only one callback is kept, so setCallback or requestLocation replaces any earlier listener.
     */
    private LocationCallback callback;
    private GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {

        @Override
        public void onConnectionSuspended(int i) {
            // A suspension is reported the same way as a failed connection.
            if (callback != null)
                callback.onLocationUnavailable();
        }

        @Override
        public void onConnected(Bundle bundle) {
            // disconnectClient nulls the client and request, so a callback arriving after a
            // disconnect returns without touching the provider.
            if (googleApiClient == null || locationRequest == null || locationListener == null)
                return;

            FusedLocationProviderApi fusedLocationProviderApi = LocationServices.FusedLocationApi;
            Location location = fusedLocationProviderApi.getLastLocation(googleApiClient);
            // getLastLocation gives null when no fix is cached, and only then are updates
            // requested; they keep arriving in locationListener until disconnectClient removes
            // them.
            if (location == null) {
                fusedLocationProviderApi.requestLocationUpdates(googleApiClient, locationRequest, locationListener);
            } else {
                lastLocation = location;
                saveLocation(lastLocation);
                if (callback != null)
                    callback.onLocationReceived(location);
                Logger.logDebug(TAG, "onConnected: +");
            }
        }
    };
    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            if (callback != null)
                callback.onLocationUnavailable();
        }
    };
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            Logger.logDebug(TAG, "locationListener: onLocationChanged-: ");

            // Null fixes are dropped without notifying the callback.
            if (location != null) {
                lastLocation = location;
                saveLocation(lastLocation);
                if (callback != null)
                    callback.onLocationReceived(location);
            }
        }
    };
    private long maxLocationAgeMs = 60 * 60 * 24 * 30;

    // Returns true when both location permissions are denied
    private boolean hasLocationPermission() {
        boolean isDenied = false;
        if (PermissionUtil.isPermissionDenied(appController, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                PermissionUtil.isPermissionDenied(appController, Manifest.permission.ACCESS_FINE_LOCATION)) {
            isDenied = true;
        }
        return isDenied;
    }

    /**
     * preferences must be assigned before restoreSavedLocation runs, because it reads the stored
     * string; the application context is kept instead of any activity.
     */
    private GpsLocationHelper(ApplicationController application) {
        appController = application;
        context = appController.getApplicationContext();
        resources = context.getResources();
        preferences = appController.getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
        locationManager = (LocationManager) appController.getSystemService(Context.LOCATION_SERVICE);
        restoreSavedLocation();
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized GpsLocationHelper getInstance(ApplicationController application) {
        if (instance == null) {
            instance = new GpsLocationHelper(application);
        }
        return instance;
    }

    private void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(appController)
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(connectionFailedListener)
                .addApi(LocationServices.API)
                .build();

        // Updates are requested every 10000 ms, but the fastest interval lets them arrive as often
        // as every 1000 ms when other requests produce fixes sooner.
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000)
                .setFastestInterval(1000);
    }

    public boolean isNetworkProviderEnabled() {
        // A missing LocationManager counts as the provider being off.
        return locationManager != null ? locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) : false;
    }

    public void saveLocation(Location location) {
        // Only the first fix after the string becomes empty is persisted; later fixes update
        // lastLocation in memory only. Example: latitude 1.5 and longitude 2.5 are stored as
        // "1.5;2.5".
        if (location != null && TextUtils.isEmpty(aroundLocation)) {
            String locationString = String.valueOf(location.getLatitude()) + ";" + String.valueOf(location.getLongitude());
            preferences.edit().putString("PREF_AROUND_LOCATION", locationString).apply();
            aroundLocation = locationString;
        }
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public void showPlayServiceDialog(BaseSlidingFragmentActivity activity, ClickItemListener listener) {
        String confirm = resources.getString(R.string.ok);
        String cancel = resources.getString(R.string.cancel);
        String title = resources.getString(R.string.note_title);
        String content = resources.getString(R.string.need_install_play_service);
        DialogManager.getInstance().showDialog(activity, title, content, confirm, cancel, listener, null, 142);
    }

    public void showLocationImprovementDialog(BaseSlidingFragmentActivity activity, ClickItemListener listener) {
        // Once the user has ticked the checkbox, the dialog is never shown again.
        if (preferences != null && preferences.getBoolean("PREF_LOCATION_NOT_SHOW_AGAIN", false)) {
            return;
        }
        String confirm = resources.getString(R.string.setting);
        String cancel = resources.getString(R.string.cancel);
        String title = resources.getString(R.string.location_improvement_title);
        String content = resources.getString(R.string.location_improvement_des);
        DialogManager.getInstance().showDialogWithExtras(activity, title, content, confirm, cancel, listener, null, 1019,
                true, true, new CheckboxCallback() {
                    @Override
                    public void onCheckChanged(boolean isChecked) {
                        if (preferences != null) {
                            preferences.edit().putBoolean("PREF_LOCATION_NOT_SHOW_AGAIN", isChecked).apply();
                        }
                    }
                });
    }

    public void showTurnOnLocationDialog(BaseSlidingFragmentActivity activity, ClickItemListener listener) {
        String confirm = resources.getString(R.string.ok);
        String cancel = resources.getString(R.string.cancel);
        String title = resources.getString(R.string.note_title);
        String content = resources.getString(R.string.need_turn_on_location);
        DialogManager.getInstance().showDialog(activity, title, content, confirm, cancel, listener, null, 1019);
    }

    public boolean isLocationServiceReady() {
        PushRegistrar mPushRegistrar = PushRegistrar.getInstance(appController);
        // The answer comes entirely from PushRegistrar.checkPlayServices.
        return mPushRegistrar.checkPlayServices() ? true : false;
    }

    public boolean isNetworkAndGpsEnabled() {
        // Both providers must be on; either one alone gives false.
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isNetworkEnabled && isGpsEnabled;
    }

    public boolean isGlEs2Supported() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in the high 16 bits, so 0x20000 is OpenGL ES 2.0
        // and a 3.0 device (0x30000) also passes.
        boolean glEsVersionV2Available = configurationInfo.reqGlEsVersion >= 0x20000;
        Logger.logDebug(TAG, "glEsVersionV2Available---getGlEsVersion : " + configurationInfo.getGlEsVersion() + " reqGlEsVersion: " + configurationInfo.reqGlEsVersion);
        return glEsVersionV2Available;
    }

    public void clearSavedLocation() {
        if (preferences != null) {
            // A null value removes the key, but aroundLocation and lastLocation in memory keep
            // their values.
            preferences.edit().putString("PREF_AROUND_LOCATION", null).apply();
        }
    }

    /**
     * hasLocationPermission returns true when both permissions are denied, so in that case nothing
     * connects and no callback fires.
     */
    public void connectClient() {
        if (hasLocationPermission()) {
            return;
        }
        // After disconnectClient both fields are null, so a reconnect always uses freshly built
        // objects.
        if (googleApiClient == null || locationRequest == null) {
            buildGoogleApiClient();
        }
        // connect is asynchronous, and its outcome arrives in connectionCallbacks or
        // connectionFailedListener.
        googleApiClient.connect();
    }

    public void disconnectClient() {
        if (googleApiClient != null) {
            // Updates can only be removed through a connected client, so this step is skipped when
            // the client never connected.
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, locationListener);
            }
            googleApiClient.disconnect();
        }
        // Resetting these fields makes the onConnected guard return early and makes connectClient
        // rebuild.
        googleApiClient = null;
        locationRequest = null;
    }

    /**
     * Geocoder does a blocking lookup; an IOException is logged and gives null, as does an empty
     * result list.
     */
    public String getAddressFromLocation(double latitude, double longitude) {
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addressList = geocoder.getFromLocation(
                    latitude, longitude, 1);
            if (addressList != null && addressList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                Address currentAddress = addressList.get(0);
                // The loop is inclusive because getMaxAddressLineIndex is the last valid index; it
                // is -1 when there are no lines, so the loop is skipped.
                for (int i = 0; i <= currentAddress.getMaxAddressLineIndex(); i++) {
                    if (!TextUtils.isEmpty(currentAddress.getAddressLine(i))) {
                        sb.append(currentAddress.getAddressLine(i));
                        sb.append(", ");
                    }
                }
                int length = sb.length();
                // Drops the trailing ", ". Example: lines "A", "" and "B" build "A, B, " and are
                // trimmed to "A, B". When every line is empty, the result is "" rather than null.
                if (length > 2) {
                    sb.delete(length - 2, length);
                }
                return sb.toString();
            }
        } catch (IOException ex) {
            Logger.logErrorWithThrowable(TAG, "Exception", ex);
        }
        return null;
    }

    public String getBestProvider(LocationManager locationManager) {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAltitudeRequired(true);
        criteria.setBearingRequired(true);
        criteria.setSpeedRequired(true);
        criteria.setCostAllowed(true);
        // Passing true limits the choice to providers that are currently enabled.
        String bestProvider = locationManager.getBestProvider(criteria, true);
        return bestProvider;
    }

    public void requestLocation(LocationCallback callback) {
        this.callback = callback;
        // With the providers off, a cached fix is reported straight away. With none cached,
        // control falls through to connectClient.
        if (!isNetworkAndGpsEnabled()) {
            if (lastLocation != null) {
                this.callback.onLocationReceived(lastLocation);
                return;
            }
        } else {
            // With the providers on, the cached fix is reused only while a connected client
            // exists; otherwise a connection is made so a fresh fix can arrive.
            if (lastLocation != null && googleApiClient != null && googleApiClient.isConnected()) {
                if (this.callback != null) {
                    this.callback.onLocationReceived(lastLocation);
                }
                return;
            }
        }
        connectClient();
    }

    public void restoreSavedLocation() {
        aroundLocation = preferences.getString("PREF_AROUND_LOCATION", null);

        if (!TextUtils.isEmpty(aroundLocation)) {
            String[] latLng = aroundLocation.split(";");
            // The stored string must split into exactly two parts; anything else leaves
            // lastLocation unchanged.
            if (latLng != null && latLng.length == 2) {
                // Only latitude and longitude are set; the restored Location has no time or
                // accuracy.
                Location location = new Location("gps");
                // 0.0 is passed as the fallback value for a part that cannot be parsed.
                double latDouble = NumberParser.parseDouble(latLng[0], 0.0);
                double longDouble = NumberParser.parseDouble(latLng[1], 0.0);
                location.setLatitude(latDouble);
                location.setLongitude(longDouble);
                lastLocation = location;
            }
        }
    }

    /**
     * The coordinates are inserted with String.valueOf, so (1.5, 2.5) to (3.0, 4.0) gives the
     * query "saddr=1.5,2.5&daddr=3.0,4.0".
     */
    public String buildDirectionsUrl(LatLng source, LatLng destination) {
        // Origin of route
        String str_origin = String.format("saddr=%1$s,%2$s&", String.valueOf(source.latitude), String.valueOf(source.longitude));

        // Destination of route
        String str_dest = String.format("daddr=%1$s,%2$s", String.valueOf(destination.latitude), String.valueOf(destination.longitude));

        // Building the maps URL
        String parameters =  "http://maps.google.com/maps?" + str_origin + str_dest;

        return parameters;
    }

    public String buildPlaceMapUrl(LatLng target, String targetName) {
        // targetName is placed inside parentheses after the coordinates as the label, and a fixed
        // zoom level of 14 follows.
        String query = String.format("q=loc:%1$s,%2$s(%3$s)&", String.valueOf(target.latitude), String.valueOf(target.longitude), targetName);
        String zoom = "z=14";
        String parameters = "http://maps.google.com/maps?" + query + zoom;
        return parameters;
    }

    public boolean hasLocation() {
        // Needs both the persisted string and an in-memory fix, so a fix that arrived while the
        // string was already set still counts.
        return !TextUtils.isEmpty(aroundLocation) && lastLocation != null;
    }

    public boolean isGpsProviderEnabled() {
        return locationManager != null ? locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) : false;
    }

    public boolean isAnyProviderEnabled() {
        // True when either the GPS or the network provider is on.
        return isGpsProviderEnabled() || isNetworkProviderEnabled();
    }

    /**
     * onLocationReceived fires for every fix, including cached ones returned by requestLocation;
     * onLocationUnavailable fires on a suspension or a failed connection.
     */
    public interface LocationCallback {
        public void onLocationUnavailable();

        public void onLocationReceived(Location location);
    }
}
