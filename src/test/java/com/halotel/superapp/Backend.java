package com.halotel.superapp;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.database.model.UserInfo2;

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
     * account: its number and token as the active account of the my_account table.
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
        return business.getCurrentAccount();
    }

    @Override
    public void onSetupApplicationState() {
        BackendServer server = server();
        server.store().reset();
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
