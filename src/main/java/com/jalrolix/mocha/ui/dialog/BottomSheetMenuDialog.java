/*
 * Shows a list of menu entries in a Material bottom sheet and reports the chosen entry's end value
 * and tag to an ItemSelectListener, then dismisses. Callers must set the items and the listener
 * through the chained setters before the dialog is first shown, because onCreate builds the
 * MenuAdapter from the items field only once. onCreate inflates the layout, sizes the window,
 * wires the RecyclerView, and registers a show listener that sets the sheet's peek height. The
 * fullScreen flag is read in two places: it picks a match-parent window height in onCreate and a
 * fixed peek height on show.
 */
package com.jalrolix.mocha.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.widget.ItemEventListener;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.DeviceHelper2;
import com.jalrolix.mocha.common.utils.ScreenUtils2;
import com.jalrolix.mocha.database.model.ContextMenuItem;
import com.jalrolix.mocha.database.model.TextSpan;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import menu.MenuAdapter;

import java.util.ArrayList;

public class BottomSheetMenuDialog extends BottomSheetDialog {
    private static final String TAG = "f";
    private BaseSlidingFragmentActivity activity;
    private ApplicationController appContext;
    private RecyclerView recyclerView;
    /**
     * Raw list handed to MenuAdapter as is; entries are expected to be TextSpan or
     * ContextMenuItem.
     */
    private ArrayList items;
    private ItemSelectListener itemListener;
    private boolean fullScreen;
    /**
     * Material bottom sheet container, looked up in onCreate after setContentView; applyPeekHeight
     * does nothing while it is null.
     */
    private View sheetView;

    public BottomSheetMenuDialog(BaseSlidingFragmentActivity activity, boolean isCancelable) {
        super(activity);
        this.activity = activity;
        this.appContext = (ApplicationController) activity.getApplicationContext();
        setCancelable(isCancelable);
    }

    /**
     * Returns the TAG used for this dialog's debug log lines.
     */
    static String logTag() {
        return TAG;
    }

    private void bindRecyclerView() {
        recyclerView = findViewById(R.id.bottom_sheet_recycler_view);
    }

    /**
     * Picks one of three peek heights: a fixed 1000 px when fullScreen is set, the app screen
     * height minus 56 dp in landscape, and otherwise three quarters of the screen height. In
     * portrait with a height of 1920 px the peek is 1920 * 3 / 4 = 1440 px; the multiplication
     * comes first, so integer division loses at most a fraction of a pixel.
     */
    private void applyPeekHeight(DialogInterface dialogInterface) {
        if (sheetView == null)
            return;
        BottomSheetBehavior behavior = BottomSheetBehavior.from(sheetView);
        if (behavior != null) {
            if (fullScreen)
                behavior.setPeekHeight(1000);
            else if (DeviceHelper2.isLandscape(activity))
                behavior.setPeekHeight(ScreenUtils2.getAppScreenHeight() - ListUtils.dpToPx(56.0F));
            else behavior.setPeekHeight(ScreenUtils2.getAppScreenHeight() * 3 / 4);
        }
    }

    /**
     * Only the long-click callback reports a selection; onItemClick is left empty, so a plain
     * click does nothing here.
     */
    private void setupMenuList() {
        MenuAdapter adapter = new MenuAdapter(items);
        adapter.setListener(new ItemEventListener() {
            @Override
            public void onItemClick(View v, int position, Object holder) {
            }

            // MenuAdapter hands a tapped row here.
            @Override
            public void onItemLongClick(View view, int pos, Object item) {
                Logger.logDebug(logTag(), "onClick");
                // TextSpan is checked first, so a TextSpan never reaches the ContextMenuItem cast
                // below.
                if (itemListener != null && item instanceof TextSpan) {
                    itemListener.onSelected(((TextSpan) item).getEnd(), ((TextSpan) item).getTag());
                } else if (itemListener != null) {
                    // Every other item in the list is a ContextMenuItem; another type throws
                    // ClassCastException here.
                    ContextMenuItem menuItem = (ContextMenuItem) item;
                    itemListener.onSelected(menuItem.getEnd(), menuItem.getTag());
                }
                // Dismisses after any long click, even when no listener is set.
                dismiss();
            }
        });
        // A LinearLayoutManager with the application context gives a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void dismiss() {
        Logger.logDebug("BottomSheetMenu", "dismiss");
        super.dismiss();
    }

    /**
     * Stores the list reference and returns this for chaining; it has effect only if called before
     * onCreate runs.
     */
    public BottomSheetMenuDialog setMenuItems(ArrayList items) {
        this.items = items;
        return this;
    }

    /**
     * Returns this so the setters can be chained before show.
     */
    public BottomSheetMenuDialog setItemListener(ItemSelectListener listener) {
        this.itemListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_sheet_menu);
        Window window = getWindow();
        if (window != null) {
            if (fullScreen)
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            else
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // bindRecyclerView must run before setupMenuList, which dereferences recyclerView.
        bindRecyclerView();
        setupMenuList();

        // The sheet container id comes from the Material design library, resolved through another
        // package's R class.
        sheetView = findViewById(com.appsflyer.R.id.design_bottom_sheet);
        // Peek height is set once the dialog is shown, when the sheet view and its behavior are in
        // place.
        setOnShowListener(dialogInterface -> applyPeekHeight(dialogInterface));
    }
}
