package com.jalrolix.mocha.fragment.musickeeng;

import static com.halotel.superapp.feed.AppStart.byText;
import static com.halotel.superapp.feed.AppStart.click;
import static com.halotel.superapp.feed.AppStart.follow;
import static com.halotel.superapp.feed.AppStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.halotel.superapp.feed.AppStart;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.ui.dialog.DialogPostConfide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

// Strangers from the home screen's link: the rooms strangers opened to listen together (a song)
// and to talk together, and a confide the user posts, which opens a room of the user's own.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class StrangersTest {

    @After
    public void closeScreens() {
        AppStart.closeAll();
    }

    @Test
    public void theTabsListStrangersRoomsAndAPostedConfideOpensOne() throws Exception {
        Activity home = AppStart.homeAs("+255712000001");
        DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) home, "halotel://home/stranger");
        Activity strangers = follow(home);
        AppStart.idle(4);
        List<String> listening = texts(strangers);
        assertTrue(listening.toString(), listening.contains("Baraka Mushi"));
        assertTrue(listening.toString(), listening.stream().anyMatch(text -> text.startsWith("Nakupenda")));

        click(byText(strangers.getWindow().getDecorView(), "Talk together"));
        AppStart.idle(3);
        List<String> talking = texts(strangers);
        assertTrue(talking.toString(), talking.contains("Long day at work, anyone up for a chat?"));

        click(strangers.findViewById(R.id.ivPhoneStranger));
        DialogFragment confide = (DialogFragment) ((FragmentActivity) strangers).getSupportFragmentManager()
                .findFragmentByTag(DialogPostConfide.class.getName());
        assertNotNull(confide);
        click(confide.requireView().findViewById(R.id.btnDone));

        JsonObject mine = null;
        for (JsonElement e : Backend.server().store().list("rooms", "strangerRooms")) {
            JsonObject room = e.getAsJsonObject();
            if ("+255712000001".equals(room.getAsJsonObject("posterInfo").get("msisdn").getAsString())) mine = room;
        }
        assertNotNull(mine);
        assertEquals("confide", mine.get("type").getAsString());
        assertTrue(texts(strangers).toString(), texts(strangers).contains("Amina Juma"));
    }
}
