/*
 * Drives the settings screen from the home menu in three tests. The first sends feedback with a
 * picture picked from the gallery and reads it back from the server's "settings"/"feedbacks" list.
 * The second removes the account from the server's users list so that the send fails, then checks
 * the error toast and that no confirmation appears. The third opens help and compares the URL the
 * web view was asked to load. Native graphics mode makes Robolectric draw real bitmaps, so the
 * generated gallery picture has pixels to decode.
 */
package com.halotel.superapp.account;

import static com.halotel.superapp.AppSteps.follow;
import static com.halotel.superapp.AppSteps.idle;
import static com.halotel.superapp.AppSteps.open;
import static com.halotel.superapp.AppSteps.startToHome;
import static com.halotel.superapp.AppSteps.waitForOrFail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.FeedbackActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.common.utils.ContextHelper;
import com.jalrolix.mocha.fragment.setting.WebviewSettingFragment;
import androidx.fragment.app.Fragment;
import android.webkit.WebView;
import com.jalrolix.mocha.activity.ImageBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import ui.dialog.ConfirmFragment;

/** Feedback with a screenshot is sent to the stand-in; help opens the guide. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest {

    @Test
    public void feedbackWithAScreenshotReachesTheStandIn() throws Exception {
        // One light-grey picture goes into the phone's gallery, so the image browser has one
        // picture to offer in its first cell.
        PhoneGallery.install().addPicture("screenshot.jpg", Color.rgb(240, 240, 240), 300);
        // Both permissions are granted because READ_MEDIA_IMAGES governs gallery reads on newer
        // Android versions and READ_EXTERNAL_STORAGE on older ones.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Backend.signIn("+255712000001");
        HomeActivity home = startToHome();
        home.findViewById(R.id.iv_menu).performClick();
        Activity settings = follow(home);
        settings.findViewById(R.id.setting_feedback).performClick();
        Activity feedback = follow(settings);
        assertTrue(feedback instanceof FeedbackActivity);
        // the text field says what to write
        assertEquals(feedback.getString(R.string.feedback_title_notify_not_content),
                ((TextView) feedback.findViewById(R.id.edtInputFeedback)).getHint().toString());

        // a screenshot from the gallery
        RecyclerView photos = feedback.findViewById(R.id.recyclerViewImageFeedback);
        // Tapping the first photo cell has to start the image browser for a result; the next line
        // fails if it started something else.
        photos.getChildAt(0).findViewById(R.id.iv_feedback_photo).performClick();
        Intent pick = AppSteps.startedForResult(feedback, ImageBrowserActivity.class).intent;
        Activity browser = open(pick);
        // The grid is reached by position, as the first child of the content view's first child,
        // so any change to the browser's layout nesting breaks this line.
        RecyclerView grid = (RecyclerView) ((ViewGroup) ((ViewGroup) browser.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
        grid.getChildAt(0).performClick();
        AppSteps.tapText(browser.getWindow().getDecorView(), browser.getString(R.string.action_done));
        // Robolectric does not carry results between activities by itself, so the browser's result
        // code and intent are handed to the feedback screen with the same pick intent.
        shadowOf(feedback).receiveResult(pick, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());

        ((EditText) feedback.findViewById(R.id.edtInputFeedback)).setText("The QR scanner opened slowly today");
        feedback.findViewById(R.id.tvSend).performClick();
        // sent is read once and polled in the wait, so the wait only succeeds if the server adds
        // the feedback to this same array object.
        JsonArray sent = Backend.server().store().list("settings", "feedbacks");
        waitForOrFail(() -> Store.find(sent, "msisdn", "+255712000001") != null, sent::toString);
        JsonObject mine = Store.find(sent, "msisdn", "+255712000001");
        assertEquals("The QR scanner opened slowly today", mine.get("content").getAsString());
        // There is exactly one image because exactly one gallery cell was picked.
        assertEquals(1, mine.getAsJsonArray("images").size());
        idle(1);
    }

    @Test
    public void aFeedbackTheServerFailsIsNotShownAsSent() throws Exception {
        Backend.signIn("+255712000001");
        HomeActivity home = startToHome();
        home.findViewById(R.id.iv_menu).performClick();
        Activity settings = follow(home);
        settings.findViewById(R.id.setting_feedback).performClick();
        FeedbackActivity feedback = (FeedbackActivity) follow(settings);
        // the account is gone at the server, so its feedback call fails
        JsonArray users = Backend.server().store().list("users", "users");
        // The user entry is removed after the feedback screen has opened but before the send, so
        // only the feedback call itself meets the missing account.
        users.remove(Store.find(users, "msisdn", "+255712000001"));
        ((EditText) feedback.findViewById(R.id.edtInputFeedback)).setText("The QR scanner opened slowly today");
        feedback.findViewById(R.id.tvSend).performClick();
        // The failure must surface as the internal-server-error toast; any other toast text keeps
        // the wait going.
        waitForOrFail(() -> feedback.getString(R.string.e500_internal_server_error).equals(ShadowToast.getTextOfLatestToast()));
        // No ConfirmFragment may be among the screen's fragments, so a failed send never gets the
        // confirmation a sent one would.
        assertTrue(feedback.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ConfirmFragment));
    }

    @Test
    public void helpOpensTheGuidePage() throws Exception {
        Backend.signIn("+255712000001");
        HomeActivity home = startToHome();
        home.findViewById(R.id.iv_menu).performClick();
        SettingActivity settings = (SettingActivity) follow(home);
        // settings -> about -> help: the guide is the web page the app names
        settings.findViewById(R.id.setting_app_info).performClick();
        idle(1);
        // The about page must be laid out, with the help entry given a height, before the help
        // view is tapped.
        assertTrue(AppSteps.byText(settings, settings.getString(R.string.setting_help)).getHeight() > 0);
        settings.findViewById(R.id.setting_help_view).performClick();
        idle(1);
        // Help replaces the settings fragment container's content, so whatever fragment the
        // container holds now is the one that was shown.
        Fragment shown = settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof WebviewSettingFragment);
        WebView page = shown.getView().findViewById(R.id.webView);
        // the guide in the app's language (its English page when the app speaks Swahili, as the code has it)
        String guide = settings.getString("sw".equals(ContextHelper.getDeviceLanguage(settings))
                ? R.string.link_web_guide_en : R.string.link_web_guide);
        // Robolectric's web view shadow records the URL handed to it without fetching any page, so
        // only the address is checked.
        assertEquals(guide, shadowOf(page).getLastLoadedUrl());
    }
}
