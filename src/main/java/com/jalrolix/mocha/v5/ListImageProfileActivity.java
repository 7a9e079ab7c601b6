/*
 * Shows a three-column grid of profile images. The images are either the list passed in by
 * launchWithImages for another user or, when none is passed, the current account's own album from
 * ImageProfileBusiness. The title, the list and the own-album flag handed to ImageViewerAdapter
 * are all chosen in onCreate from the intent extras. Tapping a cell opens the image viewer at that
 * position through FeedMediaClickHandler. View fields are bound with ButterKnife in onCreate and
 * released in onDestroy.
 */
package com.jalrolix.mocha.v5;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.adapter.ImageViewerAdapter;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ImageProfileBusiness;
import com.jalrolix.mocha.helper.FeedMediaClickHandler;

import java.util.ArrayList;

import com.jalrolix.mocha.ui.GridSpacingDecoration;

public class ListImageProfileActivity extends BaseSlidingFragmentActivity {
    @BindView(R.id.recyclerViewListImage)
    RecyclerView recyclerView;
    @BindView(R.id.icBackToolbar)
    AppCompatImageView icBack;
    @BindView(R.id.txtTitleToolbar)
    AppCompatTextView tvTitle;
    private ImageProfileBusiness albumManager;
    private AccountBusiness accountBusiness;
    private ImageViewerAdapter adapter;
    private ArrayList imageList;
    private FeedMediaClickHandler mediaHelper;
    private Unbinder unbinder;
    String title = "";
    String jid = "";

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * The handler is created on the first tap and then reused. A non-empty title means another
     * user's album, so that user's list is passed; otherwise the viewer gets the current account's
     * name and jid and a null list.
     */
    private void openImageAt(int pos) {
        if (mediaHelper == null) {
            mediaHelper = new FeedMediaClickHandler(ListImageProfileActivity.this);
        }
        if (!TextUtils.isEmpty(title)) {
            mediaHelper.startImageViewer(title, jid, imageList, pos, "profile_album", -1);
        } else
            mediaHelper.startImageViewer(accountBusiness.getCurrentAccount().getName(), accountBusiness.getJidNumber(), null, pos, "profile_album", -1);
    }

    /**
     * Starts the screen with no extras, which makes it show the current account's album.
     */
    public static void launch(BaseSlidingFragmentActivity activity) {
        Intent intent = new Intent(activity, ListImageProfileActivity.class);
        activity.startActivity(intent);
    }

    public static void launchWithImages(BaseSlidingFragmentActivity activity, ArrayList imageListInput, String name, String phone) {
        Intent intent = new Intent(activity, ListImageProfileActivity.class);
        // These three keys are the ones onCreate reads back.
        intent.putExtra("list_image_profile_key", imageListInput);
        intent.putExtra("title_key", name);
        intent.putExtra("jid_key", phone);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        albumManager = ApplicationController.getInstance().getSettingBusiness();
        accountBusiness = ApplicationController.getInstance().getAccountBusiness();
        setContentView(R.layout.fragment_list_image);
        unbinder = ButterKnife.bind(this);

        // The three keys are read from the intent extras, which a recreated screen still has; this
        // activity writes no saved state.
        if (getIntent() != null) {
            imageList = (ArrayList) getIntent().getSerializableExtra("list_image_profile_key");
            title = getIntent().getStringExtra("title_key");
            jid = getIntent().getStringExtra("jid_key");
        }
        // An absent or empty passed list falls back to the account's stored image profiles.
        if (imageList == null || imageList.isEmpty()) {
            imageList = albumManager.getImageProfiles();
        }

        // The title comes from the passed name, then the passed jid, then the my_image string;
        // null extras count as empty.
        if (TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(jid)) {
                tvTitle.setText(R.string.my_image);
            } else {
                tvTitle.setText(jid);
            }
        } else {
            tvTitle.setText(title);
        }

        icBack.setOnClickListener(v -> onBackClicked(v));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(10, false, 3));
        // The last argument is true only when neither a name nor a jid was passed, that is, for
        // the current account's own album.
        adapter = new ImageViewerAdapter(imageList, ListImageProfileActivity.this, albumManager, TextUtils.isEmpty(title) && TextUtils.isEmpty(jid));
        adapter.setItemClickListener(pos -> {
            openImageAt(pos);
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Unbinding clears the bound view fields. The binding throws if it is unbound twice, so it
        // runs once here and unbinder is then nulled.
        unbinder.unbind();
        unbinder = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Has the adapter recompute its item count each time the screen comes back to the
            // front.
            adapter.refreshItemCount();
        }
    }

}
