/*
 * Shows a list of DataPlus offers as a row of selectable steps, where choosing one selects it and
 * every item before it. onBindViewHolder passes each holder to bindItem. bindItem sets the volume
 * and price texts, shows or hides the connector lines and picks colours from the item's select
 * flag. A click calls selectItem, which rewrites every flag, redraws the whole list and reports
 * the clicked item to the listener when one is set.
 */
package com.jalrolix.mocha.module.selfcare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.selfcare.model.DataPlus;

import java.util.ArrayList;

import app.common.util.AppUtils2;

public class SCDataPlusAdapter extends RecyclerView.Adapter {

    public interface PlusSelectListener {
        void onSelect(DataPlus item);
    }

    private Context context;
    /**
     * Raw list whose elements are cast to DataPlus on each read. setDataPlusList stores the
     * caller's list itself, so the selection flags written here land on the caller's objects.
     */
    private ArrayList dataPlusList;
    private PlusSelectListener onSelectListener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_data)
        TextView txtData;
        @BindView(R.id.txt_data_unit)
        TextView txtDataUnit;
        @BindView(R.id.line_left)
        View lineLeft;
        @BindView(R.id.btn_select)
        View btnSelect;
        @BindView(R.id.line_right)
        View lineRight;
        @BindView(R.id.txt_money)
        TextView txtMoney;
        @BindView(R.id.txt_money_unit)
        TextView txtMoneyUnit;

        public ViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public SCDataPlusAdapter(Context context){
        this.context = context;
    }


    // Selects every item up to and including the clicked one
    private void selectItem(int position, View v){
        // With five items and position 2, items 0, 1 and 2 become selected and 3 and 4 are
        // cleared, so the selected items always form a prefix of the list.
        for(int i = 0; i < dataPlusList.size(); i++){
            if(i <= position){
                ((DataPlus)dataPlusList.get(i)).setSelect(true);
            }else{
                ((DataPlus)dataPlusList.get(i)).setSelect(false);
            }
        }
        // Every row's colours depend on its own flag, so the whole list is redrawn rather than
        // only the clicked row.
        notifyDataSetChanged();

        if (onSelectListener != null) {
            onSelectListener.onSelect((DataPlus)dataPlusList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so no row is bound and bindItem never reads
        // the null list.
        return dataPlusList != null? dataPlusList.size():0;
    }

    public void bindItem(ViewHolder holder, int position){
        final DataPlus item = (DataPlus) dataPlusList.get(position);
        if(item != null) {

            // A null volume or price shows as empty text; otherwise the value is truncated to an
            // int before formatting.
            holder.txtData.setText(item.getVolume() == null?"":AppUtils2.formatIntegerAmount(item.getVolume().intValue()));
            holder.txtMoney.setText(item.getPrice() == null?"":AppUtils2.formatIntegerAmount(item.getPrice().intValue()));
            holder.lineLeft.setVisibility(View.VISIBLE);
            holder.lineRight.setVisibility(View.VISIBLE);
            // Both lines are made visible first and then hidden at the ends, so a recycled holder
            // never keeps the visibility of its previous row. The first row has no left line, the
            // last has no right line, and a single-item list hides both.
            if(position == 0){
                holder.lineLeft.setVisibility(View.INVISIBLE);
            }

            if(position == dataPlusList.size()-1){
                holder.lineRight.setVisibility(View.INVISIBLE);
            }

            // Both branches set every coloured view and the button background, so a recycled
            // holder never keeps another row's selection look.
            if(item.isSelect()){
                holder.txtData.setTextColor(context.getResources().getColor(R.color.color_selfcare));
                holder.txtDataUnit.setTextColor(context.getResources().getColor(R.color.color_selfcare));
                holder.txtMoney.setTextColor(context.getResources().getColor(R.color.color_selfcare));
                holder.txtMoneyUnit.setTextColor(context.getResources().getColor(R.color.color_selfcare));
                holder.btnSelect.setBackgroundResource(R.drawable.bg_oval_primary);
            }else{
                holder.txtData.setTextColor(context.getResources().getColor(R.color.sc_text_data_plus));
                holder.txtDataUnit.setTextColor(context.getResources().getColor(R.color.sc_text_data_plus));
                holder.txtMoney.setTextColor(context.getResources().getColor(R.color.sc_text_data_plus));
                holder.txtMoneyUnit.setTextColor(context.getResources().getColor(R.color.sc_text_data_plus));
                holder.btnSelect.setBackgroundResource(R.drawable.bg_oval_gray);
            }

            // The handler keeps the position passed to this bind; since selectItem triggers a full
            // rebind, each row gets a new handler after every click.
            holder.itemView.setOnClickListener((v)->{selectItem(position, v);});
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_data_plus, null);
        return new ViewHolder(v);
    }

    public void setDataPlusList(ArrayList dataPlusList) {
        this.dataPlusList = dataPlusList;
    }

    public void setOnSelectListener(PlusSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns this adapter's ViewHolder.
        final ViewHolder baseViewHolder = (ViewHolder) holder;

        bindItem(baseViewHolder, position);
    }
}
