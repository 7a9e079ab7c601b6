/*
 * Declares click callbacks for several kinds of media list items: AllModel items (click and
 * select), topics (open, play, more), ranked entries with their list position, playlists, a
 * generic object-and-position click, and a view-and-value more action.
 */
package app.valtelix.callback;

import android.view.View;

import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.PlayListModel;
import com.jalrolix.mocha.module.valtelix.model.RankModel;
import com.jalrolix.mocha.module.valtelix.model.Topic;

/**
 * Click callbacks for Valtelix list items; one implementer handles all item kinds.
 */
public interface ValtelixItemListener {
    void onAllItemClick(AllModel model);

    void onAllItemSelected(AllModel model);


    void onTopicClick(Topic topic);
    void onTopicPlay(Topic topic);
    void onTopicMore(Topic topic);


    void onRankItemClick(RankModel model, int position);

    void onPlaylistClick(PlayListModel model);

    void onItemClick(Object data, int position);

    void onMoreClick(View view, String value);

    void onRankMore(RankModel model);
}
