/*
 * Filters a snapshot of chat threads and contacts against a typed key on a background thread and
 * hands the ranked list to a SearchResultListener when done. The caller sets the contacts, the
 * listener and up to four optional comparators, then executes. performSearch normalizes the key
 * and sends it to either the number search or the text search. Each sorts matches into priority
 * buckets and appends them in a fixed order, threads ranked before contacts. The keySearch field
 * is shared state: the number search may rewrite it, and deliverResults reports whatever value it
 * holds at the end.
 */
package search2;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.helper.NumberParser;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.util.AppLogger;
import com.jalrolix.mocha.util.ActivityUtils2;

import app.search.model.ContactProvisional;
import search.SearchUtils;
import app.callback4.SearchResultListener;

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

/**
 * Takes the key as the first String argument and produces the ranked result list; no progress is
 * published.
 */
public class SearchContactsTask extends AsyncTask<String, Void, ArrayList<ContactProvisional>> {
    private final String TAG = "SearchContactsTask";
    /**
     * Independent copy of the list given to setContacts; while it is null, performSearch returns
     * an empty result.
     */
    private CopyOnWriteArrayList<ContactProvisional> contacts;
    /**
     * Read from the first execute argument, then trimmed and lowercased in performSearch.
     * searchContactsByNumber may rewrite it, and deliverResults sends its final value to the
     * listener.
     */
    private String keySearch;
    private SearchResultListener listener;
    /**
     * Raw, optional comparators: a null one leaves its list in the order items were gathered.
     * partialMatchComparator and exactMatchComparator sort ContactProvisional buckets, so they
     * must accept that type.
     */
    private Comparator partialMatchComparator;
    /**
     * Orders the split key parts before word matching. Each part takes the first word it prefixes,
     * so this order decides which word a part uses up.
     */
    private Comparator keyPartComparator;
    private Comparator exactMatchComparator;
    /**
     * Orders a name's split words before the key parts are matched against them; it must accept
     * String.
     */
    private Comparator wordComparator;
    /**
     * Held weakly so the task does not keep the application object alive; performSearch checks it
     * is still alive before searching.
     */
    private WeakReference<ApplicationController> contextRef;
    private int totalCount;
    private long startTime;


