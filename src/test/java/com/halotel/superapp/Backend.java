package com.halotel.superapp;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.WebHelper;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.BackendServer;

/**
 * Test setup for every Robolectric run of the app (tests, the start command, probes): before each
 * test the stand-in backend (stubs/server) is running with its data loaded afresh, the JVM's
 * http and https clients reach it, and the phone is on Wi-Fi, as a phone in use is.
 * Registered in META-INF/services.
 */
public final class Backend implements TestEnvironmentLifecyclePlugin {

    /** The stand-in, started once for this JVM. */
    public static BackendServer server() {
        try {
            return BackendServer.start(Integer.getInteger("stubserver.port", 0));
        } catch (Exception e) {
            throw new IllegalStateException("the stand-in backend did not start", e);
        }
    }

    /**
     * Signs in as a user of stubs/server/data/users.json the way the app keeps a signed-in
     * account: its number and token as the active account of the my_account table, and the chat
     * domain (pref_domain_message) at the stand-in's chat port, as the OTP answer sets it; the
     * chat connection then signs in as at a start with a stored account.
     */
    public static UserInfo2 signIn(String msisdn) {
        JsonObject user = server().store().user(msisdn);
        if (user == null) {
            throw new IllegalArgumentException("no such user in users.json: " + msisdn);
        }
        UserInfo2 account = new UserInfo2();
        account.setPhoneNumber(user.get("msisdn").getAsString());
        account.setJidNumber(user.get("msisdn").getAsString());
        account.setToken(user.get("token").getAsString());
        account.setName(user.get("name").getAsString());
        account.setRegionCode(user.get("region").getAsString());
        account.setActive(true);
        AccountBusiness business = ApplicationController.getInstance().getAccountBusiness();
        business.updateAccount(account);
        business.setAnonymousLogin(false);
        WebHelper.getInstance(ApplicationController.getInstance())
                .updateDomains(null, "127.0.0.1:" + server().chatPort(), null, null, null);
        // as the start does with a stored account: the contacts are loaded, then the chat connection signs in
        ApplicationController.getInstance().getContactBusiness().loadAllContacts();
        ApplicationController.getInstance().reconnectIfNeeded();
        return business.getCurrentAccount();
    }

    /** The app's database singletons (app.database.*: the instance and its open databases). */
    private static final String[] DATABASES = {
            "MochaDatabaseHelper", "AccountDao", "MessageDao", "ThreadCache", "ContactDao", "PhoneNumberDao",
            "NonContactDao", "MessageImageDao", "StickerDatabase", "LogKqiDao", "NoteMessageDao", "VideoCache",
            "MediaCache", "StrangerDatabase", "OfficialAccountDao", "EventMessageDao", "MediaDao",
            "CallHistoryDatabase", "ConfigUserDatabase", "PollDao", "BlockNumberDatabase", "ProfileImageDao",
    };

    /** Other singletons that keep the application they were first made with (full class names). */
    private static final String[] SINGLETONS = {
            "app.backend.ContactApi",
    };

    @Override
    public void onSetupApplicationState() {
        // each test starts the app's process afresh: its database singletons open this test's files,
        // not the account and messages of the test before; the other singletons take this test's application
        java.util.List<String> types = new java.util.ArrayList<>();
        for (String name : DATABASES) {
            types.add("app.database." + name);
        }
        types.addAll(java.util.Arrays.asList(SINGLETONS));
        for (String name : types) {
            try {
                Class<?> type = Class.forName(name);
                for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (java.lang.reflect.Modifier.isStatic(modifiers) && !java.lang.reflect.Modifier.isFinal(modifiers)
                            && (field.getType() == type || field.getType() == android.database.sqlite.SQLiteDatabase.class)) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // the utility library keeps the application it was given: let the last test's go, so that
        // this test's application takes its place as in a fresh process
        try {
            java.lang.reflect.Field app = Class.forName("com.blankj.utilcode.util.Utils").getDeclaredField("sApp");
            app.setAccessible(true);
            android.app.Application last = (android.app.Application) app.get(null);
            if (last != null) {
                java.lang.reflect.Method unInit = Class.forName("com.blankj.utilcode.util.UtilsBridge")
                        .getDeclaredMethod("unInit", android.app.Application.class);
                unInit.setAccessible(true);
                unInit.invoke(null, last);
                app.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        BackendServer server = server();
        server.store().reset();
        server.chat().dropAll();
        server.useAsProxy();
        ShadowConnectivityManager network = new ShadowConnectivityManager();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        network.setActiveNetworkInfo(wifi);
        network.setNetworkInfo(ConnectivityManager.TYPE_VPN, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_VPN, 0, false,
                NetworkInfo.State.DISCONNECTED));
    }
}
