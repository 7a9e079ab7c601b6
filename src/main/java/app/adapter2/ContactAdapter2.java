/*
 * Supplies a RecyclerView with rows from an untyped list, each inflated from one layout resource
 * and bound by ContactViewHolder. A listener and an activity change how holders are built, so set
 * both before the list first lays out rows. limitItems caps the visible rows at ten.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.contact.ContactViewHolder;
import app.ui.widget.ItemEventListener;

import java.util.ArrayList;

public class ContactAdapter2 extends RecyclerView.Adapter {

    /**
     * Nothing in this class clears the flag once limitItems sets it, so the cap lasts for the
     * adapter's lifetime.
     */
    private boolean limited = false;
    private LayoutInflater inflater;
    private Context context;
    private ArrayList items;
    private int layoutRes;
    private int count;
    private ItemEventListener listener;
    private Activity activity;

    public ContactAdapter2(Context context, int count, ArrayList items, int resid){
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.count = count;
        this.layoutRes = resid;
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    public void limitItems(){
        limited = true;
    }

    /**
     * There is no bounds check here; the RecyclerView passes positions below getItemCount.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        if(items == null){
            return 0;
        }else {
            if(limited){
                // With the cap on, 25 items show 10 rows and 4 items show 4.
                return Math.min(items.size(), 10);
            }else {
                return items.size();
            }

        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the row's place in the list rather than the item
        // in it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    /**
     * Swapping the list does not notify the RecyclerView, so the caller has to call a notify
     * method before rows refresh.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setListener(ItemEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactViewHolder viewHolder = (ContactViewHolder) holder;
        // Click listeners are wired only when a listener exists; the holder was given that
        // listener in onCreateViewHolder.
        if(listener != null){
            viewHolder.bindClickListeners(position, getItem(position));
        }

        viewHolder.bind(getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = inflater.inflate(layoutRes, parent, false);
        ContactViewHolder viewHolder = new ContactViewHolder(view, context, null);
        // The listener reaches a holder only when the holder is created, so holders made before
        // setListener keep none.
        if(listener != null){
            viewHolder.setListener(listener);
        }
        if(activity != null){
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            // Scales 70 against a 375-wide reference to the real screen width: 1080 pixels gives
            // 70*1080/375 = 201 after integer division. Multiplying before dividing keeps
            // precision. Without an activity the holder's width is not set here.
            viewHolder.setWidth(70*screenWidth/375);
        }
        return viewHolder;
    }
}
