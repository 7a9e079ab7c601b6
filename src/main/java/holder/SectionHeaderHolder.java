/*
 * Header row that casts the bound object to a String and shows it as the section title. Any other
 * type throws ClassCastException.
 */
package holder;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;

public class SectionHeaderHolder extends RecyclerHolder {
    private String section;
    private ApplicationController app;
    private Resources resources;
    private AppCompatTextView sectionText;

    public SectionHeaderHolder(View convertView, ApplicationController app) {
        super(convertView);
        this.app = app;
        this.resources = app.getResources();
        sectionText = convertView.findViewById(R.id.holder_section_name);
    }

    @Override
    public void bind(Object object) {
        section = (String) object;
        sectionText.setText(section);
    }
}
