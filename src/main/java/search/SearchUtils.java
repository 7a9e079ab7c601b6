/*
 * Filters and ranks in-memory search results and keeps a small stored search history. searchAll
 * normalizes the query and sends it to either a phone-digit matcher or a text matcher. Each
 * matcher scans chat threads and contacts, sorts the hits into ranked tiers, sorts each tier with
 * caller-supplied comparators and joins them into a SearchResult. The sort* methods reorder typed
 * result lists in place into match buckets, refining some buckets with SortComparator. History is
 * one ThreadListSection stored under a single preferences key, which the save and remove methods
 * read, edit and write back whole.
 */
package search;

import android.text.TextUtils;
import android.view.View;

import com.google.i18n.phonenumbers.Phonenumber;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.module.valtelix.model.SearchModel;
import com.jalrolix.mocha.util.ActivityUtils2;
import com.jalrolix.mocha.util.AppLogger;

import app.home.model.Article;
import newsmodel.NewsItem2;
import app.search.model.ContactProvisional;
import app.search.model.SearchHistory;
import app.search.model.SearchResult;
import app.search.model.ThreadListSection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has only static members, and being abstract it cannot be instantiated directly; the only shared
 * object is listenCountComparator, which keeps no data between calls.
 */
public abstract class SearchUtils {

    private static final String TAG = "SearchUtils";
    /**
     * Spacing in pixels for 10dp, computed once when the class is first initialized;
     * getGridItemWidth and getLargeItemWidth subtract multiples of it from the screen's short
     * side.
     */
    private static final int SEARCH_MAX_ITEM_PX = ActivityUtils2.dpToPx(10.0F);

