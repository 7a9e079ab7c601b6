/*
 * Orders search results so that items whose text starts with prefix come before items whose text
 * does not. Mode 1 tests the searchable title as is, mode 2 tests the title after
 * SearchUtils.escapeSpecialChars, and mode 3 tests the escaped description. Items that both match
 * or both miss compare as equal, so a stable sort such as List.sort keeps their earlier order. Any
 * other mode returns 0 for every pair.
 */
package search;

import java.util.Comparator;

public class SortComparator implements Comparator {
    private String prefix;
    private int mode;

    SortComparator(String prefix, int mode) {
        this.prefix = prefix;
        this.mode = mode;
    }

    @Override
    public int compare(Object o1, Object o2) {
        switch (mode){
            case 1:
                // Example: with prefix "ab", titles "abc" and "xab" compare as -1, so "abc" is
                // placed first.
                boolean rawStartsWith1 = SearchUtils.getSearchableTitle(o1).startsWith(prefix);
                boolean rawStartsWith2 = SearchUtils.getSearchableTitle(o2).startsWith(prefix);
                if (rawStartsWith1 && !rawStartsWith2) {
                    return -1;
                }
                if (rawStartsWith2 && !rawStartsWith1) {
                    return 1;
                }
                return 0;
            case 2:
                // Only the titles are escaped here; prefix is compared as stored, so callers pass
                // it in its escaped form.
                boolean startsWith1 = SearchUtils.escapeSpecialChars(SearchUtils.getSearchableTitle(o1)).startsWith(this.prefix);
                boolean startsWith2 = SearchUtils.escapeSpecialChars(SearchUtils.getSearchableTitle(o2)).startsWith(this.prefix);
                if (startsWith1 && !startsWith2) {
                    return -1;
                }
                if (startsWith2 && !startsWith1) {
                    return 1;
                }
                return 0;
            case 3:
                boolean desc_startsWith1 = SearchUtils.escapeSpecialChars(SearchUtils.getSearchableDescription(o1)).startsWith(prefix);
                boolean desc_startsWith2 = SearchUtils.escapeSpecialChars(SearchUtils.getSearchableDescription(o2)).startsWith(prefix);

                if (desc_startsWith1 && !desc_startsWith2) {
                    return -1;
                }
                if (desc_startsWith2 && !desc_startsWith1) {
                    return 1;
                }
                return 0;
        }
        return 0;
    }
}
