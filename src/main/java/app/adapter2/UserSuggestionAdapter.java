/*
 * Suggests contacts for @-mention tags in a token text field. Nothing is suggested until the typed
 * text contains "@". The text after the first "@" is lower-cased and split on spaces, and a
 * contact matches only if every word appears in its normalized lower-case name or in its phone
 * number. Contacts already added as tags are left out. Rows are drawn by a holder that is reused
 * along with its view.
 */
package app.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.ui.tokenautocomplete.TagsCompletionView;
import com.jalrolix.mocha.ui.tokenautocomplete.TokenAutoCompleteAdapter;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import onmedia.holder.TagMochaHolder;

public class UserSuggestionAdapter extends TokenAutoCompleteAdapter {
    private static final String TAG = "s0";
    private ApplicationController app;
    private LayoutInflater inflater;
    private int maxSuggestions = 5;
    private TagsCompletionView tagsView;

    public UserSuggestionAdapter(ApplicationController app, ArrayList items, TagsCompletionView tagsEditText) {
        super(app, R.layout.holder_onmedia_user_like, items);
        Logger.logVerbose(TAG, "list size: " + items.size());
        this.app = app;
        this.tagsView = tagsEditText;
        inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private boolean matchesQuery(String name, String number, String query) {
        // If any input is empty the result is false, so a contact with no phone number never
        // matches, even by name. Example: name "ann lee", number "0123": the query "lee" matches
        // by name and "012" by number.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number) || TextUtils.isEmpty(query))
            return false;

        boolean matches = name.contains(query);
        if (matches == false) {
            matches = number.contains(query);
        }
        return matches;
    }

    @Override
    protected boolean matchesItem(Object o, String query) {
        return filterUser((Contact) o, query);
    }

    protected boolean filterUser(Contact contact, String filter) {

        String name = contact.getName();

        if (name == null) {
            return false;
        }
        // Text without "@" gives no suggestions, and a contact already tagged in the field is not
        // offered again.
        if (!filter.contains("@") || tagsView.getObjects().contains(contact)) {
            return false;
        }
        boolean hasAllSubMatches = false;//hasAllSubMatches to check filter
        // Takes the text from the first "@" onward and drops that "@". For example, "hi @Ann Le"
        // gives "ann le", which splits into "ann" and "le".
        String s1 = filter.substring(filter.indexOf("@"), filter.length()).toLowerCase().replaceFirst("@", "");
        String[] multipleStrFilter = s1.split(" ");
        String normalizeSpace = ListUtils.normalizeText(contact.getName()).toLowerCase();
        // A bare "@" lists every untagged contact that has a name.
        if (TextUtils.isEmpty(s1))
            return true;
        if (multipleStrFilter != null) {
            boolean[] isMatch = new boolean[multipleStrFilter.length];
            // Stops at the first word that fails, so the result is true only when every word
            // matched. Two spaces in a row yield an empty word, which never matches, so such a
            // query matches no contact.
            for (int i = 0; i < multipleStrFilter.length; i++) {
                isMatch[i] = false;
                isMatch[i] = matchesQuery(normalizeSpace, contact.getPhoneNumber(), multipleStrFilter[i]);
                if (!isMatch[i])
                    return isMatch[i];
                else
                    hasAllSubMatches = true;
            }
        }
        return hasAllSubMatches;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TagMochaHolder holder;
        // A new row is inflated only when there is no view to reuse. A reused view is expected to
        // carry its TagMochaHolder as its tag.
        if (view == null) {
            holder = new TagMochaHolder(app);
            holder.createView(parent, view, position, inflater);
        } else {
            holder = (TagMochaHolder) view.getTag();
        }
        holder.bindData(getItem(position));
        return holder.getView();
    }
}
