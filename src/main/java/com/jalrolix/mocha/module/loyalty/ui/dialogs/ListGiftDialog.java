/*
 * Lists gift categories in a RecyclerView and reports the one tapped. A tap marks that category
 * checked and every other one unchecked in the list given to the constructor. It then closes the
 * dialog and passes the choice to the listener.
 */
package com.jalrolix.mocha.module.loyalty.ui.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.loyalty.models.CategoryGift;

import java.util.List;

import app.loyalty.ui2.GiftTypeAdapter;

import app.base4.BaseDialog;
import app.base4.BaseRecyclerAdapter;

@SuppressLint("NonConstantResourceId")
public class ListGiftDialog extends BaseDialog {

    private final OnGiftSelectedListener listener;
    /**
     * The category objects are the caller's, so checked flags set here change them for the caller
     * too.
     */
    private List gifts;

    public ListGiftDialog(Context context, OnGiftSelectedListener listener, List gifts) {
        super(context, true);
        this.listener = listener;
        this.gifts = gifts;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_list_gift_type;
    }

    @BindView(R.id.rcv_list_type_gift)
    RecyclerView recyclerView;

    @Override
    protected void initViews() {
        BaseRecyclerAdapter adapter = new GiftTypeAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setItems(gifts);
        // Items arrive from the adapter untyped, so each is cast to CategoryGift.
        adapter.setListener(item -> confirmGift((CategoryGift) item));
    }

    /**
     * Matches by id equality. For example, picking id 3 from ids 1, 3, 5 leaves only the second
     * checked. Every item's id must be non-null, because equals is called on it.
     */
    private void updateCheckedState(CategoryGift gift) {
        List<CategoryGift> list = gifts;
        for (CategoryGift gift1 : list) {
            if (gift1.getId().equals(gift.getId())) {
                gift1.setChecked(true);
            } else {
                gift1.setChecked(false);
            }
        }
    }

    private void confirmGift(CategoryGift gift) {

        // Flags are updated before dismissing and notifying, so the listener already sees the new
        // selection.
        updateCheckedState(gift);
        dismiss();

        listener.onGiftSelected(gift);
    }

    public interface OnGiftSelectedListener {
        void onGiftSelected(CategoryGift gift);
    }


}
