/*
 * RecyclerView row for a document with a name label and a button. The constructor finds both views
 * and keeps the caller's listener, and onClick forwards clicks whose view id is the button's to
 * that listener.
 */
package holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.DocumentModel;

public class DocumentHolder extends RecyclerHolder implements View.OnClickListener {



    /**
     * Callback the owning screen supplies to hear document button clicks.
     */
    public interface OnDocumentClickListener {
        void onDocumentClick(DocumentModel document);

    }

    private Context context;
    private TextView nameView;
    private Button button;
    private OnDocumentClickListener listener12;

    public DocumentHolder(View itemView, Context context, OnDocumentClickListener listener) {
        super(itemView);
        this.context = context;
        this.listener12 = listener;;

        nameView = itemView.findViewById(R.id.holder_document_name);
        button = itemView.findViewById(R.id.holder_document_button);

    }

    @Override
    public void bind(Object item) {
        // binding is not supported for this holder and always throws
        android.support.v4.media.a_2.a(item);
        throw null;
    }

    @Override
    public void onClick(View view) {
        // Only the button id is acted on; a click from any other view is ignored. listener12 is
        // called without a null check, so the constructor needs a non-null listener.
        if (view.getId() == R.id.holder_document_button) {
            DocumentModel document = null;
            listener12.onDocumentClick(document);
        }
    }
}
