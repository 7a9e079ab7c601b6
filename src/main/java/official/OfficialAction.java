/*
 * One selectable action with a title, a key, and selected and enabled flags, built either empty or
 * from a JSON object. OfficialAccount.setLocked clears its selected flag.
 */
package official;

import org.json.JSONObject;

public class OfficialAction {
    private String title;
    private String key;
    private boolean selected;
    /**
     * Starts false and is never read from JSON, so only setEnabled turns it on.
     */
    private boolean enabled = false;

    public OfficialAction() {
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "Action" +
                "title: " + title +
                " key: " + key +
                " selected: " + selected;
    }

    /**
     * Missing keys give empty strings rather than null; selected and enabled stay false.
     */
    public OfficialAction(JSONObject object) {
        this.title = object.optString("action_title", "");
        this.key = object.optString("action_key", "");
    }
}