    /**
     * Only stores the context; contacts, listener and comparators come from the setters.
     */
    public SearchContactsTask(ApplicationController context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Ranks matches for a digit key, optionally led by +. The key is normalized first, and when
     * the phone helper returns a non-empty E.164 form, that form replaces keySearch for matching
     * and for the listener. Results are appended in this order: exact name, exact phone, name
     * prefix, phone prefix, phone substring, then type-1 threads whose member numbers contain the
     * key. Last, the typed number itself may be added.
     */
    private void searchContactsByNumber(ArrayList<ContactProvisional> listResultFilter, CopyOnWriteArrayList<ContactProvisional> contactsSearch) {
        // Kept only for the debug log; keySearch itself is overwritten below.
        String oldKeySearch = keySearch;
        // Numbers of matched type-0 threads; contacts with these numbers are skipped later. Values
        // are always 1 and only the keys matter.
        Map<String, Integer> mapIgnore = new HashMap<>();
        // Numbers of matched contacts; together with mapIgnore it decides whether the raw key is
        // offered at the end.
        Map<String, Integer> mapIgnorePhoneNumber = new HashMap<>();
        // With no candidates the bucket work is skipped, but the typed-number entry at the end is
        // still considered.
        if (ActivityUtils2.isListNotEmpty(contactsSearch)) {
            keySearch = SearchUtils.normalizePhoneNumber(keySearch);
            String localCode = PhoneNumberHelper.getInstance().toE164IfValid(contextRef.get(), keySearch);
            if (ActivityUtils2.isStringNotEmpty(localCode)) {
                keySearch = localCode;
            }
            AppLogger.logDebug(TAG, "searchContactsWithKeySearchIsDigits oldKeySearch: " + oldKeySearch + ", keySearch: " + keySearch);
            ArrayList<ContactProvisional> tmpContacstEqualsName = new ArrayList<>();
            ArrayList<ContactProvisional> tmpContacstEqualsPhone = new ArrayList<>();
            ArrayList<ContactProvisional> tmpContacstStartWithName = new ArrayList<>();
            ArrayList<ContactProvisional> tmpContacstStartWithPhone = new ArrayList<>();
            ArrayList<ContactProvisional> tmpContactsContainsPhone = new ArrayList<>();
            ArrayList<ContactProvisional> tmpContactsInGroupPhone = new ArrayList<>();

            ArrayList<ContactProvisional> tmpThread = new ArrayList<>();
            ArrayList<ContactProvisional> tmpContact = new ArrayList<>();

            // keep only threads and contacts that can match the key
            for (ContactProvisional contact : contactsSearch) {
                if (contact == null) {
                    continue;
                }
                Object object = contact.getContact();
                if (object instanceof ChatThread) {
                    ChatThread model = (ChatThread) contact.getContact();
                    String name = model.getName();
                    if (name == null) name = "";
                    name = name.trim();
                    String phone = model.getDisplayName();
                    if (phone == null) phone = "";
                    // Type-1 threads are kept even when name and display name miss the key, so
                    // their member numbers can be scanned in the second pass.
                    if (name.contains(keySearch) || phone.contains(keySearch) || model.getThreadType() == 1) {
                        tmpThread.add(contact);
                    }
                } else if (contact.getContact() instanceof Contact) {
                    Contact contactModel = (Contact) contact.getContact();
                    String name = contactModel.getName();
                    if (name == null) name = "";
                    name = name.trim();
                    String phone = contactModel.getPhoneNumber();
                    if (phone == null) phone = "";
                    // A contact with an empty phone never passes here, but it can still get in
                    // through the + rewrite below using its formatted number.
                    if (ActivityUtils2.isStringNotEmpty(phone) && (name.contains(keySearch) || phone.contains(keySearch))) {
                        tmpContact.add(contact);
                        continue;
                    }
                    // For a + key longer than three characters, a stored number starting with 0
                    // gets that 0 replaced by the fixed +84 prefix. Other numbers use the
                    // contact's formatted number. Example: key +84912 and phone 0912345678 give
                    // +84912345678, which contains the key.
                    if (keySearch.startsWith("+") && keySearch.length() > 3) {
                        String tMp = null;
                        if (phone.startsWith("0")) {
                            tMp = "+84" + phone.substring(1);
                        } else {
                            tMp = contactModel.getFormattedNumber();
                        }
                        if (ActivityUtils2.isStringNotEmpty(tMp) && tMp.contains(keySearch)) {
                            // Writes the trimmed name back onto the shared Contact model.
                            contactModel.setName(name);
                            tmpContact.add(contact);
                        }
                    }
                }
            }
            // Second pass over threads. The else-if chain puts each thread in the first bucket it
            // fits, so no thread is listed twice. Phone tests apply only to type-0 threads that
            // are not strangers.
            for (ContactProvisional thread : tmpThread) {
                ChatThread model = (ChatThread) thread.getContact();
                String name = model.getName();
                if (name == null) name = "";
                name = name.trim();
                int type = model.getThreadType();
                String phone = model.getDisplayName();
                if (phone == null) phone = "";
                if (name.equals(keySearch)) {
                    tmpContacstEqualsName.add(thread);
                    if (type == 0 && ActivityUtils2.isStringNotEmpty(phone)) {
                        // The thread's number is recorded so the same number is not listed again
                        // as a contact.
                        mapIgnore.put(phone, 1);
                    }
                } else if (type == 0 && !model.isStranger() && phone.equals(keySearch)) {
                    tmpContacstEqualsPhone.add(thread);
                    mapIgnore.put(phone, 1);
                } else if (name.startsWith(keySearch)) {
                    tmpContacstStartWithName.add(thread);
                    if (type == 0 && ActivityUtils2.isStringNotEmpty(phone)) {
                        mapIgnore.put(phone, 1);
                    }
                } else if (type == 0 && !model.isStranger() && phone.startsWith(keySearch)) {
                    tmpContacstStartWithPhone.add(thread);
                    mapIgnore.put(phone, 1);
                } else if (type == 0 && !model.isStranger() && phone.contains(keySearch)) {
                    tmpContactsContainsPhone.add(thread);
                    mapIgnore.put(phone, 1);
                } else if (type == 1) {
                    ArrayList<String> msisdn = model.getMemberNumbers();
                    boolean isExitKeySearch = false;
                    for (String str : msisdn) {
                        if (ActivityUtils2.isStringNotEmpty(str) && str.contains(keySearch)) {
                            isExitKeySearch = true;
                            break;
                        }
                    }
                    if (isExitKeySearch) {
                        tmpContactsInGroupPhone.add(thread);
                    }
                }
            }
            tmpThread.clear();
            // Same bucket order for contacts. This pass must follow the thread pass because it
            // depends on mapIgnore being filled there.
            for (ContactProvisional contact : tmpContact) {
                Contact contactModel = (Contact) contact.getContact();
                String phone = contactModel.getPhoneNumber();
                if (phone == null) phone = "";
                // skip numbers already shown by a thread
                if (mapIgnore.containsKey(phone)) {
                    continue;
                }

                String name = contactModel.getName();
                if (name == null) name = "";
                name = name.trim();
                if (name.equals(keySearch)) {
                    tmpContacstEqualsName.add(contact);
                    mapIgnorePhoneNumber.put(phone, 1);
                } else if (phone.equals(keySearch)) {
                    tmpContacstEqualsPhone.add(contact);
                    mapIgnorePhoneNumber.put(phone, 1);
                } else if (name.startsWith(keySearch)) {
                    tmpContacstStartWithName.add(contact);
                    mapIgnorePhoneNumber.put(phone, 1);
                } else if (phone.startsWith(keySearch)) {
                    tmpContacstStartWithPhone.add(contact);
                    mapIgnorePhoneNumber.put(phone, 1);
                } else if (phone.contains(keySearch)) {
                    tmpContactsContainsPhone.add(contact);
                    mapIgnorePhoneNumber.put(phone, 1);
                } else if (keySearch.startsWith("+") && keySearch.length() > 3) {
                    String tMp = null;
                    if (phone.startsWith("0")) {
                        tMp = "+84" + phone.substring(1);
                    } else {
                        tMp = contactModel.getFormattedNumber();
                    }
                    if (ActivityUtils2.isStringNotEmpty(tMp)) {
                        if (tMp.contains(keySearch)) {
                            tmpContactsContainsPhone.add(contact);
                            mapIgnorePhoneNumber.put(phone, 1);
                        }
                    }
                }
            }
            tmpContact.clear();

            // Buckets are appended in priority order, each sorted first when its comparator is
            // set. A comparator exception is printed and the bucket is still appended.
            if (ActivityUtils2.isListNotEmpty(tmpContacstEqualsName)) {
                if (this.exactMatchComparator != null) {
                    try {
                        Collections.sort(tmpContacstEqualsName, this.exactMatchComparator);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                listResultFilter.addAll(tmpContacstEqualsName);
                tmpContacstEqualsName.clear();
            }

            // The exact-phone, prefix and substring buckets all use partialMatchComparator.
            if (ActivityUtils2.isListNotEmpty(tmpContacstEqualsPhone)) {
                if (this.partialMatchComparator != null) {
                    try {
                        Collections.sort(tmpContacstEqualsPhone, this.partialMatchComparator);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                listResultFilter.addAll(tmpContacstEqualsPhone);
                tmpContacstEqualsPhone.clear();
            }

            if (ActivityUtils2.isListNotEmpty(tmpContacstStartWithName)) {
                if (this.partialMatchComparator != null) {
                    try {
                        Collections.sort(tmpContacstStartWithName, this.partialMatchComparator);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                listResultFilter.addAll(tmpContacstStartWithName);
                tmpContacstStartWithName.clear();
            }

            if (ActivityUtils2.isListNotEmpty(tmpContacstStartWithPhone)) {
                if (this.partialMatchComparator != null) {
                    try {
                        Collections.sort(tmpContacstStartWithPhone, this.partialMatchComparator);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                listResultFilter.addAll(tmpContacstStartWithPhone);
                tmpContacstStartWithPhone.clear();
            }

            if (ActivityUtils2.isListNotEmpty(tmpContactsContainsPhone)) {
                if (this.partialMatchComparator != null) {
                    try {
                        Collections.sort(tmpContactsContainsPhone, this.partialMatchComparator);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                listResultFilter.addAll(tmpContactsContainsPhone);
                tmpContactsContainsPhone.clear();
            }

            // Type-1 thread matches come last and are sorted with exactMatchComparator.
            if (ActivityUtils2.isListNotEmpty(tmpContactsInGroupPhone)) {
                if (this.exactMatchComparator != null) {
                    try {
                        Collections.sort(tmpContactsInGroupPhone, this.exactMatchComparator);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                listResultFilter.addAll(tmpContactsInGroupPhone);
                tmpContactsInGroupPhone.clear();
            }
        }

        // offer the typed number itself when no result already holds it
        if (!mapIgnore.containsKey(keySearch) && !mapIgnorePhoneNumber.containsKey(keySearch) && PhoneNumberHelper.getInstance()
                .isNotOwnNumber(contextRef.get(), keySearch)) {
            // The maps hold full numbers, so only exact equality suppresses this entry. Key 0912
            // with a contact 0912345678 still adds a 0912 entry. The user's own number is never
            // offered.
            if (listResultFilter == null) {
                listResultFilter = new ArrayList<>();
            }
            // The entry is titled with the key and marked type 1. The second setContact call
            // replaces the first, leaving the key string as its contact object.
            ContactProvisional contact = new ContactProvisional();
            contact.setTitle(keySearch);
            contact.setContact(contextRef.get().getString(R.string.share_non_contact_desc));
            contact.setContact(keySearch);
            contact.setType(1);
            listResultFilter.add(contact);
        }

        mapIgnore.clear();
        mapIgnorePhoneNumber.clear();
    }

    /**
     * Ranks matches for a key that is not a plain number. The key is normalized and split into
     * parts. A candidate passes the filter when its normalized name contains the whole key or
     * every part. Survivors are then ranked by equality, prefix and word-prefix tests, threads
     * before contacts.
     */
    private void searchContactsByText(ArrayList<ContactProvisional> listResultFilter, CopyOnWriteArrayList<ContactProvisional> contactsSearch) {
        if (ActivityUtils2.isListNotEmpty(contactsSearch)) {
            AppLogger.logDebug(TAG, "searchContactsWithText: " + keySearch);
            ArrayList<ContactProvisional> tmpContacstEqualsName = new ArrayList<>();
            ArrayList<ContactProvisional> tmpContacstEqualsPhone = new ArrayList<>();
            ArrayList<ContactProvisional> tmpContacstStartWithName = new ArrayList<>();
            ArrayList<ContactProvisional> tmpContacstStartWithPhone = new ArrayList<>();

            // The normalized form is used for contains and normalized-equality tests. The raw
            // keySearch is still used for the plain equals and startsWith tests.
            String keySearchFull = NumberParser.normalizeText(keySearch).toLowerCase(Locale.US).trim();
            // Splits on every character other than ASCII letters and digits, so runs of separators
            // yield empty parts; example: a  b gives a, an empty string, b. Empty parts pass the
            // filter's contains test and are skipped in word matching.
            List<String> listKeySearch = new ArrayList<>(Arrays.asList(keySearchFull.split("[^\\dA-Za-z]")));
            AppLogger.logDebug(TAG, "listKeySearch: " + listKeySearch);
            // Parts are sorted only when there are two or more. Unlike the bucket sorts, this call
            // has no try, so an exception from keyPartComparator ends the search.
            if (listKeySearch.size() > 1) {
                if (keyPartComparator != null) {
                    Collections.sort(listKeySearch, keyPartComparator);
                    AppLogger.logDebug(TAG, "listKeySearch: " + listKeySearch);
                }
            }
            Map<String, Integer> mapIgnore = new HashMap<>();
            ArrayList<ContactProvisional> tmpContact = new ArrayList<>();
            ArrayList<ContactProvisional> tmpThread = new ArrayList<>();
            for (ContactProvisional contact : contactsSearch) {
                if (contact == null) {
                    continue;
                }
                Object object = contact.getContact();
                if (object instanceof ChatThread) {
                    //thread
                    String name = NumberParser.normalizeText(contact.getContactName()).toLowerCase(Locale.US).trim();
                    // The whole key as a substring admits the thread. Otherwise every part must
                    // appear somewhere in the name, in any order. Example: key an ng misses nguyen
                    // an as a whole, but both parts occur, so the thread is kept.
                    if (name.contains(keySearchFull)) {
                        tmpThread.add(contact);
                    } else {
                        boolean isAllKeyExit = true;
                        for (String key : listKeySearch) {
                            if (key != null) {
                                if (!name.contains(key)) {
                                    isAllKeyExit = false;
                                    break;
                                }
                            }
                        }
                        if (isAllKeyExit) {
                            tmpThread.add(contact);
                        }
                    }
                } else if (object instanceof Contact) {
                    // Contacts without a phone number are dropped before any name test.
                    if (ActivityUtils2.isStringNotEmpty(((Contact) object).getPhoneNumber())) {
                        String name = NumberParser.normalizeText(contact.getContactName()).toLowerCase(Locale.US).trim();
                        if (name.contains(keySearchFull)) {
                            tmpContact.add(contact);
                        } else {
                            boolean isAllKeyExit = true;
                            for (String key : listKeySearch) {
                                if (key != null) {
                                    if (!name.contains(key)) {
                                        isAllKeyExit = false;
                                        break;
                                    }
                                }
                            }
                            if (isAllKeyExit) {
                                tmpContact.add(contact);
                            }
                        }
                    }
                }
            }
            // Each thread goes into the first bucket it fits, and the loop then moves on. A
            // matched type-0 thread with a display name records that name in mapIgnore. Tests in
            // order: lowercased name equals the key, normalized name equals the normalized key,
            // either form starts with its key, then word-prefix matching.
            for (ContactProvisional thread : tmpThread) {
                ChatThread model = (ChatThread) thread.getContact();
                String name = model.getName().trim();
                String nameNumber = name.toLowerCase(Locale.US);
                // Threads whose trimmed name is empty are not placed in any bucket.
                if (ActivityUtils2.isStringNotEmpty(nameNumber)) {
                    String phoneNumber = "";
                    if (model.getThreadType() == 0 && ActivityUtils2.isStringNotEmpty(model.getDisplayName())) {
                        phoneNumber = model.getDisplayName();
                    }
                    String contactFull = NumberParser.normalizeText(name);
                    String contactStringNotSpecialCharacterAndFormat = contactFull.toLowerCase(Locale.US);

                    if (nameNumber.equalsIgnoreCase(keySearch)) {
                        tmpContacstEqualsName.add(thread);
                        if (ActivityUtils2.isStringNotEmpty(phoneNumber)) {
                            mapIgnore.put(phoneNumber, 1);
                        }
                        continue;
                    }
                    // Catches names that differ from the key only in what normalizeText changes.
                    // This bucket is output right after exact-name matches.
                    if (contactStringNotSpecialCharacterAndFormat.equalsIgnoreCase(keySearchFull)) {
                        tmpContacstEqualsPhone.add(thread);
                        if (ActivityUtils2.isStringNotEmpty(phoneNumber)) {
                            mapIgnore.put(phoneNumber, 1);
                        }
                        continue;
                    }
                    if (nameNumber.startsWith(keySearch)) {
                        tmpContacstStartWithName.add(thread);
                        if (ActivityUtils2.isStringNotEmpty(phoneNumber)) {
                            mapIgnore.put(phoneNumber, 1);
                        }
                        continue;
                    }

                    if (contactStringNotSpecialCharacterAndFormat.startsWith(keySearchFull)) {
                        tmpContacstStartWithName.add(thread);
                        if (ActivityUtils2.isStringNotEmpty(phoneNumber)) {
                            mapIgnore.put(phoneNumber, 1);
                        }
                        continue;
                    }

                    // Word-prefix test: each non-empty key part must prefix a different word of
                    // the normalized name. Example: parts jo and sm against words smith and john
                    // both match. When the only word equals the whole name, the test is skipped
                    // because the prefix test above already covered it.
                    List<String> listValue = SearchUtils.splitWords(contactFull);
                    boolean isChecK = false;
                    int size2 = listValue.size();
                    if (size2 > 1
                            || (size2 == 1 && !contactStringNotSpecialCharacterAndFormat.equalsIgnoreCase(listValue.get(0)))) {
                        if (wordComparator != null && size2 > 1) {
                            Collections.sort(listValue, wordComparator);
                        }

                        for (String keyPart : listKeySearch) {
                            if (ActivityUtils2.isStringNotEmpty(keyPart)) {
                                isChecK = false;
                                for (String keyStr : listValue) {
                                    if (ActivityUtils2.isStringNotEmpty(keyStr)
                                            && keyStr.startsWith(keyPart)) {
                                        // Removing the matched word stops a later part from
                                        // reusing it. The break right after stops the for-each
                                        // before it moves on over the changed list.
                                        listValue.remove(keyStr);
                                        isChecK = true;
                                        break;
                                    }
                                }
                                // One unmatched part fails the whole name. isChecK keeps the value
                                // from the last non-empty part, so a key made only of empty parts
                                // leaves it false.
                                if (!isChecK) {
                                    break;
                                }
                            }
                        }
                        if (isChecK) {
                            tmpContacstStartWithName.add(thread);
                            if (ActivityUtils2.isStringNotEmpty(phoneNumber)) {
                                mapIgnore.put(phoneNumber, 1);
                            }
                            continue;
                        }
                    }
                    // Fallback: the same part-to-word matching, run over the words
                    // SearchUtils.splitCamelCaseWords returns.
                    if (!isChecK) {
                        //consit camel case
                        listValue = SearchUtils.splitCamelCaseWords(contactFull);
                        size2 = listValue.size();
                        if (size2 > 1
                                || (size2 == 1 && !contactStringNotSpecialCharacterAndFormat.equalsIgnoreCase(
                                listValue.get(0)))) {
                            if (wordComparator != null && size2 > 1) {
                                Collections.sort(listValue, wordComparator);
                            }

                            for (String keyPart : listKeySearch) {
                                if (ActivityUtils2.isStringNotEmpty(keyPart)) {
                                    isChecK = false;
                                    for (String keyStr : listValue) {
                                        if (ActivityUtils2.isStringNotEmpty(keyStr)
                                                && keyStr.startsWith(keyPart)) {
                                            listValue.remove(keyStr);
                                            isChecK = true;
                                            break;
                                        }
                                    }
                                    if (!isChecK) {
                                        break;
                                    }
                                }
                            }
                            if (isChecK) {
                                tmpContacstStartWithName.add(thread);
                                if (ActivityUtils2.isStringNotEmpty(phoneNumber)) {
                                    mapIgnore.put(phoneNumber, 1);
                                }
                            }
                        }
                    }
                }
            }

            tmpThread.clear();


            // Contacts whose phone a matched thread recorded are skipped. The tests match the
            // thread loop, but prefix and word matches go to tmpContacstStartWithPhone, so every
            // prefix-matching thread comes before any prefix-matching contact.
            for (ContactProvisional contact : tmpContact) {
                Contact number = (Contact) contact.getContact();

                if (mapIgnore.containsKey(number.getPhoneNumber())) {
                    continue;
                }

                String name = number.getName().trim();
                String nameNumber = name.toLowerCase(Locale.US);
                String contactFull = NumberParser.normalizeText(name);
                String contactStringNotSpecialCharacterAndFormat = contactFull.toLowerCase(Locale.US);

                if (nameNumber.equalsIgnoreCase(keySearch)) {
                    tmpContacstEqualsName.add(contact);
                    continue;
                }
                if (contactStringNotSpecialCharacterAndFormat.equalsIgnoreCase(keySearchFull)) {
                    tmpContacstEqualsPhone.add(contact);
                    continue;
                }
                if (nameNumber.startsWith(keySearch)) {
                    tmpContacstStartWithPhone.add(contact);
                    continue;
                }

                if (contactStringNotSpecialCharacterAndFormat.startsWith(keySearchFull)) {
                    tmpContacstStartWithPhone.add(contact);
                    continue;
                }

                // Word-prefix test as for threads: each non-empty part must prefix a different
                // word, and a matched word is removed so it is used only once.
                List<String> listValue = SearchUtils.splitWords(contactFull);

                boolean isChecK = false;
                int size2 = listValue.size();
                if (size2 > 1
                        || (size2 == 1 && !contactStringNotSpecialCharacterAndFormat.equalsIgnoreCase(listValue.get(0)))) {
                    if (wordComparator != null && size2 > 1) {
                        Collections.sort(listValue, wordComparator);
                    }

                    for (String keyPart : listKeySearch) {
                        if (ActivityUtils2.isStringNotEmpty(keyPart)) {
                            isChecK = false;
                            for (String keyStr : listValue) {
                                if (keyStr.startsWith(keyPart)) {
                                    listValue.remove(keyStr);
                                    isChecK = true;
                                    break;
                                }
                            }
                            if (!isChecK) {
                                break;
                            }
                        }
                    }

                    if (isChecK) {
                        tmpContacstStartWithPhone.add(contact);
                        continue;
                    }
                }
                //consit camel case
                listValue = SearchUtils.splitCamelCaseWords(contactFull);
                size2 = listValue.size();
                if (size2 > 1
                        || (size2 == 1 && !contactStringNotSpecialCharacterAndFormat.equalsIgnoreCase(listValue.get(0)))) {
                    if (wordComparator != null && size2 > 1) {
                        Collections.sort(listValue, wordComparator);
                    }

                    for (String keyPart : listKeySearch) {
                        if (ActivityUtils2.isStringNotEmpty(keyPart)) {
                            isChecK = false;
                            for (String keyStr : listValue) {
                                if (keyStr.startsWith(keyPart)) {
                                    listValue.remove(keyStr);
                                    isChecK = true;
                                    break;
                                }
                            }
                            if (!isChecK) {
                                break;
                            }
                        }
                    }

                    if (isChecK) {
                        tmpContacstStartWithPhone.add(contact);
                        continue;
                    }
                }

            }
            tmpContact.clear();
            mapIgnore.clear();

            // Output order: plain-equal, normalized-equal and thread prefix or word matches, all
            // sorted with exactMatchComparator, then contact prefix or word matches sorted with
            // partialMatchComparator.
            if (ActivityUtils2.isListNotEmpty(tmpContacstEqualsName)) {
                if (this.exactMatchComparator != null) {
                    try {
                        Collections.sort(tmpContacstEqualsName, this.exactMatchComparator);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                listResultFilter.addAll(tmpContacstEqualsName);
                tmpContacstEqualsName.clear();
            }
            if (ActivityUtils2.isListNotEmpty(tmpContacstEqualsPhone)) {
                if (this.exactMatchComparator != null) {
                    try {
                        Collections.sort(tmpContacstEqualsPhone, this.exactMatchComparator);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                listResultFilter.addAll(tmpContacstEqualsPhone);
                tmpContacstEqualsPhone.clear();
            }
            if (ActivityUtils2.isListNotEmpty(tmpContacstStartWithName)) {
                if (this.exactMatchComparator != null) {
                    try {
                        Collections.sort(tmpContacstStartWithName, this.exactMatchComparator);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                listResultFilter.addAll(tmpContacstStartWithName);
                tmpContacstStartWithName.clear();
            }
            if (ActivityUtils2.isListNotEmpty(tmpContacstStartWithPhone)) {
                if (this.partialMatchComparator != null) {
                    try {
                        Collections.sort(tmpContacstStartWithPhone, this.partialMatchComparator);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                listResultFilter.addAll(tmpContacstStartWithPhone);
                tmpContacstStartWithPhone.clear();
            }
        }
    }

    /**
     * Runs on the background thread. It reads params[0] as the key, so at least one argument is
     * required. It returns an empty list when the context is gone or no contacts were set.
     */
    protected ArrayList<ContactProvisional> performSearch(String... params) {
        startTime = System.currentTimeMillis();
        totalCount = 0;
        ArrayList<ContactProvisional> results = new ArrayList<>();
        keySearch = params[0];

        if (ActivityUtils2.isContextAlive(contextRef) && this.contacts != null) {
            totalCount = this.contacts.size();

            // Trimmed and lowercased in the US locale. An empty key, including one of only spaces,
            // returns every contact in snapshot order.
            keySearch = keySearch == null ? "" : keySearch.trim().toLowerCase(Locale.US);
            AppLogger.logDebug(TAG, "search keySearch: " + keySearch);
            if (TextUtils.isEmpty(keySearch)) {
                results.addAll(this.contacts);
            } else {
                // Routing: + followed only by digits, or digits alone, goes to the number search.
                // + alone, text after +, or any other text goes to the text search. Example:
                // +84912 and 0912 are numbers; +1a2 is text.
                if (keySearch.startsWith("+")) {
                    String key2 = keySearch.substring(1);
                    if (TextUtils.isEmpty(key2) || !TextUtils.isDigitsOnly(key2)) {
                        searchContactsByText(results, this.contacts);
                    } else {
                        searchContactsByNumber(results, this.contacts);
                    }
                } else if (TextUtils.isDigitsOnly(keySearch)) {
                    searchContactsByNumber(results, this.contacts);
                } else {
                    searchContactsByText(results, this.contacts);
                }
            }
        }
        return results;
    }

    /**
     * Reports keySearch as the search left it, which may be a normalized or E.164 form rather than
     * the typed text.
     */
    protected void deliverResults(ArrayList<ContactProvisional> results) {
        if (this.listener != null) {
            this.listener.onSearchResults(keySearch, results);
        }
    }

    @Override
    protected ArrayList<ContactProvisional> doInBackground(String... strings) {
        return performSearch(strings);
    }

    /**
     * The setters should be called before execute, since the background search reads these fields.
     */
    public void setPartialMatchComparator(Comparator partialMatchComparator) {
        this.partialMatchComparator = partialMatchComparator;
    }

    public void setKeyPartComparator(Comparator keyPartComparator) {
        this.keyPartComparator = keyPartComparator;
    }

    public void setExactMatchComparator(Comparator exactMatchComparator) {
        this.exactMatchComparator = exactMatchComparator;
    }

    public void setWordComparator(Comparator wordComparator) {
        this.wordComparator = wordComparator;
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach a running search. A null
     * argument throws from the CopyOnWriteArrayList constructor.
     */
    public void setContacts(ArrayList<ContactProvisional> contacts) {
        this.contacts = new CopyOnWriteArrayList<>(contacts);
    }

    public void setListener(SearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on the main thread after the search and forwards the result list with the final key.
     */
    @Override
    protected void onPostExecute(ArrayList<ContactProvisional> contactProvisionals) {
        deliverResults(contactProvisionals);
    }

    /**
     * Runs on the main thread before doInBackground and tells the listener a search has started.
     */
    @Override
    protected void onPreExecute() {
        if (this.listener != null) {
            this.listener.onSearchStarted();
        }
    }


}
