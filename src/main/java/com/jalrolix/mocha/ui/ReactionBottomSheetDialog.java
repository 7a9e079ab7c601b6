package com.jalrolix.mocha.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.ContactDetailActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.helper.ContactHelper;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.ActivityUtils2;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ui.adapter.BaseFragment2;
import enums.MessageEnums;

public class ReactionBottomSheetDialog extends BottomSheetDialogFragment {

    public static final String TAG = "r";

    private ImageView likeItem;
    private ImageView loveItem;
    private ImageView huhItem;
    private ImageView surpriseItem;
    private ImageView sadItem;
    private ImageView smileItem;

    private ImageView likeItemPoint;
    private ImageView loveItemPoint;
    private ImageView huhItemPoint;
    private ImageView surpriseItemPoint;
    private ImageView sadItemPoint;
    private ImageView smileItemPoint;

    private ReactionPopup.ReactionListener listener;

    ChatMessage message;
    private BaseSlidingFragmentActivity activity;

    private ScaleAnimation scaleAnimation = new ScaleAnimation(0.2f, 1, 0.2f, 1,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    private ViewPager viewPager; // Trang chứa danh sách reactions
    private LinearLayout tabLayout; // Các tabs chọn reaction
    TabIndicator tabIndicator; // Thanh chỉ thị cho tabs

    ReactionPagerAdapter pagerAdapter; // Adapter cho ViewPager

    // Listener khi click vào các reaction
    private View.OnClickListener reactionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without a listener, a click neither records a reaction nor closes the dialog.
            if (view != null && listener != null) {
                switch (view.getId()) {
                    case R.id.like_item:
                        MessageHelper.showParticleEffect(activity, view, R.drawable.ic_reaction_like);
                        listener.onReactionSelected(message, MessageEnums.ReactionType.LIKE);
                        // The sound is chosen from the point's visibility before the dialog
                        // closes. A visible point means the user's current reaction was tapped
                        // again, so the cancel sound plays.
                        playReactionSound(likeItemPoint);
                        break;
                    case R.id.love_item:
                        MessageHelper.showParticleEffect(activity, view, R.drawable.ic_reaction_love);
                        listener.onReactionSelected(message, MessageEnums.ReactionType.LOVE);
                        playReactionSound(loveItemPoint);
                        break;
                    case R.id.huh_item:
                        MessageHelper.showParticleEffect(activity, view, R.drawable.ic_reaction_huh);
                        listener.onReactionSelected(message, MessageEnums.ReactionType.HUH);
                        playReactionSound(huhItemPoint);
                        break;
                    case R.id.smile_item:
                        MessageHelper.showParticleEffect(activity, view, R.drawable.ic_reaction_smile);
                        listener.onReactionSelected(message, MessageEnums.ReactionType.SMILE);
                        playReactionSound(smileItemPoint);
                        break;
                    case R.id.surprise_item:
                        MessageHelper.showParticleEffect(activity, view, R.drawable.ic_reaction_surprise);
                        listener.onReactionSelected(message, MessageEnums.ReactionType.SURPRISE);
                        playReactionSound(surpriseItemPoint);
                        break;
                    case R.id.sad_item:
                        MessageHelper.showParticleEffect(activity, view, R.drawable.ic_reaction_sad);
                        listener.onReactionSelected(message, MessageEnums.ReactionType.SAD);
                        playReactionSound(sadItemPoint);
                        break;
                }
                // Closes the dialog after any tap on a view, including ids that no case handles.
                dismiss();
            }
        }
    };

    /**
     * Builds one tab per pager page, in the same order, so tab i always selects page i. Must run
     * after setupViewPager, otherwise the adapter is null and no tabs are made.
     */
    private void initTabs() {
        if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
            return;
        }

        int tabCount = pagerAdapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            // Lấy fragment tại vị trí i
            ReactionListFragment fragment = (ReactionListFragment) pagerAdapter.getItem(i);
            // Tạo view cho tab layout
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_reaction_tab, null, false);

            ImageView iconTab = tabView.findViewById(R.id.image_tab); // Icon reaction
            TextView textTab = tabView.findViewById(R.id.tv_tab); // Số lượng reaction trong tab

            // Unknown status values fall back to the like icon in getReactionDrawable.
            iconTab.setImageResource(getReactionDrawable(fragment.getStatus())); // Lấy tài nguyên cho icon
            // Shows the count passed in when the fragment was created, not how many reactor
            // numbers were loaded.
            textTab.setText(fragment.getSize() + ""); // Chuyển kích thước thành chuỗi cho TextView

            if (tabLayout != null) {
                tabLayout.addView(tabView); // Thêm tab vào layout
            }

            // Xử lý khi nhấn vào tab để chuyển đến fragment tương ứng
            int finalI = i;
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chuyển đến trang tương ứng
                    viewPager.setCurrentItem(finalI);
                }
            });
        }

        // Thiết lập vị trí ban đầu cho tab indicator
        if (tabIndicator != null) {
            tabIndicator.setCurrentPosition(0);
        }
    }

    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            if (tabIndicator != null) { // Kiểm tra tính hợp lệ của chỉ thị tab
                tabIndicator.moveIndicator(position, positionOffset);
            }
        }

        @Override
        public void onPageSelected(int i) {
            super.onPageSelected(i);
        }
    };

    public void setListener(ReactionPopup.ReactionListener listener) {
        this.listener = listener;
    }

    // Hiển thị điểm thông báo cho reaction
    public void showReactionPoint(int reactionType) {
        // Reaction type codes here match getReactionDrawable: 0 like, 1 love, 2 smile, 3 surprise,
        // 4 sad, 5 huh. Other values show no point.
        switch (reactionType) {
            case 0: // Reaction: Thích
                if (likeItemPoint != null) likeItemPoint.setVisibility(View.VISIBLE);
                break;
            case 1: // Reaction: Yêu
                if (loveItemPoint != null) loveItemPoint.setVisibility(View.VISIBLE);
                break;
            case 2: // Reaction: Cười
                if (smileItemPoint != null) smileItemPoint.setVisibility(View.VISIBLE);
                break;
            case 3: // Reaction: Ngạc nhiên
                if (surpriseItemPoint != null) surpriseItemPoint.setVisibility(View.VISIBLE);
                break;
            case 4: // Reaction: Buồn
                if (sadItemPoint != null) sadItemPoint.setVisibility(View.VISIBLE);
                break;
            case 5: // Reaction: Hụ
                if (huhItemPoint != null) huhItemPoint.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Đặt kiểu cho hộp thoại dưới dạng trong suốt
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetTransparentDialogTheme);

        // Arguments are read again here so the message survives recreation, when the fields set by
        // newInstance are gone.
        Bundle bundle = getArguments();
        message = null;
        if (bundle != null) {
            // Lấy tin nhắn từ Bundle nếu có
            message = (ChatMessage) bundle.getSerializable("KEY_MESSAGE");
        }

        // Khởi tạo danh sách reactions dựa vào message
        if (message != null) {
            // reactions is the list the message itself holds, so changes to that list show up
            // here.
            reactions = message.getReactions();
        } else {
            reactions = new ArrayList<>();
        }

        // The cast throws if the dialog is hosted by any other activity type.
        activity = (BaseSlidingFragmentActivity) (getActivity());
    }

    private ArrayList reactions;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(getContext(), R.style.BottomSheetTransparentDialogTheme);
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                try {
                    // The sheet container is looked up by the design_bottom_sheet id. If it is
                    // missing, from() throws and the error is logged, leaving the default state.
                    FrameLayout sheet = (FrameLayout) bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                    BottomSheetBehavior from = BottomSheetBehavior.from(sheet);
                    from.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } catch (Exception e) {
                    Logger.logDebugWithThrowable(TAG, "show: Can not expand", e);
                }
            }
        });
        return bottomSheetDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_reaction_list, null, false);

        // Khởi tạo các thành phần UI
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.viewpager);
        tabIndicator = view.findViewById(R.id.tab_indicator_line);

        // The indicator is bound to tabLayout before any tabs are added. The tabs are added later
        // in initTabs.
        tabIndicator.setTabWidget(tabLayout, 0);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // setupViewPager must come before initTabs, because initTabs reads the adapter it creates.
        setupViewPager(viewPager); // Thiết lập ViewPager với các reaction
        initTabs(); // Khởi tạo các tab

        likeItem = view.findViewById(R.id.like_item);
        loveItem = view.findViewById(R.id.love_item);
        huhItem = view.findViewById(R.id.huh_item);
        surpriseItem = view.findViewById(R.id.surprise_item);
        sadItem = view.findViewById(R.id.sad_item);
        smileItem = view.findViewById(R.id.smile_item);

        likeItemPoint = view.findViewById(R.id.like_item_point);
        loveItemPoint = view.findViewById(R.id.love_item_point);
        huhItemPoint = view.findViewById(R.id.huh_item_point);
        surpriseItemPoint = view.findViewById(R.id.surprise_item_point);
        sadItemPoint = view.findViewById(R.id.sad_item_point);
        smileItemPoint = view.findViewById(R.id.smile_item_point);

        likeItem.setOnClickListener(reactionClickListener);
        loveItem.setOnClickListener(reactionClickListener);
        huhItem.setOnClickListener(reactionClickListener);
        surpriseItem.setOnClickListener(reactionClickListener);
        sadItem.setOnClickListener(reactionClickListener);
        smileItem.setOnClickListener(reactionClickListener);

        // Thiết lập thời gian cho hoạt ảnh
        scaleAnimation.setDuration(400);
        loveItem.startAnimation(scaleAnimation);
        smileItem.startAnimation(scaleAnimation);
        surpriseItem.startAnimation(scaleAnimation);
        huhItem.startAnimation(scaleAnimation);
        sadItem.startAnimation(scaleAnimation);
        likeItem.startAnimation(scaleAnimation);

        // Hiển thị điểm cho reaction hiện tại
        showReactionPoint(message.getMyReaction());
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // putIntegerArrayList needs an ArrayList<Integer>. The raw list passes the compiler, but
        // it must really hold Integers.
        if (reactions != null && !reactions.isEmpty()) {
            outState.putIntegerArrayList("reactions", reactions);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // With no non-zero reactions this returns early and pagerAdapter stays null, and initTabs
        // then adds no tabs.
        ArrayList<Pair<Integer, Integer>> list = getNonZeroReactions();
        if (list == null || list.isEmpty()) {
            return;
        }

        // Orders tabs by count, highest first; equal counts keep reaction-type order. Example:
        // (1,5),(0,5),(3,9) sorts to (3,9),(0,5),(1,5). Null pairs compare as equal.
        Collections.sort(list, new Comparator<Pair<Integer, Integer>>() {
            @Override
            public int compare(Pair<Integer, Integer> entry1, Pair<Integer, Integer> entry2) {
                if (entry1 == null || entry2 == null) {
                    return 0;
                }
                // Nếu giá trị của second bằng nhau, sắp xếp theo key
                if (entry1.second == entry2.second) {
                    return entry1.first - entry2.first;
                } else {
                    return entry2.second - entry1.second;
                }
            }
        });

        // Tạo adapter cho ViewPager và thêm các fragment tương ứng cho từng reaction
        pagerAdapter = new ReactionPagerAdapter(getChildFragmentManager());
        // Each page's type and count come from the sorted pair, so tab order follows the sort
        // above.
        for (int i = 0; i < list.size(); i++) {
            // Thêm fragment cho từng reaction
            pagerAdapter.addFragment(ReactionListFragment.newInstance(list.get(i).first, list.get(i).second, message), "");
        }

        viewPager.setAdapter(pagerAdapter); // Đặt adapter cho ViewPager
        // This is a second page listener alongside pageChangeListener, so moveIndicator runs twice
        // for each scroll event.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (tabIndicator != null) {
                    tabIndicator.moveIndicator(position, positionOffset);
                }
            }

            // Only the selected page's list keeps nested scrolling, so the bottom sheet drags with
            // the visible list and not with pages kept offscreen.
            @Override
            public void onPageSelected(int i) {
                if (pagerAdapter != null && viewPager != null) {
                    // getItem returns the instance held by the adapter list, so these are the same
                    // fragments added in setupViewPager.
                    ReactionListFragment view = (ReactionListFragment) pagerAdapter.getItem(i);
                    view.setScrollingEnabled(true); // Cho phép cuộn cho tab hiện tại

                    for (int j = 0; j < pagerAdapter.getCount(); j++) {
                        if (j != i) {
                            ReactionListFragment temp = (ReactionListFragment) pagerAdapter.getItem(j);
                            temp.setScrollingEnabled(false); // Vô hiệu hóa cuộn cho các fragment khác
                        }
                    }
                    viewPager.requestLayout();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    // Trả về tài nguyên cho mỗi reaction
    @DrawableRes
    private int getReactionDrawable(int reactionType) {
        switch (reactionType) {
            default: // Reaction: Thích, hoặc không nhận diện được
                return R.drawable.ic_reaction_like;
            case 1: // Reaction: Yêu
                return R.drawable.ic_reaction_love;
            case 2: // Reaction: Cười
                return R.drawable.ic_reaction_smile;
            case 3: // Reaction: Ngạc nhiên
                return R.drawable.ic_reaction_surprise;
            case 4: // Reaction: Buồn
                return R.drawable.ic_reaction_sad;
            case 5: // Reaction: Hụ
                return R.drawable.ic_reaction_huh;
        }
    }

    // Lấy danh sách các reaction có số lượng lớn hơn 0, dạng (loại, số lượng)
    private ArrayList<Pair<Integer, Integer>> getNonZeroReactions() {
        // Returns null rather than an empty list when there are no reactions, so callers must
        // check for both null and empty.
        if (reactions == null || reactions.isEmpty()) {
            return null;
        }

        ArrayList<Pair<Integer, Integer>> list = new ArrayList<>();

        // Lặp qua từng reaction và thêm các reaction có giá trị lớn hơn 0
        for (int i = 0; i < reactions.size(); i++) {
            // The raw list is cast to int per element, so a non-Integer entry throws
            // ClassCastException here.
            if ((int) reactions.get(i) > 0) { // reaction có giá trị
                list.add(new Pair(i, (Integer) reactions.get(i))); // Thêm vào ArrayList
            }
        }
        return list;
    }

    /**
     * chatMessage must be non-null because getReactions is called on it. The fields set here
     * are lost on recreation, and onCreate restores them from the bundle.
     */
    public static ReactionBottomSheetDialog newInstance(ChatMessage chatMessage) {
        ReactionBottomSheetDialog reactionBottomSheetDialog = new ReactionBottomSheetDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ReactionBottomSheetDialog.KEY_MESSAGE, chatMessage);
        reactionBottomSheetDialog.message = chatMessage;
        reactionBottomSheetDialog.reactions = chatMessage.getReactions(); // Cập nhật danh sách reactions
        reactionBottomSheetDialog.setArguments(bundle);
        return reactionBottomSheetDialog;
    }

    private static final String KEY_MESSAGE = "KEY_MESSAGE";

    private void playReactionSound(View view) {
        try {
            // Uses the application context so playback does not hold on to the dialog.
            // MediaPlayer.create returns null on failure, and the catch then drops the
            // NullPointerException silently.
            MediaPlayer mediaPlayer = MediaPlayer.create(ApplicationController.getInstance(), (view != null && view.getVisibility() == View.VISIBLE) ? R.raw.reactions_cancel : R.raw.reactions_click);
            // Releases the player once playback finishes. If start fails, the player is never
            // released.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
            });
            mediaPlayer.setVolume(0.75f, 0.75f);
            mediaPlayer.start();
        } catch (Exception ex) {
        }
    }

    /**
     * Keeps the fragments and titles in two parallel lists. addFragment must be the only way to
     * add, so the indexes stay aligned.
     */
    private static class ReactionPagerAdapter extends FragmentPagerAdapter {
        // Danh sách để lưu trữ các fragment và tiêu đề tương ứng
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        // Constructor của adapter, nhận vào đối tượng FragmentManager
        public ReactionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Phương thức để thêm một fragment và tiêu đề vào adapter
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        // Phương thức để lấy fragment tại vị trí nhất định
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        // Phương thức để trả về số lượng fragment trong adapter
        @Override
        public int getCount() {
            return fragments.size();
        }

        // Phương thức để lấy tiêu đề của fragment tại vị trí nhất định
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Shows the contacts who gave one reaction type (status) to a message. size is the count shown
     * on the tab.
     */
    public static class ReactionListFragment extends BaseFragment2 {
        RecyclerView reactionList;
        int size;
        int status;
        ChatMessage message;
        String currentNumber = "";

        // Hàm khởi tạo thành phần UI
        private void initView() {

            ArrayList<Contact> list;
            // Kiểm tra xem danh sách reactorNumbers có phần tử hay không
            if (ActivityUtils2.isNotEmpty(reactorNumbers)) {
                list = new ArrayList<>();
                ApplicationController app = ApplicationController.getInstance();

                // Lặp qua từng số điện thoại trong reactorNumbers
                for (String phoneNumber : reactorNumbers) {
                    Contact contact = app.getContactBusiness().getContactFromNumber(phoneNumber);
                    String avatarUrl;

                    // Nếu không tìm thấy contact trong danh bạ, thử tìm trong danh sách người lạ
                    if (contact == null) {
                        ContactModel thread = app.getContactBusiness().getNonContact(phoneNumber);
                        if (thread != null) {
                            contact = app.getContactBusiness().toContact(thread);
                            // The name is set to the thread's avatar URL, or to the number when
                            // the URL is empty.
                            avatarUrl = TextUtils.isEmpty(thread.getAvatarUrl()) ? phoneNumber : thread.getAvatarUrl();
                            contact.setName(avatarUrl);
                            avatarUrl = TextUtils.isEmpty(thread.getAvatarUrl()) ? phoneNumber : thread.getAvatarUrl();
                            contact.setNameUnicode(avatarUrl);
                            contact.setContactId("-2");
                            contact.setLastChangeAvatar(null);
                        } else {
                            StrangerMusicInfo strangerMusic = app.getDbBusiness().getStrangerByPhone(phoneNumber);
                            contact = new Contact();
                            contact.setJidNumber(phoneNumber);
                            contact.setPhoneNumber(phoneNumber);
                            contact.setContactId("-1");
                            contact.setLastChangeAvatar(null);
                            if (strangerMusic != null) {
                                contact.setName(strangerMusic.getFriendMsisdn());
                                contact.setNameUnicode(strangerMusic.getFriendMsisdn());
                            } else {
                                contact.setName(phoneNumber);
                                contact.setNameUnicode(phoneNumber);
                            }
                        }
                    }
                    // Nếu số điện thoại của contact là của người dùng hiện tại, đổi tên hiển thị thành R.string.you
                    if (ActivityUtils2.isEqual(contact.getJidNumber(), currentNumber)) {
                        contact.setName(getString(R.string.you));
                    }

                    list.add(contact); // Thêm contact vào danh sách
                }
            } else {
                list = new ArrayList<>(); // Khởi tạo danh sách trống nếu reactorNumbers rỗng
            }

            // Tạo adapter cho RecyclerView và đặt layout
            ReactionContactAdapter adapter = new ReactionContactAdapter(activity, list);
            if (reactionList != null) {
                reactionList.setLayoutManager(new LinearLayoutManager(activity)); // Đặt LayoutManager
                reactionList.setAdapter(adapter); // Đặt adapter cho RecyclerView
            }
        }
        // Danh sách để lưu trữ số điện thoại của người đã thả reaction vào tin nhắn
        private ArrayList<String> reactorNumbers = new ArrayList<>();

        // Phương thức khởi tạo fragment và truyền tham số
        public static ReactionListFragment newInstance(int status, int size, ChatMessage message) {
            // Tạo một Bundle để lưu trữ các tham số
            Bundle args = new Bundle();
            args.putSerializable(KEY_MESSAGE, message);
            args.putInt(KEY_SIZE, size);
            args.putInt(KEY_STATUS, status);

            // Khởi tạo fragment và đặt arguments vào
            ReactionListFragment fragment = new ReactionListFragment();
            fragment.setArguments(args);
            // Fields are also set directly so getStatus and getSize work for initTabs before
            // onCreate runs.
            fragment.status = status;
            fragment.size = size;
            fragment.message = message;
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Lấy số điện thoại của người dùng hiện tại từ ApplicationController
            if (application != null) {
                currentNumber = application.getAccountBusiness().getCurrentNumber();
            }

            // Khởi tạo message từ arguments
            this.message = getArguments() != null ? (ChatMessage) getArguments().getSerializable(KEY_MESSAGE) : null;
            this.size = getArguments() != null ? getArguments().getInt(KEY_SIZE) : 0; // Lấy size từ arguments
            this.status = getArguments() != null ? getArguments().getInt(KEY_STATUS) : 0; // Lấy status từ arguments

            // Lấy danh sách số điện thoại của người đã thả reaction từ MessageBusiness
            reactorNumbers = ApplicationController.getInstance().getMessageBusiness()
                    .getReactorNumbers(message.getPacketId(), message.getThreadId(), status);
        }

        private static final String KEY_SIZE = "REACTION_SIZE";
        private static final String KEY_MESSAGE = "REACTION_MESSAGE";
        private static final String KEY_STATUS = "REACTION_STATUS";

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_reaction_list, container, false);
            reactionList = view.findViewById(R.id.lv_reactions);
            initView();
            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
        }

        // Getter
        public int getSize() {
            return size;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Has no effect until onCreateView has assigned reactionList.
         */
        public void setScrollingEnabled(boolean scrollingEnabled) {
            // Cập nhật thuộc tính cuộn của RecyclerView
            if (reactionList != null) {
                reactionList.setNestedScrollingEnabled(scrollingEnabled);
            }
        }
    }

    private static class ReactionContactViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView avatarText;
        TextView nameText;
        View rootView;

        public ReactionContactViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.item_contact_view_avatar_circle);
            avatarText = itemView.findViewById(R.id.contact_avatar_text);
            nameText = itemView.findViewById(R.id.item_contact_view_name_text);
            rootView = itemView;
        }
    }

    public static class ReactionContactAdapter extends RecyclerView.Adapter {
        private BaseSlidingFragmentActivity activity;
        private ApplicationController app;
        private ArrayList<Contact> contacts;
        private LayoutInflater inflater;
        private String myNumber;

        // Constructor của adapter, nhận vào activity và danh sách liên hệ
        public ReactionContactAdapter(BaseSlidingFragmentActivity a, ArrayList<Contact> listContact) {
            this.activity = a;
            this.app = (ApplicationController) activity.getApplication();
            // Khởi tạo danh sách liên hệ và thêm tất cả vào
            this.contacts = new ArrayList<>();
            this.contacts.addAll(listContact);
            // Lấy LayoutInflater để thổi phồng layout
            inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Lấy số điện thoại của tài khoản hiện tại
            myNumber = app.getAccountBusiness().getCurrentNumber();
        }

        private void openContact(Contact contact) {
            // Kiểm tra xem số điện thoại có phải của người dùng hiện tại không
            if (contact.getJidNumber().equals(myNumber)) {
                // Nếu là của người dùng, mở hồ sơ cá nhân
                ContactHelper.openProfile(activity);
            } else if ("-1".equals(contact.getContactId())) {
                // Nếu là người lạ, mở chi tiết liên hệ
                Intent intent = new Intent(activity, ContactDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("CONTACT_DETAIL_TYPE", 4);
                bundle.putString("name", contact.getName());
                bundle.putString("lc_avatar", contact.getLastChangeAvatar());
                bundle.putString("STRANGER_PHONE_NUMBER", contact.getJidNumber());
                intent.putExtras(bundle);
                activity.startActivityWithIntent(intent, true);
            } else if ("-2".equals(contact.getContactId())) {
                // Nếu contact được tạo từ danh sách ngoài danh bạ, thêm vào nếu chưa có
                if (app.getContactBusiness().getNonContact(contact.getJidNumber()) == null) {
                    app.getContactBusiness().insertNonContact(contact, false);
                }
                // Mở chi tiết liên hệ
                Intent intent = new Intent(activity, ContactDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("CONTACT_DETAIL_TYPE", 1);
                bundle.putString("number", contact.getJidNumber());
                intent.putExtras(bundle);
                activity.startActivityWithIntent(intent, true);
            } else {
                // Đối với các liên hệ khác, mở chi tiết theo ID
                Intent intent = new Intent(activity, ContactDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("CONTACT_DETAIL_TYPE", 1);
                bundle.putString("number_id", contact.getNumberId());
                intent.putExtras(bundle);
                activity.startActivityWithIntent(intent, true);
            }
        }


        @Override
        public int getItemCount() {
            return contacts.size();
        }

        public void bindContact(ReactionContactViewHolder holder, int position) {
            // Any bind error is logged and the row keeps whatever it showed before.
            try {
                // Lấy liên hệ tại vị trí chỉ định
                Contact contact = contacts.get(position);
                // The current user's row uses the account avatar and clears the letter
                // placeholder.
                if (!TextUtils.isEmpty(myNumber)
                        && myNumber.equals(contact.getJidNumber())) {
                    // Nếu là người dùng, xử lý đặc biệt
                    if (holder.avatarText != null) {
                        holder.avatarText.setText("");
                    }
                    app.getGroupFacade().setSmallAvatar(holder.avatar, app.getAccountBusiness().getAvatarPath());
                } else {
                    // Hiển thị ảnh đại diện của liên hệ
                    int size = (int) app.getResources().getDimension(R.dimen.avatar_small_size);
                    app.getGroupFacade().setThreadMemberAvatar(holder.avatar, holder.avatarText, contact, size);
                }
                // Đặt tên của liên hệ
                holder.nameText.setText(contact.getName());
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openContact(contact); // Mở liên hệ khi nhấn vào
                    }
                });
            } catch (Exception ex) {
                Logger.logErrorWithThrowable(TAG, "onBindViewHolder", ex); // Ghi log lỗi nếu có
            }
        }

        @NonNull
        @Override
        public ReactionContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Thổi phồng layout cho ViewHolder
            View view = inflater.inflate(R.layout.item_reaction_holder, parent, false);
            return new ReactionContactViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ReactionContactViewHolder holder1 = (ReactionContactViewHolder) holder;
            bindContact(holder1, position);
        }
    }
}
