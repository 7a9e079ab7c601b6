/*
 * Filters a snapshot of contacts against a keyword on a background thread and returns ranked
 * matches, choosing number or text matching from the keyword's shape. searchContacts trims and
 * lowercases the keyword, then sends digit-like keywords to searchWithDigits and others to
 * searchWithText. Both first gather candidates, then sort them into buckets by match strength and
 * append the buckets to one results list in rank order. The number path may also append the search
 * string itself, so results mix Contact and String. Contacts, listener and the optional
 * comparators must be set before execute; the listener hears onSearchCleared first, then
 * onSearchResults with the keyword.
 */
package contact.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.util.AppLogger;
import com.jalrolix.mocha.util.ListUtils;

import search.SearchUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.callback4.SearchResultListener;

public class SearchContactsTask extends AsyncTask<String, Void, ArrayList<Object>> {
    private final String tag = "SearchContactsTask";
    private WeakReference<ApplicationController> controllerRef;
    /**
     * Snapshot made in setContacts; while it is null, searchContacts returns an empty list.
     */
    private CopyOnWriteArrayList<Contact> contacts;
    private SearchResultListener listener;
    private String keyword;
    private int contactCount;
    private long startTime;
    /**
     * wordComparator orders the keyword's words and nameComparator orders a name's words before
     * prefix matching; when either is null its list keeps split order.
     */
    private Comparator wordComparator;
    private Comparator nameComparator;

    public SearchContactsTask(ApplicationController controller) {
        controllerRef = new WeakReference<>(controller);
    }

