/*
 * Robolectric tests drive the profile screens end to end: sign in to the backend, start at home,
 * follow each started activity, then check the backend store's JSON and the views. Image tests
 * first install a gallery with one picture and grant media permissions, so the image browser lists
 * it as its first cell. A result from the browser or cropper is handed back by hand with
 * receiveResult, using the same intent the screen started. The birthday tests call the profile
 * fetch themselves and wait for the account's birthday before opening the edit screen. One test
 * removes a field from the store's user and puts it back in finally.
 */
package com.halotel.superapp.account;

import static com.halotel.superapp.AppSteps.follow;
import static com.halotel.superapp.AppSteps.idle;
import static com.halotel.superapp.AppSteps.open;
import static com.halotel.superapp.AppSteps.startToHome;
import static com.halotel.superapp.AppSteps.texts;
import static com.halotel.superapp.AppSteps.waitForOrFail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.CropImageActivity;
import com.jalrolix.mocha.activity.ImageBrowserActivity;
import com.jalrolix.mocha.activity.OnMediaActivityNew;
import com.jalrolix.mocha.activity.ProfileActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.fragment.setting.EditProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The profile is edited (name, birthday) and a picked, cropped avatar is uploaded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    /**
     * Runs the edit path: profile, edit screen, gallery pick, crop, then save. It checks both the
     * backend store and the account the app keeps.
     */
    @Test
    public void nameBirthdayAndCroppedAvatarAreSavedAndShown() throws Exception {
        // Installed before any screen opens, so the browser's query finds the single 400 by 400
        // picture.
        PhoneGallery gallery = PhoneGallery.install();
        gallery.addPicture("beach.jpg", Color.rgb(30, 140, 200), 400);
        // Granted up front so reading the gallery goes ahead without a permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Backend.signIn("+255712000001");
        Activity home = startToHome();

        // follow picks up the activity that this click starts, so each click must come before its
        // follow.
        home.findViewById(R.id.iv_profile_avatar).performClick();
        Activity profile = follow(home);
        assertTrue(profile instanceof ProfileActivity);
        // the header's empty Views no longer push "Add image" below the screen
        assertTrue(profile.findViewById(R.id.tvAddImage).getHeight() > 0);
        // the write-status prompt has the feed's prompt word (it was an empty strip)
        assertEquals(profile.getString(R.string.onmedia_update_status), ((TextView) profile.findViewById(R.id.tvPostContent)).getText().toString());
        // the post picture, emotion and status controls show their art
        for (int control : new int[] {R.id.llPostPicture, R.id.llEmotion, R.id.llEditStatus}) {
            // Needs both a laid-out height and a drawable; the cast assumes each control is an
            // ImageView.
            assertTrue(profile.findViewById(control).getHeight() > 0 && ((android.widget.ImageView) profile.findViewById(control)).getDrawable() != null);
        }
        profile.findViewById(R.id.ivEdit).performClick();
        Activity edit = follow(profile);
        assertTrue(edit instanceof EditProfileFragment);
        // the fields below the number's row have room (its empty layout View took the screen)
        assertTrue(edit.findViewById(R.id.tv_male).getHeight() > 0);
        // the ID card's pictures and delete controls stand in its section, which the screen keeps hidden
        assertFalse(edit.findViewById(R.id.img_delete_front).isShown());

        // pick a picture from the gallery and crop it
        assertTrue(edit.findViewById(R.id.ll_avatar).getHeight() > 0);
        // idle(1) lets the sheet of choices show before it is read as the latest dialog.
        edit.findViewById(R.id.ll_avatar).performClick();
        idle(1);
        Dialog sheet = ShadowDialog.getLatestDialog();
        AppSteps.tapText(sheet.getWindow().getDecorView(), edit.getString(R.string.select_from_gallery));
        // The intent that started the browser is kept, because receiveResult below matches the
        // result to it.
        Intent pick = AppSteps.startedForResult(edit, ImageBrowserActivity.class).intent;
        Activity browser = open(pick);
        // The grid is taken as the first child of the first child of the content view, which ties
        // this step to the browser's layout.
        RecyclerView grid = (RecyclerView) ((ViewGroup) ((ViewGroup) browser.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
        // The first cell is the one picture added above.
        grid.getChildAt(0).performClick();
        // Hands the browser's result code and data back to the edit screen, which then starts the
        // cropper.
        shadowOf(edit).receiveResult(pick, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        Intent crop = AppSteps.startedForResult(edit, CropImageActivity.class).intent;
        Activity cropper = open(crop);
        assertFalse(cropper.findViewById(R.id.profile_avatar_image).isShown());
        // idle(2) after save gives the cropper time to write its result before it is passed back.
        cropper.findViewById(R.id.save).performClick();
        idle(2);
        shadowOf(edit).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        ((EditText) edit.findViewById(R.id.edit_name)).setText("Amina Mwinyi");
        ((TextView) edit.findViewById(R.id.tv_date)).setText("12/03/1994");
        // Saves the name, birthday and avatar; the store is read after the wait below.
        edit.findViewById(R.id.btn_continue).performClick();

        JsonObject user = Backend.server().store().user("+255712000001");
        JsonArray avatars = Backend.server().store().list("profile", "avatars");
        // Waits until the edit screen is closing and the store holds an avatar record for this
        // number.
        waitForOrFail(() -> edit.isFinishing() && Store.find(avatars, "msisdn", "+255712000001") != null);
        assertEquals("Amina Mwinyi", user.get("name").getAsString());
        // The birthday is its own failure message; only its year is checked.
        assertTrue(user.get("birthday").getAsString(), user.get("birthday").getAsString().startsWith("1994"));
        JsonObject avatar = Store.find(avatars, "msisdn", "+255712000001");
        // A size above zero shows the upload carried bytes.
        assertTrue(avatar.get("size").getAsInt() > 0);
        // Waits until the account's last avatar change equals the lavatar the server stored.
        waitForOrFail(() -> avatar.get("lavatar").getAsString().equals(
                ApplicationController.getInstance().getAccountBusiness().getCurrentAccount().getLastChangeAvatar()));

        // the profile screen, opened again, shows what was saved
        home.findViewById(R.id.iv_profile_avatar).performClick();
        // Reopens the profile from home so the shown name comes from saved data.
        Activity again = follow(home);
        assertTrue(texts(again).contains("Amina Mwinyi"));
    }

    /** A picture from the gallery added to the profile's album: it is uploaded (Uploading closes), kept and shown. */
    @Test
    public void aPictureAddedToTheAlbumIsUploadedAndShown() throws Exception {
        // One picture in the gallery, so the browser's first cell is the one that is uploaded.
        PhoneGallery.install().addPicture("market.jpg", Color.rgb(220, 160, 40), 400);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Backend.signIn("+255712000001");
        Activity home = startToHome();
        home.findViewById(R.id.iv_profile_avatar).performClick();
        Activity profile = follow(home);
        AppSteps.tap(profile.findViewById(R.id.tvAddImage));
        ListView menu = AppSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Clicks the row whose text is the gallery option, passing position 1 and id 1.
        menu.performItemClick(AppSteps.byText(menu, profile.getString(R.string.select_from_gallery)), 1, 1); // Take photo, Select from gallery
        Intent pick = AppSteps.startedForResult(profile, ImageBrowserActivity.class).intent;
        Activity browser = open(pick);
        ((RecyclerView) ((ViewGroup) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0))
                .getChildAt(0).performClick();
        // Done closes the browser with the selected picture as its result.
        AppSteps.tapText(browser.getWindow().getDecorView(), browser.getString(R.string.action_done));
        shadowOf(profile).receiveResult(pick, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        JsonArray album = Backend.server().store().list("profile", "album");
        // Waits for the album record and for the latest dialog, the upload's progress, to close;
        // the second lambda shows that dialog's texts if it fails.
        waitForOrFail(() -> Store.find(album, "msisdn", "+255712000001") != null && !ShadowDialog.getLatestDialog().isShowing(),
                () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertTrue(Store.find(album, "msisdn", "+255712000001").get("size").getAsInt() > 0);
        // the profile shows it in its first picture cell (the cells held no picture view)
        waitForOrFail(() -> profile.findViewById(R.id.rlPic1).isShown() && ((android.widget.ImageView) profile.findViewById(R.id.ivPic1)).getDrawable() != null);
    }

    /**
     * Opens the signed-in user's own profile and follows a post's comment control to its comments.
     */
    @Test
    public void aPostsCommentOnMyProfileOpensItsComments() throws Exception {
        Backend.signIn("+255712000002");
        Activity home = startToHome();
        home.findViewById(R.id.iv_profile_avatar).performClick();
        Activity profile = follow(home);
        RecyclerView posts = profile.findViewById(R.id.recycler_view);
        // The posts load from the backend, so the row is waited for before it is tapped.
        waitForOrFail(() -> AppSteps.row(posts, "Fishing at Kigamboni this morning") != null, () -> texts(profile));
        AppSteps.tap(AppSteps.row(posts, "Fishing at Kigamboni this morning").findViewById(R.id.layout_comment));
        Activity comments = follow(profile);
        assertEquals(OnMediaActivityNew.class, comments.getClass());
        waitForOrFail(() -> texts(comments).contains("Nice catch!"), () -> texts(comments));
    }

    /**
     * A name of spaces only is refused on save: a toast, the screen stays open and the server's
     * name is unchanged.
     */
    @Test
    public void aProfileWithoutNameIsNotSent() throws Exception {
        Backend.signIn("+255712000001");
        Activity home = startToHome();
        // the profile fetch that the sign-in makes (LoginActivity.proceedAfterBackupCheck; Backend.signIn skips it)
        com.jalrolix.mocha.database.model.UserInfo2 account = ApplicationController.getInstance().getAccountBusiness().getCurrentAccount();
        // A null callback; the wait below only checks that the birthday has arrived on the
        // account.
        app.backend.UserInfoManager.getInstance(ApplicationController.getInstance()).getUserInfo(account, null);
        waitForOrFail(() -> account.getBirthdayString() != null);
        home.findViewById(R.id.iv_profile_avatar).performClick();
        Activity profile = follow(home);
        profile.findViewById(R.id.ivEdit).performClick();
        Activity edit = follow(profile);
        // the date shows her birthday as the server keeps it (it showed 01/01/1970)
        waitForOrFail(() -> "12/03/1994".equals(((TextView) edit.findViewById(R.id.tv_date)).getText().toString()),
                () -> ((TextView) edit.findViewById(R.id.tv_date)).getText());
        ((EditText) edit.findViewById(R.id.edit_name)).setText("  ");
        edit.findViewById(R.id.btn_continue).performClick();
        // idle(2) lets the toast show before it is read.
        idle(2);
        assertEquals(edit.getString(R.string.msg_validate_name), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // Still the name the store was seeded with, so nothing was sent.
        assertEquals("Amina Juma", Backend.server().store().user("+255712000001").get("name").getAsString());
    }

    /**
     * Removes the birthday from the store's user before sign-in, so the fetched profile has none.
     */
    @Test
    public void aProfileWithoutBirthdayShowsNoDate() throws Exception {
        JsonObject neema = Backend.server().store().user("+255712000003");
        // Changes the store's user in place; the finally below puts the field back for the tests
        // that follow.
        com.google.gson.JsonElement birthday = neema.remove("birthday");
        try {
            Backend.signIn("+255712000003");
            Activity home = startToHome();
            com.jalrolix.mocha.database.model.UserInfo2 account = ApplicationController.getInstance().getAccountBusiness().getCurrentAccount();
            // The same explicit profile fetch as in the test above, for this user.
            app.backend.UserInfoManager.getInstance(ApplicationController.getInstance()).getUserInfo(account, null);
            waitForOrFail(() -> account.getBirthdayString() != null);
            home.findViewById(R.id.iv_profile_avatar).performClick();
            Activity profile = follow(home);
            profile.findViewById(R.id.ivEdit).performClick();
            Activity edit = follow(profile);
            // no date for a user the server keeps no birthday for (it showed 01/01/1970)
            assertEquals("", ((TextView) edit.findViewById(R.id.tv_date)).getText().toString());
        } finally {
            // Runs even when an assertion fails, so the removed birthday always returns to the
            // store.
            neema.add("birthday", birthday);
        }
    }
}
