package com.halotel.superapp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.AppEventDispatcher;

import org.jivesoftware.smack.packet.Message;
import java.io.File;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import app.adapter2.StickerAdapter;
import app.chat.thread.SearchMessageDetailFragment;
import app.chat.thread.ThreadListFragment;
import chat.holder.ImageReceivedHolder;
import chat.holder.ImageSendHolder;
import chat.holder.ShareVideoHolder;
import chat.holder.VoiceStickerHolder;
import com.jalrolix.mocha.activity.SearchMessageActivity;
import com.jalrolix.mocha.activity.VideoMochaActivity;
import com.jalrolix.mocha.activity.PreviewImageActivity;
import app.database.MessageDao;
import com.jalrolix.mocha.database.model.StickerItem2;
import enums.MessageEnums;
import notification.DraftParser;

/** A chat with the second phone, opened from the conversation list of the Mobile tab. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** The screens a test opened close (the chat tells the notifications it left the thread). */
    @After
    public void closeScreens() {
        AppSteps.closeAll();
    }

    @Test
    public void textGoesOutAndFollowsTheReceipts() throws Exception {
        ChatTestSupport.grantPermissions();
        Activity home = AppSteps.signedInHome("+255712000001");
        ApplicationController app = ApplicationController.getInstance();
        AppSteps.tab(home, 2);

        try (ChatTestSupport.Phone baraka = new ChatTestSupport.Phone("+255712000002")) {
            baraka.send("+255712000001", "b-1", "Habari Amina", "text");
            RecyclerView threads = home.findViewById(R.id.message_list_recycleview);
            AppSteps.waitFor(() -> AppSteps.row(threads, "+255712000002") != null);
            AppSteps.row(threads, "+255712000002").performClick();
            Activity chat = AppSteps.follow(home);
            ListView messages = chat.findViewById(R.id.person_chat_detail_content);
            AppSteps.waitFor(() -> AppSteps.listShows(messages, "Habari Amina"));
            assertTrue(AppSteps.listShows(messages, "Habari Amina"));
            // the message shows on the screen above the input bar, which sits at the bottom with room to write
            View shown = AppSteps.find(messages, v -> v instanceof TextView && ((TextView) v).getText().toString().equals("Habari Amina"));
            View input = chat.findViewById(R.id.person_chat_detail_input_text);
            int[] row = new int[2], bar = new int[2];
            shown.getLocationInWindow(row);
            input.getLocationInWindow(bar);
            assertTrue(shown.getHeight() > 0 && row[1] >= 0 && row[1] < bar[1]);
            assertTrue(input.getWidth() > 0 && bar[1] + input.getHeight() <= chat.getWindow().getDecorView().getHeight());
            // with no background chosen, the chat shows the bundled default picture behind it
            AppSteps.waitForOrFail(() -> ((ImageView) chat.findViewById(R.id.layout_background)).getDrawable() != null);
            // opening the thread told Baraka his message was seen
            assertEquals("b-1", ChatTestSupport.Phone.attribute(baraka.next("seen"), "target"));

            ((EditText) chat.findViewById(R.id.person_chat_detail_input_text)).setText("Niko njiani");
            chat.findViewById(R.id.person_chat_detail_send_reeng_text).performClick();
            Message text = baraka.next("text");
            assertEquals("Niko njiani", text.getBody());
            String id = text.getStanzaId();
            MessageDao stored = MessageDao.getInstance(app);
            assertEquals(1, stored.getMessageByPacketId(id).getStatus());
            baraka.send("+255712000001", "r-1", null, "delivered", "target", id);
            AppSteps.waitFor(() -> stored.getMessageByPacketId(id).getStatus() == 3);
            assertEquals(3, stored.getMessageByPacketId(id).getStatus());
            baraka.send("+255712000001", "r-2", null, "seen", "target", id);
            AppSteps.waitFor(() -> stored.getMessageByPacketId(id).getStatus() == 8);
            assertEquals(8, stored.getMessageByPacketId(id).getStatus());

            // Baraka's answer shows in the open chat, below the sent text
            baraka.send("+255712000001", "b-2", "Sawa, nakusubiri", "text");
            AppSteps.waitFor(() -> AppSteps.listShows(messages, "Sawa, nakusubiri"));
            assertTrue(AppSteps.listShows(messages, "Niko njiani"));
            assertTrue(AppSteps.listShows(messages, "Sawa, nakusubiri"));
            // the sent text is dark on the screen; a text row without a preview or contact actions shows neither
            TextView sent = (TextView) AppSteps.find(messages, v -> v instanceof TextView && "Niko njiani".contentEquals(((TextView) v).getText()));
            assertTrue(Color.luminance(sent.getCurrentTextColor()) < 0.5f);
            assertTrue(inRow(messages, "Sawa, nakusubiri", R.id.message_text_content) != null
                    && inRow(messages, "Sawa, nakusubiri", R.id.tvw_title_preview_url) == null && inRow(messages, "Sawa, nakusubiri", R.id.btnSync) == null);
            // a link in a message shows its preview card, with the title the stand-in gives the link
            baraka.send("+255712000001", "b-3", "Tazama http://video.service.example/v/9001", "text");
            AppSteps.waitFor(() -> {
                messages.setSelection(messages.getCount() - 2);
                return inRow(messages, "Tazama http://video.service.example/v/9001", R.id.tvw_title_preview_url) != null;
            });
            assertEquals("Chipsi mayai in five minutes", ((TextView) inRow(messages, "Tazama http://video.service.example/v/9001", R.id.tvw_title_preview_url)).getText().toString());
            // a one-to-one chat shows no group's intro and no member count
            assertTrue(!AppSteps.texts(chat).contains(chat.getString(R.string.intro_group_reply))
                    && !AppSteps.texts(chat).contains(String.format(chat.getString(R.string.title_mess_number_member_group), 2)));
        }
    }

    /**
     * A text written while the chat connection is down waits in the chat, and goes out
     * when the app connects again, woken by the server's "new message" push (code 201).
     */
    @Test
    public void textWrittenOfflineGoesOutOnReconnect() throws Exception {
        Activity chat;
        try (ChatTestSupport.Phone baraka = new ChatTestSupport.Phone("+255712000002")) {
            chat = ChatTestSupport.chatFrom(baraka, "Habari Amina");
        }
        // the chat server restarts: the app's connection drops
        com.halotel.superapp.Backend.server().chat().dropAll();
        ApplicationController app = ApplicationController.getInstance();
        AppSteps.waitFor(() -> !app.getXmppConnection().isConnected());
        ((EditText) chat.findViewById(R.id.person_chat_detail_input_text)).setText("Niko njiani");
        chat.findViewById(R.id.person_chat_detail_send_reeng_text).performClick();
        AppSteps.idle(1);

        try (ChatTestSupport.Phone baraka = new ChatTestSupport.Phone("+255712000002")) {
            baraka.send("+255712000001", "b-2", "Uko wapi?", "text");
            // Firebase hands the server's push for the waiting message to the app's messaging service
            ResolveInfo target = app.getPackageManager().resolveService(
                    new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
            FirebaseMessagingService service = Robolectric.buildService(
                    Class.forName(target.serviceInfo.name).asSubclass(FirebaseMessagingService.class)).create().get();
            Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
            push.putExtra("google.message_id", "0:1765700000001");
            push.putExtra("content", "{\"code\":\"201\",\"receiver\":\"+255712000001\"}");
            service.handleIntent(push);

            assertEquals("Niko njiani", baraka.next("text").getBody());
            ListView messages = chat.findViewById(R.id.person_chat_detail_content);
            AppSteps.waitFor(() -> AppSteps.listShows(messages, "Uko wapi?"));
            assertTrue(AppSteps.listShows(messages, "Uko wapi?"));
        }
    }

    /** A sticker picked in the chat's sticker panel reaches the other phone. */
    @Test
    public void stickerFromThePanelReachesTheOtherPhone() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // where the app keeps the store's stickers
        try (ChatTestSupport.Phone baraka = new ChatTestSupport.Phone("+255712000002")) {
            Activity chat = ChatTestSupport.chatFrom(baraka, "Habari Amina");
            chat.findViewById(R.id.person_chat_emoticons_btn).performClick();
            AppSteps.idle(1);
            ViewPager pager = chat.findViewById(R.id.chat_detail_emoticons_pager);
            int pages = pager.getAdapter().getCount();
            // from the panel to the sticker store, where Safari is downloaded; back in the chat the panel holds its page
            chat.findViewById(R.id.sticker_more).performClick();
            AppSteps.leave(chat);
            Activity store = AppSteps.open(AppSteps.startedForResult(chat, com.jalrolix.mocha.activity.StickerActivity.class).intent);
            ListView packs = store.findViewById(R.id.all_sticker_store);
            AppSteps.waitFor(() -> AppSteps.texts(packs).contains("Safari"));
            ((View) AppSteps.byText(packs, "Safari").getParent()).findViewById(R.id.more_sticker_download_button).performClick();
            AppSteps.waitFor(() -> !AppSteps.texts(packs).contains("Safari"));
            store.finish();
            AppSteps.comeBack(chat);
            chat.findViewById(R.id.person_chat_emoticons_btn).performClick();
            AppSteps.idle(1);
            assertTrue("the panel is empty", pager.getAdapter() != null && pager.getAdapter().getCount() == pages + 1);
            // the panel's second page holds the default stickers; the user swipes to it
            pager.setCurrentItem(1);
            AppSteps.idle(1);
            GridView grid = (GridView) AppSteps.find(pager, v -> v instanceof GridView
                    && ((GridView) v).getAdapter() instanceof StickerAdapter && ((GridView) v).getChildCount() > 0);
            View sticker = AppSteps.find(grid.getChildAt(0), View::hasOnClickListeners);
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the phone plays the sticker's sound
            sticker.performClick(); // the first tap shows the sticker's preview
            AppSteps.idle(1);
            PopupWindow preview = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(preview != null && preview.isShowing() && preview.getContentView().findViewById(R.id.img_sticker_preview) != null);
            sticker.performClick(); // the second sends it
            Message sent = baraka.next("voiceSticker");
            // the panel keeps its packs and shows the sticker on its recent page
            assertEquals(pages + 1, pager.getAdapter().getCount());
            pager.setCurrentItem(0);
            AppSteps.idle(1);
            assertEquals(1, ((GridView) AppSteps.find(pager, v -> v instanceof GridView && ((GridView) v).getAdapter() instanceof app.adapter2.StickerGridAdapter)).getChildCount());
            StickerItem2 first = ApplicationController.getInstance().getMainBusiness().getStickersForCollection(101).get(0); // the default pack, Jambo
            assertEquals(String.valueOf(first.getCollectionId()), ChatTestSupport.Phone.attribute(sent, "sticker_collection"));
            assertEquals(String.valueOf(first.getItemId()), ChatTestSupport.Phone.attribute(sent, "sticker_id"));
            // Baraka answers with the same sticker: it shows as his sticker row and plays
            baraka.send("+255712000001", "b-s", null, "voiceSticker", "sticker_collection", ChatTestSupport.Phone.attribute(sent, "sticker_collection"),
                    "sticker_id", ChatTestSupport.Phone.attribute(sent, "sticker_id"));
            ListView messages = chat.findViewById(R.id.person_chat_detail_content);
            MessageDao stored = MessageDao.getInstance(ApplicationController.getInstance());
            assertTrue(AppSteps.waitFor(() -> stored.getMessageByPacketId("b-s") != null));
            AppSteps.idle(2);
            assertTrue(stickerRows(messages) > 0);
            View picture = imageRow(messages, VoiceStickerHolder.class).findViewById(R.id.message_detail_file_item_content);
            AppSteps.waitForOrFail(() -> ((android.widget.ImageView) picture).getDrawable() instanceof android.graphics.drawable.BitmapDrawable && iconOf(picture) != R.drawable.ic_sticker_default);
            // forwarded from its menu (the sheet without social buttons) to Neema's chat, it reaches her phone
            try (ChatTestSupport.Phone neema = new ChatTestSupport.Phone(AppSteps.NEEMA)) {
                neema.send(AppSteps.AMINA, "n-1", "Mambo", "text");
                AppSteps.waitFor(() -> stored.getMessageByPacketId("n-1") != null);
                fromMenu(chat, imageRow(messages, VoiceStickerHolder.class).findViewById(R.id.message_received_border_bgr), R.string.forward);
                forwardTo(AppSteps.NEEMA);
                assertEquals(ChatTestSupport.Phone.attribute(sent, "sticker_id"), ChatTestSupport.Phone.attribute(neema.next("voiceSticker"), "sticker_id"));
            }
        }
    }

    /**
     * In the chat the user reacts to a message and finds it again by searching
     * the thread; back at home, a new message's notification is answered from its reply action.
     */
    @Test
    public void messageExtrasReachTheOtherPhone() throws Exception {
        try (ChatTestSupport.Phone baraka = new ChatTestSupport.Phone("+255712000002")) {
            Activity chat = ChatTestSupport.chatFrom(baraka, "Habari Amina");
            // a tap on the message's reaction button loves it; the row shows the love and its count
            ListView messages = chat.findViewById(R.id.person_chat_detail_content);
            inRow(messages, "Habari Amina", R.id.img_message_reaction).performClick();
            Message reaction = baraka.next("reaction");
            assertEquals("b-1", ChatTestSupport.Phone.attribute(reaction, "target"));
            assertEquals("LOVE", reaction.getBody());
            AppSteps.waitFor(() -> " 1".equals(reactionCount(messages)));
            assertEquals(" 1", reactionCount(messages));
            assertEquals(R.drawable.ic_reaction_love, iconOf(inRow(messages, "Habari Amina", R.id.img_reaction_1)));
            // Baraka likes his message too: the row counts both, the like first (equal counts go by id)
            baraka.send("+255712000001", "b-r", "LIKE", "reaction", "target", "b-1");
            AppSteps.waitFor(() -> " 2".equals(reactionCount(messages)));
            assertEquals(" 2", reactionCount(messages));
            assertEquals(R.drawable.ic_reaction_like, iconOf(inRow(messages, "Habari Amina", R.id.img_reaction_2)));
            assertEquals(R.drawable.ic_reaction_love, iconOf(inRow(messages, "Habari Amina", R.id.img_reaction_1)));
            assertTrue(!AppSteps.listShows(messages, "LIKE"));

            // the thread's settings (the drawer the user pulls in from the right) search its messages
            DrawerLayout drawer = (DrawerLayout) AppSteps.find(chat.getWindow().getDecorView(), v -> v instanceof DrawerLayout);
            drawer.openDrawer(GravityCompat.END);
            for (int frame = 0; frame < 20; frame++) {
                drawer.computeScroll(); // the drawer slides in as frames are drawn
                AppSteps.idle(1);
            }
            RecyclerView settings = chat.findViewById(R.id.activity_slide_menu_right_frame).findViewById(R.id.recycler_view);
            // the notification and block switches stand on their rows, beside the rows' words
            assertEquals(chat.findViewById(R.id.message_setting_slient_layout), chat.findViewById(R.id.message_setting_slient_checkbox).getParent());
            assertEquals(chat.findViewById(R.id.message_setting_block_contact), chat.findViewById(R.id.message_setting_block_checkbox).getParent());
            settings.scrollToPosition(settings.getAdapter().getItemCount() - 1); // down to the search row
            AppSteps.idle(1);
            chat.findViewById(R.id.message_searching_layout).performClick();
            Activity search = AppSteps.follow(chat);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) AppSteps.find(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText("Habari");
            ListView results = search.findViewById(R.id.person_chat_search_results);
            AppSteps.waitFor(() -> AppSteps.listShows(results, "Habari Amina"));
            assertTrue(AppSteps.texts(search).toString(), AppSteps.listShows(results, "Habari Amina"));
            assertTrue("the results lie below their description", results.getTop() >= search.findViewById(R.id.search_layout).getBottom());

            // back at home, Baraka's next message comes as a notification, answered in place
            search.finish();
            chat.finish();
            AppSteps.idle(1);
            baraka.send("+255712000001", "b-2", "Uko wapi?", "text");
            ApplicationController app = ApplicationController.getInstance();
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            AppSteps.waitFor(() -> replyAction(notifications) != null);
            Notification.Action reply = replyAction(notifications);
            Intent answer = new Intent();
            Bundle typed = new Bundle();
            typed.putCharSequence(reply.getRemoteInputs()[0].getResultKey(), "Nakuja sasa");
            RemoteInput.addResultsToIntent(reply.getRemoteInputs(), answer, typed);
            reply.actionIntent.send(app, 0, answer);
            assertEquals("Nakuja sasa", baraka.next("text").getBody());
        }
    }

    /** The view with the id in the chat's row that shows the text (null while no row shows it). */
    private static View inRow(ListView messages, String text, int id) {
        for (int i = 0; i < messages.getChildCount(); i++) {
            View row = messages.getChildAt(i);
            if (AppSteps.find(row, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())) != null) {
                return AppSteps.find(row, v -> v.getId() == id);
            }
        }
        return null;
    }

    /** The reaction count that the row of Baraka's "Habari Amina" shows. */
    private static String reactionCount(ListView messages) {
        View number = inRow(messages, "Habari Amina", R.id.tv_reaction_number);
        return number == null ? null : ((TextView) number).getText().toString();
    }

    private static int iconOf(View image) {
        return shadowOf(((android.widget.ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** A sent message edited, then recalled, from its long-press menu is edited and recalled on the other phone too; a message forwarded from it reaches the chosen chat. */
    @Test
    public void recallReachesTheOtherPhone() throws Exception {
        try (ChatTestSupport.Phone baraka = new ChatTestSupport.Phone("+255712000002")) {
            Activity chat = ChatTestSupport.chatFrom(baraka, "Habari Amina");
            ((EditText) chat.findViewById(R.id.person_chat_detail_input_text)).setText("Niko njiani");
            chat.findViewById(R.id.person_chat_detail_send_reeng_text).performClick();
            String id = baraka.next("text").getStanzaId();
            ListView messages = chat.findViewById(R.id.person_chat_detail_content);
            AppSteps.waitFor(() -> AppSteps.listShows(messages, "Niko njiani"));
            // Edit from its menu: the new text replaces it here and reaches Baraka as an edit of that message
            fromMenu(chat, messages, "Niko njiani", R.string.edit);
            ((EditText) chat.findViewById(R.id.person_chat_detail_input_text)).setText("Niko karibu");
            chat.findViewById(R.id.person_chat_detail_send_reeng_text).performClick();
            Message edit = baraka.next("edit");
            assertEquals(id + " Niko karibu", ChatTestSupport.Phone.attribute(edit, "target") + " " + edit.getBody());
            AppSteps.waitFor(() -> AppSteps.listShows(messages, "Niko karibu"));
            assertEquals("Niko karibu", MessageDao.getInstance(ApplicationController.getInstance()).getMessageByPacketId(id).getContent());
            fromMenu(chat, messages, "Niko karibu", R.string.restore_msg);
            // the long press closed the keyboard panel; the input bar stays
            assertTrue(chat.findViewById(R.id.person_chat_detail_input_text).isShown());
            Message restore = baraka.next("restore");
            assertEquals(id, ChatTestSupport.Phone.attribute(restore, "target"));
            assertEquals(MessageEnums.MessageType.restore,
                    MessageDao.getInstance(ApplicationController.getInstance()).getMessageByPacketId(id).getMessageType());
            // Reply from the menu of Baraka's message: the text sent next quotes it
            fromMenu(chat, messages, "Habari Amina", R.string.reply);
            ((EditText) chat.findViewById(R.id.person_chat_detail_input_text)).setText("Nakuja");
            chat.findViewById(R.id.person_chat_detail_send_reeng_text).performClick();
            AppSteps.waitFor(() -> AppSteps.listShows(messages, "Nakuja"));
            assertEquals("Habari Amina", ((TextView) inRow(messages, "Nakuja", R.id.message_reply_content)).getText().toString());
            // the reply reaches Baraka with its quote; his reply, shaped as the app sends one, shows his quote here
            String quote = ChatTestSupport.Phone.attribute(baraka.next("text"), "reply");
            assertTrue(String.valueOf(quote), quote != null && quote.contains("Habari Amina"));
            baraka.send(AppSteps.AMINA, "b-q", "Sawa", "text", "reply", quote);
            AppSteps.waitFor(() -> AppSteps.listShows(messages, "Sawa") && inRow(messages, "Sawa", R.id.message_reply_content) != null);
            assertEquals("Habari Amina", ((TextView) inRow(messages, "Sawa", R.id.message_reply_content)).getText().toString());
            // Neema writes too; Baraka's message, forwarded from its menu to her chat, reaches her phone
            try (ChatTestSupport.Phone neema = new ChatTestSupport.Phone(AppSteps.NEEMA)) {
                neema.send(AppSteps.AMINA, "n-1", "Mambo", "text");
                AppSteps.waitFor(() -> MessageDao.getInstance(ApplicationController.getInstance()).getMessageByPacketId("n-1") != null);
                fromMenu(chat, messages, "Habari Amina", R.string.forward);
                forwardTo(AppSteps.NEEMA);
                assertEquals("Habari Amina", neema.next("text").getBody());
            }
        }
    }

    /** In the open forward sheet, sends to the chat of the number (its row's Send), then closes the sheet. */
    private static void forwardTo(String number) {
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView chats = chooser.findViewById(R.id.recycler_view);
        AppSteps.waitForOrFail(() -> AppSteps.row(chats, number) != null, () -> AppSteps.allTexts(chats));
        View send = AppSteps.row(chats, number).findViewById(R.id.button_action);
        assertTrue("the row's Send has no room", send.getHeight() > 0); // rows were as tall as the list, their words and Send 0 px
        send.performClick();
        chooser.findViewById(R.id.button_close).performClick();
    }

    /** Long-presses the message that shows the text and picks the item of its menu. */
    private static void fromMenu(Activity chat, ListView messages, String text, int item) {
        AppSteps.listShows(messages, text);
        fromMenu(chat, AppSteps.find(messages, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())), item);
    }

    /** Long-presses the message bubble holding the view and picks the item of its menu. */
    private static void fromMenu(Activity chat, View shown, int item) {
        View bubble = shown;
        while (!bubble.isLongClickable()) bubble = (View) bubble.getParent();
        bubble.performLongClick();
        AppSteps.idle(1);
        ListView menu = (ListView) AppSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView);
        int position = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (chat.getString(item).equals(String.valueOf(menu.getAdapter().getItem(i)))) position = i;
        }
        menu.performItemClick(menu.getChildAt(position), position, position);
    }

    /** A photo taken from the chat goes out as an image message (uploaded, its link sent). */
    @Test
    public void photoGoesOut() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the phone's shared storage, mounted where the app's storage paths (fixed once per process) point
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.StoragePaths.ROOT_PATH).getParentFile().toPath());
        try (ChatTestSupport.Phone baraka = new ChatTestSupport.Phone("+255712000002")) {
            Activity chat = ChatTestSupport.chatFrom(baraka, "Habari Amina");
            chat.findViewById(R.id.right_camera).performClick();
            AppSteps.idle(1);
            // the camera app writes its photo where the chat asked and answers OK
            ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
            while (started != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction())) {
                started = shadowOf(chat).getNextStartedActivityForResult();
            }
            Intent capture = started.intent;
            Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.BLUE);
            try (OutputStream out = chat.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
            Message image = baraka.next("image");
            assertTrue(ChatTestSupport.Phone.attribute(image, "link"), ChatTestSupport.Phone.attribute(image, "link").startsWith("/ReengBackendBiz/api/fileDownloadUrl?id="));

            MessageDao stored = MessageDao.getInstance(ApplicationController.getInstance());
            AppSteps.waitFor(() -> stored.getMessageByPacketId(image.getStanzaId()).getStatus() == 1);
            assertEquals(MessageEnums.MessageType.image, stored.getMessageByPacketId(image.getStanzaId()).getMessageType());

            // the photo shows in the chat as a sent image row, and a tap on it opens its preview
            ListView messages = chat.findViewById(R.id.person_chat_detail_content);
            AppSteps.waitFor(() -> imageRow(messages, ImageSendHolder.class) != null);
            imageRow(messages, ImageSendHolder.class).findViewById(R.id.message_received_border_bgr).performClick();
            Intent started2;
            do {
                started2 = AppSteps.nextStarted(chat);
            } while (started2 != null && !PreviewImageActivity.class.getName().equals(started2.getComponent().getClassName()));
            assertTrue("the image preview was not opened", started2 != null);
            assertEquals(stored.getMessageByPacketId(image.getStanzaId()).getFilePath(), started2.getStringExtra("current_image"));
            assertEquals(stored.getMessageByPacketId(image.getStanzaId()).getThreadId(), started2.getIntExtra("thread_message_id", -1));
            Activity preview = AppSteps.open(started2);
            // the preview's pager has the room to show the photo (its bar and icons took the screen)
            assertTrue(AppSteps.view(preview, R.id.preview_image_view_pager).getHeight() > 0);
        }
    }

    /** The chat's gallery button opens the phone's pictures in the panel under the input (with no panel made, it stayed empty). */
    @Test
    public void galleryShowsThePhonesPictures() throws Exception {
        String beach = com.halotel.superapp.account.PhoneGallery.install().addPicture("beach.jpg", Color.rgb(30, 140, 200), 200);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        try (ChatTestSupport.Phone baraka = new ChatTestSupport.Phone("+255712000002")) {
            Activity chat = ChatTestSupport.chatFrom(baraka, "Habari Amina");
            chat.findViewById(R.id.right_image).performClick();
            View panel = chat.findViewById(R.id.include_media_preview);
            AppSteps.waitForOrFail(() -> panel.isShown() && panel.findViewById(R.id.recyclerView) != null
                    && ((RecyclerView) panel.findViewById(R.id.recyclerView)).getAdapter() != null
                    && ((RecyclerView) panel.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
            gallery.ImageViewerAdapter grid = (gallery.ImageViewerAdapter) ((RecyclerView) panel.findViewById(R.id.recyclerView)).getAdapter();
            assertEquals(beach, ((app.image.ImageInfo) grid.getItems().get(0)).getImagePath());
        }
    }

    /** The gallery opened again after a first look at an empty phone shows the picture taken since (it stayed on its spinner). */
    @Test
    public void galleryOpenedAgainShowsAPictureTakenSinceItsEmptyFirstLook() throws Exception {
        freshGalleryLoader();
        com.halotel.superapp.account.PhoneGallery phone = com.halotel.superapp.account.PhoneGallery.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        try (ChatTestSupport.Phone baraka = new ChatTestSupport.Phone("+255712000002")) {
            Activity chat = ChatTestSupport.chatFrom(baraka, "Habari Amina");
            chat.findViewById(R.id.right_image).performClick();
            View empty = chat.findViewById(R.id.include_media_preview);
            AppSteps.waitForOrFail(() -> ((RecyclerView) empty.findViewById(R.id.recyclerView)).getAdapter() != null);
            assertEquals(0, ((RecyclerView) empty.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
            AppSteps.leave(chat);

            String beach = phone.addPicture("beach.jpg", Color.rgb(30, 140, 200), 200);
            Activity again = AppSteps.open(chat.getIntent());
            again.findViewById(R.id.right_image).performClick();
            View panel = again.findViewById(R.id.include_media_preview);
            AppSteps.waitForOrFail(() -> ((RecyclerView) panel.findViewById(R.id.recyclerView)).getAdapter() != null
                    && ((RecyclerView) panel.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
            gallery.ImageViewerAdapter grid = (gallery.ImageViewerAdapter) ((RecyclerView) panel.findViewById(R.id.recyclerView)).getAdapter();
            assertEquals(beach, ((app.image.ImageInfo) grid.getItems().get(0)).getImagePath());
        } finally {
            freshGalleryLoader();
        }
    }

    /** The gallery's loader lives as long as the app's process; the test starts, and leaves, without it as a new process does. */
    private static void freshGalleryLoader() throws Exception {
        java.lang.reflect.Field loader = gallery.LocalMediaLoader.class.getDeclaredField("instance");
        loader.setAccessible(true);
        loader.set(null, null);
    }

    /** A document picked from the chat's attachments goes out as a file message (uploaded, its link sent). */
    @Test
    public void documentGoesOut() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.StoragePaths.ROOT_PATH).getParentFile().toPath());
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        try (ChatTestSupport.Phone baraka = new ChatTestSupport.Phone("+255712000002")) {
            Activity chat = ChatTestSupport.chatFrom(baraka, "Habari Amina");
            chat.findViewById(R.id.person_chat_list_function).performClick();
            AppSteps.idle(1);
            AppSteps.tapText(chat, chat.getString(R.string.send_msg_file));
            ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
            while (started != null && !Intent.ACTION_OPEN_DOCUMENT.equals(started.intent.getAction())) {
                started = shadowOf(chat).getNextStartedActivityForResult();
            }
            assertTrue("the document picker was not opened", started != null);
            // the phone's documents app hands back a document from Downloads
            File document = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS), "ripoti.pdf");
            document.getParentFile().mkdirs();
            java.nio.file.Files.write(document.toPath(), "%PDF-1.4 ripoti".getBytes());
            Uri picked = FileProvider.getUriForFile(chat, "com.halotel.superapp.provider", document);
            shadowOf(chat).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
            Message file = baraka.next("file");
            assertEquals("ripoti.pdf", ChatTestSupport.Phone.attribute(file, "file_name"));
            assertTrue(ChatTestSupport.Phone.attribute(file, "link"), ChatTestSupport.Phone.attribute(file, "link").startsWith("/ReengBackendBiz/api/fileDownloadUrl?id="));
            // a file from Baraka shows as a row with its name, its size and a small type icon
            baraka.send("+255712000001", "b-f", "mpango.pdf", "file", "file_name", "mpango.pdf", "file_size", "2048",
                    "link", ChatTestSupport.Phone.attribute(file, "link"));
            ListView messages = chat.findViewById(R.id.person_chat_detail_content);
            AppSteps.waitForOrFail(() -> AppSteps.listShows(messages, "mpango.pdf"), () -> AppSteps.texts(messages));
            assertTrue(AppSteps.texts(messages).toString(), AppSteps.listShows(messages, com.jalrolix.mocha.helper.FileUtils2.formatFileSize(2048)));
            View row = AppSteps.find(messages, v -> v.getParent() == messages && AppSteps.texts(v).contains("mpango.pdf"));
            assertTrue(row.findViewById(R.id.message_detail_file_item_content).getWidth() < messages.getWidth() / 2);
        }
    }

    /** A voice message held and released on the chat's record button reaches the other phone. */
    @Test
    @Config(shadows = Microphone.class)
    public void voiceMessageGoesOut() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.StoragePaths.ROOT_PATH).getParentFile().toPath());
        try (ChatTestSupport.Phone baraka = new ChatTestSupport.Phone("+255712000002")) {
            Activity chat = ChatTestSupport.chatFrom(baraka, "Habari Amina");
            chat.findViewById(R.id.person_chat_list_function).performClick();
            AppSteps.idle(1);
            AppSteps.tapText(chat, chat.getString(R.string.title_mess_voice));
            View wheel = chat.findViewById(R.id.progress_voicemail);
            float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            wheel.performLongClick(); // held: recording starts
            TextView stopwatch = chat.findViewById(R.id.voicemail_send_stopwatch);
            AppSteps.waitFor(() -> "00:01".contentEquals(stopwatch.getText())); // held for a second
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            Message voice = baraka.next("voicemail");
            assertEquals("1", ChatTestSupport.Phone.attribute(voice, "duration"));
            assertTrue(ChatTestSupport.Phone.attribute(voice, "link"), ChatTestSupport.Phone.attribute(voice, "link").startsWith("/ReengBackendBiz/api/fileDownloadUrl?id="));
        }
    }

    /** A photo from the other phone shows in the open chat as a received image row. */
    @Test
    public void photoFromTheOtherPhoneShows() throws Exception {
        try (ChatTestSupport.Phone baraka = new ChatTestSupport.Phone("+255712000002")) {
            Activity chat = ChatTestSupport.chatFrom(baraka, "Habari Amina");
            // the photo the other phone uploaded, as the stand-in keeps it, then its message with the link
            java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 3, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
            com.google.gson.JsonObject upload = new com.google.gson.JsonObject();
            upload.addProperty("id", "f1");
            upload.addProperty("msisdn", "+255712000002");
            upload.addProperty("data", java.util.Base64.getEncoder().encodeToString(jpeg.toByteArray()));
            com.halotel.superapp.Backend.server().store().list("chat", "files").add(upload);
            baraka.send("+255712000001", "b-2", null, "image", "file_name", "picha.jpg", "ratio", "1.33",
                    "link", "/ReengBackendBiz/api/fileDownloadUrl?id=f1");
            ListView messages = chat.findViewById(R.id.person_chat_detail_content);
            AppSteps.waitFor(() -> imageRow(messages, ImageReceivedHolder.class) != null);
            assertTrue(imageRow(messages, ImageReceivedHolder.class) != null);
            // the row shows the photo fetched from its link
            AppSteps.waitFor(() -> ((android.widget.ImageView) imageRow(messages, ImageReceivedHolder.class)
                    .findViewById(R.id.message_detail_file_item_content)).getDrawable() != null);
            assertTrue(((android.widget.ImageView) imageRow(messages, ImageReceivedHolder.class)
                    .findViewById(R.id.message_detail_file_item_content)).getDrawable() != null);
        }
    }

    /** A video from the other phone shows in the chat, and a tap plays its downloaded file. */
    @Test
    public void videoFromTheOtherPhoneOpensInThePlayer() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.StoragePaths.ROOT_PATH).getParentFile().toPath());
        try (ChatTestSupport.Phone baraka = new ChatTestSupport.Phone("+255712000002")) {
            Activity chat = ChatTestSupport.chatFrom(baraka, "Habari Amina");
            // the video the other phone uploaded, as the stand-in keeps it, then its message with the link
            byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
            com.google.gson.JsonObject upload = new com.google.gson.JsonObject();
            upload.addProperty("id", "fv1");
            upload.addProperty("msisdn", "+255712000002");
            upload.addProperty("data", java.util.Base64.getEncoder().encodeToString(video));
            com.halotel.superapp.Backend.server().store().list("chat", "files").add(upload);
            baraka.send("+255712000001", "b-2", null, "shareVideo", "file_name", "kichupa.mp4", "file_size", "8",
                    "duration", "3", "link", "/ReengBackendBiz/api/fileDownloadUrl?id=fv1");
            ListView messages = chat.findViewById(R.id.person_chat_detail_content);
            AppSteps.waitFor(() -> imageRow(messages, ShareVideoHolder.class) != null);
            imageRow(messages, ShareVideoHolder.class).findViewById(R.id.message_received_border_bgr).performClick();
            Intent started;
            do {
                started = AppSteps.nextStarted(chat);
            } while (started != null && !VideoMochaActivity.class.getName().equals(started.getComponent().getClassName()));
            assertTrue("the video player was not opened", started != null);
            Activity screen = AppSteps.open(started);
            VideoView player = screen.findViewById(R.id.video);
            AppSteps.waitFor(() -> shadowOf(player).getVideoPath() != null);
            String playing = shadowOf(player).getVideoPath();
            assertTrue(playing, playing.endsWith("/kichupa.mp4"));
            org.junit.Assert.assertArrayEquals(video, java.nio.file.Files.readAllBytes(new File(playing).toPath()));
            // once it plays the bars hide after a while, and a tap in the middle brings them back
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(playing),
                    new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
            android.media.MediaPlayer prepared = new android.media.MediaPlayer();
            prepared.setDataSource(playing);
            prepared.prepare();
            shadowOf(player).getOnPreparedListener().onPrepared(prepared);
            AppSteps.idle(9);
            View topBar = screen.findViewById(R.id.video_topbar);
            assertEquals(View.INVISIBLE, topBar.getVisibility());
            int middle = screen.getWindowManager().getDefaultDisplay().getHeight() / 2;
            screen.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, middle, 0));
            assertEquals(View.VISIBLE, topBar.getVisibility());
        }
    }

    /** A video the other phone shares to watch together opens in the chat's video panel on its stream. */
    @Test
    public void videoSharedByTheOtherPhonePlaysInTheChat() throws Exception {
        try (ChatTestSupport.Phone baraka = new ChatTestSupport.Phone("+255712000002")) {
            Activity chat = ChatTestSupport.chatFrom(baraka, "Habari Amina");
            String stream = "http://127.0.0.1:" + com.halotel.superapp.Backend.server().port() + "/video/v9.mp4";
            ListView messages = chat.findViewById(R.id.person_chat_detail_content);
            int listHeight = messages.getHeight();
            baraka.send("+255712000001", "b-2", "{\"id\":\"v9\",\"name\":\"Kichupa\",\"singer\":\"Msanii\",\"media_url\":\"" + stream + "\"}", "watch_video");
            View panel = chat.findViewById(R.id.layout_video);
            AppSteps.waitFor(() -> panel.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, panel.getVisibility());
            assertEquals("Kichupa - Msanii", ((TextView) chat.findViewById(R.id.tvw_title_video)).getText().toString());
            String playing = shadowOf((VideoView) chat.findViewById(R.id.video)).getVideoURIString();
            assertTrue(playing, playing.startsWith(stream));
            // the message list gives up the panel's height
            AppSteps.idle(1);
            assertEquals(listHeight, messages.getHeight() + panel.getHeight());
        }
    }

    /**
     * The row of the message list drawn by the holder class, or null; the user scrolls down to the
     * newest rows first (a text row of the plain layouts is taller than the list).
     */
    private static int stickerRows(ListView messages) {
        messages.setSelection(messages.getCount() - 2);
        AppSteps.idle(1);
        int rows = 0;
        for (int i = 0; i < messages.getChildCount(); i++) {
            if (messages.getChildAt(i).getTag() instanceof VoiceStickerHolder) rows++;
        }
        return rows;
    }

    private static View imageRow(ListView messages, Class<?> holder) {
        messages.setSelection(messages.getCount() - 2);
        AppSteps.idle(1);
        for (int i = 0; i < messages.getChildCount(); i++) {
            if (holder.isInstance(messages.getChildAt(i).getTag())) return messages.getChildAt(i);
        }
        return null;
    }

    /** The phone's microphone: what it heard is in the recorder's file once the recording stops. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try {
                java.nio.file.Files.write(new File(getOutputPath()).toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
    }

    /** The Mobile tab's conversation list lets go of the app's status listeners while its screen is left (it stayed held by them) and takes them again on return. */
    @Test
    public void theConversationListLeavesTheStatusListenersWhileLeft() throws Exception {
        Activity home = AppSteps.signedInHome("+255712000001");
        AppSteps.tab(home, 2);
        java.lang.reflect.Field field = AppEventDispatcher.class.getDeclaredField("statusListeners");
        field.setAccessible(true);
        java.util.List<?> listeners = (java.util.List<?>) field.get(AppEventDispatcher.getInstance());
        assertTrue(listeners.stream().anyMatch(l -> l instanceof ThreadListFragment));
        AppSteps.leave(home);
        assertFalse(listeners.stream().anyMatch(l -> l instanceof ThreadListFragment));
        AppSteps.comeBack(home);
        assertTrue(listeners.stream().anyMatch(l -> l instanceof ThreadListFragment));
    }

    /** A searched message opens with the messages around it, and keeps its keyword and list when the system rebuilds the screen (rotation). */
    @Test
    public void aSearchedMessageKeepsItsDetailWhenTheScreenIsRebuilt() throws Exception {
        try (ChatTestSupport.Phone baraka = new ChatTestSupport.Phone("+255712000002")) {
            Activity chat = ChatTestSupport.chatFrom(baraka, "Habari Amina");
            DrawerLayout drawer = (DrawerLayout) AppSteps.find(chat.getWindow().getDecorView(), v -> v instanceof DrawerLayout);
            drawer.openDrawer(GravityCompat.END);
            for (int frame = 0; frame < 20; frame++) {
                drawer.computeScroll();
                AppSteps.idle(1);
            }
            RecyclerView settings = chat.findViewById(R.id.activity_slide_menu_right_frame).findViewById(R.id.recycler_view);
            settings.scrollToPosition(settings.getAdapter().getItemCount() - 1);
            AppSteps.idle(1);
            chat.findViewById(R.id.message_searching_layout).performClick();
            ActivityController<SearchMessageActivity> search = Robolectric.buildActivity(SearchMessageActivity.class, AppSteps.nextStarted(chat)).setup();
            AppSteps.idle(2);
            ((EditText) AppSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof EditText)).setText("Habari");
            ListView results = search.get().findViewById(R.id.person_chat_search_results);
            AppSteps.waitFor(() -> AppSteps.listShows(results, "Habari Amina"));
            results.performItemClick(results.getChildAt(0), 0, 0);
            AppSteps.idle(2);
            search.recreate();
            AppSteps.idle(2);
            View detail = null;
            for (androidx.fragment.app.Fragment f : search.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof SearchMessageDetailFragment) detail = f.getView();
            }
            String description = ((TextView) detail.findViewById(R.id.tv_message_description)).getText().toString();
            assertTrue(description, description.contains("Habari"));
            assertTrue(AppSteps.listShows(detail.findViewById(R.id.person_chat_detail_content), "Habari Amina"));
            search.pause().stop().destroy();
        }
    }

    /** The reply action of the chat message notification that shows, or null. */
    private static Notification.Action replyAction(NotificationManager notifications) {
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            for (Notification.Action action : notification.actions == null ? new Notification.Action[0] : notification.actions) {
                if (action.getRemoteInputs() != null && action.getRemoteInputs().length > 0) return action;
            }
        }
        return null;
    }
}
