/*
 * Builds the app's bottom-sheet option menus and runs two self-care registration requests. Each
 * menu method fills a list of ContextMenuItem rows (label, icon, null, int) and puts them in a
 * MenuAdapter. The adapter goes into the RecyclerView of an inflated layout, and that layout is
 * shown in a ShareBottomDialog. A long press on a row hands the row's getEnd() value, and usually
 * the content object, to the caller's listener and then closes the dialog. No state is kept
 * between calls: each call creates its own list, adapter, view and dialog. The self-care methods
 * send a SelfCareApi request behind a loading indicator, report the result by toast and, on
 * success, by an EventBus event; one of them first collects an OTP from a dialog.
 */
package com.jalrolix.mocha.util;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ContextMenuItem;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.selfcare.model.SCVasModel;
import com.jalrolix.mocha.module.selfcare.network.restpaser.AbsResultData;
import com.jalrolix.mocha.ui.dialog.OtpIshareDialog;
import com.jalrolix.mocha.ui.dialog.ShareBottomDialog;
import com.jalrolix.mocha.ui.tabvideo.activity.uploadVideo.UploadVideoActivity;

import enums.VideoLibraryType;

import app.adapter2.BaseRecyclerAdapter;

import newsmodel.NewsItem2;

import org.greenrobot.eventbus.EventBus;

import app.ui.common.ToastUtil;

import java.util.ArrayList;

import menu.MenuAdapter;

import events.SelfCareEvent;

import app.home.model.Article;

import selfcare.SelfCareApi;

import app.callback2.ClickItemListener;
import app.callback2.ItemActionListener2;

import app.ui.widget.ItemEventListener;

/**
 * Centralized dialog factory for "more options" bottom menus throughout the app.
 */
public abstract class MoreOptionsDialogs {

    /**
     * Opens the upload screen directly, with no menu; the 1 is passed unchanged to
     * UploadVideoActivity.startAtPosition.
     */
    public static void startUploadVideo(BaseSlidingFragmentActivity activity) {
        UploadVideoActivity.startAtPosition(activity, 1);
    }

    /**
     * Share, add-favorite and cancel menu for any content object. The object is never read here,
     * only handed back to the listener, so any type works and a null item is passed on as null.
     */
    public static void showShareFavoriteDialog(BaseSlidingFragmentActivity parent, Object item, ItemActionListener2 itemActionListener) {
        // Rows appear top to bottom in list order. Each row ends with an int, and a label uses the
        // same int throughout this class (share 192, add favorite 655, cancel 654), so one caller
        // listener can switch on it for several menus.
        ArrayList<ContextMenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(new ContextMenuItem(parent.getString(R.string.share), R.drawable.ic_share_option, null, 192));
        menuItemList.add(new ContextMenuItem(parent.getString(R.string.add_favorite), R.drawable.ic_movie_liked_option, null, 655));
        menuItemList.add(new ContextMenuItem(parent.getString(R.string.btn_cancel_option), R.drawable.ic_close_option, null, 654));

        // The dialog is created before the adapter listener so the anonymous class can capture it
        // and dismiss it after a selection.
        ShareBottomDialog dialog = new ShareBottomDialog(parent);
        // Inflated with no parent and attachToRoot false, so the view is only attached later by
        // setContentView. Most non-video menus in this class reuse this layout.
        View view = parent.getLayoutInflater().inflate(R.layout.dialog_more_tab_movie, null, false);
        // The cast requires the view with id recycler_view to be a RecyclerView; any other view
        // type there throws ClassCastException.
        RecyclerView rvMovie = (RecyclerView) view.findViewById(R.id.recycler_view);

        MenuAdapter adapter = new MenuAdapter(menuItemList);
        // Only the long-press callback acts. A plain onItemClick from MenuAdapter is ignored, so a
        // selection counts only when the adapter reports the row through onItemLongClick.
        adapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
            }

