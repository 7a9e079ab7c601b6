/*
 * Binds one guest book page (PageData) into an editing card. Bind picks the page label and which
 * action buttons show, sets the caption and a thumbnail, then fills the assigned-person row and
 * wires the click handlers. Behaviour hinges on the page position: 0 or below is the cover, 1 is
 * the first page, and higher positions are ordinary pages. Clicks go through onClick to the
 * PageEditListener given at construction, which receives the currently bound page where its
 * callback takes one.
 */
package app.guestbook2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.GlideException;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.ActivityUtils2;
import image.ImageLoader;
import loader.ImageLoader2;
import app.model.PageData;
import holder.RecyclerHolder;

public class GuestBookPageHolder extends RecyclerHolder implements View.OnClickListener {

    private Context context;
    private ApplicationController app;
    private Resources resources;

    /**
     * Every action in onClick is sent here without a null check, so the holder needs a non-null
     * listener.
     */
    private PageEditListener listener;

    private ImageView pageImage;
    private TextView pageNumberView;
    private TextView nameView;
    private View editView;
    private View guideView;
    private View shareView;
    private View deleteView;

    private View assignedLayout;
    private ImageView assignedAddView;
    private View assignedAvatarLayout;
    private CircleImageView assignedAvatar;
    private TextView assignedAvatarText;
    private TextView assignedContentView;

    private ProgressLoading progressView;

    /**
     * Bind sets this field and both bindAssigned and onClick read it, so bind must run before
     * either of them.
     */
    private PageData page;

    private int screenWidth;

    public GuestBookPageHolder(View convertView, Context context, PageEditListener listener) {
        super(convertView);
        this.context = context;
        app = (ApplicationController) this.context.getApplicationContext();
        resources = this.context.getResources();
        this.listener = listener;

        pageImage = convertView.findViewById(R.id.page_edit_image);
        pageNumberView = convertView.findViewById(R.id.page_edit_page_number);
        nameView = convertView.findViewById(R.id.page_edit_name);
        editView = convertView.findViewById(R.id.page_edit_edit);
        guideView = convertView.findViewById(R.id.page_edit_guide);
        shareView = convertView.findViewById(R.id.page_edit_share);
        deleteView = convertView.findViewById(R.id.page_edit_delete);
        assignedLayout = convertView.findViewById(R.id.page_edit_assigned_layout);
        assignedAddView = convertView.findViewById(R.id.page_edit_assigned_add);
        assignedAvatarLayout = convertView.findViewById(R.id.page_edit_assigned_avatar_layout);
        assignedAvatar = convertView.findViewById(R.id.page_edit_assigned_avatar);
        assignedAvatarText = convertView.findViewById(R.id.page_edit_assigned_avatar_text);
        assignedContentView = convertView.findViewById(R.id.page_edit_assigned_content);
        progressView = convertView.findViewById(R.id.progress_loading_img);

        screenWidth = app.getScreenShortSide();
        // The card height is 0.8401 of the short side, truncated. A short side of 1080 gives 907,
        // since 1080 × 0.8401 = 907.308.
        int height = (int) (screenWidth * 0.8401F);
        convertView.getLayoutParams().height = height;
    }