    /**
     * Normalizes the keyword as a phone number and uses its E.164 form when the helper returns
     * text. Ranking: name equals key, number equals key, name starts with key, number starts with
     * key, then number or international form contains key. For example, if neither helper changes
     * key "0912", number "0912345" goes to startWithNumber and "0120912" to containWith, giving
     * [first, second, "0912"] unless "0912" is the own number.
     */
    private void searchWithDigits(ArrayList<Object> results, String keyword, CopyOnWriteArrayList<Contact> contacts) {
        String keySearch = SearchUtils.normalizePhoneNumber(keyword);

        String e164 = PhoneNumberHelper.getInstance().toE164IfValid(controllerRef.get(), keySearch);
        if (ListUtils.hasText(e164)) {
            keySearch = e164;
        }

        AppLogger.logDebug(tag, "searchWithDigits oldKeySearch: " + keyword + ", keySearch: " + keySearch);
        ArrayList<Contact> exactMatching = new ArrayList<>();
        ArrayList<Contact> exactMatchingNumber = new ArrayList<>();
        ArrayList<Contact> startWith = new ArrayList<>();
        ArrayList<Contact> startWithNumber = new ArrayList<>();
        ArrayList<Contact> containWith = new ArrayList<>();

        Map<String, Integer> map = new HashMap<>();

        if (ListUtils.isNotEmpty(contacts)) {
            ArrayList<Contact> beSetContacts = new ArrayList<>();
            //loc ra nhung so co chua keySearch
            for (Contact contact : contacts) {
                String name = contact.getName();
                // Candidates get this trimmed name written back through setName, so the second
                // pass and the caller see the trimmed form.
                name = name == null ? "" : name.trim();
                String phoneNumber = contact.getPhoneNumber();
                phoneNumber = phoneNumber == null ? "" : phoneNumber;
                // A contact with a blank number is never a candidate, even when its name matches.
                if (ListUtils.hasText(phoneNumber) && (name.contains(keySearch) || phoneNumber.contains(keySearch))) {
                    contact.setName(name);
                    beSetContacts.add(contact);
                } else if (keySearch.startsWith("+") && keySearch.length() > 3) {
                    // local number to international form
                    String rawNumber;
                    // When the key is in international form and longer than three characters, a
                    // local number with a leading 0 is rewritten as "+84" plus the rest; otherwise
                    // the stored raw number is used. For example "0912345" becomes "+84912345",
                    // which contains key "+84912".
                    if (phoneNumber.startsWith("0")) {
                        rawNumber = "+84" + phoneNumber.substring(1);
                    } else {
                        rawNumber = contact.getRawNumber();
                    }

                    if (ListUtils.hasText(rawNumber) && rawNumber.contains(keySearch)) {
                        contact.setName(name);
                        beSetContacts.add(contact);
                    }

                }

            }

            for (Contact contact : beSetContacts) {
                String phoneNumber = contact.getPhoneNumber();
                // The map holds the numbers already bucketed, so each number lands in one bucket
                // only, and the if-else chain puts it in the first tier it meets.
                if (ListUtils.hasText(phoneNumber) && !map.containsKey(phoneNumber)) {
                    String name = contact.getName();
                    name = name == null ? "" : name.trim();
                    if (name.equals(keySearch)) {
                        exactMatching.add(contact);
                        map.put(phoneNumber, 1);
                    } else if (phoneNumber.equals(keySearch)) {
                        exactMatchingNumber.add(contact);
                        map.put(phoneNumber, 1);
                    } else if (name.startsWith(keySearch)) {
                        startWith.add(contact);
                        map.put(phoneNumber, 1);
                    } else if (phoneNumber.startsWith(keySearch)) {
                        startWithNumber.add(contact);
                        map.put(phoneNumber, 1);
                    } else if (phoneNumber.contains(keySearch)) {
                        containWith.add(contact);
                        map.put(phoneNumber, 1);
                    } else if (keySearch.startsWith("+") && keySearch.length() > 3) {
                        // Only contacts that matched through their international form in the first
                        // pass get this far.
                        String rawNumber;
                        if (phoneNumber.startsWith("0")) {
                            rawNumber = "+84" + phoneNumber.substring(1);
                        } else {
                            rawNumber = contact.getRawNumber();
                        }
                        AppLogger.logDebug(tag, "phoneNumber: " + phoneNumber + ", rawNumber: " + rawNumber);
                        if (ListUtils.hasText(rawNumber) && rawNumber.contains(keySearch)) {
                            containWith.add(contact);
                            map.put(phoneNumber, 1);
                            // An exact international match also records the key, so the bare key
                            // is not appended again as a separate result.
                            if (rawNumber.equals(keySearch)) {
                                map.put(keySearch, 1);
                            }
                        }

                    }
                }
            }
        }

        // The buckets are appended in this fixed order, and that order is the ranking the listener
        // receives.
        if (ListUtils.isNotEmpty(exactMatching)) {
            results.addAll(exactMatching);
            exactMatching.clear();
        }
        if (ListUtils.isNotEmpty(exactMatchingNumber)) {
            results.addAll(exactMatchingNumber);
            exactMatchingNumber.clear();
        }
        if (ListUtils.isNotEmpty(startWith)) {
            results.addAll(startWith);
            startWith.clear();
        }
        if (ListUtils.isNotEmpty(startWithNumber)) {
            results.addAll(startWithNumber);
            startWithNumber.clear();
        }
        if (ListUtils.isNotEmpty(containWith)) {
            results.addAll(containWith);
            containWith.clear();
        }

        // Adds the key as a String entry, which the listener gets as an extra result. It is
        // skipped when some bucketed contact's number, or an exact international match, equals the
        // key, or when the helper reports it as the own number.
        if (!map.containsKey(keySearch)
                && PhoneNumberHelper.getInstance().isNotOwnNumber(controllerRef.get(), keySearch)) {
            results.add(keySearch);
        }
        map.clear();
    }