    /**
     * Disables the view at once and posts a task on the view's queue that re-enables it 600 ms
     * later, so taps in that window are ignored; a null view is a no-op. A second call while the
     * view is disabled posts another re-enable, and the first one to run turns the view back on.
     */
    public static void disableTemporarily(final View button) {
        if (button != null) {
            button.setEnabled(false);
            button.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (button != null) {
                        button.setEnabled(true);
                    }
                }
            }, 600);
        }
    }

    /**
     * Entry point for contact and thread search. The key is made null-safe, trimmed and lowercased
     * with Locale.US before dispatch, so both matchers get lowercase text. resources is a
     * CopyOnWriteArrayList, so the matchers iterate a snapshot and other threads may change it
     * meanwhile without a ConcurrentModificationException. start is taken first, so the reported
     * search time includes normalization.
     */
    public static SearchResult searchAll(
            ApplicationController mApplication,
            String keySearch,
            CopyOnWriteArrayList resources,
            Comparator listComparatorWithKeySearch,
            Comparator listComparatorWithListKeySearch,
            Comparator barragePopup, Comparator otherPopup) {
        long start = System.currentTimeMillis();
        if (keySearch == null) {
            keySearch = "";
        }
        keySearch = keySearch.trim();
        keySearch = keySearch.toLowerCase(Locale.US);
        AppLogger.logDebug(TAG, "search keySearch: " + keySearch);
        // An empty key, including one made only of spaces, returns every resource unfiltered and
        // in its current order, copied into a new list so the caller can change the result without
        // touching resources.
        if (TextUtils.isEmpty(keySearch)) {
            SearchResult result = new SearchResult();
            ArrayList finalListContact = new ArrayList<>(resources);
            result.setResults(finalListContact);
            result.setKeySearch(keySearch);
            result.setOldKeySearch(keySearch);
            long endTime = System.currentTimeMillis();
            long timeSearch = endTime - start;
            result.setTimeSearch(timeSearch);
            return result;
        } else {
            // A leading plus followed only by digits, as in "+123", is searched as a phone number
            // and keeps its plus; "+" alone or "+ab" leaves newKeyWithOutPlus empty or non-numeric
            // and goes to the text matcher.
            if (keySearch.startsWith("+")) {
                String newKeyWithOutPlus = keySearch.substring(1);
                if (!TextUtils.isEmpty(newKeyWithOutPlus) && TextUtils.isDigitsOnly(newKeyWithOutPlus)) {
                    // The digit matcher receives barragePopup and otherPopup in its two comparator
                    // slots, so those two decide the order of its tiers; the two list comparators
                    // given to searchAll are not used on this path.
                    return searchContactsByDigits(mApplication,
                            keySearch, resources, barragePopup, otherPopup, start);
                } else {
                    return searchContactsByText(keySearch, resources,
                            listComparatorWithKeySearch, listComparatorWithListKeySearch, barragePopup, otherPopup, start);
                }
            } else if (TextUtils.isDigitsOnly(keySearch)) {
                // Keys made only of digits, such as "0123", take the phone path without a plus;
                // any other character, including a space inside the key, selects text search.
                return searchContactsByDigits(mApplication,
                        keySearch, resources, barragePopup, otherPopup, start);
            } else {
                return searchContactsByText(keySearch, resources,
                        listComparatorWithKeySearch, listComparatorWithListKeySearch, barragePopup, otherPopup, start);
            }
        }
    }

    /**
     * Phone-number search. The key is first rewritten: normalizePhoneNumber may turn a leading
     * "00" into "+", then PhoneNumberHelper.toE164IfValid is tried, and if it returns an empty
     * value the normalized key is kept. A first pass picks candidate threads and contacts, a
     * second pass puts each candidate into one tier, and the tiers are sorted and joined. The
     * result carries the rewritten key and, as the old key, the key as received. A null or empty
     * resource list gives an empty result.
     */
    private static SearchResult searchContactsByDigits(ApplicationController mApplication,
                                                       String keySearch, CopyOnWriteArrayList listStrangerThreads,
                                                       Comparator listComparatorWithKeySearch,
                                                       Comparator listComparatorWithListKeySearch,
                                                       long start) {
        String oldKeySearch = keySearch;
        ArrayList<Object> finalListContact = new ArrayList<>();
        if (ActivityUtils2.isNotEmptyList(listStrangerThreads)) {
            keySearch = normalizePhoneNumber(keySearch);
            String newKeySearch = PhoneNumberHelper.getInstance().toE164IfValid(mApplication, keySearch);
            if (!ActivityUtils2.isNotEmpty(newKeySearch)) {
                newKeySearch = keySearch;
            }
            keySearch = newKeySearch;
            AppLogger.logDebug(TAG, "searchContactsWithKeySearchIsDigits oldKeySearch: " + oldKeySearch + ", keySearch: " + keySearch);
            // Six ranked tiers, in priority order: exact name, exact display name or phone, name
            // prefix, display name or phone prefix, display name or phone substring, and group
            // member number substring.
            ArrayList<Object> listWithTitleEquals = new ArrayList<>();
            ArrayList<Object> listWithDisplayNameEquals = new ArrayList<>();
            ArrayList<Object> listWithTitleStart = new ArrayList<>();
            ArrayList<Object> listWithDisplayNameStart = new ArrayList<>();
            ArrayList<Object> listWithDisplayNameContains = new ArrayList<>();
            ArrayList<Object> listWithMemberContains = new ArrayList<>();
            // Display names of matched one-to-one threads, used as a set; the value 1 is never
            // read. Any contact whose phone number is a key here is left out of the tiers.
            HashMap<String, Integer> listValue = new HashMap<>();
            ArrayList<ChatThread> listThreadFinding = new ArrayList<>();
            ArrayList<Contact> listContactFinding = new ArrayList<>();
            String phoneNumber, phoneWithoutZero, phoneWithGlobal;
            // First pass. Hidden threads are skipped. A thread is a candidate if its trimmed name
            // or its display name contains the key, or if it is a group, whose members are checked
            // later. A contact needs a non-empty phone number and a name or number that contains
            // the key.
            for (Object item : listStrangerThreads) {
                if (item instanceof ChatThread) {
                    ChatThread thread = (ChatThread) item;
                    if (!thread.isVisible()) {
                        continue;
                    }
                    // Null name and display name become "", so the contains tests never see null;
                    // only the name is trimmed.
                    String threadNumber = thread.getName();
                    if (threadNumber == null) {
                        threadNumber = "";
                    } else {
                        threadNumber = threadNumber.trim();
                    }
                    String threadName = thread.getDisplayName();
                    if (threadName == null) {
                        threadName = "";
                    }
                    // thread type 1 is a group room
                    if (threadNumber.contains(keySearch)
                            || threadName.contains(keySearch)
                            || thread.getThreadType() == 1) {
                        listThreadFinding.add(thread);
                    }
                } else if (item instanceof Contact) {
                    Contact contact = (Contact) item;
                    String title = contact.getName();
                    if (title == null) {
                        title = "";
                    } else {
                        title = title.trim();
                    }
                    phoneNumber = contact.getPhoneNumber();
                    if (phoneNumber == null) phoneNumber = "";
                    if (ActivityUtils2.isNotEmpty(phoneNumber)
                            && (title.contains(keySearch) || phoneNumber.contains(keySearch))) {
                        // setName writes the trimmed name back onto the Contact held in resources,
                        // so the change outlasts this search.
                        contact.setName(title);
                        listContactFinding.add(contact);
                    } else if (keySearch.startsWith("+") && keySearch.length() > 3) {
                        // For a "+" key longer than three characters, a number starting with "0"
                        // is compared in a prefixed form: with phone "0123456" and key "+84123",
                        // the built string "+84123456" contains the key and the contact matches.
                        // Other numbers use getRawNumber, so a contact with an empty phone number
                        // can still match here.
                        if (phoneNumber.startsWith("0")) {
                            phoneWithoutZero = "+84" + phoneNumber.substring(1);
                        } else {
                            phoneWithoutZero = contact.getRawNumber();
                        }
                        if (ActivityUtils2.isNotEmpty(phoneWithoutZero) && phoneWithoutZero.contains(keySearch)) {
                            contact.setName(title);
                            listContactFinding.add(contact);
                        }
                    }
                }
            }
            boolean sameStranger;
            String threadName;
            int threadType;
            // Second pass over candidate threads. Each thread goes into the first tier whose test
            // passes, tried in order, so it lands in at most one tier. Display-name tests apply
            // only to one-to-one threads not marked as stranger, and a group thread is kept only
            // if a member number contains the key.
            for (ChatThread thread : listThreadFinding) {
                threadName = thread.getName();
                if (threadName == null) {
                    threadName = "";
                } else {
                    threadName = threadName.trim();
                }
                threadType = thread.getThreadType();
                String displayName = thread.getDisplayName();
                if (displayName == null) {
                    displayName = "";
                }
                // thread type 0 is a one-to-one chat
                if (threadName.equals(keySearch)) {
                    listWithTitleEquals.add(thread);
                    // An exact name match wins for any thread type; for a one-to-one thread with a
                    // display name, that name is recorded so a contact whose phone number equals
                    // it is dropped later.
                    sameStranger = threadType == 0 && ActivityUtils2.isNotEmpty(displayName);
                    if (sameStranger) {
                        listValue.put(displayName, 1);
                    }
                } else {
                    sameStranger = threadType == 0 && !thread.isStranger();
                    if (sameStranger && displayName.equals(keySearch)) {
                        listWithDisplayNameEquals.add(thread);
                        listValue.put(displayName, 1);
                    } else if (threadName.startsWith(keySearch)) {
                        listWithTitleStart.add(thread);
                        sameStranger = threadType == 0 && ActivityUtils2.isNotEmpty(displayName);
                        if (sameStranger) {
                            listValue.put(displayName, 1);
                        }
                    } else {
                        sameStranger = threadType == 0 && !thread.isStranger();
                        if (sameStranger && displayName.startsWith(keySearch)) {
                            listWithDisplayNameStart.add(thread);
                            listValue.put(displayName, 1);
                        } else if (threadType == 0 && !thread.isStranger()) {
                            // The add flag is set only by the substring match, so listValue gets
                            // the display name only when the thread was actually placed in a tier.
                            boolean add = false;
                            if (displayName.contains(keySearch)) {
                                listWithDisplayNameContains.add(thread);
                                add = true;
                            }
                            if (add) {
                                listValue.put(displayName, 1);
                            }
                        } else if (threadType == 1) {
                            // Groups reach this branch only when their name had no prefix match.
                            // The scan stops at the first member number that contains the key, so
                            // a group is added once even if several members match; groups with no
                            // matching member are dropped.
                            ArrayList<String> listPhone = thread.getMemberNumbers();
                            for (String phone : listPhone) {
                                if (ActivityUtils2.isNotEmpty(phone)) {
                                    sameStranger = phone.contains(keySearch);
                                    if (sameStranger) {
                                        listWithMemberContains.add(thread);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            listThreadFinding.clear();
            // Contacts are tiered after threads so listValue is complete: a contact is skipped
            // when its phone number equals a display name recorded for a matched thread. The
            // remaining tests run from name equality down to phone substring and the prefixed
            // form; the first that passes picks the tier, and contacts failing all of them are
            // dropped.
            for (Contact contact : listContactFinding) {
                phoneNumber = contact.getPhoneNumber();
                if (phoneNumber == null) phoneNumber = "";
                if (!listValue.containsKey(phoneNumber)) {
                    threadName = contact.getName();
                    if (threadName == null) {
                        threadName = "";
                    } else {
                        threadName = threadName.trim();
                    }
                    if (threadName.equals(keySearch)) {
                        listWithTitleEquals.add(contact);
                    } else if (phoneNumber.equals(keySearch)) {
                        listWithDisplayNameEquals.add(contact);
                    } else if (threadName.startsWith(keySearch)) {
                        listWithTitleStart.add(contact);
                    } else if (phoneNumber.startsWith(keySearch)) {
                        listWithDisplayNameStart.add(contact);
                    } else if (phoneNumber.contains(keySearch)) {
                        listWithDisplayNameContains.add(contact);
                    } else if (keySearch.startsWith("+") && keySearch.length() > 3) {
                        if (phoneNumber.startsWith("0")) {
                            phoneWithGlobal = "+84" + phoneNumber.substring(1);
                        } else {
                            phoneWithGlobal = contact.getRawNumber();
                        }
                        if (ActivityUtils2.isNotEmpty(phoneWithGlobal) && phoneWithGlobal.contains(keySearch)) {
                            listWithDisplayNameContains.add(contact);
                        }
                    }
                }
            }
            listContactFinding.clear();
            // Tiers are appended in priority order. Each sort is wrapped in try/catch, so a
            // comparator that throws leaves its tier in whatever order the failed sort produced,
            // and the tier is still appended. A null comparator keeps first-pass order, which
            // follows resources. The first and last tiers use the first comparator; the middle
            // four use the second.
            if (ActivityUtils2.isNotEmptyList(listWithTitleEquals)) {
                if (listComparatorWithKeySearch != null) {
                    try {
                        Collections.sort(listWithTitleEquals, listComparatorWithKeySearch);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finalListContact.addAll(listWithTitleEquals);
                listWithTitleEquals.clear();
            }
            if (ActivityUtils2.isNotEmptyList(listWithDisplayNameEquals)) {
                if (listComparatorWithListKeySearch != null) {
                    try {
                        Collections.sort(listWithDisplayNameEquals, listComparatorWithListKeySearch);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finalListContact.addAll(listWithDisplayNameEquals);
                listWithDisplayNameEquals.clear();
            }
            if (ActivityUtils2.isNotEmptyList(listWithTitleStart)) {
                if (listComparatorWithListKeySearch != null) {
                    try {
                        Collections.sort(listWithTitleStart, listComparatorWithListKeySearch);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finalListContact.addAll(listWithTitleStart);
                listWithTitleStart.clear();
            }
            if (ActivityUtils2.isNotEmptyList(listWithDisplayNameStart)) {
                if (listComparatorWithListKeySearch != null) {
                    try {
                        Collections.sort(listWithDisplayNameStart, listComparatorWithListKeySearch);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finalListContact.addAll(listWithDisplayNameStart);
                listWithDisplayNameStart.clear();
            }
            if (ActivityUtils2.isNotEmptyList(listWithDisplayNameContains)) {
                if (listComparatorWithListKeySearch != null) {
                    try {
                        Collections.sort(listWithDisplayNameContains, listComparatorWithListKeySearch);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finalListContact.addAll(listWithDisplayNameContains);
                listWithDisplayNameContains.clear();
            }
            if (ActivityUtils2.isNotEmptyList(listWithMemberContains)) {
                if (listComparatorWithKeySearch != null) {
                    try {
                        Collections.sort(listWithMemberContains, listComparatorWithKeySearch);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finalListContact.addAll(listWithMemberContains);
                listWithMemberContains.clear();
            }
            listValue.clear();
        }
        // keySearch here is the rewritten number when resources were non-empty, and otherwise the
        // key as received, so comparing it with oldKeySearch shows whether the key was changed.
        SearchResult result = new SearchResult();
        result.setResults(finalListContact);
        result.setKeySearch(keySearch);
        result.setOldKeySearch(oldKeySearch);
        long endTime = System.currentTimeMillis();
        long timeSearch = endTime - start;
        result.setTimeSearch(timeSearch);
        return result;
    }

    /**
     * Name search that ignores case and accents. The key, already lowercased by searchAll, is kept
     * as oldString for accent-sensitive tests, and an accent-free copy is split into words on each
     * character that is not an ASCII letter or digit. A first pass keeps candidates whose
     * accent-free name contains the whole key or every word. A second pass places them in four
     * tiers, testing exact, then prefix, then per-word prefix, then camel-case word prefix. Both
     * key fields of the result are set to the key as received.
     */
    private static SearchResult searchContactsByText(String keySearch, CopyOnWriteArrayList listStrangerThreads,
                                                     Comparator listComparatorWithKeySearch,
                                                     Comparator listComparatorWithListKeySearch,
                                                     Comparator barragePopup, Comparator otherPopup, long start) {
        ArrayList<Object> finalListContact = new ArrayList<>();
        if (ActivityUtils2.isNotEmptyList(listStrangerThreads)) {
            AppLogger.logDebug(TAG, "searchContactsWithText: " + keySearch);

            ArrayList<Object> listWithTitleEquals = new ArrayList<>();
            ArrayList<Object> listWithTitleEqualsNoAccent = new ArrayList<>();
            ArrayList<Object> listThreadWithTitleStart = new ArrayList<>();
            ArrayList<Object> listContactWithTitleStart = new ArrayList<>();

            String keySearchWithoutAccent = TextHelper.removeAccents(keySearch);
            keySearchWithoutAccent = keySearchWithoutAccent.toLowerCase(Locale.US).trim();
            String oldString = keySearch;
            // Splitting "big  cat" yields ["big", "", "cat"]; the empty entry matches every title
            // in the first pass because contains("") is always true, and the later word-prefix
            // loops skip it explicitly.
            List<String> listKeySearch = new ArrayList<>(Arrays.asList(keySearchWithoutAccent.split("[^\\dA-Za-z]")));
            AppLogger.logDebug(TAG, "listKeySearch: " + listKeySearch);
            // With two or more words the list is reordered by the first caller comparator; unlike
            // the tier sorts this call has no try/catch, so an exception from that comparator ends
            // the whole search.
            if (listKeySearch.size() > 1) {
                if (listComparatorWithKeySearch != null) {
                    Collections.sort(listKeySearch, listComparatorWithKeySearch);
                    AppLogger.logDebug(TAG, "listKeySearch: " + listKeySearch);
                }
            }

            // Same role as in the digit search: display names of placed one-to-one threads, used
            // to skip contacts with that phone number; the stored 1 is never read.
            HashMap<String, Integer> listValue = new HashMap<>();
            ArrayList<ChatThread> listThreadFinding = new ArrayList<>();
            ArrayList<Contact> listContactFinding = new ArrayList<>();
            String title, originalTitle, displayName, titleWithoutAccent, titleRemoveSpecialChars, phoneNumber;
            int numberWord, threadType;
            boolean startWord;
            // First pass. Hidden threads and contacts without a phone number are skipped. A
            // candidate's accent-free, lowercased name must contain either the whole accent-free
            // key or each of its words in any order, so the key "cat big" finds a thread named
            // "Big Cat".
            for (Object item : listStrangerThreads) {
                boolean found;
                if (item instanceof ChatThread) {
                    ChatThread thread = (ChatThread) item;
                    if (!thread.isVisible()) {
                        continue;
                    }
                    title = thread.getName();
                    title = TextHelper.removeAccents(title);
                    title = title.toLowerCase(Locale.US);
                    title = title.trim();
                    if (title.contains(keySearchWithoutAccent)) {
                        listThreadFinding.add(thread);
                        continue;
                    }
                    // every search word must be found in the title
                    found = true;
                    for (String key : listKeySearch) {
                        if (key != null) {
                            if (!title.contains(key)) {
                                found = false;
                                break;
                            }
                        }
                    }
                    if (found) {
                        listThreadFinding.add(thread);
                    }
                } else if (item instanceof Contact) {
                    Contact contact = (Contact) item;
                    phoneNumber = contact.getPhoneNumber();
                    if (!ActivityUtils2.isNotEmpty(phoneNumber)) {
                        continue;
                    }
                    title = contact.getName();
                    title = TextHelper.removeAccents(title);
                    title = title.toLowerCase(Locale.US);
                    title = title.trim();
                    if (!title.contains(keySearchWithoutAccent)) {
                        found = true;
                        for (String key : listKeySearch) {
                            if (key != null) {
                                if (!title.contains(key)) {
                                    found = false;
                                    break;
                                }
                            }
                        }
                        if (found) {
                            listContactFinding.add(contact);
                        }
                    } else {
                        listContactFinding.add(contact);
                    }
                }
            }

            // Second pass over threads. A blank name drops the thread here even though it passed
            // the first pass. displayName is kept only for one-to-one threads, so only those add
            // to listValue. Each thread goes to the first tier it fits: exact name, exact
            // accent-free name, name prefix, accent-free prefix, then the word-prefix checks;
            // threads failing all of them are dropped.
            boolean sameStranger, containsPrefix;
            for (ChatThread thread : listThreadFinding) {
                title = thread.getName();
                title = title.trim();
                originalTitle = title;
                title = title.toLowerCase(Locale.US);
                if (!ActivityUtils2.isNotEmpty(title)) {
                    continue;
                }
                threadType = thread.getThreadType();
                if (threadType == 0 && ActivityUtils2.isNotEmpty(thread.getDisplayName())) {
                    displayName = thread.getDisplayName();
                } else {
                    displayName = "";
                }
                titleWithoutAccent = TextHelper.removeAccents(originalTitle);
                titleRemoveSpecialChars = titleWithoutAccent.toLowerCase(Locale.US);
                // The first test compares the lowercased name, accents included, with the key as
                // typed; the second repeats it on the accent-free forms, so that match ranks one
                // tier lower.
                if (title.equalsIgnoreCase(oldString)) {
                    listWithTitleEquals.add(thread);
                    sameStranger = threadType == 0 && ActivityUtils2.isNotEmpty(displayName);
                    if (sameStranger) {
                        listValue.put(displayName, 1);
                    }
                } else if (titleRemoveSpecialChars.equalsIgnoreCase(keySearchWithoutAccent)) {
                    listWithTitleEqualsNoAccent.add(thread);
                    sameStranger = threadType == 0 && ActivityUtils2.isNotEmpty(displayName);
                    if (sameStranger) {
                        listValue.put(displayName, 1);
                    }
                } else if (title.startsWith(oldString)) {
                    listThreadWithTitleStart.add(thread);
                    sameStranger = threadType == 0 && ActivityUtils2.isNotEmpty(displayName);
                    if (sameStranger) {
                        listValue.put(displayName, 1);
                    }
                } else if (titleRemoveSpecialChars.startsWith(keySearchWithoutAccent)) {
                    listThreadWithTitleStart.add(thread);
                    sameStranger = threadType == 0 && ActivityUtils2.isNotEmpty(displayName);
                    if (sameStranger) {
                        listValue.put(displayName, 1);
                    }
                } else {
                    // Word-prefix test. The accent-free name is split into words; a one-word name
                    // is tested only when its lowercased text differs from that word, as "star!"
                    // splitting to ["star"], because an identical word was already covered by the
                    // prefix tests. Multiple words are first sorted by the second caller
                    // comparator.
                    List<String> list = splitWords(titleWithoutAccent);
                    numberWord = list.size();
                    sameStranger = numberWord == 1 && !titleRemoveSpecialChars.equalsIgnoreCase(list.get(0));
                    containsPrefix = false;
                    if (numberWord > 1 || sameStranger) {
                        if (listComparatorWithListKeySearch != null) {
                            if (numberWord > 1) {
                                Collections.sort(list, listComparatorWithListKeySearch);
                            }
                        }
                        // each search word must be the prefix of a different title word
                        startWord = false;
                        for (String key : listKeySearch) {
                            if (ActivityUtils2.isNotEmpty(key)) {
                                boolean found = false;
                                // A matched title word is removed so it cannot serve a second
                                // search word: the words "ca" and "ca" match "Cat Cab" but not
                                // "Cat Dog". The removal inside the for-each is followed at once
                                // by break, so the iterator never advances after the list changes.
                                for (String strValue : list) {
                                    if (ActivityUtils2.isNotEmpty(strValue) && strValue.startsWith(key)) {
                                        list.remove(strValue);
                                        found = true;
                                        break;
                                    }
                                }
                                // startWord holds the result for the latest non-empty word; the
                                // loop stops at the first miss, so it ends true only when every
                                // non-empty word found a title word, and stays false when there
                                // are no non-empty words.
                                startWord = found;
                                if (!found) {
                                    break;
                                }
                            }
                        }
                        containsPrefix = startWord;
                    }
                    if (containsPrefix) {
                        listThreadWithTitleStart.add(thread);
                        sameStranger = threadType == 0 && ActivityUtils2.isNotEmpty(displayName);
                        if (sameStranger) {
                            listValue.put(displayName, 1);
                        }
                    } else {
                        // Fallback on camel-case boundaries: "BigCat" is one word to splitWords
                        // but becomes ["big", "cat"] here, so the key "cat" can now match as a
                        // word prefix. The same one-word rule and removal loop apply.
                        List<String> splitWords = splitCamelCaseWords(titleWithoutAccent);
                        numberWord = splitWords.size();
                        sameStranger = numberWord == 1 && !titleRemoveSpecialChars.equalsIgnoreCase(splitWords.get(0));
                        containsPrefix = false;
                        if (numberWord > 1 || sameStranger) {
                            if (listComparatorWithListKeySearch != null) {
                                if (numberWord > 1) {
                                    Collections.sort(splitWords, listComparatorWithListKeySearch);
                                }
                            }
                            startWord = false;
                            for (String key : listKeySearch) {
                                if (ActivityUtils2.isNotEmpty(key)) {
                                    boolean found = false;
                                    for (String strValue : splitWords) {
                                        if (ActivityUtils2.isNotEmpty(strValue) && strValue.startsWith(key)) {
                                            splitWords.remove(strValue);
                                            found = true;
                                            break;
                                        }
                                    }
                                    startWord = found;
                                    if (!found) {
                                        break;
                                    }
                                }
                            }
                            containsPrefix = startWord;
                        }
                        if (containsPrefix) {
                            listThreadWithTitleStart.add(thread);
                            sameStranger = threadType == 0 && ActivityUtils2.isNotEmpty(displayName);
                            if (sameStranger) {
                                listValue.put(displayName, 1);
                            }
                        }
                    }
                }
            }
            listThreadFinding.clear();

            // Contacts go through the same tier tests as threads, but have their own prefix tier,
            // listContactWithTitleStart, while exact matches share the equality tiers with
            // threads. Contacts whose phone number was recorded in listValue are skipped, so the
            // thread pass must run first.
            for (Contact contact : listContactFinding) {
                phoneNumber = contact.getPhoneNumber();
                if (listValue.containsKey(phoneNumber)) continue;

                title = contact.getName();
                title = title.trim();
                originalTitle = title;
                title = title.toLowerCase(Locale.US);
                titleWithoutAccent = TextHelper.removeAccents(originalTitle);
                titleRemoveSpecialChars = titleWithoutAccent.toLowerCase(Locale.US);
                if (title.equalsIgnoreCase(oldString)) {
                    listWithTitleEquals.add(contact);
                    continue;
                }
                if (titleRemoveSpecialChars.equalsIgnoreCase(keySearchWithoutAccent)) {
                    listWithTitleEqualsNoAccent.add(contact);
                    continue;
                }
                if (title.startsWith(oldString)) {
                    listContactWithTitleStart.add(contact);
                    continue;
                }
                if (titleRemoveSpecialChars.startsWith(keySearchWithoutAccent)) {
                    listContactWithTitleStart.add(contact);
                    continue;
                }
                List<String> list = splitWords(titleWithoutAccent);
                numberWord = list.size();
                sameStranger = numberWord == 1 && !titleRemoveSpecialChars.equalsIgnoreCase(list.get(0));
                containsPrefix = false;
                if (numberWord > 1 || sameStranger) {
                    if (listComparatorWithListKeySearch != null) {
                        if (numberWord > 1) {
                            Collections.sort(list, listComparatorWithListKeySearch);
                        }
                    }
                    startWord = false;
                    for (String key : listKeySearch) {
                        if (ActivityUtils2.isNotEmpty(key)) {
                            boolean found = false;
                            for (String strValue : list) {
                                if (strValue.startsWith(key)) {
                                    list.remove(strValue);
                                    found = true;
                                    break;
                                }
                            }
                            startWord = found;
                            if (!found) {
                                break;
                            }
                        }
                    }
                    containsPrefix = startWord;
                }
                if (containsPrefix) {
                    listContactWithTitleStart.add(contact);
                    continue;
                }
                List<String> splitWords = splitCamelCaseWords(titleWithoutAccent);
                numberWord = splitWords.size();
                sameStranger = numberWord == 1 && !titleRemoveSpecialChars.equalsIgnoreCase(splitWords.get(0));
                containsPrefix = false;
                if (numberWord > 1 || sameStranger) {
                    if (listComparatorWithListKeySearch != null) {
                        if (numberWord > 1) {
                            Collections.sort(splitWords, listComparatorWithListKeySearch);
                        }
                    }
                    startWord = false;
                    for (String key : listKeySearch) {
                        if (ActivityUtils2.isNotEmpty(key)) {
                            boolean found = false;
                            for (String strValue : splitWords) {
                                if (strValue.startsWith(key)) {
                                    splitWords.remove(strValue);
                                    found = true;
                                    break;
                                }
                            }
                            startWord = found;
                            if (!found) {
                                break;
                            }
                        }
                    }
                    containsPrefix = startWord;
                }
                if (containsPrefix) {
                    listContactWithTitleStart.add(contact);
                }
            }
            listContactFinding.clear();
            listValue.clear();

            // Result order: exact name, exact accent-free name, thread prefix matches, then
            // contact prefix matches. barragePopup sorts the first three tiers and otherPopup the
            // last. A failing sort is caught and its tier still appended; a null comparator keeps
            // first-pass order.
            if (ActivityUtils2.isNotEmptyList(listWithTitleEquals)) {
                if (barragePopup != null) {
                    try {
                        Collections.sort(listWithTitleEquals, barragePopup);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finalListContact.addAll(listWithTitleEquals);
                listWithTitleEquals.clear();
            }
            if (ActivityUtils2.isNotEmptyList(listWithTitleEqualsNoAccent)) {
                if (barragePopup != null) {
                    try {
                        Collections.sort(listWithTitleEqualsNoAccent, barragePopup);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finalListContact.addAll(listWithTitleEqualsNoAccent);
                listWithTitleEqualsNoAccent.clear();
            }
            if (ActivityUtils2.isNotEmptyList(listThreadWithTitleStart)) {
                if (barragePopup != null) {
                    try {
                        Collections.sort(listThreadWithTitleStart, barragePopup);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finalListContact.addAll(listThreadWithTitleStart);
                listThreadWithTitleStart.clear();
            }
            if (ActivityUtils2.isNotEmptyList(listContactWithTitleStart)) {
                if (otherPopup != null) {
                    try {
                        Collections.sort(listContactWithTitleStart, otherPopup);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finalListContact.addAll(listContactWithTitleStart);
                listContactWithTitleStart.clear();
            }
        }

        // The text path never rewrites the key, so keySearch and oldKeySearch hold the same
        // string.
        SearchResult result = new SearchResult();
        result.setResults(finalListContact);
        result.setKeySearch(keySearch);
        result.setOldKeySearch(keySearch);
        long endTime = System.currentTimeMillis();
        long timeSearch = endTime - start;
        result.setTimeSearch(timeSearch);
        return result;
    }

    /**
     * Turns a key into plain words. After TextHelper.normalizeText, each character in the
     * pattern's class, which includes "+", "!", "*", "?", ":" and "/", becomes a space, and the
     * ends are trimmed. So "c++" comes back as "c" and "a/b" as "a b", if normalizeText leaves
     * them as they are. Null or empty input gives "". An exception during matching is logged and
     * the normalized text is still returned trimmed.
     */
    public static String escapeSpecialChars(String keySearch) {
        if (TextUtils.isEmpty(keySearch)) {
            return "";
        }
        String newKeySearch = TextHelper.normalizeText(keySearch);
        try {
            String regex = "[+|-|&|||!|(|)|{|}|[|]|^|~|*|?|:|\\|/]";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(newKeySearch);
            if (matcher.find()) {
                newKeySearch = matcher.replaceAll(" ");
            }
        } catch (Exception ex) {
            AppLogger.logError(TAG, ex);
        }
        return newKeySearch.trim();
    }

    /**
     * Ascending by name, ignoring case. Threads and contacts use getName and ContactProvisional
     * rows use getContactName; any other object or a null name counts as "", so such entries sort
     * first. Names are trimmed first, so leading spaces do not affect the order.
     */
    private static int compareByDisplayName(Object o1, Object o2) {
        String name1 = "";
        String name2 = "";

        if (o1 instanceof ChatThread) {
            name1 = ((ChatThread) o1).getName();
        } else if (o1 instanceof Contact) {
            name1 = ((Contact) o1).getName();
        } else if (o1 instanceof ContactProvisional) {
            name1 = ((ContactProvisional) o1).getContactName();
        }
        if (o2 instanceof ChatThread) {
            name2 = ((ChatThread) o2).getName();
        } else if (o2 instanceof Contact) {
            name2 = ((Contact) o2).getName();
        } else if (o2 instanceof ContactProvisional) {
            name2 = ((ContactProvisional) o2).getContactName();
        }
        name1 = (name1 == null) ? "" : name1.trim().toLowerCase(Locale.US);
        name2 = (name2 == null) ? "" : name2.trim().toLowerCase(Locale.US);
        return name1.compareToIgnoreCase(name2);
    }

    /**
     * Reverse order ignoring case: for str1 "Banana" and str2 "apple",
     * "apple".compareToIgnoreCase("Banana") is negative, so "Banana" sorts first.
     */
    private static int compareStrings(String str1, String str2) {
        return str2.compareToIgnoreCase(str1);
    }

    /**
     * Newest first by latest message time. A ChatThread, or a ContactProvisional wrapping one,
     * supplies its time; anything else counts as 0, so plain contacts and other rows sink below
     * threads with a positive time. Any exception makes the pair compare equal.
     */
    private static int compareById(Object o1, Object o2) {
        try {
            Long id1 = 0L;
            Long id2 = 0L;
            if (o1 instanceof ChatThread) {
                id1 = ((ChatThread) o1).getLatestMessageTime();
            } else if (o1 instanceof ContactProvisional) {
                if (((ContactProvisional) o1).getContact() instanceof ChatThread) {
                    id1 = ((ChatThread) ((ContactProvisional) o1).getContact()).getLatestMessageTime();
                }
            }
            if (o2 instanceof ChatThread) {
                id2 = ((ChatThread) o2).getLatestMessageTime();
            } else if (o2 instanceof ContactProvisional) {
                if (((ContactProvisional) o2).getContact() instanceof ChatThread) {
                    id2 = ((ChatThread) ((ContactProvisional) o2).getContact()).getLatestMessageTime();
                }
            }
            return id2.compareTo(id1);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Same reverse case-insensitive order as compareStrings; it backs getListComparatorWithDate
     * and through it keyComparator.
     */
    private static int compareByKey(String key1, String key2) {
        return key2.compareToIgnoreCase(key1);
    }

    /**
     * Builds a new stateless comparator on each call, ordering mixed search rows as
     * compareByDisplayName does; one instance can be reused across sorts.
     */
    public static Comparator getListComparatorWithKeySearch() {
        return new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByDisplayName(o1, o2);
            }
        };
    }

    /**
     * Wraps compareById in a new comparator, so rows without a thread time sort after those that
     * have one.
     */
    public static Comparator getListComparatorWithListKeySearch() {
        return new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareById(o1, o2);
            }
        };
    }

    /**
     * Comparator for plain strings in reverse case-insensitive order; it casts both arguments, so
     * a non-String element makes the sort throw ClassCastException.
     */
    public static Comparator getListComparatorWithString() {
        return new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareStrings((String) o1, (String) o2);
            }
        };
    }

    /**
     * Compares strings in reverse case-insensitive order through compareByKey; both arguments are
     * cast to String, so other element types throw.
     */
    public static Comparator getListComparatorWithDate() {
        return new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByKey((String) o1, (String) o2);
            }
        };
    }

    /**
     * Picks the text used as a result's title from its runtime type; unknown types and null titles
     * give "". The text is trimmed and lowercased with the default locale, unlike the Locale.US
     * calls elsewhere, so the case folding can differ with the device locale.
     */
    public static String getSearchableTitle(Object resource) {
        String searchContent = "";
        if (resource instanceof Video) {
            searchContent = ((Video) resource).getTitle();
        } else if (resource instanceof NewsItem2) {
            searchContent = ((NewsItem2) resource).getTitle();
        } else if (resource instanceof Movie) {
            searchContent = ((Movie) resource).getName();
        } else if (resource instanceof SearchModel) {
            searchContent = ((SearchModel) resource).getFullName();
        } else if (resource instanceof Channel) {
            searchContent = ((Channel) resource).getName();
        } else if (resource instanceof ChatThread) {
            searchContent = ((ChatThread) resource).getName();
        } else if (resource instanceof Contact) {
            searchContent = ((Contact) resource).getName();
        } else if (resource instanceof Article) {
            searchContent = ((Article) resource).getTitle();
        }
        if (searchContent == null) searchContent = "";
        return searchContent.trim().toLowerCase();
    }

    /**
     * Deletes the whole stored history in one call; the save and remove methods both start from an
     * empty section when none is stored.
     */
    public static void clearSearchHistory() {
        AppPreferences.getInstance().remove("PREF_HISTORY_SEARCH_ALL_NEW");
    }

    /**
     * Reads the stored history section, which can be null; the save and remove methods replace a
     * null section or item list with empty ones before editing.
     */
    public static ThreadListSection getSearchHistory() {
        return (ThreadListSection) AppPreferences.getInstance().getObject("PREF_HISTORY_SEARCH_ALL_NEW", ThreadListSection.class);
    }

    /**
     * Puts item at the front of the stored history and writes the section back. False is returned
     * and nothing saved for a null item, an empty key or any exception while reading, editing or
     * writing. The trim runs before the insert, so up to 11 entries are stored: with 12, indexes
     * 11 and 10 are removed, 0 to 9 are checked for duplicates, and the new item goes in at index
     * 0.
     */
    public static boolean saveSearchHistory(SearchHistory item) {
        if (item != null) {
            String keySearch = item.getKeySearch();
            int type = item.getType();
            if (ActivityUtils2.isNotEmpty(keySearch)) {
                try {
                    ThreadListSection section = getSearchHistory();
                    if (section == null) {
                        section = new ThreadListSection();
                    }
                    String itemKeySearch;
                    int itemType;
                    if (section.getItems() == null) {
                        section.setItems(new ArrayList<>());
                    }
                    // keeps at most 10 older entries and drops any duplicate of the new one
                    for (int i = section.getItems().size() - 1; i >= 0; i--) {
                        // Walking from the end lets remove(i) run without shifting the entries
                        // still to be visited.
                        if (i >= 10) {
                            section.getItems().remove(i);
                        } else {
                            itemKeySearch = ((SearchHistory) section.getItems().get(i)).getKeySearch();
                            itemType = ((SearchHistory) section.getItems().get(i)).getType();
                            // A duplicate needs the same key text, compared case-sensitively, and
                            // the same type, so "Cat" and "cat" stay as separate entries, as does
                            // one key saved under two types.
                            if (keySearch.equals(itemKeySearch) && type == itemType) {
                                section.getItems().remove(i);
                            }
                        }
                    }
                    section.getItems().add(0, item);
                    AppPreferences.getInstance().putObject("PREF_HISTORY_SEARCH_ALL_NEW", section);
                    return true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
        return false;
    }

    /**
     * Like getSearchableTitle but for each type's description-like field; ChatThread, Contact,
     * unknown types and null values give "", and the text is trimmed and lowercased with the
     * default locale.
     */
    public static String getSearchableDescription(Object resource) {
        String searchContent = "";
        if (resource instanceof Video) {
            searchContent = ((Video) resource).getDescription();
        } else if (resource instanceof NewsItem2) {
            searchContent = ((NewsItem2) resource).getDescription();
        } else if (resource instanceof Movie) {
            searchContent = ((Movie) resource).getSearchInfo();
        } else if (resource instanceof SearchModel) {
            searchContent = ((SearchModel) resource).getSearchInfo();
        } else if (resource instanceof Channel) {
            searchContent = ((Channel) resource).getDescription();
        } else if (resource instanceof Article) {
            searchContent = ((Article) resource).getShapo();
        }
        if (searchContent == null) searchContent = "";
        return searchContent.trim().toLowerCase();
    }

    /**
     * Groups models by getKeyCoincide and, within any group of two or more, keeps only models with
     * isSinger == 1, or the whole group if none has it. The given list is cleared and refilled, so
     * its new order follows HashMap key iteration, not the input order; sortSearchModels sorts
     * each list by listen count afterwards. A null list gives a new empty list, and an exception
     * is logged with the list returned as it stands.
     */
    private static List removeDuplicateSingers(List listSearchModel) {
        if (listSearchModel == null) {
            listSearchModel = new ArrayList<>();
            return listSearchModel;
        }
        int size = listSearchModel.size();
        if (size > 0) {
            try {
                HashMap<String, ArrayList<SearchModel>> mapModel = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    SearchModel obj = (SearchModel) listSearchModel.get(i);
                    if (!mapModel.containsKey(obj.getKeyCoincide())) {
                        ArrayList<SearchModel> listObject = new ArrayList<>();
                        listObject.add(obj);
                        mapModel.put(obj.getKeyCoincide(), listObject);
                    } else {
                        mapModel.get(obj.getKeyCoincide()).add(obj);
                    }
                }
                listSearchModel.clear();
                ArrayList<SearchModel> listItemObject;
                for (String keyMap : mapModel.keySet()) {
                    listItemObject = mapModel.get(keyMap);
                    // Example: keys A, A, B with only the second A marked as singer leave that
                    // singer and the B model; a null key is a valid HashMap key and forms its own
                    // group.
                    if (listItemObject.size() <= 1) {
                        listSearchModel.addAll(listItemObject);
                    } else {
                        // among items sharing a key, keep only the singers if there are any
                        int size1 = listItemObject.size();
                        boolean hasSinger = false;
                        for (int j = 0; j < size1; j++) {
                            if (listItemObject.get(j).isSinger == 1) {
                                listSearchModel.add(listItemObject.get(j));
                                hasSinger = true;
                            }
                        }
                        if (!hasSinger) {
                            listSearchModel.addAll(listItemObject);
                        }
                    }
                }
                mapModel.clear();
            } catch (Exception e) {
                AppLogger.logError(TAG, e);
            }
        }
        return listSearchModel;
    }

    /**
     * Ranks search models in place. Null models and those with a score below 1.0 are dropped, and
     * each remaining model goes into the first matching bucket: name equals key, name contains
     * key, escaped name equals escaped key, escaped name contains escaped key, escaped search info
     * contains escaped key, or the rest. The list is rebuilt in that bucket order. keySearch must
     * not be null, and every model needs a non-null full name and search info.
     */
    @SuppressWarnings({"unchecked", "SimplifiableIfStatement"})
    public static void sortSearchModels(String keySearch, ArrayList resources, boolean ignoreScore, boolean isMusic) {
        if (resources == null || resources.isEmpty()) {
            return;
        }
        List<SearchModel> listFullName = new ArrayList<>();
        List<SearchModel> listNull = new ArrayList<>();
        List<SearchModel> listWithNameUtf8MixKey = new ArrayList<>();
        List<SearchModel> listWithKeyMix = new ArrayList<>();
        List<SearchModel> listWithSearchInfo = new ArrayList<>();
        List<SearchModel> listOthers = new ArrayList<>();
        String name;
        String nameNonSpecialChar;
        String searchKey;
        String searchableInfo;
        // The key is lowercased with Locale.US and escaped once, and each name goes through the
        // same steps, so the escaped tests compare like with like. For the key "a/b", a name "a b
        // c" misses the first two buckets but can reach the fourth, since escaping turns the slash
        // into a space.
        keySearch = keySearch.toLowerCase(Locale.US);
        searchKey = escapeSpecialChars(keySearch);

        for (SearchModel resource : (ArrayList<SearchModel>) resources) {
            if (resource == null) {
                continue;
            }
            if (resource.getScore() < 1.0f) {
                continue;
            }
            name = resource.getFullName();
            name = name.toLowerCase(Locale.US);
            nameNonSpecialChar = escapeSpecialChars(name);

            searchableInfo = resource.getSearchInfo();
            searchableInfo = escapeSpecialChars(searchableInfo.toLowerCase(Locale.US));

            if (name.equalsIgnoreCase(keySearch)) {
                listFullName.add(resource);
            } else if (name.contains(keySearch)) {
                listNull.add(resource);
            } else if (nameNonSpecialChar.equalsIgnoreCase(searchKey)) {
                listWithNameUtf8MixKey.add(resource);
            } else if (nameNonSpecialChar.contains(searchKey)) {
                listWithKeyMix.add(resource);
            } else if (searchableInfo.contains(searchKey)) {
                listWithSearchInfo.add(resource);
            } else {
                listOthers.add(resource);
            }
        }
        // resources is emptied before it is refilled, so the dropped models are gone from the
        // caller's list after this call.
        resources.clear();
        // For music, every bucket but the last is de-duplicated by removeDuplicateSingers and
        // sorted by listen count, highest first. The SortComparator sorts below run later and
        // reorder the contains buckets again; because Collections.sort is stable, equal elements
        // keep their listen-count order.
        if (isMusic) {
            listFullName = removeDuplicateSingers(listFullName);
            listNull = removeDuplicateSingers(listNull);
            listWithNameUtf8MixKey = removeDuplicateSingers(listWithNameUtf8MixKey);
            listWithKeyMix = removeDuplicateSingers(listWithKeyMix);
            listWithSearchInfo = removeDuplicateSingers(listWithSearchInfo);
            Collections.sort(listFullName, listenCountComparator);
            Collections.sort(listNull, listenCountComparator);
            Collections.sort(listWithNameUtf8MixKey, listenCountComparator);
            Collections.sort(listWithKeyMix, listenCountComparator);
            Collections.sort(listWithSearchInfo, listenCountComparator);
        }
        // The two equality buckets keep the order they have at this point. The contains buckets
        // are ordered by SortComparator, given the raw key with 1 for name contains, and the
        // escaped key with 2 and 3 for the escaped-name and info buckets, only when a bucket holds
        // more than one item.
        List<SearchModel> result = new ArrayList<>(listFullName);
        if (listNull.size() > 1) {
            Collections.sort(listNull, new SortComparator(keySearch, 1));
        }
        result.addAll(listNull);
        result.addAll(listWithNameUtf8MixKey);
        if (listWithKeyMix.size() > 1) {
            Collections.sort(listWithKeyMix, new SortComparator(searchKey, 2));
        }
        result.addAll(listWithKeyMix);
        if (listWithSearchInfo.size() > 1) {
            Collections.sort(listWithSearchInfo, new SortComparator(searchKey, 3));
        }
        result.addAll(listWithSearchInfo);
        result.addAll(listOthers);
        // resources gets the ranked references here, so clearing the temporary lists afterwards
        // does not affect it.
        resources.addAll(result);
        listFullName.clear();
        listNull.clear();
        listWithNameUtf8MixKey.clear();
        listWithKeyMix.clear();
        listWithSearchInfo.clear();
        listOthers.clear();
        result.clear();
    }

    /**
     * Same six-bucket ranking as sortSearchModels for NewsItem2 rows, using title and description,
     * with no score filter or de-duplication; only null rows are dropped. Every element must be a
     * NewsItem2 with a non-null title and description, or the cast or lowercasing throws before
     * resources is cleared, leaving the list unchanged.
     */
    @SuppressWarnings({"unchecked", "SimplifiableIfStatement"})
    public static void sortTitledItems(String keySearch, List resources, boolean ignoreScore) {
        if (resources == null || resources.isEmpty()) {
            return;
        }
        List<NewsItem2> listFullName = new ArrayList<>();
        List<NewsItem2> listNull = new ArrayList<>();
        List<NewsItem2> listWithNameUtf8MixKey = new ArrayList<>();
        List<NewsItem2> listWithKeyMix = new ArrayList<>();
        List<NewsItem2> listWithSearchInfo = new ArrayList<>();
        List<NewsItem2> listOthers = new ArrayList<>();
        String name;
        String nameNonSpecialChar;
        String searchKey;
        String searchableInfo;
        keySearch = keySearch.toLowerCase(Locale.US);
        searchKey = escapeSpecialChars(keySearch);

        NewsItem2 resource;
        // Indexed loop over the raw List with the size read once, which holds because nothing
        // changes resources until the loop ends.
        for (int i = 0, size1 = resources.size(); i < size1; i++) {
            resource = (NewsItem2) resources.get(i);
            if (resource == null) {
                continue;
            }
            name = resource.getTitle();
            name = name.toLowerCase(Locale.US);
            nameNonSpecialChar = escapeSpecialChars(name);

            searchableInfo = resource.getDescription();
            searchableInfo = escapeSpecialChars(searchableInfo.toLowerCase(Locale.US));

            if (name.equalsIgnoreCase(keySearch)) {
                listFullName.add(resource);
            } else if (name.contains(keySearch)) {
                listNull.add(resource);
            } else if (nameNonSpecialChar.equalsIgnoreCase(searchKey)) {
                listWithNameUtf8MixKey.add(resource);
            } else if (nameNonSpecialChar.contains(searchKey)) {
                listWithKeyMix.add(resource);
            } else if (searchableInfo.contains(searchKey)) {
                listWithSearchInfo.add(resource);
            } else {
                listOthers.add(resource);
            }
        }
        resources.clear();
        List<NewsItem2> result = new ArrayList<>(listFullName);
        if (listNull.size() > 1) {
            Collections.sort(listNull, new SortComparator(keySearch, 1));
        }
        result.addAll(listNull);
        result.addAll(listWithNameUtf8MixKey);
        if (listWithKeyMix.size() > 1) {
            Collections.sort(listWithKeyMix, new SortComparator(searchKey, 2));
        }
        result.addAll(listWithKeyMix);
        if (listWithSearchInfo.size() > 1) {
            Collections.sort(listWithSearchInfo, new SortComparator(searchKey, 3));
        }
        result.addAll(listWithSearchInfo);
        result.addAll(listOthers);
        resources.addAll(result);
        listFullName.clear();
        listNull.clear();
        listWithNameUtf8MixKey.clear();
        listWithKeyMix.clear();
        listWithSearchInfo.clear();
        listOthers.clear();
        result.clear();
    }

    /**
     * Same ranking for Article rows, using the title and getShapo as the description text; null
     * rows are dropped, and every other element must be an Article with both fields non-null.
     */
    @SuppressWarnings({"unchecked", "SimplifiableIfStatement"})
    public static void sortServiceItems(String keySearch, List resources, boolean ignoreScore) {
        if (resources == null || resources.isEmpty()) {
            return;
        }
        List<Article> listFullName = new ArrayList<>();
        List<Article> listNull = new ArrayList<>();
        List<Article> listWithNameUtf8MixKey = new ArrayList<>();
        List<Article> listWithKeyMix = new ArrayList<>();
        List<Article> listWithSearchInfo = new ArrayList<>();
        List<Article> listOthers = new ArrayList<>();
        String name;
        String nameNonSpecialChar;
        String searchKey;
        String searchableInfo;
        keySearch = keySearch.toLowerCase(Locale.US);
        searchKey = escapeSpecialChars(keySearch);

        Article resource;
        for (int i = 0, size1 = resources.size(); i < size1; i++) {
            resource = (Article) resources.get(i);
            if (resource == null) {
                continue;
            }
            name = resource.getTitle();
            name = name.toLowerCase(Locale.US);
            nameNonSpecialChar = escapeSpecialChars(name);

            searchableInfo = resource.getShapo();
            searchableInfo = escapeSpecialChars(searchableInfo.toLowerCase(Locale.US));

            if (name.equalsIgnoreCase(keySearch)) {
                listFullName.add(resource);
            } else if (name.contains(keySearch)) {
                listNull.add(resource);
            } else if (nameNonSpecialChar.equalsIgnoreCase(searchKey)) {
                listWithNameUtf8MixKey.add(resource);
            } else if (nameNonSpecialChar.contains(searchKey)) {
                listWithKeyMix.add(resource);
            } else if (searchableInfo.contains(searchKey)) {
                listWithSearchInfo.add(resource);
            } else {
                listOthers.add(resource);
            }
        }
        resources.clear();
        List<Article> result = new ArrayList<>(listFullName);
        if (listNull.size() > 1) {
            Collections.sort(listNull, new SortComparator(keySearch, 1));
        }
        result.addAll(listNull);
        result.addAll(listWithNameUtf8MixKey);
        if (listWithKeyMix.size() > 1) {
            Collections.sort(listWithKeyMix, new SortComparator(searchKey, 2));
        }
        result.addAll(listWithKeyMix);
        if (listWithSearchInfo.size() > 1) {
            Collections.sort(listWithSearchInfo, new SortComparator(searchKey, 3));
        }
        result.addAll(listWithSearchInfo);
        result.addAll(listOthers);
        resources.addAll(result);
        listFullName.clear();
        listNull.clear();
        listWithNameUtf8MixKey.clear();
        listWithKeyMix.clear();
        listWithSearchInfo.clear();
        listOthers.clear();
        result.clear();
    }

    /**
     * Same ranking for Video rows, using title and description; null rows are the only ones
     * dropped.
     */
    @SuppressWarnings({"unchecked", "SimplifiableIfStatement"})
    public static void sortVideos(String keySearch, List resources, boolean ignoreScore) {
        if (resources == null || resources.isEmpty()) {
            return;
        }
        List<Video> listFullName = new ArrayList<>();
        List<Video> listNull = new ArrayList<>();
        List<Video> listWithNameUtf8MixKey = new ArrayList<>();
        List<Video> listWithKeyMix = new ArrayList<>();
        List<Video> listWithSearchInfo = new ArrayList<>();
        List<Video> listOthers = new ArrayList<>();
        String name = "";
        String nameNonSpecialChar;
        String searchKey;
        String searchableInfo;
        keySearch = keySearch.toLowerCase(Locale.US);
        searchKey = escapeSpecialChars(keySearch);

        Video resource;
        for (int i = 0, size1 = resources.size(); i < size1; i++) {
            resource = (Video) resources.get(i);
            if (resource == null) {
                continue;
            }
            name = resource.getTitle();
            name = name.toLowerCase(Locale.US);
            nameNonSpecialChar = escapeSpecialChars(name);

            searchableInfo = resource.getDescription();
            searchableInfo = escapeSpecialChars(searchableInfo.toLowerCase(Locale.US));

            if (name.equalsIgnoreCase(keySearch)) {
                listFullName.add(resource);
            } else if (name.contains(keySearch)) {
                listNull.add(resource);
            } else if (nameNonSpecialChar.equalsIgnoreCase(searchKey)) {
                listWithNameUtf8MixKey.add(resource);
            } else if (nameNonSpecialChar.contains(searchKey)) {
                listWithKeyMix.add(resource);
            } else if (searchableInfo.contains(searchKey)) {
                listWithSearchInfo.add(resource);
            } else {
                listOthers.add(resource);
            }
        }
        resources.clear();
        List<Video> result = new ArrayList<>(listFullName);
        if (listNull.size() > 1) {
            Collections.sort(listNull, new SortComparator(keySearch, 1));
        }
        result.addAll(listNull);
        result.addAll(listWithNameUtf8MixKey);
        if (listWithKeyMix.size() > 1) {
            Collections.sort(listWithKeyMix, new SortComparator(searchKey, 2));
        }
        result.addAll(listWithKeyMix);
        if (listWithSearchInfo.size() > 1) {
            Collections.sort(listWithSearchInfo, new SortComparator(searchKey, 3));
        }
        result.addAll(listWithSearchInfo);
        result.addAll(listOthers);
        resources.addAll(result);
        listFullName.clear();
        listNull.clear();
        listWithNameUtf8MixKey.clear();
        listWithKeyMix.clear();
        listWithSearchInfo.clear();
        listOthers.clear();
        result.clear();
    }

    /**
     * Same ranking for Movie rows, using name and search info. Movies scoring below 1.0 are
     * dropped unless the account is an anonymous login, so a guest gets every non-null movie back.
     */
    @SuppressWarnings({"unchecked", "SimplifiableIfStatement"})
    public static void sortMovies(String keySearch, List resources, boolean ignoreScore) {
        if (resources == null || resources.isEmpty()) {
            return;
        }
        List<Movie> listFullName = new ArrayList<>();
        List<Movie> listNull = new ArrayList<>();
        List<Movie> listWithNameUtf8MixKey = new ArrayList<>();
        List<Movie> listWithKeyMix = new ArrayList<>();
        List<Movie> listWithSearchInfo = new ArrayList<>();
        List<Movie> listOthers = new ArrayList<>();
        String name = "";
        String nameNonSpecialChar;
        String searchKey;
        String searchableInfo;
        keySearch = keySearch.toLowerCase(Locale.US);
        searchKey = escapeSpecialChars(keySearch);

        Movie resource;
        // Read once before the loop from the application's account state, so the score rule stays
        // fixed for the whole call.
        boolean isGuest = ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin();
        for (int i = 0, size1 = resources.size(); i < size1; i++) {
            resource = (Movie) resources.get(i);
            if (resource == null) {
                continue;
            } else if (resource.getScore() < 1.0 && !isGuest) {
                continue;
            }
            name = resource.getName();
            name = name.toLowerCase(Locale.US);
            nameNonSpecialChar = escapeSpecialChars(name);

            searchableInfo = resource.getSearchInfo();
            searchableInfo = escapeSpecialChars(searchableInfo.toLowerCase(Locale.US));

            if (name.equalsIgnoreCase(keySearch)) {
                listFullName.add(resource);
            } else if (name.contains(keySearch)) {
                listNull.add(resource);
            } else if (nameNonSpecialChar.equalsIgnoreCase(searchKey)) {
                listWithNameUtf8MixKey.add(resource);
            } else if (nameNonSpecialChar.contains(searchKey)) {
                listWithKeyMix.add(resource);
            } else if (searchableInfo.contains(searchKey)) {
                listWithSearchInfo.add(resource);
            } else {
                listOthers.add(resource);
            }
        }
        resources.clear();
        List<Movie> result = new ArrayList<>(listFullName);
        if (listNull.size() > 1) {
            Collections.sort(listNull, new SortComparator(keySearch, 1));
        }
        result.addAll(listNull);
        result.addAll(listWithNameUtf8MixKey);
        if (listWithKeyMix.size() > 1) {
            Collections.sort(listWithKeyMix, new SortComparator(searchKey, 2));
        }
        result.addAll(listWithKeyMix);
        if (listWithSearchInfo.size() > 1) {
            Collections.sort(listWithSearchInfo, new SortComparator(searchKey, 3));
        }
        result.addAll(listWithSearchInfo);
        result.addAll(listOthers);
        resources.addAll(result);
        listFullName.clear();
        listNull.clear();
        listWithNameUtf8MixKey.clear();
        listWithKeyMix.clear();
        listWithSearchInfo.clear();
        listOthers.clear();
        result.clear();
    }

    /**
     * Channel ranking has only the four name buckets, with no description bucket and no catch-all,
     * so a channel whose name passes none of the four tests is removed from resources. With key
     * "news", "News" and "Daily News" stay but "Sports" is dropped.
     */
    @SuppressWarnings({"unchecked", "SimplifiableIfStatement"})
    public static void sortChannels(String keySearch, List resources, boolean ignoreScore) {
        if (resources == null || resources.isEmpty()) {
            return;
        }
        List<Channel> listFullName = new ArrayList<>();
        List<Channel> listNull = new ArrayList<>();
        List<Channel> listWithNameUtf8MixKey = new ArrayList<>();
        List<Channel> listWithKeyMix = new ArrayList<>();
        String name = "";
        String nameNonSpecialChar;
        String searchKey;
        keySearch = keySearch.toLowerCase(Locale.US);
        searchKey = escapeSpecialChars(keySearch);

        Channel resource;
        for (int i = 0, size1 = resources.size(); i < size1; i++) {
            resource = (Channel) resources.get(i);
            if (resource == null) {
                continue;
            }
            name = resource.getName();
            name = name.toLowerCase(Locale.US);
            nameNonSpecialChar = escapeSpecialChars(name);

            if (name.equalsIgnoreCase(keySearch)) {
                listFullName.add(resource);
            } else if (name.contains(keySearch)) {
                listNull.add(resource);
            } else if (nameNonSpecialChar.equalsIgnoreCase(searchKey)) {
                listWithNameUtf8MixKey.add(resource);
            } else if (nameNonSpecialChar.contains(searchKey)) {
                listWithKeyMix.add(resource);
            }
        }
        resources.clear();
        List<Channel> result = new ArrayList<>(listFullName);
        if (listNull.size() > 1) {
            Collections.sort(listNull, new SortComparator(keySearch, 1));
        }
        result.addAll(listNull);
        result.addAll(listWithNameUtf8MixKey);
        if (listWithKeyMix.size() > 1) {
            Collections.sort(listWithKeyMix, new SortComparator(searchKey, 2));
        }
        result.addAll(listWithKeyMix);
        resources.addAll(result);
        listFullName.clear();
        listNull.clear();
        listWithNameUtf8MixKey.clear();
        listWithKeyMix.clear();
        result.clear();
    }

    /**
     * Trims the number and, when it starts with "00", replaces that pair with "+" and keeps the
     * result only if it parses as a valid number for the account's region code; otherwise the
     * trimmed input is returned. Null or empty input gives "". replaceFirst treats "00" as a
     * regex, but startsWith already confirmed the pair sits at index 0.
     */
    public static String normalizePhoneNumber(String number) {
        if (ActivityUtils2.isNotEmpty(number)) {
            number = number.trim();
            if (number.startsWith("00")) {
                String numberFormatPlus = number.replaceFirst("00", "+");
                ApplicationController mApplication = ApplicationController.getInstance();
                // Parsing uses the app-wide PhoneNumberUtil and the signed-in account's region
                // code, so the outcome depends on account state at call time.
                Phonenumber.PhoneNumber parseIvrNumber = PhoneNumberHelper.getInstance().parseNumber(
                        mApplication.getPhoneNumberUtil(), numberFormatPlus, mApplication.getAccountBusiness().getRegionCode());
                if (parseIvrNumber != null && PhoneNumberHelper.getInstance().isValidNumber(
                        mApplication.getPhoneNumberUtil(), parseIvrNumber)) {
                    number = numberFormatPlus.trim();
                }
            }
        } else {
            number = "";
        }
        return number;
    }

    /**
     * Splits text into lowercase ASCII words at camel-case boundaries and at any other character.
     * A space goes before an uppercase letter that follows a lowercase one or starts a capitalized
     * word, so "HTMLParser" becomes "HTML Parser" and then ["html", "parser"]. Space runs are
     * collapsed, so no inner empty words appear, but empty input gives the one-element list [""].
     * The method is synchronized on the class, so calls from several threads run one at a time.
     */
    public synchronized static ArrayList splitCamelCaseWords(String text) {
        String words = text.replaceAll("((?<=[a-z])[A-Z]|[A-Z](?=[a-z]))", " $1");
        String s = words.replaceAll("[^\\dA-Za-z]", " ");
        s = s.replaceAll("\\s{2,}", " ");
        s = s.trim();
        s = s.toLowerCase(Locale.US);
        String[] split = s.split(" ");
        return new ArrayList<>(Arrays.asList(split));
    }

    /**
     * Collapses whitespace runs, trims and lowercases, then splits on each character that is not
     * an ASCII letter or digit. Punctuation next to a space leaves an empty word, as "a, b" gives
     * ["a", "", "b"], so loops over the result meet empty entries. Trailing separators add
     * nothing, since String.split drops trailing empty strings.
     */
    public synchronized static ArrayList splitWords(String text) {
        String s = text.replaceAll("\\s{2,}", " ");
        s = s.trim();
        s = s.toLowerCase(Locale.US);
        return new ArrayList<>(Arrays.asList(s.split("[^\\dA-Za-z]")));
    }

    /**
     * Grid item width: the short screen side minus five spacings, divided by 4.8 and truncated.
     * With a short side of 1080 px and 30 px spacing, (1080 - 150) / 4.8 = 193.75, giving 193.
     */
    public static int getGridItemWidth() {
        final double n = 4.8d;
        return (int) ((ApplicationController.getInstance().getScreenShortSide() - 5 * SEARCH_MAX_ITEM_PX) / n);
    }

    /**
     * Large item width: the short side minus two spacings, divided by 2.2 and truncated; with 1080
     * px and 30 px spacing, (1080 - 60) / 2.2 is about 463.6, giving 463.
     */
    public static int getLargeItemWidth() {
        final double n = 2.2d;
        return (int) ((ApplicationController.getInstance().getScreenShortSide() - SEARCH_MAX_ITEM_PX * 2) / n);
    }

    /**
     * Orders models by listenNo, highest first; it is shared and holds no state, so one instance
     * serves every sort.
     */
    private static Comparator listenCountComparator = new Comparator<SearchModel>() {

        @Override
        public int compare(SearchModel obj1, SearchModel obj2) {
            return compareListenCount(obj1, obj2);
        }

        @SuppressWarnings("ConstantConditions")
        private int compareListenCount(SearchModel obj1, SearchModel obj2) {
            // Returns the sign of the long difference rather than casting it to int, which could
            // lose the sign for large gaps; with counts 500 and 20 in that order, diff is -480, so
            // the 500 model sorts first.
            long diff = obj2.listenNo - obj1.listenNo;
            return (diff > 0) ? 1 : (diff < 0) ? -1 : 0;
        }
    };

    /**
     * Removes each stored entry with the same key and type and writes the section back, also
     * dropping entries past index 9 as saveSearchHistory does. It returns true after any
     * successful write, even when nothing matched, and false for a null item, an empty key or any
     * exception.
     */
    public static boolean removeFromSearchHistory(SearchHistory item) {
        if (item != null) {
            String keySearch = item.getKeySearch();
            int type = item.getType();
            if (ActivityUtils2.isNotEmpty(keySearch)) {
                try {
                    ThreadListSection section = getSearchHistory();
                    if (section == null) {
                        section = new ThreadListSection();
                    }
                    String itemKeySearch;
                    int itemType;
                    if (section.getItems() == null) {
                        section.setItems(new ArrayList<>());
                    }
                    for (int i = section.getItems().size() - 1; i >= 0; i--) {
                        if (i >= 10) {
                            section.getItems().remove(i);
                        } else {
                            itemKeySearch = ((SearchHistory) section.getItems().get(i)).getKeySearch();
                            itemType = ((SearchHistory) section.getItems().get(i)).getType();
                            if (keySearch.equals(itemKeySearch) && type == itemType) {
                                section.getItems().remove(i);
                            }
                        }
                    }
                    AppPreferences.getInstance().putObject("PREF_HISTORY_SEARCH_ALL_NEW", section);
                    return true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
        return false;
    }

    /** Contacts, threads and search rows by display name. */
    public static Comparator nameComparator() {
        // Same order as compareByDisplayName: trimmed names ascending, ignoring case, with null or
        // unknown names first; each call returns a new instance.
        return getListComparatorWithKeySearch();
    }

    /** Contacts and threads for a contact list: by display name. */
    public static Comparator contactComparator() {
        return getListComparatorWithKeySearch();
    }

    /** Threads (and rows holding one) newest message first. */
    public static Comparator idComparator() {
        // Rows without a thread time count as 0, so they sort after threads with a positive time.
        return getListComparatorWithListKeySearch();
    }

    /** The search key strings. */
    public static Comparator keyComparator() {
        // Casts both elements to String, so the list must hold only strings; the order is reverse
        // and case-insensitive.
        return getListComparatorWithDate();
    }
}
