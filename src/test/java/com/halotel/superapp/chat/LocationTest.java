/*
 * Robolectric tests of the chat's share-location flow, from picking a point on the map to showing
 * and opening a location message. The outgoing test sets up the device's GL version, location
 * permissions and a GPS fix. It then opens a chat with a second phone, goes through the attach
 * menu to ShareLocationActivity, and hands the map screen's result back to the chat. Finally it
 * checks the message the other phone receives and the incoming location row. The nested
 * PlayServices and Map shadows replace the Play services availability check and
 * SupportMapFragment.getMapAsync. Map's proxies pass each camera animation to the registered
 * camera listener, which tells the map screen where it is centred.
 */
package com.halotel.superapp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ShareLocationActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.database.MessageDao;
import chat.holder.LocationSendHolder;
import chat.holder.ShareLocationHolder;

/** The phone's location, picked on the chat's map, goes out as a location message; one comes in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.maps"},
        shadows = {LocationTest.PlayServices.class, LocationTest.Map.class})
public class LocationTest {

    @After
    public void closeScreens() {
        AppSteps.closeAll();
    }

    @Test
    public void locationGoesOutAndShowsInTheChat() throws Exception {
        // the phone: OpenGL ES 2, location allowed, a fix in Dar es Salaam
        Context phone = RuntimeEnvironment.getApplication();
        // Robolectric's ActivityManager reports this ConfigurationInfo as the device's;
        // reqGlEsVersion keeps the major version in its upper 16 bits.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) phone.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        AppSteps.grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.8161);
        fix.setLongitude(39.2803);
        // The shadow keeps this fix as the GPS provider's last known location, so a location
        // request made later gets it at once.
        shadowOf((LocationManager) phone.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Try-with-resources closes Baraka's phone at the end, even when an assertion fails.
        try (ChatTestSupport.Phone baraka = new ChatTestSupport.Phone("+255712000002")) {
            Activity chat = ChatTestSupport.chatFrom(baraka, "Habari Amina");
            chat.findViewById(R.id.person_chat_list_function).performClick();
            AppSteps.idle(1);
            AppSteps.tapText(chat, chat.getString(R.string.send_location));
            // The intent-for-result is kept because receiveResult below must be given the same
            // intent to route the map's result to the chat.
            ShadowActivity.IntentForResult started = AppSteps.startedForResult(chat, ShareLocationActivity.class);
            Activity map = AppSteps.open(started.intent);
            // the map centres on the fix; once its address is looked up it can be sent
            assertTrue(AppSteps.waitFor(() -> map.findViewById(R.id.ab_agree_text).isEnabled()));
            AppSteps.tap(map, R.id.ab_agree_text);
            // Waiting for the finish makes sure the map screen has set its result code and data
            // before they are read.
            assertTrue(AppSteps.waitFor(map::isFinishing));
            // Robolectric does not pass results between activities by itself, so the map's result
            // code and intent are delivered to the chat here.
            shadowOf(chat).receiveResult(started.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

            Message location = baraka.next("shareLocation");
            // Latitude travels as the message body; longitude and address are attributes of the
            // same packet.
            assertEquals("-6.8161", location.getBody());
            assertEquals("39.2803", ChatTestSupport.Phone.attribute(location, "longitude"));
            assertEquals(chat.getString(R.string.address_market_default), ChatTestSupport.Phone.attribute(location, "address"));
            ListView messages = chat.findViewById(R.id.person_chat_detail_content);
            assertTrue(AppSteps.waitFor(() -> newestRowIs(messages, LocationSendHolder.class)));

            // Baraka shares his; it shows as a received location row with its address, kept with both coordinates
            baraka.send("+255712000001", "b-2", "-6.7924", "shareLocation", "longitude", "39.2083", "address", "Kariakoo, Dar es Salaam");
            assertTrue(AppSteps.waitFor(() -> newestRowIs(messages, ShareLocationHolder.class)));
            assertTrue(AppSteps.listShows(messages, "Kariakoo, Dar es Salaam"));
            // The received message is looked up by its packet id, the "b-2" that Baraka sent it
            // with.
            ChatMessage received = MessageDao.getInstance(ApplicationController.getInstance()).getMessageByPacketId("b-2");
            assertEquals("-6.7924", received.getContent());
            // The stored message keeps the latitude in its content and the longitude in its file
            // path.
            assertEquals("39.2083", received.getFilePath());

            // tapping it opens maps at Baraka's coordinates, labelled with his address
            AppSteps.tap(AppSteps.find(messages, row -> row.getTag() instanceof ShareLocationHolder).findViewById(R.id.message_received_border_bgr));
            String link = AppSteps.nextStarted(chat).getDataString();
            // startsWith allows anything after the label; the spaces in the address appear
            // URL-encoded as %20.
            assertTrue(link, link.startsWith("http://maps.google.com/maps?q=loc:-6.7924,39.2083(Kariakoo,%20Dar%20es%20Salaam)"));
        }
    }

    @Test
    public void theCoarseLocationTheMapAsksForIsEnough() throws Exception {
        // the phone allows only the location the map asks for, the coarse one
        Context phone = RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) phone.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // Unlike the first test, the fine-location permission is not granted.
        AppSteps.grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.8161);
        fix.setLongitude(39.2803);
        shadowOf((LocationManager) phone.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        try (ChatTestSupport.Phone baraka = new ChatTestSupport.Phone("+255712000002")) {
            Activity chat = ChatTestSupport.chatFrom(baraka, "Habari Amina");
            chat.findViewById(R.id.person_chat_list_function).performClick();
            AppSteps.idle(1);
            AppSteps.tapText(chat, chat.getString(R.string.send_location));
            Activity map = AppSteps.open(AppSteps.startedForResult(chat, ShareLocationActivity.class).intent);
            // the map centres on the fix and its address can be sent (it waited for the fine location, never asked for)
            assertTrue(AppSteps.waitFor(() -> map.findViewById(R.id.ab_agree_text).isEnabled()));
        }
    }

    /** Whether the newest row of the chat (above the list's footer) is drawn by the holder class. */
    private static boolean newestRowIs(ListView messages, Class<?> holder) {
        // getCount() - 2 selects the item just above the list's last one (the footer) and scrolls
        // the newest rows into view; with 10 items it selects position 8. Only rows that are on
        // screen are children, so rows scrolled away are not checked.
        messages.setSelection(messages.getCount() - 2);
        AppSteps.idle(1);
        for (int i = 0; i < messages.getChildCount(); i++) {
            // Each row's tag holds the holder that drew it, so the holder class identifies the
            // message type.
            if (holder.isInstance(messages.getChildAt(i).getTag())) return true;
        }
        return false;
    }

    /** Play services on the phone: present and up to date. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // SUCCESS tells the caller that Play services is present and up to date.
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * The map that Play services draws: ready as soon as it is asked for (as MapsInitializer would
     * make it, with its camera factory); its camera goes where it is sent and tells its listener.
     */
    @Implements(SupportMapFragment.class)
    public static class Map {
        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            // CameraUpdateFactory gets a proxied ICameraUpdateFactoryDelegate; its own listener
            // slot is never set, so it just answers calls.
            CameraUpdateFactory.zza(device(ICameraUpdateFactoryDelegate.class, new Object[1]));
            GoogleMap map = new GoogleMap(device(IGoogleMapDelegate.class, new Object[1]));
            // onMapReady is posted to the main looper, so the callback runs after getMapAsync
            // returns, as a real asynchronous call would.
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
        }

        /** Play services' side of a map interface; listener holds the camera's listener. */
        private static <T> T device(Class<T> type, Object[] listener) {
            // A dynamic proxy implements the interface. The one-element listener array is captured
            // by the handler, so a listener stored by one call is seen by later calls on the same
            // proxy.
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
                switch (method.getName()) {
                    case "newLatLngZoom":
                        // The position is wrapped with the requested target and zoom and zero tilt
                        // and bearing, so animateCamera can unwrap it again.
                        return ObjectWrapper.wrap(new CameraPosition((LatLng) args[0], (Float) args[1], 0, 0));
                    case "setOnCameraChangeListener":
                        listener[0] = args[0];
                        return null;
                    case "animateCamera":
                        CameraPosition position = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                        // With no listener stored, an empty array is used and nothing is notified.
                        for (Method told : listener[0] == null ? new Method[0] : listener[0].getClass().getMethods()) {
                            // Any public one-argument method of the listener that takes a
                            // CameraPosition is invoked, which reaches the camera-change callback
                            // whatever its name.
                            if (told.getParameterCount() == 1 && told.getParameterTypes()[0] == CameraPosition.class) {
                                told.invoke(listener[0], position);
                            }
                        }
                        return null;
                    case "equals":
                        // equals and hashCode are answered by identity, because a proxy would
                        // otherwise send them to the default branch and return false and 0.
                        return self == args[0];
                    case "hashCode":
                        return System.identityHashCode(self);
                    default:
                        Class<?> answer = method.getReturnType();
                        // A getter that returns another interface gets a fresh proxy with its own
                        // listener slot, so chained calls keep working.
                        if (answer.isInterface()) return device(answer, new Object[1]);
                        // For primitive return types, the element of a new one-element array gives
                        // the type's default (0, 0.0 or false); void and object types get null.
                        return answer.isPrimitive() && answer != void.class ? Array.get(Array.newInstance(answer, 1), 0) : null;
                }
            }));
        }
    }
}