    /**
     * Candidates are contacts with a number whose normalized, lowercased name contains the whole
     * normalized keyword or every one of its words. Tiers: name equals keyword; normalized name
     * equals normalized keyword; name or normalized name starts with it; or each keyword word is a
     * prefix of a different name word, tried first with splitWords and then with
     * splitCamelCaseWords.
     */
    private void searchWithText(ArrayList<Object> results, String keyword, CopyOnWriteArrayList<Contact> contacts) {
        AppLogger.logDebug(tag, "searchWithText: " + keyword);
        ArrayList<Contact> exactMatching = new ArrayList<>();
        ArrayList<Contact> exactMatching2 = new ArrayList<>();
        ArrayList<Contact> startWith = new ArrayList<>();

        Map<String, Integer> map = new HashMap<>();
        String normalizeKeySearch = TextHelper.normalize(keyword).toLowerCase(Locale.US).trim();
        String regex = "[^\\dA-Za-z]";
        // Splits on any character that is not an ASCII letter or digit, so "ab cd" gives
        // ["ab","cd"]. Repeated separators leave empty pieces, which every name contains and which
        // the prefix loops skip through hasText.
        List<String> listKeySearch = new ArrayList<>(Arrays.asList(normalizeKeySearch.split(regex)));

        AppLogger.logDebug(tag, "listKeySearch: " + listKeySearch);

        // Sorting matters only with two or more words, because each word claims the first name
        // word it prefixes.
        if (listKeySearch.size() > 1 && wordComparator != null) {
            Collections.sort(listKeySearch, wordComparator);
            AppLogger.logDebug(tag, "listKeySearch: " + listKeySearch);
        }

        ArrayList<Contact> beSetContacts = new ArrayList<>();
        for (Contact contact : contacts) {
            if (ListUtils.hasText(contact.getPhoneNumber())) {
                String name = TextHelper.normalize(contact.getName()).toLowerCase(Locale.US).trim();

                if (name.contains(normalizeKeySearch)) {
                    beSetContacts.add(contact);
                    continue;
                }

                // This stays true only when every key word is a substring of the
                // name.
                boolean allMatch = true;
                for (String keySearchTmp : listKeySearch) {
                    if (keySearchTmp != null && !name.contains(keySearchTmp)) {
                        allMatch = false;
                        break;
                    }
                }
                if (allMatch) {
                    beSetContacts.add(contact);
                }
            }
        }

        //tim kiem chu trong ho ten truoc
        for (Contact contact : beSetContacts) {
            String phoneNumber = contact.getPhoneNumber();
            if (ListUtils.hasText(phoneNumber) && !map.containsKey(phoneNumber)) {
                String name = contact.getName();
                name = name == null ? "" : name.trim();
                // Skips names that are blank after trimming, so nameless contacts match none of
                // the tiers.
                if (ListUtils.hasText(name.toLowerCase(Locale.US))) {
                    String normalizedName = TextHelper.normalize(name);
                    String nameTemp = normalizedName.toLowerCase(Locale.US);

                    // keyword was already trimmed and lowercased by searchContacts, so this
                    // compares the raw name with the typed text and ignores case.
                    if (name.toLowerCase(Locale.US).equalsIgnoreCase(keyword)) {
                        //exact match voi ten
                        exactMatching.add(contact);
                    } else if (nameTemp.equalsIgnoreCase(normalizeKeySearch)) {
                        //exact match voi ten normalizeKeySearch
                        exactMatching2.add(contact);

                    } else if (name.toLowerCase(Locale.US).startsWith(keyword)) {
                        //exact match voi chuoi dau tien trong ten
                        startWith.add(contact);

                    } else if (nameTemp.startsWith(normalizeKeySearch)) {
                        //exact match voi chuoi dau tien trong ten normalizeKeySearch
                        startWith.add(contact);

                    } else {
                        // noneMatchName ends true only when every nonblank keyword word has taken
                        // a different name word as its prefix.
                        boolean noneMatchName = false;

                        List<String> listNameNormalize = SearchUtils.splitWords(normalizedName);
                        int size = listNameNormalize.size();
                        // Word matching runs for names with several words, or one word that
                        // differs from the whole normalized name; a name that is one identical
                        // word already failed the startsWith test above.
                        if (size > 1 || (size == 1 && !nameTemp.equalsIgnoreCase(listNameNormalize.get(0)))) {
                            if (nameComparator != null && size > 1) {
                                Collections.sort(listNameNormalize, nameComparator);
                            }

                            // every key word has to be the prefix of a different name word
                            for (String keySearchTmp : listKeySearch) {
                                if (!ListUtils.hasText(keySearchTmp)) {
                                    continue;
                                }
                                noneMatchName = false;
                                // For keywords ["ng","an"] and name words ["an","nguyen"], "ng"
                                // takes "nguyen" and "an" takes "an", so the contact is added. For
                                // ["an","an"], the second "an" finds no word left and the contact
                                // is dropped.
                                for (String nameTmp : listNameNormalize) {
                                    if (nameTmp.startsWith(keySearchTmp)) {
                                        // Removing the matched word stops one name word from
                                        // satisfying two keyword words; the break right after ends
                                        // this iteration before the list is read again.
                                        listNameNormalize.remove(nameTmp);
                                        noneMatchName = true;
                                        break;
                                    }
                                }
                                // Stops at the first keyword word that has no match, leaving
                                // noneMatchName false.
                                if (!noneMatchName) {
                                    break;
                                }
                            }
                            if (noneMatchName) {
                                startWith.add(contact);
                            }
                        } else {
                            noneMatchName = false;
                        }

                        // Runs the same distinct-prefix match again on the splitCamelCaseWords
                        // split of the normalized name, which is not lowercased here.
                        if (!noneMatchName) {
                            listNameNormalize = SearchUtils.splitCamelCaseWords(normalizedName);

                            size = listNameNormalize.size();
                            if (size > 1 || (size == 1
                                    && !nameTemp.equalsIgnoreCase(listNameNormalize.get(0)))) {

                                if (nameComparator != null && size > 1) {
                                    Collections.sort(listNameNormalize, nameComparator);
                                }
                                for (String keySearchTmp : listKeySearch) {
                                    if (!ListUtils.hasText(keySearchTmp)) {
                                        continue;
                                    }
                                    noneMatchName = false;
                                    for (String nameTmp : listNameNormalize) {
                                        if (nameTmp.startsWith(keySearchTmp)) {
                                            listNameNormalize.remove(nameTmp);
                                            noneMatchName = true;
                                            break;
                                        }
                                    }
                                    if (!noneMatchName) {
                                        break;
                                    }
                                }
                                if (noneMatchName) {
                                    startWith.add(contact);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (ListUtils.isNotEmpty(exactMatching)) {
            results.addAll(exactMatching);
            exactMatching.clear();
        }
        if (ListUtils.isNotEmpty(exactMatching2)) {
            results.addAll(exactMatching2);
            exactMatching2.clear();
        }
        if (ListUtils.isNotEmpty(startWith)) {
            results.addAll(startWith);
            startWith.clear();
        }

        map.clear();
    }

    /**
     * Keeps the trimmed, lowercase keyword in the field so notifyResult can report it.
     * keySearchTmp keeps only ASCII letters and digits after normalizing. "0912" and "+84912" go
     * to the number path as typed; "091-234" goes there as "091234"; "ab" goes to the text path.
     * An empty keyword, or one with no letter or digit such as "!!", returns the whole snapshot
     * unfiltered.
     */
    protected ArrayList<Object> searchContacts(String... strings) {
        ArrayList<Object> results = new ArrayList<>();
        keyword = strings[0];

        // If the controller is gone or contacts were never set, the result is empty, but keyword
        // still holds the raw first argument.
        if (ListUtils.isAlive(controllerRef) && contacts != null) {
            contactCount = contacts.size();
            if (keyword == null)
                keyword = "";
            else
                keyword = keyword.trim().toLowerCase(Locale.US);

            String keySearchTmp = TextHelper.normalize(keyword).replaceAll("[^\\dA-Za-z]", "");
            AppLogger.logDebug(tag, "search keySearch: " + keyword + ", keySearchTmp: " + keySearchTmp);
            if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keySearchTmp)) {
                String keySearchStartWithPlus = "";
                if (keyword.startsWith("+")) {
                    keySearchStartWithPlus = keyword.substring(1);
                }
                AppLogger.logDebug(tag, "keySearchStartWithPlus: " + keySearchStartWithPlus);
                if (TextUtils.isDigitsOnly(keyword)) {
                    searchWithDigits(results, keyword, contacts);
                } else if (!TextUtils.isEmpty(keySearchStartWithPlus)
                        && TextUtils.isDigitsOnly(keySearchStartWithPlus)) {
                    searchWithDigits(results, keyword, contacts);
                } else if (TextUtils.isDigitsOnly(keySearchTmp)) {
                    searchWithDigits(results, keySearchTmp, contacts);
                } else {
                    searchWithText(results, keyword, contacts);
                }

            } else {
                results.addAll(contacts);
            }
        }

        return results;

    }

    /**
     * Passes the keyword alongside the results so the listener can tell which query they belong
     * to.
     */
    protected void notifyResult(ArrayList<Object> result) {
        if (listener != null) {
            listener.onSearchResults(keyword, result);
        }
    }


    @Override
    protected ArrayList<Object> doInBackground(String... strings) {
        return searchContacts(strings);
    }

    @SuppressWarnings("unchecked")
    public void setWordComparator(Comparator wordComparator) {
        this.wordComparator = wordComparator;
    }

    @SuppressWarnings("unchecked")
    public void setNameComparator(Comparator nameComparator) {
        this.nameComparator = nameComparator;
    }

    /**
     * Copies the caller's list into a CopyOnWriteArrayList, so later changes to that list do not
     * reach a running search.
     */
    public void setContacts(ArrayList<Contact> contacts) {
        this.contacts = new CopyOnWriteArrayList<>(contacts);
    }

    public void setListener(SearchResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(ArrayList<Object> result) {
        notifyResult(result);
    }

    @Override
    protected void onPreExecute() {
        startTime = System.currentTimeMillis();
        if (listener != null) {
            // Runs on the UI thread before doInBackground, so the listener clears old results
            // before new ones arrive.
            listener.onSearchCleared();
        }
    }


}
