/*
 * Builds the option lists shown in the bottom sheet menu. Each entry is a CategoryModel with a
 * numeric id, a title string and an icon, linked to the media or playlist it acts on. Share and
 * cancel use the same ids (4 and 43) in both lists, so one click handler can treat them alike.
 */
package app.menu;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.CategoryModel;
import com.jalrolix.mocha.module.valtelix.model.PlayListModel;

import java.util.ArrayList;
import java.util.List;

public abstract class CategoryMenus {

    public static List mediaMenu(AllModel media) {
        List menus = new ArrayList<>();
        // The order entries are added in is the order they appear: share, info, report, cancel.
        menus.add(new CategoryModel(4, R.string.share, R.drawable.ic_share_option).setMedia(media));
        menus.add(new CategoryModel(42, R.string.video_info, R.drawable.ic_v5_info_toolbar).setMedia(media));
        menus.add(new CategoryModel(639, R.string.title_report_mv, R.drawable.ic_flag_option).setMedia(media));
        menus.add(new CategoryModel(43, R.string.btn_cancel_option, R.drawable.ic_close_option).setMedia(media));
        return menus;
    }

    public static List playlistMenu(PlayListModel playlist) {
        List menus = new ArrayList<>();
        // Playlists offer only share and cancel, with the playlist attached instead of media.
        menus.add(new CategoryModel(4, R.string.share, R.drawable.ic_share_option).setPlaylist(playlist));
        menus.add(new CategoryModel(43, R.string.btn_cancel_option, R.drawable.ic_close_option).setPlaylist(playlist));
        return menus;
    }

}
