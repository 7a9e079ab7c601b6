package com.jalrolix.mocha.activity;

import static com.halotel.superapp.AppSteps.byText;
import static com.halotel.superapp.AppSteps.follow;
import static com.halotel.superapp.AppSteps.tap;
import static com.halotel.superapp.AppSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.onmedia.NewsHotDetailModel;
import com.jalrolix.mocha.database.model.onmedia.NewsHotModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.adapter2.HotNewsAdapter;
import app.adapter2.NewsHotDetailAdapter;
import headerfooter.AdapterWrapper;

// Hot news: the list of the social server's hot news, and an item opened from it with its body
// and the other hot news of its category.
@RunWith(RobolectricTestRunner.class)
public class HotNewsTest {

    @After
    public void closeScreens() {
        AppSteps.closeAll();
    }

    @Test
    public void anItemOfTheListOpensWithItsBodyAndItsRelatedNews() throws Exception {
        Activity home = AppSteps.signedInHome("+255712000001");
        Activity list = AppSteps.open(new Intent(home, NewsHotActivity.class));
        assertTrue(texts(list).containsAll(List.of("Port traffic rises at Dar es Salaam", "Taifa Stars name squad")));
        // the back control shows its icon (it was an empty box)
        assertNotNull(((android.widget.ImageView) list.findViewById(com.halotel.superapp.R.id.ab_back_btn)).getDrawable());
        // a row's picture is the item's 16:9 image
        HotNewsAdapter rows = (HotNewsAdapter) ((AdapterWrapper) AppSteps.list(list, "AdapterWrapper", 0).getAdapter()).getInnerAdapter();
        assertEquals("http://media.service.example/news/port.jpg", ((NewsHotModel) rows.getItem(0)).getImage169());

        tap(byText(list.getWindow().getDecorView(), "Port traffic rises at Dar es Salaam"));
        Activity detail = follow(list);

        assertEquals(NewsHotDetailActivity.class, detail.getClass());
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("Container volumes at the port grew for a third month in a row."));
        assertTrue(shown.toString(), shown.contains("Mobile money use keeps growing"));
        assertFalse(shown.toString(), shown.contains("Taifa Stars name squad"));
        // the header's date shows (it had no width in one row with the title and lead)
        assertTrue(byText(detail.getWindow().getDecorView(), "2026-12-10").getWidth() > 0);
    }

    @Test
    public void aBodyArrivingAfterTheHeaderShowedDropsItsLoadingLabel() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        NewsHotModel news = new Gson().fromJson("{\"Title\":\"Taifa Stars\",\"Category\":\"Sport\",\"Shapo\":\"Squad\"}", NewsHotModel.class);
        NewsHotDetailAdapter adapter = new NewsHotDetailAdapter(screen, news, null);
        RecyclerView rows = new RecyclerView(screen);
        rows.setLayoutManager(new LinearLayoutManager(screen));
        rows.setAdapter(adapter);
        screen.setContentView(rows);
        AppSteps.idle(1);
        // as the detail screen does when the body comes: the model's list refilled, then setBody
        ArrayList<NewsHotDetailModel> body = new ArrayList<>(List.of(new Gson().fromJson("{\"Type\":1,\"Content\":\"The squad\"}", NewsHotDetailModel.class)));
        news.getBody().addAll(body);
        adapter.setBody(body);
        AppSteps.idle(1);
        // the header hides its loading label (only one inserted row was notified, the header kept it)
        assertEquals(View.GONE, rows.findViewById(R.id.tvLoading).getVisibility());
    }
}
