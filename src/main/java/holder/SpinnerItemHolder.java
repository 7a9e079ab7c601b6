/*
 * Builds and fills the row view for spinners whose entries are Country, SCAirTimeInfo or
 * DateRangeItem objects. createView must run before either binding method, because it inflates the
 * row and caches the text view that they write to. bindData shows the full name or title.
 * showInnerText shows the same text except for Country, which is cut down to the part in the last
 * brackets. Other entry types leave the text unchanged.
 */
package holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.Country;
import com.jalrolix.mocha.module.selfcare.model.SCAirTimeInfo;

import app.melrotor.model.DateRangeItem;

public class SpinnerItemHolder extends ItemHolder {
    private Context context;
    private Resources resources;
    /**
     * This always refers to this holder itself. It is stored as the inflated view's tag.
     */
    private SpinnerItemHolder selfHolder;

    private TextView textView;

    public SpinnerItemHolder(Context context) {
        this.context = context;
        this.resources = context.getResources();
        selfHolder = this;
    }

    @Override
    public void createView(ViewGroup viewGroup, View convertView, int pos, LayoutInflater inflater) {
        // The assignment only replaces the local parameter. The caller gets the new row through
        // attachView and the tag.
        convertView = inflater.inflate(R.layout.holder_spinner_region, viewGroup, false);
        selfHolder.textView = convertView.findViewById(R.id.spinner_content);
        convertView.setTag(selfHolder);
        attachView(convertView);
    }

    @Override
    public void bindData(Object entry) {
        if (entry instanceof Country) {
            selfHolder.textView.setText(((Country) entry).getName());
        } else if (entry instanceof SCAirTimeInfo) {
            selfHolder.textView.setText(((SCAirTimeInfo) entry).getName());
        } else if (entry instanceof DateRangeItem) {
            selfHolder.textView.setText(((DateRangeItem) entry).getTitle());
        }
    }

    /**
     * For Country, the text from just after the last "(" up to, but not including, the final
     * character is kept. For example, "Abc (+12)" gives "+12". A name with no "(" only loses its
     * last character, and an empty name throws StringIndexOutOfBoundsException.
     */
    public void showInnerText(Object object) {
        if (object instanceof Country) {
            String name = ((Country) object).getName();
            int begin = name.lastIndexOf("(");
            name = name.substring(begin + 1, name.length() - 1);
            selfHolder.textView.setText(name);
        } else if (object instanceof SCAirTimeInfo) {
            selfHolder.textView.setText(((SCAirTimeInfo) object).getName());
        } else if (object instanceof DateRangeItem) {
            selfHolder.textView.setText(((DateRangeItem) object).getTitle());
        }
    }
}
