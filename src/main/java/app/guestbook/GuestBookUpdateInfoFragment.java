/*
 * Lets the user edit the current guest book's name, class, song and private flag, then sends the
 * changes to the server. On view creation it builds the toolbar, binds the form views, reads the
 * current book from GuestBookManager and fills the form, and only after that attaches the click
 * and text listeners. Song choice goes through StickerListDialog, which calls back into
 * onStickerSelected and stores the pick in the music field. Submitting reads the form, calls
 * saveBookInfo and returns to the previous screen. If there is no current book, the fragment shows
 * an error and leaves after one second.
 */
package app.guestbook;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.backend.GuestBookManager;
import app.guestbook.dialog.StickerListDialog;
import app.model.ExtraPayload;
import app.model.ThreadContent;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.GuestBookActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.util.Logger;

public class GuestBookUpdateInfoFragment extends Fragment implements View.OnClickListener, StickerListDialog.StickerSelectListener {
    private static final String TAG = GuestBookMainFragment.class.getSimpleName();
    private GuestBookActivity activity;
    private ApplicationController application;
    private Resources resources;
    private EllipsisTextView titleView;
    private EditText nameEdit;
    private EditText classEdit;
    private TextView songText;
    private View musicView;
    private View privateView;
    private ImageView privateCheckbox;
    private Button updateButton;

    /**
     * Created when the fragment is constructed, so its delayed runnables run on that thread's
     * looper. Here it is used only for the delayed exit when no book is loaded.
     */
    private Handler handler = new Handler();
    private GuestBookManager guestBookManager;
    private String bookId;
    /**
     * The book given by the manager's getCurrentBook. Its id and owner id identify the record sent
     * to saveBookInfo.
     */
    private ThreadContent guestBook;
    /**
     * The song to submit. fillForm sets it to the book's own song, and a pick from the dialog
     * replaces it. It stays null if the book has no song and none is picked.
     */
    private ExtraPayload music;

    public GuestBookUpdateInfoFragment() {

    }

