package com.halotel.superapp.selfcare;

import static com.halotel.superapp.selfcare.UserSteps.AMINA;
import static com.halotel.superapp.selfcare.UserSteps.NEEMA;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 40: the user's guest book from the Self-care tab, and its pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuestBookTest {

    private static Activity guestBook(String msisdn) throws Exception {
        Activity home = UserSteps.home(msisdn);
        UserSteps.tab(home, 1);
        UserSteps.tapText(home, "Guestbook");
        return UserSteps.follow(home);
    }

    @Test
    public void opensTheBookAndShowsItsPages() throws Exception {
        Activity book = guestBook(AMINA);
        UserSteps.await(() -> UserSteps.texts(book).contains("Amina Juma"));
        UserSteps.tapText(book, "Amina Juma");
        UserSteps.await(() -> UserSteps.texts(book).contains("Arusha"));

        assertTrue(UserSteps.texts(book).toString(), UserSteps.texts(book).containsAll(
                java.util.Arrays.asList("Guest book page cover", "Arusha")));
    }

    /** Only the user's own books are listed: one with none sees no book. */
    @Test
    public void listsOnlyTheUsersOwnBooks() throws Exception {
        Activity book = guestBook(NEEMA);
        UserSteps.idle(3);

        assertFalse(UserSteps.texts(book).contains("Amina Juma"));
    }
}
