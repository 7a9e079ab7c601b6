package com.halotel.superapp.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.halotel.superapp.AppSteps;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.StickerActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.StickerManager;
import com.jalrolix.mocha.database.model.StickerItem2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

/** The sticker store lists the stand-in's packs; one is downloaded into the sticker panel. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    @Test
    public void storeListsThePacksAndDownloadsOne() throws Exception {
        // the phone's shared storage, where the app keeps its stickers
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppSteps.grant(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppSteps.signedInHome("+255712000001");
        // the store as the chat's sticker panel opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerActivity.class);
        intent.putExtra("fragment_type", 0);
        Activity store = AppSteps.open(intent);
        ViewGroup list = store.findViewById(R.id.all_sticker_store);
        assertTrue(AppSteps.waitFor(() -> AppSteps.texts(list).contains("Safari")));
        assertTrue(AppSteps.texts(list).toString(), AppSteps.texts(list).contains("Pwani"));

        View safari = row(list, "Safari");
        safari.findViewById(R.id.more_sticker_download_button).performClick();
        StickerManager stickers = ApplicationController.getInstance().getMainBusiness();
        assertTrue(AppSteps.waitFor(() -> !AppSteps.texts(list).contains("Safari")));

        // the pack is in the panel with its three stickers, their images unpacked on the phone
        assertTrue(stickers.getCollectionByServerId(102).isDownloaded());
        List<StickerItem2> items = stickers.getStickersForCollection(102);
        assertEquals(3, items.size());
        for (StickerItem2 item : items) {
            assertTrue(item.getImagePath(), new File(item.getImagePath()).length() > 0);
        }
        // the app's next start reads the pack's stickers back from its database as they were stored
        stickers.loadAll();
        List<StickerItem2> reloaded = stickers.getStickersForCollection(102);
        assertEquals(3, reloaded.size());
        for (StickerItem2 item : reloaded) {
            assertEquals("image", item.getType());
        }
        assertFalse(stickers.getCollectionByServerId(103).isDownloaded());

        // a pack's page: the toolbar's more control is the page's, none of its own shows under "Free download"
        View pwani = row(list, "Pwani");
        ((ListView) list).performItemClick(pwani, ((ListView) list).getPositionForView(pwani), 0);
        View container = store.findViewById(R.id.fragment_container);
        assertTrue(AppSteps.waitFor(() -> AppSteps.find(container, v -> v.getId() == R.id.more_sticker_download_button) != null));
        View page = (View) AppSteps.find(container, v -> v.getId() == R.id.more_sticker_download_button).getParent();
        assertEquals(null, AppSteps.find(page, v -> v.getId() == R.id.ab_more_btn));
    }

    @Test
    public void aDownloadThatEndsWhileTheUserIsAwayShowsDoneOnReturn() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppSteps.signedInHome("+255712000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerActivity.class);
        intent.putExtra("fragment_type", 0);
        Activity store = AppSteps.open(intent);
        ViewGroup list = store.findViewById(R.id.all_sticker_store);
        assertTrue(AppSteps.waitFor(() -> AppSteps.texts(list).contains("Safari")));

        // the user starts the download and switches to another app; it ends meanwhile
        row(list, "Safari").findViewById(R.id.more_sticker_download_button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        AppSteps.leave(store);
        StickerManager stickers = ApplicationController.getInstance().getMainBusiness();
        assertTrue(AppSteps.waitFor(() -> stickers.getCollectionByServerId(102).isDownloaded()));
        // back, the progress is gone and the pack has left the store's list (the progress stayed open over the old list)
        AppSteps.comeBack(store);
        assertFalse(progress.isShowing());
        assertFalse(AppSteps.texts(list).contains("Safari"));
    }

    private static View row(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.more_sticker_name);
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no " + name + " in the store");
    }
}