    /**
     * Fills the assigned row from the page label. The label is compared with the account's jid
     * number and looked up as a contact. An empty or null label shows the add prompt. Otherwise
     * the label is matched against the signed-in user first, then a saved contact, then treated as
     * an unknown number.
     */
    private void bindAssigned() {
        /*Trang bìa hoặc trang 1 ko hiển thị gạch nối gần avatar (thành phần page_edit_assigned_layout)*/
        if (page.getPosition() <= 1) {
            assignedLayout.setVisibility(View.GONE);
        } else {
            assignedLayout.setVisibility(View.VISIBLE);
        }

        String label = page.getLabel();
        // TextUtils.isEmpty covers both null and empty, so a page with no label gets the add icon
        // and the prompt text.
        if (TextUtils.isEmpty(label)) {
            assignedAvatarLayout.setVisibility(View.GONE);
            assignedAddView.setVisibility(View.VISIBLE);
            assignedContentView.setText(resources.getString(R.string.guest_book_assigned_add_label));
        } else {
            assignedAvatarLayout.setVisibility(View.VISIBLE);
            assignedAddView.setVisibility(View.GONE);
            AccountBusiness business = app.getAccountBusiness();
            // A label equal to the signed-in account's number shows that account's own avatar and
            // user name, with no contact lookup.
            if (label.equals(business.getJidNumber())) {
                app.getGroupFacade().setSmallAvatar(assignedAvatar,
                        business.getAvatarPath());
                assignedAvatarText.setVisibility(View.GONE);
                assignedContentView.setText(business.getUserName());
            } else {
                int avatarSize = (int) app.getResources().getDimension(R.dimen.avatar_small_size);
                Contact contact = app.getContactBusiness().getExistContact(label);
                if (contact != null) {
                    assignedContentView.setText(contact.getName());
                    app.getGroupFacade().setThreadMemberAvatar(assignedAvatar, assignedAvatarText, contact, avatarSize);
                } else {
                    // For a number with no saved contact, the avatar is drawn from the number
                    // itself. The text falls back in turn to the stranger's friend msisdn, then to
                    // the display name from ActivityUtils2 when that msisdn is empty, and to the
                    // raw label when no stranger record exists.
                    app.getGroupFacade().setUnknownNumberAvatar(assignedAvatar, assignedAvatarText, label, avatarSize);
                    StrangerMusicInfo info = app.getDbBusiness().getStrangerInfo(label);
                    if (info != null) {
                        if (TextUtils.isEmpty(info.getFriendMsisdn())) {
                            assignedContentView.setText(ActivityUtils2.getDisplayName(label));
                        } else {
                            assignedContentView.setText(info.getFriendMsisdn());
                        }
                    } else {
                        assignedContentView.setText(label);
                    }
                }
            }
        }
    }

    /**
     * The handlers are set again on every bind. Since onClick reads the page field instead of
     * capturing it, a reused holder reports the page it now shows.
     */
    private void bindClickListeners() {
        guideView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        assignedLayout.setOnClickListener(this);
        editView.setOnClickListener(this);
    }

    @Override
    public void bind(Object item) {
        page = (PageData) item;
        // Position 0 or below is labelled as the cover and shows the guide button. Any higher
        // position shows its number through the format string; position 3, for example, fills the
        // page-number template with 3.
        if (page.getPosition() <= 0) {
            pageNumberView.setText(resources.getString(R.string.guest_book_page_cover));
            guideView.setVisibility(View.VISIBLE);
        } else {
            guideView.setVisibility(View.GONE);
            pageNumberView.setText(String.format(
                    resources.getString(R.string.guest_book_page_number), page.getPosition()));
        }

        //Bìa sổ hoặc page số 1
        if (page.getPosition() <= 1) {
            editView.setVisibility(View.VISIBLE);
        } else {
            editView.setVisibility(View.GONE);
        }

        nameView.setText(page.getCaption());
        String imageUrl = WebHelper.getInstance(context).getThumbFileUrl(page.getIconUrl());
        ImageLoader.getInstance(context).displayImageWithListener(pageImage, imageUrl, new ImageLoader2.LoadListener() {
            @Override
            public void onStart() {
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadSuccess() {
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadError(GlideException e) {
                progressView.setVisibility(View.GONE);
            }
        });

        bindAssigned();
        bindClickListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_edit_guide:
                listener.onGuide();
                break;
            case R.id.page_edit_edit:
                listener.onEdit(page);
                break;
            case R.id.page_edit_share:
                listener.onShare(page);
                break;
            case R.id.page_edit_delete:
                listener.onDelete(page);
                break;
            // The assigned row asks for an assignment when the page has no label and opens the
            // assigned entry otherwise. The row is hidden for positions 0 and 1, so a click on
            // those pages never reaches this branch.
            case R.id.page_edit_assigned_layout:
                if (TextUtils.isEmpty(page.getLabel())) {
                    listener.onAssignRequest(page);
                } else {
                    listener.onAssignedClick(page);
                }
                break;
        }
    }

    /**
     * These are the callbacks for the card actions. Each one except onGuide gets the page that was
     * bound when the click happened.
     */
    public interface PageEditListener {
        void onGuide();
        void onShare(PageData page);
        void onEdit(PageData page);
        void onDelete(PageData page);
        void onAssignRequest(PageData page);
        void onAssignedClick(PageData page);
    }
}
