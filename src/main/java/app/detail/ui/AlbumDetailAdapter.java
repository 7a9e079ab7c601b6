/*
 * Fills a RecyclerView with AllModel entries as song or video rows for an album. getItemViewType
 * maps each entry's type to a view type, onCreateViewHolder inflates the matching row layout into
 * a DetailViewHolder, and onBindViewHolder hands that holder to bindDetail. bindDetail reads the
 * entry again through getItem and writes its text, cover and click handlers. A tap on a row goes
 * to the listener's onItemSelected with the position, and a tap on a song row's option button goes
 * to onItemClick with the model; both are dropped while no listener is set. The constructor stores
 * the given list reference, so later changes to that list show once the adapter is notified.
 */
package app.detail.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base3.BaseRecyclerAdapter;
import app.base3.SongItemListener;
import app.image2.ImageBusiness;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;
import com.jalrolix.mocha.util.ListUtils;

import java.util.List;

public class AlbumDetailAdapter extends BaseRecyclerAdapter {
    /**
     * Raw list; getItem casts each element to AllModel, so an element of any other class throws
     * ClassCastException when it is read.
     */
    private List models;
    private SongItemListener listener;

    public AlbumDetailAdapter(Context context, List models) {
        super(context);
        this.models = models;
    }

    private void onOptionClick(AllModel model, View view){
        if(listener != null){
            listener.onItemClick(view, model);
        }
    }

    private void onItemClick(int position, View view){
        if(listener != null){
            listener.onItemSelected(view, position);
        }
    }

    @Override
    public int getItemCount() {
        return models != null ? models.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // getItem gives null for an out-of-range position, and that case falls through to view
        // type 0, the same as any type other than 1 or 3.
        AllModel model = getItem(position);
        if(model != null){
            // model type 1 is shown as a song row, type 3 as a video row
            switch (model.getType()){
                case 1:
                    return 30;
                case 3:
                    return 32;
            }
        }
        return 0;
    }

    public AllModel getItem(int position){
        // A negative index, a null list and an index past the end all give null instead of an
        // exception; with 5 models, position 5 returns null.
        if(position >= 0 && models != null && models .size() > position)
            return (AllModel) models.get(position);
        return null;
    }

    public void bindDetail(DetailViewHolder viewHolder, int position){
        AllModel model = getItem(position);
        if(model != null){
            switch (model.getType()){
                case 3:{
                    viewHolder.setText(R.id.tv_title, model.getName());
                    String singer = model.getSinger();
                    // A null or empty singer hides the description. Otherwise the view is set
                    // visible again explicitly, because a recycled row may have been hidden for an
                    // earlier model.
                    if(TextUtils.isEmpty(singer)){
                        viewHolder.setVisible(R.id.tv_description, false);
                    }else if(viewHolder.getView(R.id.tv_description) instanceof TextView){
                        TextView textView = (TextView) viewHolder.getView(R.id.tv_description);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(singer);
                        // When isDocQuyen() is true, ic_docquyen goes in the left drawable slot.
                        // The else branch clears that slot so a recycled row does not keep the
                        // icon from its previous model.
                        if(model.isDocQuyen()){
                            textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_docquyen)
                                    , null, null, null);
                        }else {
                            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                    }
                    if(viewHolder.getView(R.id.iv_cover) instanceof ImageView){
                        // Video rows use the video loader and get no option-button handler, unlike
                        // song rows.
                        ImageBusiness.displayVideoWithTransform(model.getImage(),
                                (ImageView) viewHolder.getView(R.id.iv_cover), position);
                    }
                }
                break;
                case 1:{
                    viewHolder.setText(R.id.tv_title, model.getName());
                    String singer = model.getSinger();
                    if(TextUtils.isEmpty(singer)){
                        viewHolder.setVisible(R.id.tv_description, false);
                    }else if(viewHolder.getView(R.id.tv_description) instanceof TextView){
                        TextView textView = (TextView) viewHolder.getView(R.id.tv_description);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(singer);
                        if(model.isDocQuyen()){
                            textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_docquyen)
                                    , null, null, null);
                        }else {
                            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                    }
                    // getListened() picks the case and getListenNo() supplies the number. Below 1
                    // the badge is hidden. Exactly 1 uses the singular m_listen_no string with a
                    // literal 1. Anything higher, such as 5, uses m_listens_no with getListenNo().
                    if(model.getListened() < 1){
                        viewHolder.setVisible(R.id.tv_listen_no, false);
                    }else if(model.getListened() == 1){
                        viewHolder.setVisible(R.id.tv_listen_no, true);
                        viewHolder.setText(R.id.tv_listen_no, context.getResources().getString(R.string.m_listen_no, "1"));
                    }else {
                        viewHolder.setVisible(R.id.tv_listen_no, true);
                        viewHolder.setText(R.id.tv_listen_no, context.getResources().getString(R.string.m_listens_no, model.getListenNo()));
                    }
                    if(viewHolder.getView(R.id.iv_cover) instanceof ImageView){
                        // The album loader receives the row position and 19 dp converted to pixels
                        // by ListUtils.dpToPx as the size.
                        ImageBusiness.displayAlbumWithTransform(model.getImage(), (ImageView) viewHolder.getView(R.id.iv_cover),
                                position, ListUtils.dpToPx(19));
                    }
                    // The lambda captures this model, so an option tap reports the entry bound
                    // here.
                    viewHolder.setOnClickListener(R.id.button_option, v -> onOptionClick(model, v));
                }
                break;
            }
            // Every non-null model gets a row tap handler, whatever its type. It reports the
            // position passed to this bind call and does not re-read it at tap time.
            viewHolder.rootView.setOnClickListener(v -> onItemClick(position, v));
        }
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // holder_empty is the fallback for view type 0, so null entries and entries of unknown
        // type get an empty row.
        int layoutRes = R.layout.holder_empty;
        switch (viewType){
            case 30:
                layoutRes = R.layout.holder_detail_album_type_song;
                break;
            case 32:
                layoutRes = R.layout.holder_detail_album_type_video;
                break;
        }
        // Inflating against the parent without attaching keeps the layout params from the root
        // element of the row layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new DetailViewHolder(view);
    }

    /**
     * The click helpers read this field at tap time, so a listener set after binding still
     * receives taps.
     */
    public void setListener(SongItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only returns DetailViewHolder, so the cast holds.
        bindDetail((DetailViewHolder) holder, position);
    }
}
