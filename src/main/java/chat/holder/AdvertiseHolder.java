/*
 * Chat message view holder that shows an advertise message as up to five items. The first item is
 * a large entry with a title, a description and an image, and the others are equally sized
 * thumbnails with titles. createView inflates the layout and caches its views. bindData then
 * stores the ChatMessage, sizes and fills the rows in updateLayout, and wires the click listeners.
 * A click on a row passes the message and that item's fourth value to the listener's
 * onAdvertiseClick, while lists with no items or with more than five show no row at all.
 */
package chat.holder;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.util.AppLogger;

import app.callback2.AdvertiseData;
import image.ImageLoader;
import app.message.ShareInfo;

import java.util.ArrayList;

public class AdvertiseHolder extends BaseMessageViewHolder {

    private static final String TAG = "a";
    private ApplicationController appController;
    private Resources resources;

    /**
     * Message set by the last bindData call; the click listeners read its advertise items at tap
     * time rather than the cached items list.
     */
    private ChatMessage chatMessage;

    private TextView firstTitleView;
    private TextView secondTitleView;
    private TextView thirdTitleView;
    private TextView fourthTitleView;
    private TextView fifthTitleView;
    private TextView firstDescView;
    private View firstDivider;
    private ImageView firstImageView;
    private ImageView secondImageView;
    private ImageView thirdImageView;
    private ImageView fourthImageView;
    private ImageView fifthImageView;
    /**
     * Thumbnail size in pixels for items two to five, computed in updateLayout from the screen
     * width.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Raw list taken from the message in updateLayout; every element must be a ShareInfo, because
     * each bind method casts it.
     */
    private ArrayList items;
    private View firstItemLayout;
    private View secondItemLayout;
    private View thirdItemLayout;
    private View fourthItemLayout;
    private View fifthItemLayout;

    /**
     * The AdvertiseData is registered as the listener through setListener, and the application
     * supplies both the context and the resources.
     */
    public AdvertiseHolder(ApplicationController application, AdvertiseData data) {
        this.appController = application;
        this.resources = application.getResources();
        setContext(application);
        setListener(data);
    }

