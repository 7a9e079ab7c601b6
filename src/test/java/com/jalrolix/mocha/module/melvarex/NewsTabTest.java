package com.jalrolix.mocha.module.melvarex;

import static com.halotel.superapp.AppSteps.byText;
import static com.halotel.superapp.AppSteps.follow;
import static com.halotel.superapp.AppSteps.tap;
import static com.halotel.superapp.AppSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;

import com.halotel.superapp.AppSteps;
import com.jalrolix.mocha.module.ModuleActivity;
import com.jalrolix.mocha.module.newdetails.activity.NewsDetailActivity;
import com.jalrolix.mocha.v5.home.fragment.TabNewsFragmentV2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

// The news tab opened from the home screen: its category pages, the home list, an article with its
// body and related articles, the most-read page, and the category editor.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class NewsTabTest {

    @After
    public void closeScreens() {
        AppSteps.closeAll();
    }

    @Test
    public void categoriesArticlesAnArticleWithItsRelatedOnesAndTheMostRead() throws Exception {
        Activity home = AppSteps.signedInHome("+255712000001");
        // the home's News item and the news link open the news tab's own screen (they switched the home bar to Relax)
        AppSteps.tapText(home, "Habari");
        assertEquals(ModuleActivity.class, follow(home).getClass());
        AppSteps.link(home, "halotel://home/news");
        Activity news = follow(home);
        assertTrue(((ModuleActivity) news).getSupportFragmentManager().getFragments().get(0) instanceof TabNewsFragmentV2);
        AppSteps.idle(3);
        View screen = news.getWindow().getDecorView();
        List<String> shown = texts(news);
        assertTrue(shown.toString(), shown.containsAll(List.of("Most read", "Business", "Sport")));
        assertTrue(shown.toString(), shown.contains("Tea exports reach a new high"));
        // search shows its icon; the home page's load-failure text and retry show only on a failure (they sat over the list)
        assertNotNull(((android.widget.ImageView) news.findViewById(R.id.iv_search)).getDrawable());
        assertFalse(news.findViewById(R.id.imvRefresh).isShown());
        // the header is one bar, its title beside search and more (an empty bar stood over them, a row each),
        // and the home page's new-articles banner shows only when the code slides it in (it was an empty line)
        assertTrue(shown.toString(), shown.contains("News"));
        assertEquals(news.findViewById(R.id.iv_search).getTop(), news.findViewById(R.id.iv_more).getTop());
        assertFalse(news.findViewById(R.id.tvNewsCount).isShown());
        // scrolled down and a little back up, the latest news offer the move-to-top button
        RecyclerView latest = lists(screen, new java.util.ArrayList<>()).stream()
                .filter(l -> l.getId() == R.id.recycler_view && ((View) l.getParent().getParent()).findViewById(R.id.imvMoveTop) != null
                        && AppSteps.allTexts(l).contains("Tea exports reach a new high")).findFirst().get();
        // the page shows no mark-read row (an empty row and check box stood under the list; nothing shows them)
        assertFalse(((View) latest.getParent().getParent()).findViewById(R.id.layout_mark_read).isShown());
        latest.scrollBy(0, 5000);
        AppSteps.idle(1);
        latest.scrollBy(0, -1);
        AppSteps.idle(1);
        View page = latest;
        while (page.findViewById(R.id.imvMoveTop) == null) page = (View) page.getParent();
        View moveTop = page.findViewById(R.id.imvMoveTop);
        assertEquals(View.VISIBLE, moveTop.getVisibility());
        tap(moveTop);

        tap(byText(screen, "Tea exports reach a new high"));
        Activity article = follow(news);
        assertEquals(NewsDetailActivity.class, article.getClass());
        AppSteps.idle(3);
        List<String> detail = texts(article);
        assertTrue(detail.toString(), detail.contains("Growers in the southern highlands sold more tea abroad this year than ever before."));
        List<String> below = AppSteps.allTexts(article.findViewById(R.id.recycler_view));
        assertTrue(below.toString(), below.containsAll(List.of("New bus line links the city centre", "Cashew season opens in Mtwara")));
        assertFalse(below.toString(), below.contains("Simba win the derby"));
        // the article's more button offers Share, which opens the share sheet (it did nothing)
        tap(article, R.id.button_option);
        AppSteps.tapText(article, article.getString(R.string.share));
        assertTrue(AppSteps.view(article, R.id.button_copy_link).isShown());
        tap(article.findViewById(R.id.btnBack)); // the article's back button leaves it (it did nothing)
        assertTrue(article.isFinishing());
        // opened again, a related article opens over it with a close button, which leaves the articles (it did nothing)
        tap(byText(screen, "Tea exports reach a new high"));
        Activity second = follow(news);
        AppSteps.idle(3);
        tap(byText(second.findViewById(R.id.recycler_view), "New bus line links the city centre"));
        AppSteps.idle(3);
        tap(AppSteps.view(second, R.id.btnClose));
        assertTrue(second.isFinishing());

        // the most-read page lists the articles by their reads (the derby before the tea exports,
        // which the latest-news page shows first)
        tap(byText(screen, "Most read"));
        AppSteps.idle(3);
        boolean byReads = false;
        for (RecyclerView list : lists(screen, new java.util.ArrayList<>())) {
            List<String> titles = AppSteps.allTexts(list);
            int derby = titles.indexOf("Simba win the derby");
            byReads |= derby >= 0 && titles.indexOf("Tea exports reach a new high") > derby;
        }
        assertTrue(byReads);

        // the header's more button opens the category editor: its bar a row over the list, each
        // category with its follow heart; following Sport and saving on the way out keeps it followed
        tap(news.findViewById(R.id.iv_more));
        Activity editor = follow(news);
        ListView edited = editor.findViewById(R.id.list_view);
        assertTrue(editor.findViewById(R.id.btnBack).getWidth() < edited.getWidth() && edited.getHeight() > 0);
        assertTrue(AppSteps.listShows(edited, "Most read") && AppSteps.listShows(edited, "Business"));
        // its guide shows the two hearts (it spoke of dragging, which the editor has not)
        tap(editor.findViewById(R.id.iv_info));
        TextView guide = (TextView) AppSteps.view(editor, R.id.tvMessageDialog);
        assertEquals(2, ((Spanned) guide.getText()).getSpans(0, guide.length(), ImageSpan.class).length);
        AppSteps.tapText(editor, editor.getString(R.string.btn_understood));
        tap(followOf(edited, "Sport"));
        tap(editor.findViewById(R.id.btnBack));
        AppSteps.tapText(editor, "Save");
        assertTrue(editor.isFinishing());
        tap(news.findViewById(R.id.iv_more));
        ListView again = follow(news).findViewById(R.id.list_view);
        assertEquals(R.drawable.ic_v5_heart_violet, shadowOf(followOf(again, "Sport").getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_v5_heart_normal, shadowOf(followOf(again, "Business").getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anArticleSharedWithAnotherAppSendsItsLink() throws Exception {
        Activity home = AppSteps.signedInHome("+255712000001");
        AppSteps.link(home, "halotel://home/news");
        Activity news = follow(home);
        AppSteps.idle(3);
        tap(byText(news.getWindow().getDecorView(), "Tea exports reach a new high"));
        Activity article = follow(news);
        AppSteps.idle(3);
        tap(article, R.id.button_option);
        AppSteps.tapText(article, article.getString(R.string.share));
        tap(AppSteps.view(article, R.id.button_share_with_other_app));
        // the other app gets the article's link (it got the text "null")
        Intent chooser = AppSteps.nextStarted(article);
        assertEquals("http://news.service.example/article/701",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theNewsScreenTurnedShowsTheNewsAgain() throws Exception {
        Activity home = AppSteps.signedInHome("+255712000001");
        AppSteps.link(home, "halotel://home/news");
        ActivityController<ModuleActivity> news = Robolectric.buildActivity(ModuleActivity.class, AppSteps.nextStarted(home)).setup();
        AppSteps.idle(3);
        // turned, the screen is made again and shows the news tab (it was blank: the tab's place had a new id)
        news.recreate();
        AppSteps.idle(3);
        assertTrue(news.get().getSupportFragmentManager().getFragments().get(0) instanceof TabNewsFragmentV2);
        assertTrue(texts(news.get()).toString(), texts(news.get()).contains("Tea exports reach a new high"));
        news.pause().stop().destroy();
    }

    private static ImageView followOf(ListView list, String category) {
        assertTrue(AppSteps.listShows(list, category));
        for (int c = 0; c < list.getChildCount(); c++) {
            if (texts(list.getChildAt(c)).contains(category)) return list.getChildAt(c).findViewById(R.id.btnFollow);
        }
        return null;
    }

    private static List<RecyclerView> lists(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView) out.add((RecyclerView) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                lists(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
