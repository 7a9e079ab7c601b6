/*
 * Cleans search text and orders SearchQuery results for display. convertQuery strips punctuation
 * from raw input, while sortSearchResults lowercases the query and each result and sorts results
 * into six match buckets. Within the first five buckets, prioritizeSingers keeps singer entries
 * for shared keys and listenCountComparator orders entries by listen count. convertText is the
 * private normalizer used on both sides of the looser comparisons.
 */
package com.jalrolix.mocha.helper;

import android.text.TextUtils;

import com.jalrolix.mocha.database.model.SearchQuery;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SearchQueryUtils {
    private static final String logTag = "a1";

    public static String convertQuery(final String query) {
        Logger.logVerbose(logTag , "convertQuery input: " + query);
        String result;
        if (TextUtils.isEmpty(query)) {
            result = "";
        }
        else {
            // Each listed symbol becomes a space, then runs of two or more whitespace characters
            // shrink to one and the ends are trimmed; "rock & roll!" becomes "rock   roll " and
            // then "rock roll".
            result = query.replaceAll("[`||^|{|}|\\\\|\\/|~|!|@|#|$|%|&|*|(|)|\\-|_|=|+|\\[|\\]|;|:|'|\"|,|<|.|>|?]", " ")
                    .replaceAll("\\s{2,}", " ").trim();
        }
        Logger.logInfo(logTag , "convertQuery output: " + result);
        return result;
    }

    private static String convertText(final String query) {
        Logger.logVerbose(logTag , "convertText input: " + query);
        String result;
        if (TextUtils.isEmpty(query)) {
            result = "";
        } else {
            result = NumberParser.getInstance().normalize(query);
            try {
                String regex = "[-|+|:|.|_|+|;|'|$|@||/]";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(result);
                // Whitespace is collapsed only when a listed symbol was found; otherwise the
                // normalized text passes through unchanged and is only trimmed on return.
                if (matcher.find()) {
                    result = matcher.replaceAll(" ");
                    result = result.replaceAll("\\s{2,}", " ");
                }
            } catch (Exception e) {
                // A failure is logged and the text already normalized by NumberParser is kept.
                Logger.logErrorWithThrowable(logTag, "Exception", e);
            }
        }
        Logger.logInfo(logTag , "convertText output: " + result);
        return result.trim();
    }

    /**
     * Puts higher listen counts first, since other minus one is positive when other has more
     * listens.
     */
    private static Comparator listenCountComparator = new Comparator() {
        public int compareByListenCount(SearchQuery one, SearchQuery other) {
            return (int) (other.getListenNo() - one.getListenNo());
        }

        @Override
        public int compare(Object one, Object other) {
            return compareByListenCount((SearchQuery) one, (SearchQuery) other);
        }
    };

    /**
     * Groups entries by getKeyCoincide, clears the list and refills it group by group in HashMap
     * iteration order, so input order is not kept. A group of two or more that holds any isSinger
     * value of 1 keeps only those entries: A(singer), B and C(singer) under one key yield A and C.
     * The same list instance is returned. A null list gives a new empty list. An exception is
     * logged and leaves the list only as far as it was refilled.
     */
    private static ArrayList prioritizeSingers(ArrayList list) {
        if (list == null)
            return new ArrayList();

        int size = list.size();

        try {
            Map<String, ArrayList> hashMap = new HashMap();

            for (int i = 0; i < size; i++) {
                SearchQuery searchQuery = (SearchQuery) list.get(i);
                String keyCoincide = searchQuery.getKeyCoincide();
                if (!hashMap.containsKey(keyCoincide)) {
                    ArrayList<SearchQuery> arrayList = new ArrayList();
                    arrayList.add(searchQuery);
                    hashMap.put(keyCoincide, arrayList);
                } else hashMap.get(keyCoincide).add(searchQuery);
            }

            list.clear();

            for (String key: hashMap.keySet()) {
                ArrayList<SearchQuery> subList = hashMap.get(key);
                if (subList.size() > 1) {
                    int sSize = subList.size();
                    boolean flag = false;
                    for(int i = 0; i < sSize; i++){
                    	if(subList.get(i).getIsSinger() == 1){
                    		list.add(subList.get(i));
                    		flag = true;
                    	}
                    }
                    if(!flag){
                    	list.addAll(subList);
                    }
                } else list.addAll(subList);
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag, "Exception", e);
        }
        return list;
    }

    /**
     * Rebuilds list in place and returns it; a null list gives a new empty list. For a non-null
     * list, query and each entry's full name and search info must be non-null because they are
     * lowercased; null entries are skipped.
     */
    public static ArrayList sortSearchResults(String query, ArrayList list) {
    	if (list != null) {
            ArrayList<SearchQuery> precisionCaseSensitive = new ArrayList();
            ArrayList<SearchQuery> precisionIgnoreCase = new ArrayList();
            ArrayList<SearchQuery> coincideCaseSensitive = new ArrayList();
            ArrayList<SearchQuery> coincideIgnoreCase = new ArrayList();
            ArrayList<SearchQuery> coincideInfo = new ArrayList();
            ArrayList<SearchQuery> prediction = new ArrayList();

            String posIgnoreCase = query.toLowerCase(Locale.US);
            String converterQuery = convertText(posIgnoreCase);

            int size = list.size();
            for (int i = 0; i < size; i++) {
                SearchQuery searchQuery = (SearchQuery) list.get(i);
                if (searchQuery != null) {
                    String nameIgnoreCase = searchQuery.getFullName().toLowerCase(Locale.US);
                    String name = convertText(nameIgnoreCase);
                    String info = convertText(searchQuery.getSearchInfo().toLowerCase(Locale.US));
                    // The first passing test wins, in this order: raw lowercase name equal, raw
                    // name contains, convertText name equal, convertText name contains, then
                    // converted info contains. With query "love", the name "My Love" lands in the
                    // raw-contains bucket. An empty query sends every entry to one of the first
                    // two buckets.
                    if (nameIgnoreCase.equalsIgnoreCase(posIgnoreCase)) {
                        precisionIgnoreCase.add(searchQuery);
                    } else if (nameIgnoreCase.contains(posIgnoreCase)) {
                        coincideIgnoreCase.add(searchQuery);
                    } else if (name.equalsIgnoreCase(converterQuery)) {
                        precisionCaseSensitive.add(searchQuery);
                    } else if (name.contains(converterQuery)) {
                        coincideCaseSensitive.add(searchQuery);
                    } else if (info.contains(converterQuery)) {
                        coincideInfo.add(searchQuery);
                    } else {
                        prediction.add(searchQuery);
                    }
                }
            }

            list.clear();
            // prioritizeSingers hands back the bucket it was given, so this sort reorders the
            // bucket appended below; prediction is neither filtered nor sorted and keeps input
            // order.
            Collections.sort(prioritizeSingers(precisionIgnoreCase), listenCountComparator);
            Collections.sort(prioritizeSingers(coincideIgnoreCase), listenCountComparator);
            Collections.sort(prioritizeSingers(precisionCaseSensitive), listenCountComparator);
            Collections.sort(prioritizeSingers(coincideCaseSensitive), listenCountComparator);
            Collections.sort(prioritizeSingers(coincideInfo), listenCountComparator);
            list.addAll(precisionIgnoreCase);
            list.addAll(coincideIgnoreCase);
            list.addAll(precisionCaseSensitive);
            list.addAll(coincideCaseSensitive);
            list.addAll(coincideInfo);
            list.addAll(prediction);
    	}
    	else {
            list = new ArrayList();
    	}
    	
        return list;
    }
}
