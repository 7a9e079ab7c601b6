package feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * The screenshots of a feedback: one cell per picked image with a remove button, then an "add"
 * cell while fewer than five are picked. A tap on the add cell sends its position, a tap on a
 * remove button takes the image out and sends its path.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
    private static final int MAX_PHOTOS = 5;

    private final Context context;
    private final List<String> photos = new ArrayList<>();
    private final PublishSubject<Integer> addPhotoClicks = PublishSubject.create();
    private final PublishSubject<String> removePhotoClicks = PublishSubject.create();

    public PhotoAdapter(Context context) {
        this.context = context;
    }

    public Observable<Integer> getAddPhotoClicks() {
        return addPhotoClicks;
    }

    public Observable<String> getRemovePhotoClicks() {
        return removePhotoClicks;
    }

    /** Adds the picked images; one picked again moves to the end. At most five are kept. */
    public void addPhotos(List<String> paths) {
        if (paths == null) return;
        photos.removeAll(paths);
        photos.addAll(paths);
        while (photos.size() > MAX_PHOTOS) {
            photos.remove(photos.size() - 1);
        }
        notifyDataSetChanged();
    }

    /** Ends both click streams; the adapter is not used after this. */
    public void release() {
        addPhotoClicks.onComplete();
        removePhotoClicks.onComplete();
    }

    @Override
    public int getItemCount() {
        return photos.size() < MAX_PHOTOS ? photos.size() + 1 : photos.size();
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_feedback_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
        if (position >= photos.size()) {
            holder.removeView.setVisibility(View.GONE);
            holder.photoView.setScaleType(ImageView.ScaleType.CENTER);
            holder.photoView.setImageResource(R.drawable.ic_add_option);
            holder.photoView.setOnClickListener(v -> addPhotoClicks.onNext(holder.getAdapterPosition()));
            holder.removeView.setOnClickListener(null);
            return;
        }
        final String path = photos.get(position);
        holder.removeView.setVisibility(View.VISIBLE);
        holder.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(new File(path)).into(holder.photoView);
        holder.photoView.setOnClickListener(null);
        holder.removeView.setOnClickListener(v -> {
            if (photos.remove(path)) {
                notifyDataSetChanged();
                removePhotoClicks.onNext(path);
            }
        });
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView photoView;
        final ImageView removeView;

        PhotoHolder(View view) {
            super(view);
            photoView = view.findViewById(R.id.iv_feedback_photo);
            removeView = view.findViewById(R.id.iv_feedback_remove);
        }
    }
}
