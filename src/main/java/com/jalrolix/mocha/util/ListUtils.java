package com.jalrolix.mocha.util;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.search.model.ContactProvisional;
import com.jalrolix.mocha.activity.ContactDetailActivity;
import com.jalrolix.mocha.activity.ListGamesActivity;
import com.jalrolix.mocha.activity.ProfileActivity;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.activity.ViettelIQActivity;
import com.jalrolix.mocha.activity.WebViewNewActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.app.IMService;
import com.jalrolix.mocha.app.IMServiceNew;
import com.jalrolix.mocha.broadcast.HeadsetPlugReceiver;
import com.jalrolix.mocha.broadcast.MySMSBroadcastReceiver;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.ImageProfile;
import com.jalrolix.mocha.database.model.PollItem;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.ScreenWatcher;
import com.jalrolix.mocha.model.Content;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tabMovie.MovieKind;
import com.jalrolix.mocha.model.tabMovie.MovieWatched;
import com.jalrolix.mocha.model.tabMovie.OriginalPath;
import com.jalrolix.mocha.model.tabMovie.SubtabInfo;
import com.jalrolix.mocha.model.tab_video.AdsRegisterVip;
import com.jalrolix.mocha.model.tab_video.VideoBannerItem;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import tabmovie.TabData;


public class ListUtils {

    private static String uuid;
    private static ArrayList pendingIntentFlags;
    private static String deviceUuid;
    private static ArrayList pendingIntentUpdateFlags;

    public static void registerReceiver(@ApplicationController|Context arg0, @@@MySMSBroadcastReceiver|HeadsetPlugReceiver|NetworkReceiver|ScreenWatcher.SystemDialogReceiver arg1, IntentFilter arg2) {

    }

    public static String dpToPixels(float value) {
        return null;
    }

    public static boolean isValidNumber(String value) {
        return false;
    }

    public static String getDefaultName(String value) {
        return null;
    }

    public static String getDisplayNumber(String value) {
        return null;
    }

    public static boolean isNotEmptyList(@@@@ArrayList<FeedModelOnMedia>|ArrayList|ArrayList<ChatThread>|ArrayList<Contact>|ArrayList<ImageContent> value) {
        return false;
    }

    public static boolean isNotEmptyText(String value) {
        return false;
    }

    public static String getDurationString(int value) {
        return null;
    }

    public static boolean isLockScreen(ApplicationController value) {
        return false;
    }

    public static boolean isScreenOn(ApplicationController value) {
        return false;
    }

    public static boolean isNotEmpty(@@@@@@@@@@@@@@@@@@@@@@@@String|List<OriginalPath>|ArrayList<Contact>|CopyOnWriteArrayList<Contact>|ArrayList|ArrayList<ChatMessage>|ArrayList<Object>|CopyOnWriteArrayList|CopyOnWriteArrayList<Object>|ArrayList<TabHomeModel>|ArrayList<ImageContent>|ArrayList<ContactProvisional>|ArrayList<String>|ArrayList<ImageProfile>|ArrayList<Movie>|List<String>|ArrayList<Content>|ArrayList<SubtabInfo>|ArrayList<MovieWatched>|ArrayList<MovieKind>|ArrayList<TabData>|ArrayList<Serializable>|CopyOnWriteArrayList<ChatMessage>|List<VideoBannerItem>|List value) {
        return false;
    }

    public static String getUuid() {
        return uuid;
    }

    public static ArrayList getPendingIntentFlags() {
        return pendingIntentFlags;
    }

    public static boolean isEqual(@@@String|Integer|String|Object arg0, @@@String|Integer|Object|int arg1) {
        return false;
    }

    public static String getDeviceUuid() {
        return deviceUuid;
    }

    public static String getCallStatusText(Resources arg0, int arg1) {
        return null;
    }

    public static String getCallIcon(int arg0, int arg1) {
        return null;
    }

    public static String formatDuration(int value) {
        return null;
    }

    public static int dpToPx(int arg0, Resources arg1) {
        return 0;
    }

    public static boolean isReferenceAlive(WeakReference<ApplicationController> value) {
        return false;
    }

    public static boolean isReferenceSet(WeakReference<ApplicationController> value) {
        return false;
    }

    public static boolean isNotNull(WeakReference<ApplicationController> value) {
        return false;
    }

    public static boolean isValidReference(WeakReference<ApplicationController> value) {
        return false;
    }

    public static String normalizeText(String value) {
        return null;
    }

    public static String getDisplayName(String value) {
        return null;
    }

    public static String formatNumber(@@String|long|int value) {
        return null;
    }

    public static String getCallTypeText(Resources arg0, int arg1) {
        return null;
    }

    public static String getCallStatusIcon(int arg0, int arg1) {
        return null;
    }

    public static boolean shouldShowFullScreenCall(Context value) {
        return false;
    }

    public static ArrayList getPendingIntentUpdateFlags() {
        return pendingIntentUpdateFlags;
    }

    public static boolean isEmpty(@@@@@@@@@@ArrayList<String>|ArrayList|ArrayList<ChatMessage>|ArrayList<ImageContent>|ArrayList<Uri>|String|ArrayList<DataPackageInfo>|ArrayList<AdsRegisterVip>|ArrayList<Content>|ArrayList<SubtabInfo>|ArrayList<TabData> value) {
        return false;
    }

