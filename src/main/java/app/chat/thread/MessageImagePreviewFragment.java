/*
 * Shows every image of one chat thread in a swipeable full-screen pager with a fading top bar, a
 * page counter, and download, share, forward, crop and delete actions. onAttach takes the host
 * activity, application and message business. onCreateView then binds views, runs initData to
 * build the list of image paths and pick the start page, and only after that attaches listeners,
 * because the fade listeners need the animations loaded in bindViews. imagePaths drives the pager
 * and counter, while messageImages holds the messages those paths came from, so each action maps
 * the current page back to a message through getCurrentMessageImage.
 */
package app.chat.thread;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.ChooseContactActivity;
import com.jalrolix.mocha.activity.PreviewImageActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.util.Logger;
import app.callback2.ClickItemListener;

import app.adapter2.PhotoPagerAdapter;
import app.share2.ShareContentBusiness;
import enums.MessageEnums.MessageType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MessageImagePreviewFragment extends Fragment implements View.OnClickListener, ClickItemListener {
    private static final String TAG = "c";
    private ApplicationController app;
    private PreviewImageActivity activity;
    /**
     * Messages loaded for the thread in initData; getCurrentMessageImage searches only these.
     */
    private ArrayList<ChatMessage> messageImages;
    private PhotoPagerAdapter adapter;
    /**
     * Paths shown by the pager, each either a local file path or the image domain joined to a file
     * name; entry i is pager page i.
     */
    private ArrayList<String> imagePaths;
    private ViewPager viewPager;
    private View previewLayout;
    private TextView titleView;
    private TextView counterView;
    private View backButton;
    private View downloadButton, shareButton;
    private ChatThread thread;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * Thread id read from the arguments or the saved state; it is also passed on when cropping a
     * photo.
     */
    private int threadMessageId;
    private String currentImage, linkImage;
    /**
     * Page total, reset from imagePaths.size() in displayImages and shown as the counter's
     * denominator.
     */
    private int imageCount;
    private ThreadBusiness messageBusiness;
    /**
     * True while the top bar is hidden or fading out; each tap flips it through show or hide.
     */
    private boolean hidden = false;

    /**
     * Shows imagePaths in the pager at pos, both at start and after a delete. An empty list
     * finishes the activity instead, and a negative pos is raised to 0, so deleting page 0 (which
     * passes -1) lands on the new first page. The adapter is created once in local mode; later
     * calls hand it the current list and refresh it.
     */
    private void displayImages(int pos) {
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        imageCount = imagePaths.size();
        if (imageCount <= 0) {
            activity.finish();
            return;
        }
        if (pos < 0) {
            pos = 0;
        }
        updateCounter(pos);
        if (adapter == null) {
            adapter = new PhotoPagerAdapter(app, imagePaths);
            adapter.setLocal(true);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(pos);
        } else {
            adapter.setPaths(imagePaths);
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(pos);
        }
        // The tap callback is set again on every call; a tap shows the bar when hidden and fades
        // it out otherwise.
        adapter.setListener(new PhotoPagerAdapter.PhotoTapCallback() {
            @Override
            public void onTap() {
                // Single tap -> show hide actionbar,toolbar
                if (hidden) {
                    show();
                } else {
                    hide(true);
                }
            }
        });
    }

    /**
     * Opens the contact chooser with the message and thread type so the image can be sent on; 26
     * is used both as the action_type extra and as the request code.
     */
    private void forwardMessage(final ChatMessage message) {
        Intent intent = new Intent(app, ChooseContactActivity.class);
        intent.putExtra("action_type", 26);
        intent.putExtra("thread_type", thread.getThreadType());
        intent.putExtra("reeng_message", message);
        activity.startActivityForResultWith(intent, 26, true);
    }

    /**
     * Does nothing when the current page maps to no message.
     */
    private void forwardCurrentImage() {
        ChatMessage currentMessage = getCurrentMessageImage();
        if (currentMessage != null) {
            forwardMessage(currentMessage);
        }
    }

    /**
     * Maps the current page back to its message: a message matches when its file path equals the
     * page's path, or when the image domain plus its file name does, which covers pages built from
     * the remote link in initData. The first match wins. Null comes back for an empty path, for no
     * messages, or for a page whose path came only from the thread's own message list and matches
     * nothing in messageImages.
     */
    private ChatMessage getCurrentMessageImage() {
        String itemPath = imagePaths.get(viewPager.getCurrentItem());
        Logger.logDebug(TAG, "getCurrentMessageImage: "+itemPath);
        if (!TextUtils.isEmpty(itemPath)) {
            if (!messageImages.isEmpty()) {
                for (ChatMessage messageImage : messageImages) {
                    String path = messageImage.getFilePath();
                    if (path.equals(itemPath)) {
                        return messageImage;
                    } else if (!TextUtils.isEmpty(messageImage.getFileName()) && (DomainConfig.getInstance(app). getDomainImageV1() + messageImage.getFileName()). equals(itemPath)) {
                        return messageImage;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds imagePaths and the start page. Arguments win over the saved bundle; with neither, the
     * id stays 0. A missing thread finishes the activity and returns before anything is shown.
     */
    private void initData(Bundle bundle) {
        if (getArguments() != null) {
            threadMessageId = getArguments().getInt("thread_message_id");
            currentImage = getArguments().getString("current_image");
            linkImage = getArguments().getString("link_image");
        } else if (bundle != null) {
            threadMessageId = bundle.getInt("thread_message_id");
            currentImage = bundle.getString("current_image");
            linkImage = bundle.getString("link_image");
        }
        thread = messageBusiness.getThreadById2(threadMessageId);
        if (thread == null) {
            activity.finish();
            return;
        }
        int selectedImagePos = 0;
        // Each message adds its local file when that exists on disk, else the image domain plus
        // its file name; a message with neither adds nothing, so indexes here need not line up
        // with messageImages.
        messageImages = messageBusiness.getMessagesByThreadId(String.valueOf(threadMessageId), true);
        imagePaths = new ArrayList<>();

        for (ChatMessage messageImage : messageImages) {
            if (messageImage.getFilePath() != null && new File(messageImage.getFilePath()).exists()) {
                imagePaths.add(messageImage.getFilePath());
            } else if (!TextUtils.isEmpty(messageImage.getFileName())) {
                imagePaths.add(DomainConfig.getInstance(app).getDomainImageV1() + messageImage.getFileName());
            }
        }

        // thread type 3: also take the images held in the thread's message list
        if (thread.getThreadType() == ThreadBusiness.TYPE_ROOM && thread.getMessageList() != null) {
            // Image messages whose path is not yet listed are pushed to the front: the local file
            // if it exists, else the remote link if that is not listed either. A message with a
            // null file path is skipped even when it has a file name.
            for (ChatMessage imageMessage : (java.util.concurrent.CopyOnWriteArrayList<ChatMessage>) thread.getMessageList()) {
                String filePath = imageMessage.getFilePath();
                if (imageMessage.getMessageType() == MessageType.image && filePath != null && !imagePaths.contains(filePath)) {
                    File imageFile = new File(imageMessage.getFilePath());
                    if (imageFile.exists()) {
                        imagePaths.add(0, imageMessage.getFilePath());
                    } else if (!TextUtils.isEmpty(imageMessage.getFileName()) && !imagePaths.contains(DomainConfig.getInstance(app).getDomainImageV1() + imageMessage.getFileName())) {
                        imagePaths.add(0, DomainConfig.getInstance(app).getDomainImageV1() + imageMessage.getFileName());
                    }
                }
            }
        }

        // Reversing flips the whole order. For example, messages A, B plus room images C then D
        // give D, C, A, B before this line and B, A, C, D after it.
        Collections.reverse(imagePaths);

        imageCount = imagePaths.size();

        // With no images found, the requested image becomes the only page. Otherwise the first
        // index matching it wins; when its file is not on disk, a page equal to linkImage also
        // counts and is checked first at each index. With no match the pager opens on page 0.
        if (currentImage != null) {
            boolean isImageNotExist = !(new File(currentImage).exists());
            if (imagePaths.isEmpty()) {
                imagePaths.add(currentImage);
                imageCount = imagePaths.size();
            }
            for (int i = 0; i < imageCount; i++) {
                if (isImageNotExist && linkImage != null && linkImage.equals(imagePaths.get(i))) {
                    selectedImagePos = i;
                    break;
                } else if (currentImage.equals(imagePaths.get(i))) {
                    selectedImagePos = i;
                    break;
                }
            }
        }

        titleView.setText(thread.getName());
        displayImages(selectedImagePos);
    }

    /**
     * Builds the fragment for a thread and the image to open first; the keys must match those read
     * in initData.
     */
    public static MessageImagePreviewFragment newInstance(int threadMessageId, String currentImage) {
        MessageImagePreviewFragment fragment = new MessageImagePreviewFragment();
        Bundle b = new Bundle();
        b.putInt("thread_message_id", threadMessageId);
        b.putString("current_image", currentImage);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Also stores the image's remote link, used to find the start page when the local file is
     * gone.
     */
    public static MessageImagePreviewFragment newInstanceWithLink(int threadMessageId, String currentImage, String imageLink) {
        MessageImagePreviewFragment fragment = new MessageImagePreviewFragment();
        Bundle b = new Bundle();
        b.putInt("thread_message_id", threadMessageId);
        b.putString("current_image", currentImage);
        b.putString("link_image", imageLink);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Fade-in makes the bar visible as soon as it starts, and fade-out hides it only when it ends,
     * so the bar stays drawn through the whole fade.
     */
    private void setAnimationListeners() {
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                previewLayout.setVisibility(View.VISIBLE);
            }
        });
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                previewLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * Finds the bar, pager and buttons in the inflated layout and loads both fades. In private
     * mode download and share are hidden, so their clicks cannot fire.
     */
    private void bindViews(View rootView) {
        previewLayout = rootView.findViewById(R.id.ab_preview_image);
        titleView = (TextView) rootView.findViewById(R.id.ab_preview_image_title);
        counterView = (TextView) rootView.findViewById(R.id.ab_preview_image_counter);
        viewPager = (ViewPager) rootView.findViewById(R.id.preview_image_view_pager);
        backButton = rootView.findViewById(R.id.ab_preview_image_back_btn);
        downloadButton = rootView.findViewById(R.id.ab_download_btn);
        shareButton = rootView.findViewById(R.id.img_ab_share);
        if (activity.isPrivate()) {
            downloadButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
        }
        fadeInAnimation = AnimationUtils.loadAnimation(app, R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(app, R.anim.fade_out);
        View mViewMain = rootView.findViewById(R.id.layout_preview_image);
        mViewMain.setBackgroundColor(ContextCompat.getColor(app, R.color.black));
    }

    /**
     * Page changes only refresh the counter; each action reads the pager's current item directly
     * when it runs.
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                updateCounter(position);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        setAnimationListeners();
    }

    /**
     * Sends the file at imagePath to other apps through a content Uri; the read-permission flag
     * lets the receiving app open that Uri.
     */
    private void shareImage(String imagePath) {
        Uri contentUri = FileUtils2.getUriFromFile(app, new File(imagePath));
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(sendIntent);
    }

    /**
     * Removes the current image from the pager list, the thread's cached message list and
     * messageImages, deletes the message through the business layer, then redraws one page back.
     * Each loop stops right after its removal, since continuing a for-each over an ArrayList after
     * removing from it throws ConcurrentModificationException. Nothing happens when the page maps
     * to no message.
     */
    private void deleteCurrentImage() {
        ChatMessage currentMessage = getCurrentMessageImage();
        if (currentMessage != null) {
            String imagePath = currentMessage.getFilePath();
            for (String itemImage : imagePaths) {
                if (itemImage.equals(imagePath) || (!TextUtils.isEmpty(currentMessage.getFileName()) && itemImage.equals(DomainConfig.getInstance(app).getDomainImageV1() + currentMessage.getFileName()))) {
                    imagePaths.remove(itemImage);
                    break;
                }
            }
            if (thread.getMessageList() != null) {
                for (ChatMessage mMessage : (java.util.concurrent.CopyOnWriteArrayList<ChatMessage>) thread.getMessageList()) {
                    if (mMessage.getMessageType() == MessageType.image && mMessage.getFilePath() != null
                            && mMessage.getFilePath().equals(imagePath)) {
                        thread.getMessageList().remove(mMessage);
                        break;
                    }
                }
            }
            // getMessageList is null-checked here as above.
            if (thread.getMessageList() != null) {
                thread.getMessageList().remove(currentMessage);
            }
            messageImages.remove(currentMessage);
            Logger.logDebug(TAG, "mListMessageImage.size(): " + messageImages.size());
            messageBusiness.deleteMessage(thread, currentMessage);
            // The current item is read before the adapter is refreshed. For example, deleting
            // index 2 of 5 pages shows the 4 remaining pages from index 1.
            displayImages(viewPager.getCurrentItem() - 1);
        }
    }

    /**
     * Shows the 1-based page over the total; for example, pos 0 with 5 images gives 1/5 followed
     * by the image label.
     */
    private void updateCounter(int pos) {
        String count = (pos + 1) + "/" + imageCount + " " + getResources().getString(R.string.message_image);
        counterView.setText(count);
    }

    /**
     * hidden is set first so the next tap calls show. With animation, any running fade is cleared
     * and the bar fades out; without it, the bar is hidden at once.
     */
    public void hide(boolean animation) {
        Logger.logVerbose(TAG, "hide");
        hidden = true;
        if (animation) {
            previewLayout.clearAnimation();
            previewLayout.startAnimation(fadeOutAnimation);
        } else previewLayout.setVisibility(View.GONE);
    }

    /**
     * Clears hidden so the next tap hides the bar, stops any running fade and fades the bar back
     * in.
     */
    public void show() {
        Logger.logVerbose(TAG, "show");
        hidden = false;
        previewLayout.clearAnimation();
        previewLayout.startAnimation(fadeInAnimation);
    }


    /**
     * Fields stay null when the host is not a BaseSlidingFragmentActivity; otherwise the host is
     * cast to PreviewImageActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseSlidingFragmentActivity) {
            activity = (PreviewImageActivity) context;
            app = (ApplicationController) activity.getApplication();
            messageBusiness = app.getMessageBusiness();
        }
    }

    /**
     * Ignores clicks once the activity is missing or finishing. Download saves the current
     * message's image; share asks guests to log in and otherwise opens a share dialog for the
     * current message with share source 6; back defers to the activity.
     */
    @Override
    public void onClick(View v) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ab_download_btn:
                ChatMessage currentMessage = getCurrentMessageImage();
                if (currentMessage != null) {
                    FileUtils2.saveImageFromMessage(activity, app, currentMessage);
                }
                break;
            case R.id.img_ab_share:
                if (ApplicationController.getInstance().getAccountBusiness().isGuest()) {
                    activity.showLoginPopup();
                } else {
                    ChatMessage shareMessage = getCurrentMessageImage();
                    if (shareMessage != null) {
                        shareMessage.setSharing(true);
                        ShareContentBusiness shareBusiness = new ShareContentBusiness(activity, shareMessage);
                        shareBusiness.setShareSource(6);
                        shareBusiness.setTitle(activity.getString(R.string.share));
                        shareBusiness.showShareDialog();
                    }
                }
                break;
            case R.id.ab_preview_image_back_btn:
                activity.onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * If initData finishes the activity, setListeners still runs and the view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_preview_image, container, false);
        activity.setStatusBarTransparent(true);
        bindViews(rootView);
        initData(savedInstanceState);
        setListeners();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logVerbose(TAG, "onResume");
    }

    /**
     * Closes any menu popup held by DialogManager before the fragment stops.
     */
    @Override
    public void onStop() {
        DialogManager.getInstance().dismissMenuPopup();
        super.onStop();
    }

    /**
     * Runs a menu action on the current page, chosen by type code. The path is read before the
     * switch, so every code, even one that only logs, needs a valid current item. 220 shares the
     * path, 221 and 222 hand it to the activity's avatar and photo crop, 223 deletes the current
     * image and 231 forwards it.
     */
    @Override
    public void onItemClick2(final View v, final Object item, final int type) {
        final int pos = viewPager.getCurrentItem();
        final String path = imagePaths.get(pos);
        Logger.logDebug(TAG, "onIconClickListener-> mViewPager.getCurrentItem: " + pos + " path: " + path);

        switch (type) {
            case 247:
                Logger.logVerbose(TAG, "onIconClickListener PostSocial: ");
                break;
            case 220:
                shareImage(path);
                break;
            case 221:
                activity.cropAvatarImage(path);
                break;
            case 222:
                activity.cropPhotoImage(path, threadMessageId);
                break;
            case 223:
                deleteCurrentImage();
                break;
            case 231:
                forwardCurrentImage();
                break;
            default:
                break;
        }
    }

}
