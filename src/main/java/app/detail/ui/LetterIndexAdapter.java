/*
 * Shows the letters A to Z as a vertical index of centred text rows, each a plain
 * AppCompatTextView built in code. Callers set selectedPosition or highlightedPosition and then
 * rebind the rows. setLetter gives the selected letter a larger size and the bg_mocha colour, a
 * highlighted letter the same colour at normal size, and every other letter a fixed hex colour.
 */
package app.detail.ui;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.util.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LetterIndexAdapter extends  RecyclerView.Adapter{
    /**
     * -1 matches no row, so with both fields at -1 every letter gets the default style. These
     * positions are only compared and never range-checked.
     */
    public int selectedPosition = -1,highlightedPosition = -1;
    private ArrayList letters = new ArrayList();

    public LetterIndexAdapter(){
        // Splitting the comma-separated string gives 26 entries, from index 0 for A to index 25
        // for Z.
        List listLetter = Arrays.asList("A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z".split(","));
        letters.addAll(listLetter);
    }

    /**
     * Returns the live list, so any change to it alters what the adapter shows once the adapter is
     * notified.
     */
    public ArrayList getLetters() {
        return letters;
    }

    @Override
    public LetterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppCompatTextView textView = new AppCompatTextView(parent.getContext());
        return new LetterViewHolder(textView);
    }

    public void bindLetter(LetterViewHolder viewHolder, int position){
        String letter = (String) letters.get(position);
        viewHolder.setLetter(letter);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindLetter((LetterViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return letters.size();
    }

    /**
     * This is a non-static inner class so that setLetter can read the adapter's selectedPosition
     * and highlightedPosition.
     */
    public class LetterViewHolder extends RecyclerView.ViewHolder{
        public LetterViewHolder(@NonNull AppCompatTextView itemView) {
            super(itemView);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            // ListUtils.dpToPx gives 1 dp of padding on every side, and the MATCH_PARENT width
            // lets the centred text span the whole index column.
            int padding = ListUtils.dpToPx(1);
            itemView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            itemView.setPadding(padding, padding, padding, padding);
            itemView.setLayoutParams(params);
        }

        public void setLetter(String letter){
            AppCompatTextView textView = (AppCompatTextView) itemView;
            textView.setText(letter);
            // Selection wins over highlight: a row matching both positions gets the 20 dip
            // selected style. The style is set only here, so changing either field has no effect
            // until the row is rebound.
            if(getBindingAdapterPosition() == selectedPosition){
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.bg_mocha));
            }else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                if(getBindingAdapterPosition() == highlightedPosition){
                    textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.bg_mocha));
                }else {
                    textView.setTextColor(Color.parseColor("#E4E3E3"));
                }
            }
        }
    }
}
