/*
 * Shows a list of Country entries as language rows, each with a name and a radio button checked
 * from the entry's selected flag. Tapping the button only reports the row position to the
 * listener; the adapter changes no selection state itself, so the caller has to update the flags
 * and refresh the list.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.Country;

import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {
	/**
	 * Raw list whose items getView casts to Country, so every element must be one.
	 */
	private ArrayList languages;
	private LayoutInflater inflater;
	private Context context;
	private LanguageSelectListener listener;
	
	public LanguageAdapter(Context context, ArrayList languages, LanguageSelectListener listener) {
		this.context = context;
		this.languages = languages;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return languages.size();
	}

	@Override
	public Object getItem(int position) {
		return languages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Country lang = (Country) languages.get(position);
		// A recycled row is reused as is; only its text, click listener and checked state are
		// rewritten below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.holder_language,
					parent, false);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.txt_language);
		tvName.setText(lang.getName());
		
		RadioButton cb_language = (RadioButton) convertView.findViewById(R.id.cb_language);
		// The listener is attached again on every bind so a recycled row reports its current
		// position, not the one it had when it was first created; a null listener makes taps do
		// nothing.
		cb_language.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onLanguageSelected(position);
			}
		});
		if (lang.isSelected()) {
			cb_language.setChecked(true);
		} else {
			cb_language.setChecked(false);
		}
		return convertView;
	}
	
	public interface LanguageSelectListener {
		public void onLanguageSelected(int code);
	}
}
