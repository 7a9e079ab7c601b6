package core.media.kit.util;

import android.app.Dialog;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.database.model.ContextMenuItem;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.ui.dialog.BottomSheetMenuDialog;

import core.media.kit.listener.MovieOptionListener;

import java.util.ArrayList;

/**
 * The film screens' option sheets: playback speed, and the actions on a film in a list.
 */
public final class DialogUtils {
    /** Action code reported with the chosen speed (a Float). */
    public static final int ACTION_SPEED = 121;
    /** Film actions reported to MovieOptionListener.onOptionClicked. */
    public static final int ACTION_SHARE = 192;
    public static final int ACTION_LIKE = 655;
    public static final int ACTION_WATCH_LATER = 656;

    private static final float[] SPEEDS = {0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f};

    /**
     * Receives what was chosen in a sheet: the value and its action code.
     */
    public interface OnActionListener {
        void onAction(Object value, int type);
    }

    private DialogUtils() {
    }

    /**
     * Lists the playback speeds (the current one marked); choosing one reports it as a Float with
     * ACTION_SPEED.
     */
    public static Dialog showSpeedDialog(BaseSlidingFragmentActivity activity, float currentSpeed, OnActionListener listener) {
        ArrayList<ContextMenuItem> items = new ArrayList<>();
        for (float speed : SPEEDS) {
            String label = (speed == currentSpeed ? "\u2713 " : "") + speed + "x";
            items.add(new ContextMenuItem(label, 0, speed, ACTION_SPEED));
        }
        BottomSheetMenuDialog dialog = new BottomSheetMenuDialog(activity, true);
        dialog.setMenuItems(items);
        dialog.setItemListener((code, entry) -> {
            if (listener != null) listener.onAction(entry, code);
        });
        dialog.show();
        return dialog;
    }

    /**
     * Share, like and watch-later for a film; the choice goes to the listener with the film.
     */
    public static Dialog showMovieOptions(BaseSlidingFragmentActivity activity, Movie movie, MovieOptionListener listener) {
        ArrayList<ContextMenuItem> items = new ArrayList<>();
        items.add(new ContextMenuItem(activity.getString(R.string.share), R.drawable.ic_share_option, movie, ACTION_SHARE));
        items.add(new ContextMenuItem(activity.getString(R.string.add_favorite), R.drawable.ic_likes_option, movie, ACTION_LIKE));
        items.add(new ContextMenuItem(activity.getString(R.string.add_later), R.drawable.ic_movie_later_option, movie, ACTION_WATCH_LATER));
        BottomSheetMenuDialog dialog = new BottomSheetMenuDialog(activity, true);
        dialog.setMenuItems(items);
        dialog.setItemListener((code, entry) -> {
            if (listener != null) listener.onOptionClicked(entry, code);
        });
        dialog.show();
        return dialog;
    }
}