    private void updateLayout() {
        // Read before any row is bound, because the bind methods index into this list.
        items = chatMessage.getAdvertiseItems();

        DisplayMetrics dm = appController.getResources().getDisplayMetrics();
        // Thumbnail width is the screen width divided by 3.8 and rounded, and the height keeps a
        // 16:9 ratio using integer division. Example: a 1080 px wide screen gives 1080 / 3.8 =
        // 284.2, rounded to 284, and 284 * 9 / 16 = 159 after truncation.
        float value = (float) dm.widthPixels / (3.8f);
        this.itemWidth = Math.round(value);
        this.itemHeight = itemWidth * 9 / 16;
        // Only the four thumbnails are resized; the first image keeps its layout size and is
        // loaded without explicit dimensions.
        secondImageView.getLayoutParams().width = itemWidth;
        secondImageView.getLayoutParams().height = itemHeight;
        thirdImageView.getLayoutParams().width = itemWidth;
        thirdImageView.getLayoutParams().height = itemHeight;
        fourthImageView.getLayoutParams().width = itemWidth;
        fourthImageView.getLayoutParams().height = itemHeight;
        fifthImageView.getLayoutParams().width = itemWidth;
        fifthImageView.getLayoutParams().height = itemHeight;

        // All six text views get the size MessageHelper returns for level 5, applied as pixels.
        firstTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(appController, 5));
        firstDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(appController, 5));
        secondTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(appController, 5));
        thirdTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(appController, 5));
        fourthTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(appController, 5));
        fifthTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(appController, 5));

        // Visibility is chosen by item count. With n items from 1 to 5, rows 1 to n are bound and
        // shown and the rest are hidden, and the divider appears only from two items up. Example:
        // three items bind rows one to three and hide rows four and five.
        if (items == null || items.isEmpty()) {
            AppLogger.logInfo(TAG, "cltg");
            firstItemLayout.setVisibility(View.GONE);
            secondItemLayout.setVisibility(View.GONE);
            thirdItemLayout.setVisibility(View.GONE);
            fourthItemLayout.setVisibility(View.GONE);
            fifthItemLayout.setVisibility(View.GONE);
            firstDivider.setVisibility(View.GONE);
        } else if (items.size() == 1) {
            bindFirstItem();
            firstItemLayout.setVisibility(View.VISIBLE);
            firstDivider.setVisibility(View.GONE);
            secondItemLayout.setVisibility(View.GONE);
            thirdItemLayout.setVisibility(View.GONE);
            fourthItemLayout.setVisibility(View.GONE);
            fifthItemLayout.setVisibility(View.GONE);
        } else if (items.size() == 2) {
            bindFirstItem();
            bindSecondItem();
            firstDivider.setVisibility(View.VISIBLE);
            firstItemLayout.setVisibility(View.VISIBLE);
            secondItemLayout.setVisibility(View.VISIBLE);
            thirdItemLayout.setVisibility(View.GONE);
            fourthItemLayout.setVisibility(View.GONE);
            fifthItemLayout.setVisibility(View.GONE);
        } else if (items.size() == 3) {
            bindFirstItem();
            bindSecondItem();
            bindThirdItem();
            firstDivider.setVisibility(View.VISIBLE);
            firstItemLayout.setVisibility(View.VISIBLE);
            secondItemLayout.setVisibility(View.VISIBLE);
            thirdItemLayout.setVisibility(View.VISIBLE);
            fourthItemLayout.setVisibility(View.GONE);
            fifthItemLayout.setVisibility(View.GONE);
        } else if (items.size() == 4) {
            bindFirstItem();
            bindSecondItem();
            bindThirdItem();
            bindFourthItem();
            firstDivider.setVisibility(View.VISIBLE);
            firstItemLayout.setVisibility(View.VISIBLE);
            secondItemLayout.setVisibility(View.VISIBLE);
            thirdItemLayout.setVisibility(View.VISIBLE);
            fourthItemLayout.setVisibility(View.VISIBLE);
            fifthItemLayout.setVisibility(View.GONE);
        } else if (items.size() == 5) {
            bindFirstItem();
            bindSecondItem();
            bindThirdItem();
            bindFourthItem();
            bindFifthItem();
            firstDivider.setVisibility(View.VISIBLE);
            firstItemLayout.setVisibility(View.VISIBLE);
            secondItemLayout.setVisibility(View.VISIBLE);
            thirdItemLayout.setVisibility(View.VISIBLE);
            fourthItemLayout.setVisibility(View.VISIBLE);
            fifthItemLayout.setVisibility(View.VISIBLE);
        } else {
            AppLogger.logInfo(TAG, "cltg");
            firstItemLayout.setVisibility(View.GONE);
            secondItemLayout.setVisibility(View.GONE);
            thirdItemLayout.setVisibility(View.GONE);
            fourthItemLayout.setVisibility(View.GONE);
            fifthItemLayout.setVisibility(View.GONE);
            firstDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Binds item index 4 into the fifth row the same way as rows two to four: the first value
     * becomes the title and the third value is the image source, loaded at the thumbnail size.
     */
    private void bindFifthItem() {
        ShareInfo shareInfo = (ShareInfo) items.get(4);
        fifthTitleView.setText(shareInfo.getFirstValue());
        ImageLoader.getInstance(appController).displayOnMediaSized(fifthImageView, shareInfo.getThirdValue(), itemWidth, itemHeight);
    }

    private void bindFourthItem() {
        ShareInfo shareInfo = (ShareInfo) items.get(3);
        fourthTitleView.setText(shareInfo.getFirstValue());
        ImageLoader.getInstance(appController).displayOnMediaSized(fourthImageView, shareInfo.getThirdValue(), itemWidth, itemHeight);
    }

    private void bindThirdItem() {
        ShareInfo shareInfo = (ShareInfo) items.get(2);
        thirdTitleView.setText(shareInfo.getFirstValue());
        ImageLoader.getInstance(appController).displayOnMediaSized(thirdImageView, shareInfo.getThirdValue(), itemWidth, itemHeight);
    }

    private void bindSecondItem() {
        ShareInfo shareInfo = (ShareInfo) items.get(1);
        secondTitleView.setText(shareInfo.getFirstValue());
        ImageLoader.getInstance(appController).displayOnMediaSized(secondImageView, shareInfo.getThirdValue(), itemWidth, itemHeight);
    }

    /**
     * Only the first item shows its second value as a description, and its image uses the default
     * content loader instead of a fixed size.
     */
    private void bindFirstItem() {
        ShareInfo shareInfo = (ShareInfo) items.get(0);
        firstTitleView.setText(shareInfo.getFirstValue());
        firstDescView.setText(shareInfo.getSecondValue());
        ImageLoader.getInstance(appController).displayOnMediaContentDefault(firstImageView, shareInfo.getThirdValue());
    }

    /**
     * Must run before bindData, since updateLayout and the click listeners use these fields
     * without checking them for null.
     */
    private void bindViews(View view) {
        firstTitleView = view.findViewById(R.id.tvw_first_action_title);
        secondTitleView = view.findViewById(R.id.tvw_second_action_title);
        thirdTitleView = view.findViewById(R.id.tvw_third_action_title);
        fourthTitleView = view.findViewById(R.id.tvw_four_action_title);
        fifthTitleView = view.findViewById(R.id.tvw_five_action_title);
        firstDivider = view.findViewById(R.id.view_divider_first_action);
        firstDescView = view.findViewById(R.id.tvw_first_action_des);
        firstImageView = view.findViewById(R.id.img_first_action);
        secondImageView = view.findViewById(R.id.img_second_action);
        thirdImageView = view.findViewById(R.id.img_third_action);
        fourthImageView = view.findViewById(R.id.img_four_action);
        fifthImageView = view.findViewById(R.id.img_five_action);
        firstItemLayout  = view.findViewById(R.id.layout_first_action);
        secondItemLayout = view.findViewById(R.id.layout_second_action);
        thirdItemLayout = view.findViewById(R.id.layout_third_action);
        fourthItemLayout = view.findViewById(R.id.layout_four_action);
        fifthItemLayout = view.findViewById(R.id.layout_five_action);
    }

    @Override
    public void createView(ViewGroup parent, View convertView, int position, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.holder_advertise, parent, false);
        bindViews(view);
        // Stores the holder on the root view so it can be found again from that view.
        view.setTag(this);
        attachView(view);
    }

    @Override
    public void bindData(Object data) {
        chatMessage = (ChatMessage) data;
        updateLayout();
        // Listeners are set again on each bind so they use the current message; the new listener
        // objects replace the earlier ones.
        setItemClickListeners();
    }

    private void setItemClickListeners() {
        firstItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // There is no size check here, but the first row is visible only when the list
                    // holds one to five items, so index 0 exists whenever the row can be tapped.
                    AdvertiseHolder.this.getListener().onAdvertiseClick(chatMessage, ((ShareInfo) chatMessage.getAdvertiseItems().get(0)).getFourthValue());
            }
        });
        secondItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check keeps the index in range if the list is shorter than this row
                // needs; rows past the list length are hidden anyway.
                if (chatMessage.getAdvertiseItems().size() > 1) {
                    AdvertiseHolder.this.getListener().onAdvertiseClick(chatMessage, ((ShareInfo) chatMessage.getAdvertiseItems().get(1)).getFourthValue());
                }
            }
        });
        thirdItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatMessage.getAdvertiseItems().size() > 2) {
                    AdvertiseHolder.this.getListener().onAdvertiseClick(chatMessage, ((ShareInfo) chatMessage.getAdvertiseItems().get(2)).getFourthValue());
                }
            }
        });
        fourthItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatMessage.getAdvertiseItems().size() > 3) {
                    AdvertiseHolder.this.getListener().onAdvertiseClick(chatMessage, ((ShareInfo) chatMessage.getAdvertiseItems().get(3)).getFourthValue());
                }
            }
        });
        fifthItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (chatMessage.getAdvertiseItems().size() > 4) {
                    AdvertiseHolder.this.getListener().onAdvertiseClick(chatMessage, ((ShareInfo) chatMessage.getAdvertiseItems().get(4)).getFourthValue());
                }
            }
        });
        // Only the first row reacts to a long press. Returning true consumes the event so no click
        // follows, even when no listener is set.
        firstItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (AdvertiseHolder.this.getListener() != null) {
                    AdvertiseHolder.this.getListener().onLongClickMessage(chatMessage, view);
                }
                return true;
            }
        });
       }
}