    public static GuestBookUpdateInfoFragment newInstance() {
        GuestBookUpdateInfoFragment fragment = new GuestBookUpdateInfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The cast throws ClassCastException if any other activity hosts this fragment. Every
        // later call on activity relies on this type.
        this.activity = (GuestBookActivity) context;
        application = (ApplicationController) activity.getApplicationContext();
        resources = activity.getResources();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guest_book_update_info, container, false);
        setupToolbar(inflater);
        initViews(rootView, container, inflater);
        // Must run before setupListeners. Because fillForm sets the name text first, the name
        // watcher does not fire for it, and the update button keeps its layout state until the
        // user types.
        loadGuestBook(savedInstanceState);
        setupListeners();
        KeyboardUtils2.attachHideKeyboardListener(rootView, activity);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the id is saved. On restore, loadGuestBook reads it but replaces it with the
        // manager's current book id whenever a current book exists.
        outState.putString("book_id", bookId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ab_back_btn:
                activity.onBackPressed();
                break;
            case R.id.guest_book_update_button:
                submitUpdate();
                break;
            case R.id.guest_book_update_music:
                showMusicDialog();
                break;
            case R.id.guest_book_update_private:
                // The image's selected state serves as the checkbox value. submitUpdate reads it
                // and fillForm sets it.
                privateCheckbox.setSelected(!privateCheckbox.isSelected());
                break;
        }
    }

    private void initViews(View view, ViewGroup container, LayoutInflater layoutInflater) {
        nameEdit = view.findViewById(R.id.guest_book_update_name);
        classEdit = view.findViewById(R.id.guest_book_update_class);
        songText = view.findViewById(R.id.guest_book_update_music_song);
        musicView = view.findViewById(R.id.guest_book_update_music);
        privateView = view.findViewById(R.id.guest_book_update_private);
        privateCheckbox = view.findViewById(R.id.guest_book_update_private_checkbox);
        updateButton = view.findViewById(R.id.guest_book_update_button);
    }

    private void loadGuestBook(Bundle bundle) {
        activity.updateBanner(0);
        if (bundle != null) {
            bookId = bundle.getString("book_id");
        }
        guestBookManager = GuestBookManager.getInstance(application);
        guestBook = guestBookManager.getCurrentBook();
        // Without a current book the form can be neither filled nor saved. The user sees an error
        // and the screen closes 1000 ms later, which leaves the toast time to appear.
        if (guestBook != null) {
            bookId = guestBook.getId();
            fillForm();
        } else {
            activity.showToastResAsync(R.string.request_send_error);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.onBackPressed();
                }
            }, 1000);
        }
    }

    private void fillForm() {
        music = guestBook.getMusic();
        songText.setText(music == null ? "" : music.getName());
        nameEdit.setText(guestBook.getName());
        classEdit.setText(guestBook.getClazz());
        // Zero means public. Any other stored value shows as private, and submitUpdate then writes
        // it back as 1.
        if (guestBook.getIsPrivate() == 0) {
            privateCheckbox.setSelected(false);
        } else {
            privateCheckbox.setSelected(true);
        }
    }

    private void showMusicDialog() {
        // The song list is requested only while the manager's list is empty. On success the dialog
        // shows the list the manager now holds, and later opens skip the request.
        if (guestBookManager.getMusics().isEmpty()) {
            activity.showLoadingRes(null, R.string.waiting);
            guestBookManager.requestMusics(new GuestBookManager.SimpleCallback() {
                @Override
                public void onFailure(int errorCode) {
                    activity.dismissLoadingDialog();
                    activity.showToastResAsync(R.string.request_send_error);
                }

                @Override
                public void onSuccess() {
                    activity.dismissLoadingDialog();
                    // This fragment is passed as the selection listener, so a pick arrives in
                    // onStickerSelected.
                    StickerListDialog.newInstance(guestBookManager.getMusics(), GuestBookUpdateInfoFragment.this)
                            .show(getFragmentManager(), TAG);
                }
            });
        } else {
            StickerListDialog.newInstance(guestBookManager.getMusics(), GuestBookUpdateInfoFragment.this)
                    .show(getFragmentManager(), TAG);
        }
    }

    private void submitUpdate() {
        String name = nameEdit.getText().toString().trim();
        String clazz = classEdit.getText().toString().trim();
        // Maps the selected state to 1 or 0, the same encoding fillForm reads.
        int isPrivate = privateCheckbox.isSelected() ? 1 : 0;

        if (isUpdatable(name, clazz, isPrivate, music)) {
            activity.showLoadingRes(null, R.string.waiting);
            // The trimmed name and class, the song held in the music field (the book's own or a
            // newly picked one) and the privacy flag are sent together with the book's id and
            // owner id.
            guestBookManager.saveBookInfo(guestBook.getId(), guestBook.getOwnerId(), name, clazz, music, isPrivate, new GuestBookManager.StringCallback() {
                @Override
                public void onError(String msg) {
                    activity.dismissLoadingDialog();
                    activity.showMessageAsync(msg, Toast.LENGTH_LONG);
                }

                @Override
                public void onSuccess(String msg) {
                    activity.dismissLoadingDialog();
                    activity.showMessageAsync(msg, Toast.LENGTH_LONG);
                    // Runs only after the server accepts the save. The manager receives the same
                    // guestBook object before the screen closes.
                    guestBookManager.updateBookInBooks(guestBook, false);
                    activity.onBackPressed();
                }
            });
        } else {
            // Reached only when no current book is loaded, in which case the screen closes without
            // a request.
            Logger.logDebug(TAG, "handleUpdateInfo no data changed");
            activity.onBackPressed();
        }
    }

    /**
     * The result depends only on guestBook being set. The name, class, privacy and song arguments
     * do not change it, so the form is sent whether or not anything was edited.
     */
    private boolean isUpdatable(String name, String clazz, int isPrivate, ExtraPayload music) {
        return guestBook != null;
    }

    @Override
    public void onStickerSelected(ExtraPayload music) {
        // Called by StickerListDialog through the listener passed in showMusicDialog. The choice
        // stays local until submitUpdate sends it.
        this.music = music;
        songText.setText(music.getName());
    }

    private void setupToolbar(LayoutInflater inflater) {
        View customToolbarView = inflater.inflate(R.layout.ab_detail_no_action, null);
        activity.setCustomViewToolBar(customToolbarView);
        View toolbarContainer = activity.getToolBar();
        titleView = toolbarContainer.findViewById(R.id.ab_title);
        titleView.setText(resources.getString(R.string.guest_book_setting_title));
        ImageView backButton = toolbarContainer.findViewById(R.id.ab_back_btn);
        // Clicks go to onClick, which maps ab_back_btn to onBackPressed.
        backButton.setOnClickListener(this);
    }

    private void setupListeners() {
        updateButton.setOnClickListener(this);
        musicView.setOnClickListener(this);
        privateView.setOnClickListener(this);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // TextUtils.isEmpty checks only the length. A name made only of spaces therefore
                // keeps the button enabled, even though submitUpdate trims it to an empty string.
                if (TextUtils.isEmpty(charSequence)) {
                    updateButton.setEnabled(false);
                } else {
                    updateButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
}
