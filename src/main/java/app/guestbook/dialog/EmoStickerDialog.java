/*
 * Shows sticker collections as pages of a ViewPager with a page indicator, inside a titleless
 * dialog that is full width and two thirds of the screen's long side in height. The host must
 * implement StickerEditorCallback, or onAttach throws. The list reaches the dialog through
 * newInstance. In onViewCreated it is read back from the arguments if the field is empty, then
 * turned into one tab entry per collection. Both the list and the tabs go to EmoPagerAdapter, and
 * the dialog passes itself as the adapter's EmoPageListener.
 */
package app.guestbook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import app.callback2.StickerEditorCallback;
import app.guestbook.adapter.EmoPageListener;
import app.guestbook.adapter.EmoPagerAdapter;
import app.model.SerializableEntity;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.ui.guestbook.EmoPageIndicator;
import com.jalrolix.mocha.ui.viewpagerindicator.TabItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * dialog list stickers
 */
public class EmoStickerDialog extends DialogFragment implements EmoPageListener {

    private static final String ARG_ITEMS = "items";

    private Context context;
    /**
     * Raw list of collections. Every element must be a SerializableEntity because splitIntoPages
     * casts each one, and the list must be non-null by the time bindPager runs.
     */
    protected ArrayList items;

    private StickerEditorCallback listener; // listener back data

    // view comp
    private ViewPager viewPager;
    private EmoPagerAdapter pagerAdapter;
    private EmoPageIndicator pageIndicator;

    public EmoStickerDialog() {
        //
    }

    /**
     * The items go to a field and are also carried in the arguments, so they can be read back if
     * the system recreates the dialog.
     */
    public static EmoStickerDialog newInstance(ArrayList arrayStrangers) {
        EmoStickerDialog fragment = new EmoStickerDialog();
        fragment.items = arrayStrangers;
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEMS, arrayStrangers);
        fragment.setArguments(args);

        return fragment;
    }

    private void setupViews() {
        bindPager();
        prepareExtras();
    }

    private void prepareExtras() {

    }

    /**
     * Ignores the given bundle and reads the list back from the arguments, but only when the field
     * is empty, as on an instance the system rebuilt; a list already set by newInstance is kept.
     */
    private void restoreState(final Bundle bundle) {
        if (this.items == null && getArguments() != null) {
            this.items = (ArrayList) getArguments().getSerializable(ARG_ITEMS);
        }
    }

    /**
     * Builds the tabs in the same order as the input, so tab i matches collection i: three
     * collections give three TabItems and an empty list gives none. An element that is not a
     * SerializableEntity makes the cast throw ClassCastException.
     */
    private ArrayList splitIntoPages(final ArrayList availables) {
        final ArrayList pages = new ArrayList<>();
        Iterator iterator = availables.iterator();
        // one page per sticker collection, its tab showing the collection's icon
        while (iterator.hasNext()) {
            SerializableEntity collection = (SerializableEntity) iterator.next();
            pages.add(new TabItem(0, DomainConfig.getInstance(this.context).getThumbFileUrl(collection.getIcon()), 1));
        }

        return pages;
    }

    private void bindPager() {
        // The adapter receives both the full list and the derived tabs. this.context must already
        // be set, which onAttach does before the view is created.
        pagerAdapter = new EmoPagerAdapter(this.context, this.items, splitIntoPages(this.items), this);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        // The indicator is attached only after the pager has its adapter, then refreshed and moved
        // to the first page to match the pager's own first page.
        pageIndicator.setViewPager(viewPager);
        pageIndicator.notifyDataSetChanged();
        pageIndicator.setCurrentItem(0);
        viewPager.setCurrentItem(0);
    }



    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement the callback, otherwise attaching fails with an
        // IllegalStateException that names both classes.
        if (context instanceof StickerEditorCallback) {
            this.listener = (StickerEditorCallback) context;
        } else {
            throw new IllegalStateException(context.getClass().getName() + " must implement " +
                    StickerEditorCallback.class.getName());
        }
        this.context = context;
    }

    @Override
    public void onDetach() {
        this.listener = null;
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // whatever you prefer for remove native dialog title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_select_emo_sticker, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if(null != dialog){
            Window window = dialog.getWindow();
            //Define dialog full screen, then resize into dialog view size
            if (null != window) {
                // Height is two thirds of the long side, multiplied before dividing in integer
                // math: a long side of 1920 gives 3840 / 3 = 1280, and 1000 gives 2000 / 3 = 666
                // with the remainder dropped.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        (((ApplicationController) this.getContext().getApplicationContext()).getScreenLongSide()* 2) / 3);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setupViews so the list is present when the pager adapter is built.
        restoreState(savedInstanceState);

        viewPager = (ViewPager) view.findViewById(R.id.dialog_emo_pager);
        pageIndicator = (EmoPageIndicator) view.findViewById(R.id.dialog_emo_indicator);
        setupViews();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
