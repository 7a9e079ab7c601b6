/*
 * Wires the emoticon and sticker area of a chat screen: a ViewPager with a tab indicator, a button
 * that opens the sticker store, and a delete button. The constructor looks up the views and calls
 * setupListeners, which builds a StickerPagerController over the pager, indicator, new-sticker
 * label and input field and initialises it. setStickers and releaseStickers forward to that
 * controller and do nothing if it is null.
 */
package app.chat;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapter2.EmoticonAdapter;
import app.comment.StickerPagerController;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.StickerActivity;
import com.jalrolix.mocha.ui.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class StickerPanel {

    private BaseSlidingFragmentActivity activity;
    private View rootView;
    private ViewPager emoticonsPager;
    private TabPageIndicator indicator;
    private ImageButton stickerMoreButton;
    private ImageView deleteButton;
    private EmoticonAdapter.EmoticonListener emoticonListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private TextView newStickerText;

    private EditText editText;
    private int style;
    private StickerPagerController pagerController;

    public StickerPanel(BaseSlidingFragmentActivity activity, View view,
                        EmoticonAdapter.EmoticonListener emoticonListener,
                        ViewPager.OnPageChangeListener pageChangeListener,
                        EditText editText,
                        int style) {

        this.rootView = view;
        this.activity = activity;
        this.editText = editText;
        this.style = style;
        emoticonsPager = (ViewPager) view.findViewById(R.id.chat_detail_emoticons_pager);
        indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
        stickerMoreButton = (ImageButton) rootView.findViewById(R.id.sticker_more);
        deleteButton = (ImageView) rootView.findViewById(R.id.emoticon_delete);
        this.emoticonListener = emoticonListener;
        this.pageChangeListener = pageChangeListener;
        newStickerText = (TextView) rootView.findViewById(R.id.txtNewSticker);
        setupListeners();
    }

    /**
     * The page-change listener is set on the indicator, not on the pager, so page changes are
     * reported through the indicator.
     */
    private void setupListeners() {
        indicator.setOnPageChangeListener(pageChangeListener);
        pagerController = new StickerPagerController(activity, emoticonListener, emoticonsPager, indicator, newStickerText, editText, style);
        pagerController.init();

        stickerMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the sticker store with fragment_type 0 and request code 1011. The result
                // goes to the hosting activity's onActivityResult, not to this panel.
                Intent myIntent = new Intent(activity.getApplicationContext(), StickerActivity.class);
                myIntent.putExtra("fragment_type", 0);
                activity.startActivityForResult(myIntent, 1011);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // vẫn để listener cho ImageView có thể bấm được

            }
        });

        // Returning true consumes the long press, so no further long-click handling runs for this
        // view.
        deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // listener để cho touch vào sticker không bị mất
                return true;
            }
        });

        // Returns false for every event, including ACTION_UP, so the pager still handles every
        // touch, swipes included.
        emoticonsPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean consume = false;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    consume = false;
                }
                return consume;
            }
        });
    }

    /**
     * Hands a new sticker list to the controller.
     */
    public void setStickers(ArrayList stickers) {
        if (pagerController != null) {
            pagerController.updateStickers(stickers);
        }
    }

    /** On the chat's resume (back from the sticker store): the pager is built again, with the packs downloaded meanwhile. */
    public void releaseStickers() {
        // The same controller instance is reused: it is released and then initialised again.
        if (pagerController!=null) { pagerController.release(); pagerController.init(); }
    }
}
