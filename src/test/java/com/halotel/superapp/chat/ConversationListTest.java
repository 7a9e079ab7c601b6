package com.halotel.superapp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.AppSteps;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The conversation list of the Mobile tab, made and updated by the messages that arrive. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    @Test
    public void messagesMakeThreadsNewestFirstWithTheirUnreadCounts() throws Exception {
        ChatTestSupport.grantPermissions();
        Activity home = AppSteps.signedInHome("+255712000001");
        ApplicationController app = ApplicationController.getInstance();
        AppSteps.tab(home, 2);
        // with no conversation yet, the empty list offers a new message, which opens the contact chooser
        AppSteps.tapText(home, home.getString(R.string.new_message));
        Activity chooser = AppSteps.open(AppSteps.startedForResult(home, com.jalrolix.mocha.activity.ChooseContactActivity.class).intent);
        // a number no contact has offers to chat with it, on the screen (a plain View above it took the screen's height)
        AppSteps.type(chooser, R.id.etSearch, "+255712000009");
        AppSteps.waitFor(() -> chooser.findViewById(R.id.create_chat_header_chat_more).getVisibility() == View.VISIBLE);
        assertTrue(AppSteps.byText(chooser, chooser.getString(R.string.chat_more, "+255712000009")).getGlobalVisibleRect(new android.graphics.Rect()));
        AppSteps.leave(chooser);

        try (ChatTestSupport.Phone baraka = new ChatTestSupport.Phone("+255712000002");
             ChatTestSupport.Phone neema = new ChatTestSupport.Phone("+255712000003")) {
            baraka.send("+255712000001", "b-1", "Habari za asubuhi", "text");
            baraka.send("+255712000001", "b-2", "Tuonane saa nane", "text");
            AppSteps.waitFor(() -> unread(app, "+255712000002") == 2);
            neema.send("+255712000001", "n-1", "Umefika salama?", "text");
            AppSteps.waitFor(() -> unread(app, "+255712000003") == 1);
            // each message that arrived is answered with a delivery receipt
            assertEquals("b-1", ChatTestSupport.Phone.attribute(baraka.next("delivered"), "target"));
        }
        assertEquals(2, unread(app, "+255712000002"));
        assertEquals(1, unread(app, "+255712000003"));
        // the list shows Neema's thread, the newest, above Baraka's
        RecyclerView list = home.findViewById(R.id.message_list_recycleview);
        AppSteps.waitFor(() -> threadRows(list).size() >= 2);
        List<String> rows = threadRows(list);
        assertTrue(rows.toString(), rows.get(0).contains("+255712000003"));
        assertTrue(rows.toString(), rows.get(1).contains("+255712000002"));
        // each row shows its last message's time (the list hid it, as a pick list's rows)
        assertEquals(View.VISIBLE, AppSteps.row(list, "+255712000003").findViewById(R.id.thread_last_time).getVisibility());
        assertTrue(list.getHeight() > 0);
        // the threads' section header is as tall as its title (it was as tall as the list, hiding the threads below it)
        assertTrue(AppSteps.row(list, home.getString(R.string.sub_tab_message_thread)).getHeight() < list.getHeight());

        // a long press selects Neema's conversation, a tap adds Baraka's; the tab's header counts both
        AppSteps.row(list, "+255712000003").performLongClick();
        AppSteps.row(list, "+255712000002").performClick();
        AppSteps.idle(1);
        assertEquals(home.getString(R.string.ab_delete_title, 2),
                ((TextView) home.findViewById(R.id.tvw_delete_title)).getText().toString());
        assertTrue(AppSteps.texts(home.findViewById(R.id.header_tab_event)).contains(home.getString(R.string.cancel)));
        // a tap on Neema's row (selected by the long press) unselects it, another selects it again
        AppSteps.row(list, "+255712000003").performClick();
        AppSteps.idle(1);
        assertEquals(home.getString(R.string.ab_delete_title, 1),
                ((TextView) home.findViewById(R.id.tvw_delete_title)).getText().toString());
        AppSteps.row(list, "+255712000003").performClick();
        AppSteps.idle(1);
        // Mark as read clears both unread counts and keeps the conversations (it deleted them)
        AppSteps.tap(home, R.id.message_list_footer_mark_read);
        AppSteps.waitFor(() -> unread(app, "+255712000002") == 0 && unread(app, "+255712000003") == 0);
        assertEquals(0, unread(app, "+255712000002"));
        assertEquals(0, unread(app, "+255712000003"));
        // and then leaves the selection, on the home screen (its back closed the home screen)
        assertFalse(home.isFinishing());
        assertFalse(AppSteps.texts(home).contains(home.getString(R.string.cancel)));

        // Pin in the selection footer pins Baraka's conversation: chosen again, the footer offers Unpin (it kept offering Pin)
        AppSteps.row(list, "+255712000002").performLongClick();
        AppSteps.idle(1);
        assertEquals(home.getString(R.string.option_pin_thread_chat), ((TextView) home.findViewById(R.id.tvTitlePin)).getText().toString());
        AppSteps.tap(home, R.id.llPinThread);
        AppSteps.row(list, "+255712000002").performLongClick();
        AppSteps.idle(1);
        assertEquals(home.getString(R.string.option_unpin_thread_chat), ((TextView) home.findViewById(R.id.tvTitlePin)).getText().toString());
    }

    private static int unread(ApplicationController app, String number) {
        ChatThread thread = app.getMessageBusiness().findExistingSoloThread(number);
        return thread == null ? -1 : thread.getUnreadCount();
    }

    /** The texts of each conversation row of the list, top to bottom, scrolling down to each as a user does. */
    private static List<String> threadRows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppSteps.idle(1);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            StringBuilder texts = new StringBuilder();
            if (row != null) collect(row.itemView, texts);
            if (texts.indexOf("+255") >= 0) rows.add(texts.toString());
        }
        return rows;
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