    public static boolean isAvailable(WeakReference<ApplicationController> value) {
        return false;
    }

    public static void openLink(ApplicationController arg0, @ContactDetailActivity|ProfileActivity arg1, String arg2) {

    }

    public static String convertDpToPx(int value) {
        return null;
    }

    public static int dpToPx(double value) {
        return 0;
    }

    public static void prepareRequest(Request value) {

    }

    public static int progressToPosition(int arg0, int arg1) {
        return 0;
    }

    public static String formatPhoneNumber(String value) {
        return null;
    }

    public static boolean isPackageInstalled(ApplicationController arg0, String arg1) {
        return false;
    }

    public static String formatCount(long value) {
        return null;
    }

    public static String shortenNumber(long value) {
        return null;
    }

    public static String getDimensionPixel(int arg0, Resources arg1) {
        return null;
    }

    public static void setMargins(@@View|TextView|RelativeLayout arg0, int arg1, int arg2, int arg3, int arg4) {

    }

    public static String disableItemAnimator(RecyclerView value) {
        return null;
    }

    public static String configureRequest(Request value) {
        return null;
    }

    public static boolean isInstalled(ApplicationController arg0, String arg1) {
        return false;
    }

    public static void openLink(ListGamesActivity arg0, String arg1) {

    }

    public static boolean isAppInstalled(ApplicationController arg0, String arg1) {
        return false;
    }

    public static boolean notEmpty(@@@ArrayList|ArrayList<PollItem>|ArrayList<String>|String value) {
        return false;
    }

    public static boolean isMusicOfflineMarked(long value) {
        return false;
    }

    public static String getMsisdn(ApplicationController value) {
        return null;
    }

    public static String prepareUploadFile(String arg0, Context arg1, boolean arg2) {
        return null;
    }

    public static String scaleBitmap(Bitmap arg0, int arg1, int arg2) {
        return null;
    }

    public static String getDisplayNameForMsisdn(String value) {
        return null;
    }

    public static boolean isNotEmptyString(String value) {
        return false;
    }

    public static boolean isAlive(WeakReference<ApplicationController> value) {
        return false;
    }

    public static boolean hasText(String value) {
        return false;
    }

    public static void handleWebUrl(SettingActivity arg0, WebView arg1, String arg2) {

    }

    public static boolean hasValue(String value) {
        return false;
    }

    public static void initRecyclerView(RecyclerView value) {

    }

    public static String dp(int value) {
        return null;
    }

    public static void setupRecyclerView(RecyclerView value) {

    }

    public static boolean isEmptyText(String value) {
        return false;
    }

    public static ArrayList getDimenPixels(int arg0, Resources arg1) {
        return null;
    }

    public static String drawableToBitmap(Drawable value) {
        return null;
    }

    public static boolean fileExists(String value) {
        return false;
    }

    public static String buildLoadUrl(String value) {
        return null;
    }

    public static String formatCurrentUrl(String value) {
        return null;
    }

    public static boolean overrideUrlLoading(WebViewNewActivity arg0, WebView arg1, String arg2) {
        return false;
    }

    public static String formatMsisdn(String value) {
        return null;
    }

    public static void registerReceiverCompat(@@IMService|IMServiceNew|IMServiceNew arg0, @HeadsetPlugReceiver|NetworkReceiver arg1, IntentFilter arg2) {

    }

    public static void openUrl(ApplicationController arg0, ViettelIQActivity arg1, String arg2, String arg3, String arg4, String arg5, boolean arg6) {

    }

    public static String getFormatNumber(String value) {
        return null;
    }

    public static String formatUrl(String value) {
        return null;
    }

    public static String trackCampaignLink(String arg0, String arg1) {
        return null;
    }

    public static String encodeUrl(String value) {
        return null;
    }

    public static String formatFollowCount(long value) {
        return null;
    }

    public static String formatViewCount(long value) {
        return null;
    }

    public static boolean isOldMember(ApplicationController value) {
        return false;
    }

    public static boolean isVoiceSmsHidden(ApplicationController value) {
        return false;
    }

    public static boolean isSameSubtab(SubtabInfo arg0, SubtabInfo arg1) {
        return false;
    }

    public static boolean isServiceHidden(ApplicationController value) {
        return false;
    }

    public static int getDimensionPixelSize(int arg0, Resources arg1) {
        return 0;
    }

    public static int getDimensionSize(int arg0, Resources arg1) {
        return 0;
    }

    public static int getDimension(int arg0, Resources arg1) {
        return 0;
    }

    public static void setPadding(@View|TextView arg0, int arg1, int arg2, int arg3, int arg4) {

    }

    public static String getDimenPx(int arg0, Resources arg1) {
        return null;
    }

    public static boolean isListEmpty(ArrayList value) {
        return false;
    }

    public static boolean isTextEmpty(String value) {
        return false;
    }

    public static boolean isRestrictedMode(ApplicationController value) {
        return false;
    }

    public static boolean isLongPhoneFormat(ApplicationController value) {
        return false;
    }

}

