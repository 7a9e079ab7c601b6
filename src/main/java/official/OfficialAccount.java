/*
 * Holds an official account's id, a keyword list, a default action list fixed at construction, and
 * a current action list that is set or reset later. hasKeyword checks a word against the keywords.
 * setLocked records the lock flag and clears the selection on every action in both lists. toString
 * prints all of this for logging.
 */
package official;

import android.text.TextUtils;

import java.util.ArrayList;

public class OfficialAccount {
    private String officialId;
    private ArrayList<String> keywords;
    private ArrayList<OfficialAction> defaultActions;
    /**
     * Stays null until it is set or reset; hasCurrentActions treats null and empty the same way.
     */
    private ArrayList<OfficialAction> currentActions;
    private boolean locked = false;

    public OfficialAccount(String officialId,
                           ArrayList<String> keywords,
                           ArrayList<OfficialAction> defaultActions) {
        this.officialId = officialId;
        this.keywords = keywords;
        this.defaultActions = defaultActions;
    }

    public ArrayList<OfficialAction> getCurrentActions() {
        return currentActions;
    }


    public ArrayList<OfficialAction> getDefaultActions() {
        return defaultActions;
    }

    public String getOfficialId() {
        return officialId;
    }

    /**
     * The match is exact and case-sensitive through equals, so "Help" does not match "help". An
     * empty or null keyword gives false.
     */
    public boolean hasKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword) || keywords == null || keywords.isEmpty()) {
            return false;
        }
        for (String item : keywords) {
            if (keyword.equals(item)) {
                return true;
            }
        }
        return false;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean hasCurrentActions() {
        return currentActions != null && !currentActions.isEmpty();
    }

    /**
     * Installs a new empty list instead of null, so hasCurrentActions returns false while
     * getCurrentActions returns a list that can be used.
     */
    public void resetCurrentActions() {
        currentActions = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it show up here.
     */
    public void setCurrentActions(ArrayList<OfficialAction> currentActions) {
        this.currentActions = currentActions;
    }

    /**
     * Every call clears the selections, even one that sets the same lock value again.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        if (defaultActions != null) {
            for (OfficialAction item : defaultActions) {
                item.setSelected(false);
            }
        }
        if (currentActions != null) {
            for (OfficialAction item : currentActions) {
                item.setSelected(false);
            }
        }
    }

    /**
     * Each entry is followed by "-", including the last one, so keywords a and b print as "a-b-".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("officialId: ").append(officialId);
        builder.append(" keywords: ");
        if (keywords != null) {
            for (String keyword : keywords) {
                builder.append(keyword).append("-");
            }
        }
        builder.append(" defaultActions: ");
        if (defaultActions != null) {
            for (OfficialAction action : defaultActions) {
                builder.append(action.toString()).append("-");
            }
        }
        builder.append(" currentActions: ");
        if (currentActions != null) {
            for (OfficialAction action : currentActions) {
                builder.append(action.toString()).append("-");
            }
        }
        return builder.toString();
    }
}