            @Override
            public void onItemLongClick(View view, int position, Object mItem) {
                // mItem is the chosen menu row. item is the captured method argument, not the
                // inner onItemClick parameter of the same name. A non-menu object or a null
                // listener skips the call, but the dialog still closes.
                if (mItem instanceof ContextMenuItem && itemActionListener != null) {
                    // The cancel row is reported too: choosing it calls the listener with 654
                    // before dismissal, so listeners must ignore or handle that value.
                    itemActionListener.onItemAction(item, ((ContextMenuItem) mItem).getEnd());
                }
                // Runs only after the listener returns; if the listener throws, this line is not
                // reached and the dialog stays open.
                dialog.dismiss();
            }
        });
        BaseRecyclerAdapter.setupVerticalListDecorated(parent, rvMovie, null, adapter, true);

        // Content and show listener are both set before show(), so the listener is in place when
        // the dialog first appears.
        dialog.setContentView(view);
        // onShareMenuShown has an empty body, so displaying the dialog triggers no extra work.
        dialog.setOnShowListener(dialogInterface -> onShareMenuShown(dialogInterface));
        dialog.show();
    }

    /**
     * Remove, share and cancel menu for a video in a library list. function must be non-null,
     * because equals is called on it directly.
     */
    public static void showSavedVideoDialog(BaseSlidingFragmentActivity actionBar, Video video, String function, ItemActionListener2 itemActionListener) {
        ArrayList<ContextMenuItem> menuItemList = new ArrayList<>();
        // Example: function equal to VideoLibraryType.SAVED.VALUE gives the remove-from-saved
        // label with 672. Any other string gives the watch-later label with 658, the same int the
        // remove row of showRemoveWatchedDialog uses.
        menuItemList.add(new ContextMenuItem(actionBar.getString(
                function.equals(VideoLibraryType.SAVED.VALUE) ? R.string.video_remove_from_saved_list : R.string.video_remove_from_watch_later_list), R.drawable.ic_del_option, null, function.equals(VideoLibraryType.SAVED.VALUE) ? 672 : 658));
        menuItemList.add(new ContextMenuItem(actionBar.getString(R.string.share), R.drawable.ic_share_option, null, 192));
        menuItemList.add(new ContextMenuItem(actionBar.getString(R.string.btn_cancel_option), R.drawable.ic_close_option, null, 654));
        ShareBottomDialog dialog = new ShareBottomDialog(actionBar);
        // Video menus inflate dialog_more_tab_video instead of the movie layout, but both layouts
        // are read through the same recycler_view id.
        View view = actionBar.getLayoutInflater().inflate(R.layout.dialog_more_tab_video, null, false);
        RecyclerView rvMovie = (RecyclerView) view.findViewById(R.id.recycler_view);
        MenuAdapter adapter = new MenuAdapter(menuItemList);
        adapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {

            }

            @Override
            public void onItemLongClick(View view, int position, Object mItem) {
                if (mItem instanceof ContextMenuItem && itemActionListener != null) {
                    // The Video argument, not the menu row, goes back to the listener with the
                    // chosen row's value.
                    itemActionListener.onItemAction(video, ((ContextMenuItem) mItem).getEnd());
                }
                dialog.dismiss();
            }
        });
        BaseRecyclerAdapter.setupVerticalListDecorated(actionBar, rvMovie, null, adapter, true);
        dialog.setContentView(view);
        // onVideoRemoveMenuShown is empty, so showing this dialog adds no behavior.
        dialog.setOnShowListener(dialogInterface -> onVideoRemoveMenuShown(dialogInterface));
        dialog.show();
    }

    /**
     * Movie menu whose length depends on login state. With a valid account it has four rows
     * (share, add favorite 655, add later 656, cancel); otherwise it has only share and cancel.
     */
    public static void showMovieOptionsDialog(final BaseSlidingFragmentActivity parent, Movie item, ItemActionListener2 itemActionListener) {
        ArrayList<ContextMenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(new ContextMenuItem(parent.getString(R.string.share), R.drawable.ic_share_option, null, 192));
        // Checked once while the list is built, so a change in account state while the dialog is
        // open does not change its rows.
        if (ApplicationController.self().getAccountBusiness().isValidAccount()) {
            menuItemList.add(new ContextMenuItem(parent.getString(R.string.add_favorite), R.drawable.ic_movie_liked_option, null, 655));
            menuItemList.add(new ContextMenuItem(parent.getString(R.string.add_later), R.drawable.ic_movie_later_option, null, 656));
        }
        menuItemList.add(new ContextMenuItem(parent.getString(R.string.btn_cancel_option), R.drawable.ic_close_option, null, 654));

        ShareBottomDialog dialog = new ShareBottomDialog(parent);
        View view = parent.getLayoutInflater().inflate(R.layout.dialog_more_tab_movie, null, false);
        RecyclerView rvMovie = (RecyclerView) view.findViewById(R.id.recycler_view);

        MenuAdapter adapter = new MenuAdapter(menuItemList);
        adapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
            }

            @Override
            public void onItemLongClick(View view, int position, Object mItem) {
                // The captured Movie is passed back; listeners must handle 655 and 656 only for
                // logged-in users, since those rows are absent otherwise.
                if (mItem instanceof ContextMenuItem && itemActionListener != null) {
                    itemActionListener.onItemAction(item, ((ContextMenuItem) mItem).getEnd());
                }
                dialog.dismiss();
            }
        });
        BaseRecyclerAdapter.setupVerticalListDecorated(parent, rvMovie, null, adapter, true);

        dialog.setContentView(view);
        dialog.setOnShowListener(dialogInterface -> onMovieMenuShown(dialogInterface));
        dialog.show();
    }

    /**
     * Menu for removing an item from the later list: share, remove later (657), cancel.
     */
    public static void showRemoveLaterDialog(BaseSlidingFragmentActivity parent, Object item, ItemActionListener2 itemActionListener) {
        ArrayList<ContextMenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(new ContextMenuItem(parent.getString(R.string.share), R.drawable.ic_share_option, null, 192));
        menuItemList.add(new ContextMenuItem(parent.getString(R.string.remove_later), R.drawable.ic_del_option, null, 657));
        menuItemList.add(new ContextMenuItem(parent.getString(R.string.btn_cancel_option), R.drawable.ic_close_option, null, 654));

        ShareBottomDialog dialog = new ShareBottomDialog(parent);
        View view = parent.getLayoutInflater().inflate(R.layout.dialog_more_tab_movie, null, false);
        RecyclerView rvMovie = (RecyclerView) view.findViewById(R.id.recycler_view);
        MenuAdapter adapter = new MenuAdapter(menuItemList);
        adapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
            }

            @Override
            public void onItemLongClick(View view, int position, Object mItem) {
                if (mItem instanceof ContextMenuItem && itemActionListener != null) {
                    // As in the other menus, item is the outer argument and mItem the tapped row.
                    itemActionListener.onItemAction(item, ((ContextMenuItem) mItem).getEnd());
                }
                dialog.dismiss();
            }
        });
        BaseRecyclerAdapter.setupVerticalListDecorated(parent, rvMovie, null, adapter, true);
        dialog.setContentView(view);
        dialog.setOnShowListener(dialogInterface -> onRemoveLaterMenuShown(dialogInterface));
        dialog.show();
    }

    /**
     * Menu for removing an item from the liked list: share, remove liked (659), cancel.
     */
    public static void showRemoveLikedDialog(BaseSlidingFragmentActivity parent, Object item, ItemActionListener2 itemActionListener) {
        ArrayList<ContextMenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(new ContextMenuItem(parent.getString(R.string.share), R.drawable.ic_share_option, null, 192));
        menuItemList.add(new ContextMenuItem(parent.getString(R.string.remove_liked), R.drawable.ic_del_option, null, 659));
        menuItemList.add(new ContextMenuItem(parent.getString(R.string.btn_cancel_option), R.drawable.ic_close_option, null, 654));

        ShareBottomDialog dialog = new ShareBottomDialog(parent);
        View view = parent.getLayoutInflater().inflate(R.layout.dialog_more_tab_movie, null, false);
        RecyclerView rvMovie = (RecyclerView) view.findViewById(R.id.recycler_view);
        MenuAdapter adapter = new MenuAdapter(menuItemList);
        adapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
            }

            @Override
            public void onItemLongClick(View view, int position, Object mItem) {
                if (mItem instanceof ContextMenuItem && itemActionListener != null) {
                    itemActionListener.onItemAction(item, ((ContextMenuItem) mItem).getEnd());
                }
                dialog.dismiss();
            }
        });
        BaseRecyclerAdapter.setupVerticalListDecorated(parent, rvMovie, null, adapter, true);
        dialog.setContentView(view);
        dialog.setOnShowListener(dialogInterface -> onRemoveLikedMenuShown(dialogInterface));
        dialog.show();
    }

    /**
     * Menu for removing an item from the watched list: share, remove watched (658), cancel. A
     * listener serving both this menu and the non-saved branch of showSavedVideoDialog receives
     * 658 from either.
     */
    public static void showRemoveWatchedDialog(BaseSlidingFragmentActivity parent, Object item, ItemActionListener2 itemActionListener) {
        ArrayList<ContextMenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(new ContextMenuItem(parent.getString(R.string.share), R.drawable.ic_share_option, null, 192));
        menuItemList.add(new ContextMenuItem(parent.getString(R.string.remove_watched), R.drawable.ic_del_option, null, 658));
        menuItemList.add(new ContextMenuItem(parent.getString(R.string.btn_cancel_option), R.drawable.ic_close_option, null, 654));

        ShareBottomDialog dialog = new ShareBottomDialog(parent);
        View view = parent.getLayoutInflater().inflate(R.layout.dialog_more_tab_movie, null, false);
        RecyclerView rvMovie = (RecyclerView) view.findViewById(R.id.recycler_view);
        MenuAdapter adapter = new MenuAdapter(menuItemList);
        adapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
            }

            @Override
            public void onItemLongClick(View view, int position, Object mItem) {
                if (mItem instanceof ContextMenuItem && itemActionListener != null) {
                    itemActionListener.onItemAction(item, ((ContextMenuItem) mItem).getEnd());
                }
                dialog.dismiss();
            }
        });
        BaseRecyclerAdapter.setupVerticalListDecorated(parent, rvMovie, null, adapter, true);
        dialog.setContentView(view);
        dialog.setOnShowListener(dialogInterface -> onRemoveWatchedMenuShown(dialogInterface));
        dialog.show();
    }

    /**
     * Music item menu with the same three rows and values as showShareFavoriteDialog. It differs
     * only in taking an AllModel and drawing into dialog_more_tab_music.
     */
    public static void showMusicOptionsDialog(final BaseSlidingFragmentActivity parent, AllModel item, ItemActionListener2 itemActionListener) {
        ArrayList<ContextMenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(new ContextMenuItem(parent.getString(R.string.share), R.drawable.ic_share_option, null, 192));
        menuItemList.add(new ContextMenuItem(parent.getString(R.string.add_favorite), R.drawable.ic_movie_liked_option, null, 655));
        menuItemList.add(new ContextMenuItem(parent.getString(R.string.btn_cancel_option), R.drawable.ic_close_option, null, 654));

        ShareBottomDialog dialog = new ShareBottomDialog(parent);
        // This is the only menu here using the music layout; it must also contain a RecyclerView
        // with id recycler_view.
        View view = parent.getLayoutInflater().inflate(R.layout.dialog_more_tab_music, null, false);
        RecyclerView rvMovie = (RecyclerView) view.findViewById(R.id.recycler_view);
        MenuAdapter adapter = new MenuAdapter(menuItemList);
        adapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
            }

            @Override
            public void onItemLongClick(View view, int position, Object mItem) {
                if (mItem instanceof ContextMenuItem && itemActionListener != null) {
                    itemActionListener.onItemAction(item, ((ContextMenuItem) mItem).getEnd());
                }
                dialog.dismiss();
            }
        });
        BaseRecyclerAdapter.setupVerticalListDecorated(parent, rvMovie, null, adapter, true);

        dialog.setContentView(view);
        dialog.setOnShowListener(dialogInterface -> onMusicMenuShown(dialogInterface));
        dialog.show();
    }

    /**
     * Two-row share and cancel menu for a NewsItem2; the news item is passed back with 192 or 654.
     */
    public static void showBasicOptionsDialog(final BaseSlidingFragmentActivity parent, NewsItem2 item, ItemActionListener2 itemActionListener) {
        ArrayList<ContextMenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(new ContextMenuItem(parent.getString(R.string.share), R.drawable.ic_share_option, null, 192));
        menuItemList.add(new ContextMenuItem(parent.getString(R.string.btn_cancel_option), R.drawable.ic_close_option, null, 654));

        ShareBottomDialog dialog = new ShareBottomDialog(parent);
        View view = parent.getLayoutInflater().inflate(R.layout.dialog_more_tab_movie, null, false);
        RecyclerView rvMovie = (RecyclerView) view.findViewById(R.id.recycler_view);

        MenuAdapter adapter = new MenuAdapter(menuItemList);
        adapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
            }

            @Override
            public void onItemLongClick(View view, int position, Object mItem) {
                if (mItem instanceof ContextMenuItem && itemActionListener != null) {
                    itemActionListener.onItemAction(item, ((ContextMenuItem) mItem).getEnd());
                }
                dialog.dismiss();
            }
        });
        BaseRecyclerAdapter.setupVerticalListDecorated(parent, rvMovie, null, adapter, true);

        dialog.setContentView(view);
        dialog.setOnShowListener(dialogInterface -> onBasicMenuShown(dialogInterface));
        dialog.show();
    }

    /**
     * Fixed six-row menu with no content object. Values go to ClickItemListener.onItemClick2 with
     * null for its first two arguments, so the receiver gets only the int.
     */
    public static void showVideoMenuDialog(BaseSlidingFragmentActivity basePhotoFragment, ClickItemListener clickItemListener) {
        ArrayList<ContextMenuItem> menuItemList = new ArrayList<>();
        // Row values in order are 619, 673, 119, 228, 674, then cancel 654; the receiver must
        // branch on these exact ints.
        menuItemList.add(new ContextMenuItem(basePhotoFragment.getString(R.string.menu_mark_read_all), R.drawable.ic_mark_all_read, null, 619));
        menuItemList.add(new ContextMenuItem(basePhotoFragment.getString(R.string.menu_call_history), R.drawable.ic_drama_clock, null, 673));
        menuItemList.add(new ContextMenuItem(basePhotoFragment.getString(R.string.create_new_group), R.drawable.ic_group, null, 119));
        menuItemList.add(new ContextMenuItem(basePhotoFragment.getString(R.string.title_new_call), R.drawable.ic_new_call, null, 228));
        menuItemList.add(new ContextMenuItem(basePhotoFragment.getString(R.string.new_message), R.drawable.ic_send, null, 674));
        menuItemList.add(new ContextMenuItem(basePhotoFragment.getString(R.string.btn_cancel_option), R.drawable.ic_close_option, null, 654));
        ShareBottomDialog dialog = new ShareBottomDialog(basePhotoFragment);
        View view = basePhotoFragment.getLayoutInflater().inflate(R.layout.dialog_more_tab_video, null, false);
        RecyclerView rvMovie = (RecyclerView) view.findViewById(R.id.recycler_view);

        MenuAdapter adapter = new MenuAdapter(menuItemList);
        adapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {

            }

            @Override
            public void onItemLongClick(View view, int position, Object mItem) {
                if (mItem instanceof ContextMenuItem && clickItemListener != null) {
                    // Both leading arguments are always null here, so a receiver that dereferences
                    // them would throw for this menu.
                    clickItemListener.onItemClick2(null, null, ((ContextMenuItem) mItem).getEnd());
                }
                dialog.dismiss();
            }
        });

        BaseRecyclerAdapter.setupVerticalListDecorated(basePhotoFragment, rvMovie, null, adapter, true);
        dialog.setContentView(view);

        dialog.setOnShowListener(dialogInterface -> onMainMenuShown(dialogInterface));
        dialog.show();
    }

    /**
     * Share and cancel menu for an Article; showMoreOptions forwards straight here.
     */
    public static void showPlainOptionsDialog(final BaseSlidingFragmentActivity parent, Article item, ItemActionListener2 itemActionListener) {

        ArrayList<ContextMenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(new ContextMenuItem(parent.getString(R.string.share), R.drawable.ic_share_option, null, 192));
        menuItemList.add(new ContextMenuItem(parent.getString(R.string.btn_cancel_option), R.drawable.ic_close_option, null, 654));

        ShareBottomDialog dialog = new ShareBottomDialog(parent);
        View view = parent.getLayoutInflater().inflate(R.layout.dialog_more_tab_movie, null, false);
        RecyclerView rvMovie = (RecyclerView) view.findViewById(R.id.recycler_view);

        MenuAdapter adapter = new MenuAdapter(menuItemList);
        adapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
            }

            @Override
            public void onItemLongClick(View view, int position, Object mItem) {
                if (mItem instanceof ContextMenuItem && itemActionListener != null) {
                    itemActionListener.onItemAction(item, ((ContextMenuItem) mItem).getEnd());
                }
                dialog.dismiss();
            }
        });
        BaseRecyclerAdapter.setupVerticalListDecorated(parent, rvMovie, null, adapter, true);

        dialog.setContentView(view);
        dialog.setOnShowListener(dialogInterface -> onPlainMenuShown(dialogInterface));
        dialog.show();
    }

    /**
     * Two image-source rows (113, 112) plus cancel. Like showVideoMenuDialog, it reports only the
     * int through onItemClick2 with null for the other two arguments.
     */
    public static void showChannelImageDialog(BaseSlidingFragmentActivity channelActivity, ClickItemListener clickItemListener) {
        ArrayList<ContextMenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(new ContextMenuItem(channelActivity.getString(R.string.channel_new_image), R.drawable.ic_menu_camera, null, 113));
        menuItemList.add(new ContextMenuItem(channelActivity.getString(R.string.channel_upload_image), R.drawable.ic_setting_image, null, 112));
        menuItemList.add(new ContextMenuItem(channelActivity.getString(R.string.btn_cancel_option), R.drawable.ic_close_option, null, 654));
        ShareBottomDialog dialog = new ShareBottomDialog(channelActivity);
        View view = channelActivity.getLayoutInflater().inflate(R.layout.dialog_more_tab_video, null, false);
        RecyclerView rvMovie = (RecyclerView) view.findViewById(R.id.recycler_view);

        MenuAdapter adapter = new MenuAdapter(menuItemList);
        adapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {

            }

            @Override
            public void onItemLongClick(View view, int position, Object mItem) {
                if (mItem instanceof ContextMenuItem && clickItemListener != null) {
                    clickItemListener.onItemClick2(null, null, ((ContextMenuItem) mItem).getEnd());
                }
                dialog.dismiss();
            }
        });
        BaseRecyclerAdapter.setupVerticalListDecorated(channelActivity, rvMovie, null, adapter, true);
        dialog.setContentView(view);
        dialog.setOnShowListener(dialogInterface -> onChannelMenuShown(dialogInterface));
        dialog.show();
    }

    /**
     * Video menu with share, save (670), add later (656) and cancel. Unlike
     * showMovieOptionsDialog, it shows every row whatever the account state.
     */
    public static void showVideoSaveDialog(BaseSlidingFragmentActivity actionBar, Video mItemVideo, ItemActionListener2 itemActionListener) {
        ArrayList<ContextMenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(new ContextMenuItem(actionBar.getString(R.string.share), R.drawable.ic_share_option, null, 192));
        menuItemList.add(new ContextMenuItem(actionBar.getString(R.string.save), R.drawable.ic_add_option, null, 670));
        menuItemList.add(new ContextMenuItem(actionBar.getString(R.string.add_later), R.drawable.ic_movie_later_option, null, 656));
        menuItemList.add(new ContextMenuItem(actionBar.getString(R.string.btn_cancel_option), R.drawable.ic_close_option, null, 654));
        ShareBottomDialog dialog = new ShareBottomDialog(actionBar);
        View view = actionBar.getLayoutInflater().inflate(R.layout.dialog_more_tab_video, null, false);
        RecyclerView rvMovie = (RecyclerView) view.findViewById(R.id.recycler_view);
        MenuAdapter adapter = new MenuAdapter(menuItemList);
        adapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {

            }

            @Override
            public void onItemLongClick(View view, int position, Object mItem) {
                if (mItem instanceof ContextMenuItem && itemActionListener != null) {
                    // The video captured as mItemVideo is passed back, so the listener receives
                    // the same object the menu was opened for.
                    itemActionListener.onItemAction(mItemVideo, ((ContextMenuItem) mItem).getEnd());
                }
                dialog.dismiss();
            }
        });
        BaseRecyclerAdapter.setupVerticalListDecorated(actionBar, rvMovie, null, adapter, true);
        dialog.setContentView(view);
        dialog.setOnShowListener(dialogInterface -> onSaveVideoMenuShown(dialogInterface));
        dialog.show();
    }

    /**
     * Share and cancel menu for a Movie. It has the same rows as showBasicOptionsDialog and
     * showPlainOptionsDialog, with a different item type and show hook.
     */
    public static void showMovieShareDialog(BaseSlidingFragmentActivity parent, final Movie item, final ItemActionListener2 itemActionListener) {
        ArrayList<ContextMenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(new ContextMenuItem(parent.getString(R.string.share), R.drawable.ic_share_option, null, 192));
        menuItemList.add(new ContextMenuItem(parent.getString(R.string.btn_cancel_option), R.drawable.ic_close_option, null, 654));

        ShareBottomDialog dialog = new ShareBottomDialog(parent);
        View view = parent.getLayoutInflater().inflate(R.layout.dialog_more_tab_movie, null, false);
        RecyclerView rvMovie = (RecyclerView) view.findViewById(R.id.recycler_view);

        MenuAdapter adapter = new MenuAdapter(menuItemList);
        adapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
            }

            @Override
            public void onItemLongClick(View view, int position, Object mItem) {
                if (mItem instanceof ContextMenuItem && itemActionListener != null) {
                    itemActionListener.onItemAction(item, ((ContextMenuItem) mItem).getEnd());
                }
                dialog.dismiss();
            }
        });
        BaseRecyclerAdapter.setupVerticalListDecorated(parent, rvMovie, null, adapter, true);


        dialog.setContentView(view);
        dialog.setOnShowListener(dialogInterface -> onMovieBasicMenuShown(dialogInterface));
        dialog.show();
    }

    /**
     * Sends a registration request for the model's code with no confirmation step. The loading
     * dialog opens before the request and is dismissed first in both callbacks, so it closes on
     * success, on server failure and on network error alike.
     */
    public static void registerSelfcareService(BaseSlidingFragmentActivity selfcareActivity, SCVasModel mSCVasModel) {
        SelfCareApi api = new SelfCareApi(selfcareActivity);
        selfcareActivity.showLoading("", selfcareActivity.getString(R.string.waiting));
        api.registerAirTime(mSCVasModel.getCode(), new Response.Listener<AbsResultData>() {
            @Override
            public void onResponse(AbsResultData result) {
                selfcareActivity.dismissLoadingDialog();
                // "0".equals avoids a NullPointerException when the error code is null, and treats
                // null as failure. On success the server's message is shown if it is non-empty,
                // otherwise the local success string.
                if ("0".equals(result.getErrorCode())) {
                    if (TextUtils.isEmpty(result.getUserMsg())) {
                        ToastUtil.show(selfcareActivity, selfcareActivity.getString(R.string.title_succes_service_selfcare));
                    } else {
                        ToastUtil.show(selfcareActivity, result.getUserMsg());
                    }
                    // Posted only on success, after the toast, so subscribers to SelfCareEvent
                    // learn of the change without holding this activity; the 4 is passed through
                    // unchanged.
                    EventBus.getDefault().post(new SelfCareEvent(4));
                } else {
                    // Any code other than "0" shows whatever user message the server returned.
                    ToastUtil.show(selfcareActivity, result.getUserMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // All request errors share one generic message; the VolleyError details are not
                // shown.
                selfcareActivity.dismissLoadingDialog();
                ToastUtil.show(selfcareActivity, selfcareActivity.getString(R.string.e601_error_but_undefined));
            }
        });

    }


    /**
     * Two-step registration: an OTP dialog opens first, and only its submit path sends the code
     * together with the entered OTP. Nothing is sent until the user submits.
     */
    public static void requestSelfcareWithInput(BaseSlidingFragmentActivity selfcareActivity, SCVasModel mSCVasModel) {
        SelfCareApi api = new SelfCareApi(selfcareActivity);
        OtpIshareDialog dialog = new OtpIshareDialog(selfcareActivity);
        // A transparent window background means only the dialog's own layout is drawn, without the
        // default dialog background behind it.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setListener(new OtpIshareDialog.OtpDialogListener() {
            @Override
            public void onSubmitted(String otp) {
                // The OTP dialog closes before the loading indicator opens, so the two are not on
                // screen together.
                dialog.closeDialog();
                selfcareActivity.showLoading("", selfcareActivity.getString(R.string.waiting));
                // From here the handling matches registerSelfcareService: the same success test,
                // toasts and event; only the request method and the extra otp argument differ.
                api.registerHalopesa(mSCVasModel.getCode(), otp, new Response.Listener<AbsResultData>() {
                    @Override
                    public void onResponse(AbsResultData result) {
                        selfcareActivity.dismissLoadingDialog();
                        if ("0".equals(result.getErrorCode())) {
                            if (TextUtils.isEmpty(result.getUserMsg())) {
                                ToastUtil.show(selfcareActivity, selfcareActivity.getString(R.string.title_succes_service_selfcare));
                            } else {
                                ToastUtil.show(selfcareActivity, result.getUserMsg());
                            }
                            EventBus.getDefault().post(new SelfCareEvent(4));
                        } else {
                            ToastUtil.show(selfcareActivity, result.getUserMsg());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        selfcareActivity.dismissLoadingDialog();
                        ToastUtil.show(selfcareActivity, selfcareActivity.getString(R.string.e601_error_but_undefined));
                    }
                });

            }

            @Override
            public void onCloseRequested() {
                // Closing sends no request and posts no event.
                dialog.closeDialog();
            }
        });
        dialog.show();
    }

    /**
     * Show hooks: each menu registers one of these through setOnShowListener. Every body is empty,
     * so they run when their dialog appears and do nothing; code meant to run when a particular
     * menu appears belongs in its matching hook.
     */
    private static void onShareMenuShown(DialogInterface dialog) {
    }

    private static void onVideoRemoveMenuShown(DialogInterface dialog) {
    }

    private static void onMovieMenuShown(DialogInterface dialog) {
    }

    private static void onRemoveLaterMenuShown(DialogInterface dialog) {
    }

    private static void onRemoveLikedMenuShown(DialogInterface dialog) {
    }

    private static void onRemoveWatchedMenuShown(DialogInterface dialog) {
    }

    private static void onMusicMenuShown(DialogInterface dialog) {
    }

    private static void onBasicMenuShown(DialogInterface dialog) {
    }

    private static void onMainMenuShown(DialogInterface dialog) {
    }

    private static void onPlainMenuShown(DialogInterface dialog) {
    }

    private static void onChannelMenuShown(DialogInterface dialog) {
    }

    private static void onSaveVideoMenuShown(DialogInterface dialog) {
    }

    /**
     * Hook for showMovieShareDialog, empty like the others.
     */
    private static void onMovieBasicMenuShown(DialogInterface dialog) {
    }

    /** The article menu, as showPlainOptionsDialog. */
    public static void showMoreOptions(BaseSlidingFragmentActivity parent, Article item, ItemActionListener2 itemActionListener) {
        // Pure delegation: rows, values and listener behavior are exactly those of
        // showPlainOptionsDialog.
        showPlainOptionsDialog(parent, item, itemActionListener);
    }
}
