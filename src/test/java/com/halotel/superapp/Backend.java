package com.halotel.superapp;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.module.security.helper.SecurityHttpApi;
import com.sollano.shortbinge.business.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import response.PresenceManager;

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
     * domain (pref_domain_message) at the stand-in's chat port, as the OTP answer sets it. The app
     * then builds its data again as a start with a stored account does (the test's application was
     * made before the account was stored): its business objects anew, contacts, threads and
     * messages loaded, and the chat connection signs in; the short-drama side restores its session
     * as the application's start does (App.restoreUserSession: with no stored short-drama user, the
     * account's token signs in through loginOpenid).
     */
    public static UserInfo2 signIn(String msisdn) {
        try {
            // the security center's client is made as its class loads, with the application of
            // that test; getInstance makes it again with this one
            Field security = SecurityHttpApi.class.getDeclaredField("instance");
            security.setAccessible(true);
            security.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
        ApplicationController app = ApplicationController.getInstance();
        app.reinitBusinessObjects();
        for (int i = 0; i < 200 && !app.isDataReady(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        app.reconnectIfNeeded();
        try {
            Method restore = com.sollano.shortbinge.App.class.getDeclaredMethod("restoreUserSession");
            restore.setAccessible(true);
            restore.invoke(app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return app.getAccountBusiness().getCurrentAccount();
    }

    /**
     * The app's process-wide singletons made with the application (getInstance(context)): its
     * databases and the helpers that keep the application, its account and preferences.
     */
    private static final String[] SINGLETONS = {
            "app.account.AccountManagerHelper", "app.album.ui.MessageCountdownTimer",
            "app.audio.BluetoothHelper", "app.backend.ContactApi", "app.backend.CrbtService",
            "app.backend.GuestBookManager", "app.backend.InAppPopupManager", "app.backend.MediaDetailLoader",
            "app.backend.OfficialRoomManager", "app.backend.PollManager", "app.backend.StrangerAroundLoader",
            "app.backend.UserInfoManager", "app.contacts.ContactManager", "app.contacts.HomeTabManager",
            "app.core.BplusManager", "app.core.CountDownManager", "app.database.AccountDao",
            "app.database.BlockNumberDatabase", "app.database.CallHistoryDatabase",
            "app.database.ConfigUserDatabase", "app.database.ContactDao", "app.database.EventMessageDao",
            "app.database.LogKqiDao", "app.database.MediaCache", "app.database.MediaDao",
            "app.database.MessageDao", "app.database.MessageImageDao", "app.database.MochaDatabaseHelper",
            "app.database.NonContactDao", "app.database.NoteMessageDao", "app.database.OfficialAccountDao",
            "app.database.PhoneNumberDao", "app.database.PollDao", "app.database.ProfileImageDao",
            "app.database.StickerDatabase", "app.database.StrangerDatabase", "app.database.ThreadCache",
            "app.database.VideoCache", "app.image.ImageCacheManager", "app.notification.MessageNotifier",
            "app.notification.NotificationHelper", "app.picker.FontManager", "app.velmero.GiftManager",
            "app.velmero.ShakeManager", "call.CallStateManager",
            "com.jalrolix.mocha.business.ChatActionManager",
            "com.jalrolix.mocha.business.ContactObserverManager",
            "com.jalrolix.mocha.business.MilatroCallManager",
            "com.jalrolix.mocha.business.NotificationSettings", "com.jalrolix.mocha.business.OtpBusiness",
            "com.jalrolix.mocha.business.PresenceManager", "com.jalrolix.mocha.helper.BankScreens",
            "com.jalrolix.mocha.helper.DomainConfig", "com.jalrolix.mocha.helper.FeedMediaClickHandler",
            "com.jalrolix.mocha.helper.GpsLocationHelper", "com.jalrolix.mocha.helper.GroupAvatarGenerator",
            "com.jalrolix.mocha.helper.InviteMessage", "com.jalrolix.mocha.helper.LogUploader",
            "com.jalrolix.mocha.helper.LuckyWheelHelper", "com.jalrolix.mocha.helper.MessageList",
            "com.jalrolix.mocha.helper.NoteDataManager", "com.jalrolix.mocha.helper.RequestManager",
            "com.jalrolix.mocha.helper.RulesDialogFactory", "com.jalrolix.mocha.helper.SpointManager",
            "com.jalrolix.mocha.helper.StatusHelper", "com.jalrolix.mocha.helper.WebHelper",
            "crypto.RSAEncrypt", "emoticon.EmoticonManager", "image.ImageLoader", "push.PushRegistrar",
            "reward.online.OnlineRewardManager", "com.jalrolix.mocha.helper.AppEventDispatcher",
            "com.jalrolix.mocha.business.CallHistoryManager", "com.jalrolix.mocha.common.utils.AppPreferences",
            "app.database.ChannelDatabase", "com.sollano.shortbinge.data.local.db.AppDatabase",
    };

    private static final Thread.UncaughtExceptionHandler PLATFORM_HANDLER = (thread, e) -> {
        System.err.println("FATAL EXCEPTION: " + thread.getName());
        e.printStackTrace();
    };

    private static Path sharedStorage;

    /** The phone's shared storage of this JVM's tests, emptied. */
    private static Path sharedStorage() {
        try {
            if (sharedStorage == null) {
                sharedStorage = Files.createTempDirectory("superapp-storage");
                Path made = sharedStorage;
                Runtime.getRuntime().addShutdownHook(new Thread(() -> empty(made, true)));
            }
            empty(sharedStorage, false);
            return sharedStorage;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void empty(Path folder, boolean andFolder) {
        try (Stream<Path> paths = Files.walk(folder)) {
            paths.sorted(Comparator.reverseOrder()).filter(p -> andFolder || !p.equals(folder))
                    .forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onSetupApplicationState() {
        // each test starts the app's process afresh: what the app keeps process-wide (outliving a
        // test's application) is let go, so that nothing of the test before (account, messages,
        // preferences, sessions, screens listening) reaches this one
        try {
            // the singletons are made again with this test's application (the databases open this
            // test's files)
            for (String name : SINGLETONS) {
                Class<?> type = Class.forName(name);
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                            && (field.getType() == type || field.getType() == android.database.sqlite.SQLiteDatabase.class)) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
            // the utility library's application and its cached preferences (of the test before's
            // application) go; the app's start sets them up again
            Field app = Utils.class.getDeclaredField("sApp");
            app.setAccessible(true);
            Application before = (Application) app.get(null);
            if (before != null) {
                Method unInit = Class.forName("com.blankj.utilcode.util.UtilsBridge")
                        .getDeclaredMethod("unInit", Application.class);
                unInit.setAccessible(true);
                unInit.invoke(null, before);
                app.set(null, null);
            }
            Field preferences = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            preferences.setAccessible(true);
            ((Map<?, ?>) preferences.get(null)).clear();
            // the short-drama side's signed-in session
            Field session = UserSession.class.getDeclaredField("sInstance");
            session.setAccessible(true);
            session.set(null, null);
            // the app's event bus: the screens of the tests before (never closed) stay subscribed
            // to it, and its sticky events stay; a home's list told there of unread messages binds
            // its announcement row again, whose endless marquee moves Robolectric's clock 15 s at
            // a time in this test
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // the chat connection's state and the screens listening to it
            PresenceManager.reset();
            Field listeners = PresenceManager.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((Set<?>) listeners.get(null)).clear();
            // a chat connect thread of the last test's app does not hold this test's app back
            java.lang.reflect.Field connecting = ApplicationController.class.getDeclaredField("isReconnectThreadRunning");
            connecting.setAccessible(true);
            connecting.set(null, false);
            // the app's storage folders (AppConstants.StoragePaths, static finals) are fixed from the
            // phone's shared storage when that class first loads: every test keeps that storage in
            // one folder, emptied before each test; the file provider reads its roots again
            ShadowEnvironment.setExternalStorageDirectory(sharedStorage());
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            synchronized (roots.get(null)) {
                ((Map<?, ?>) roots.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("could not reset the app's process-wide state", e);
        }
        // a phone's process always has the platform's default handler for uncaught exceptions,
        // which the app's crash handler hands on to; the JVM has none: one that prints the
        // exception, as the platform logs it, stands in (set before this test's app starts)
        Thread.setDefaultUncaughtExceptionHandler(PLATFORM_HANDLER);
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
