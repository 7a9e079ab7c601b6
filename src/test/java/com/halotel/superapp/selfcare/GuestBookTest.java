package com.halotel.superapp.selfcare;

import static com.halotel.superapp.AppSteps.AMINA;
import static com.halotel.superapp.AppSteps.BARAKA;
import static com.halotel.superapp.AppSteps.NEEMA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The user's guest book from the Self-care tab, its pages, and a page edited and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuestBookTest {

    private static Activity guestBook(String msisdn) throws Exception {
        Activity home = AppSteps.signedInHome(msisdn);
        AppSteps.tab(home, 1);
        AppSteps.tapText(home, "Guestbook");
        return AppSteps.follow(home);
    }

    /** Opens the user's book from the list, to its pages. */
    private static Activity pages(String msisdn) throws Exception {
        Activity book = guestBook(msisdn);
        AppSteps.waitFor(() -> AppSteps.texts(book).contains("Amina Juma"));
        AppSteps.tapText(book, "Amina Juma");
        AppSteps.waitFor(() -> AppSteps.texts(book).contains("Arusha"));
        return book;
    }

    @Test
    public void opensTheBookAndShowsItsPages() throws Exception {
        Activity book = pages(AMINA);

        assertTrue(AppSteps.texts(book).toString(), AppSteps.texts(book).containsAll(
                java.util.Arrays.asList("Cover", "Arusha")));
        // the list's sign-in prompt is for signed-out users only (it stood empty under the list)
        assertEquals(null, AppSteps.find(book.getWindow().getDecorView(), v -> v.getId() == R.id.btnLogin));
        // a page's share hands its picture to Facebook: with no Facebook app, the SDK's own screen takes it
        AppSteps.tap(AppSteps.row(AppSteps.list(book, "GuestBookAdapter", 0), "Page 1").findViewById(R.id.page_edit_share));
        android.content.Intent[] shared = new android.content.Intent[1];
        AppSteps.waitForOrFail(() -> (shared[0] = AppSteps.nextStarted(book)) != null);
        assertEquals("com.facebook.FacebookActivity", shared[0].getComponent().getClassName());
    }

    /**
     * A text and a background from the stand-in's list are put on the cover page in the editor, the
     * book is voted for in the preview, and the page saved: the stand-in keeps them with the page's picture.
     */
    @Test
    public void savesAnEditedPage() throws Exception {
        Activity book = pages(AMINA);
        AppSteps.tap(book, R.id.page_edit_edit);
        Activity editor = AppSteps.follow(book);
        // the page leaves room for the editor's controls
        assertTrue(AppSteps.view(editor, R.id.editor_control_change_theme).getGlobalVisibleRect(new android.graphics.Rect()));
        AppSteps.tap(editor, R.id.editor_control_change_theme);
        AppSteps.waitForOrFail(() -> AppSteps.find(AppSteps.screen(editor), v -> v instanceof RecyclerView
                && ((RecyclerView) v).getChildCount() == 3) != null);
        AppSteps.tap(((RecyclerView) AppSteps.find(AppSteps.screen(editor), v -> v instanceof RecyclerView)).getChildAt(1));
        // the page shows the picked background's picture, not the loader's placeholder
        AppSteps.waitForOrFail(() -> org.robolectric.Shadows.shadowOf(((android.widget.ImageView) AppSteps.view(editor,
                R.id.editor_sticker_background)).getDrawable()).getCreatedFromResId() != R.drawable.ic_images_defaul_portrait);
        AppSteps.tap(editor, R.id.editor_control_add_text);
        AppSteps.type(editor, R.id.edit_text, "Karibu Arusha");
        AppSteps.tap(editor, R.id.yes_button);
        AppSteps.tap(editor, R.id.ab_preview_btn);
        AppSteps.waitForOrFail(() -> AppSteps.view(editor, R.id.guest_book_footer_preview_vote).isEnabled());
        // the preview's vote control has room (its back control took the rest of the screen)
        assertTrue(AppSteps.view(editor, R.id.guest_book_footer_preview_vote).getHeight() > 0);
        TextView votes = (TextView) AppSteps.view(editor, R.id.guest_book_footer_preview_vote_text);
        View back = AppSteps.view(editor, R.id.guest_book_footer_preview_back);
        AppSteps.tap(editor, R.id.guest_book_footer_preview_vote);
        assertEquals("1", votes.getText().toString());
        AppSteps.tap(back);
        AppSteps.tap(editor, R.id.ab_save_btn);
        AppSteps.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Your page is saved", ShadowToast.getTextOfLatestToast());
        JsonObject cover = Backend.server().store().list("guestbook", "books").get(0).getAsJsonObject()
                .getAsJsonArray("pages").get(0).getAsJsonObject();
        assertTrue(cover.get("children").toString().contains("Karibu Arusha"));
        assertFalse(cover.get("iconUrl").getAsString().isEmpty());
        assertEquals("guestbook/bg/zanzibar.jpg", cover.getAsJsonObject("bounds").get("label").getAsString());
        assertEquals("[\"" + AMINA + "\"]", Backend.server().store().list("guestbook", "books").get(0).getAsJsonObject()
                .get("votes").toString());
    }

    /** The backgrounds' picker, open when the editor is recreated (a rotation), still shows the stand-in's backgrounds. */
    @Test
    public void theBackgroundsStayAfterARotation() throws Exception {
        Activity book = pages(AMINA);
        AppSteps.tap(book, R.id.page_edit_edit);
        org.robolectric.android.controller.ActivityController<com.jalrolix.mocha.activity.GuestBookEditorActivity> editor =
                org.robolectric.Robolectric.buildActivity(com.jalrolix.mocha.activity.GuestBookEditorActivity.class,
                        AppSteps.nextStarted(book)).setup();
        AppSteps.tap(editor.get(), R.id.editor_control_change_theme);
        AppSteps.waitForOrFail(() -> AppSteps.find(AppSteps.screen(editor.get()), v -> v instanceof RecyclerView
                && ((RecyclerView) v).getChildCount() == 3) != null);

        editor.recreate();
        AppSteps.waitFor(() -> AppSteps.find(AppSteps.screen(editor.get()), v -> v.getId() == R.id.recycler_view
                && ((RecyclerView) v).getChildCount() == 3) != null);
        RecyclerView grid = (RecyclerView) AppSteps.find(AppSteps.screen(editor.get()), v -> v.getId() == R.id.recycler_view);
        assertEquals(3, grid.getChildCount());
        editor.pause().stop().destroy();
    }

    /** A text put on the page, saved, then undone: the page is no longer the saved one, so save is offered and back asks first. */
    @Test
    public void anEditUndoneAfterSavingIsUnsaved() throws Exception {
        Activity book = pages(AMINA);
        AppSteps.tap(book, R.id.page_edit_edit);
        Activity editor = AppSteps.follow(book);
        AppSteps.tap(editor, R.id.editor_control_add_text);
        AppSteps.type(editor, R.id.edit_text, "Karibu Arusha");
        AppSteps.tap(editor, R.id.yes_button);
        AppSteps.tap(editor, R.id.ab_save_btn);
        AppSteps.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your page is saved", ShadowToast.getTextOfLatestToast());
        // a tap on the page away from the text brings back the page's controls, the next one the bar
        View page = AppSteps.view(editor, R.id.editor_sticker_view);
        Runnable tapBeside = () -> {
            float x = page.getWidth() - 1, y = page.getHeight() - 1;
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
            AppSteps.idle(1);
        };
        tapBeside.run();
        AppSteps.tap(editor, R.id.editor_control_undo);
        tapBeside.run();

        assertTrue(AppSteps.view(editor, R.id.ab_save_btn).isEnabled());
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
    }

    /** A text put on the page made bold, then undone: the text is plain again. */
    @Test
    public void undoTakesBackABoldText() throws Exception {
        Activity book = pages(AMINA);
        AppSteps.tap(book, R.id.page_edit_edit);
        Activity editor = AppSteps.follow(book);
        AppSteps.tap(editor, R.id.editor_control_add_text);
        AppSteps.type(editor, R.id.edit_text, "Karibu Arusha");
        AppSteps.tap(editor, R.id.yes_button);
        app.editor.TextSticker text = (app.editor.TextSticker) ((com.android.editor.sticker.StickerView)
                AppSteps.view(editor, R.id.editor_sticker_view)).getCurrentSticker();
        AppSteps.tap(editor, R.id.editor_control_bold);
        assertEquals(1, text.getBold());
        // a tap on the page away from the text brings back the page's controls
        View page = AppSteps.view(editor, R.id.editor_sticker_view);
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, page.getWidth() - 1, page.getHeight() - 1, 0));
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, page.getWidth() - 1, page.getHeight() - 1, 0));
        AppSteps.idle(1);
        AppSteps.tap(editor, R.id.editor_control_undo);

        assertEquals(0, text.getBold());
    }

    /** A book opened and the list closed before its pages arrive: the late answer shows no error. */
    @Test
    public void aBookClosedBeforeItsPagesArriveShowsNoError() throws Exception {
        Activity book = guestBook(AMINA);
        AppSteps.waitFor(() -> AppSteps.texts(book).contains("Amina Juma"));
        View row = AppSteps.byText(book, "Amina Juma");
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        AppSteps.closeAll();
        AppSteps.idle(3);

        assertFalse(book.getString(R.string.request_send_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Only the user's own books are listed: one with none sees no book. */
    @Test
    public void listsOnlyTheUsersOwnBooks() throws Exception {
        Activity book = guestBook(NEEMA);
        AppSteps.idle(3);

        assertFalse(AppSteps.texts(book).contains("Amina Juma"));
    }

    /** A page of another's book assigned to the user is listed under the list's divider row. */
    @Test
    public void listsThePagesAssignedToTheUser() throws Exception {
        Activity book = guestBook(BARAKA);

        AppSteps.waitForOrFail(() -> AppSteps.texts(book).contains("Books you were given"),
                () -> AppSteps.texts(book));
    }

    /** The banner opens the top books; the user votes for one from its row and the stand-in counts the vote. */
    @Test
    public void votesForABookInTheTopBooks() throws Exception {
        Activity book = guestBook(AMINA);
        AppSteps.waitFor(() -> AppSteps.texts(book).contains("Amina Juma"));
        AppSteps.tap(book, R.id.guest_book_main_banner);
        AppSteps.waitForOrFail(() -> AppSteps.find(AppSteps.screen(book), v -> v.getId() == R.id.vote_button) != null);

        AppSteps.tap(book, R.id.vote_button);
        assertEquals("[\"" + AMINA + "\"]", Backend.server().store().list("guestbook", "books").get(0).getAsJsonObject()
                .get("votes").toString());
        assertTrue(AppSteps.find(AppSteps.screen(book), v -> v.getId() == R.id.vote_total_votes
                && "1".contentEquals(((TextView) v).getText())) != null);
    }

    /** A new book starts from one of the stand-in's templates, each shown as its picture. */
    @Test
    public void showsTheTemplatesForANewBook() throws Exception {
        Activity book = guestBook(AMINA);
        AppSteps.waitFor(() -> AppSteps.texts(book).contains("Amina Juma"));
        AppSteps.tap(book, R.id.ab_add_action);

        AppSteps.waitForOrFail(() -> AppSteps.texts(book).contains("Choose a template"));
        RecyclerView grid = (RecyclerView) AppSteps.view(book, R.id.recycler_view);
        int cells = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            cells += grid.getChildAt(i).findViewById(R.id.background_item) != null ? 1 : 0;
        }
        assertEquals(2, cells);
    }

    /** The templates' label stands above the templates, as the grid's first row. */
    @Test
    public void theTemplatesLabelStandsAboveTheTemplates() throws Exception {
        Activity book = guestBook(AMINA);
        AppSteps.waitFor(() -> AppSteps.texts(book).contains("Amina Juma"));
        AppSteps.tap(book, R.id.ab_add_action);

        AppSteps.waitForOrFail(() -> AppSteps.texts(book).contains("Choose a template"));
        RecyclerView grid = (RecyclerView) AppSteps.view(book, R.id.recycler_view);
        int labelRow = -1;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.guest_book_header_label) != null) {
                labelRow = grid.getChildAdapterPosition(grid.getChildAt(i));
            }
        }
        assertEquals(0, labelRow);
    }

    /** In the book's settings the user picks a song from the stand-in's list; the form shows it and the book keeps it. */
    @Test
    public void choosesASongForTheBook() throws Exception {
        Activity book = pages(AMINA);
        AppSteps.tap(book, R.id.ab_more_btn);
        android.widget.ListView menu = AppSteps.find(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment
                .getApplication()).getLatestPopupWindow().getContentView(), android.widget.ListView.class);
        View info = (View) AppSteps.byText(menu, "Book info").getParent();
        menu.performItemClick(info, menu.getPositionForView(info), 0);
        AppSteps.idle(3);
        AppSteps.tap(book, R.id.guest_book_update_music);
        AppSteps.waitForOrFail(() -> AppSteps.texts(book).contains("Jambo Bwana"), () -> AppSteps.texts(book));

        AppSteps.tapText(AppSteps.screen(book), "Jambo Bwana");
        assertEquals("Jambo Bwana", ((TextView) AppSteps.view(book, R.id.guest_book_update_music_song)).getText().toString());
        // the book keeps it (its Update button is on the screen: the song row took the form's height)
        assertTrue(AppSteps.view(book, R.id.guest_book_update_button).getGlobalVisibleRect(new android.graphics.Rect()));
        AppSteps.tap(book, R.id.guest_book_update_button);
        AppSteps.waitForOrFail(() -> String.valueOf(Backend.server().store().list("guestbook", "books").get(0).getAsJsonObject()
                .get("extra")).contains("Jambo Bwana"));
    }

    /** The editor's sticker button shows a page for each of the stand-in's sticker collections, with their stickers. */
    @Test
    public void showsTheEditorsStickerCollections() throws Exception {
        Activity book = pages(AMINA);
        AppSteps.tap(book, R.id.page_edit_edit);
        Activity editor = AppSteps.follow(book);
        AppSteps.tap(editor, R.id.editor_control_add_sticker);

        AppSteps.waitForOrFail(() -> AppSteps.find(AppSteps.screen(editor), v -> v.getId() == R.id.dialog_emo_pager) != null);
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) AppSteps.view(editor, R.id.dialog_emo_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(3, ((android.widget.GridView) AppSteps.view(editor, R.id.emoticons_grid)).getAdapter().getCount());
    }
}
