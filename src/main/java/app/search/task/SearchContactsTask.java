/*
 * Runs a contact search off the UI thread. doInBackground copies the chat threads and phone-book
 * numbers, normalizes the keyword, and passes both lists to one of three searches chosen by the
 * keyword's shape. The empty-key search lists everything. The digit search matches thread names,
 * friend numbers, group members and phone numbers. The text search matches accent-free names by
 * whole key, by prefix or by per-word prefixes. Each search puts matches into ranked buckets,
 * bolds the matched span, sorts each bucket with an optional caller-set comparator and appends the
 * buckets to one result list in a fixed order; onPreExecute hides the listener's categories and
 * onPostExecute hands the keyword and result back to it.
 */
package app.search.task;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import app.listener.CategoryView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.util.ActivityUtils2;
import com.jalrolix.mocha.util.AppLogger;

import app.search.model.ContactProvisional;
import app.search.model.SearchKeyPair;

import search.SearchUtils;

import hashing.HashUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Result items are ContactProvisional rows plus, in digit searches, at most one trailing
 * SearchKeyPair invite row, hence the Object element type.
 */
public class SearchContactsTask extends AsyncTask<String, Void, ArrayList<Object>> {
    private final String TAG = "SearchContactsTask";
    /**
     * Held weakly so a pending search does not keep the controller alive; searchContacts returns
     * an empty result when the reference is no longer valid.
     */
    private WeakReference<ApplicationController> controllerRef;
    /**
     * Receives hideCategories before the search and showCategories after it; when null, neither
     * call is made.
     */
    private CategoryView listener;
    /**
     * Set from params[0] on the background thread and read in onPostExecute; it holds the trimmed,
     * lower-cased form when the controller was reachable, otherwise the raw parameter.
     */
    private String keyword;
    private long startTime;
    /**
     * Size of the copied thread list, recorded in searchContacts before the search methods clear
     * that list.
     */
    private int contactCount;
    /**
     * Receives ContactProvisional items. It sorts the number and prefix buckets of the digit
     * search, the phone-book bucket of the text search and the phone-book rows of the empty-key
     * listing; when null, those buckets keep insertion order.
     */
    private Comparator prefixComparator; //tinh thu tu
    /**
     * Receives String keywords, not result rows: it reorders the split search words in
     * searchWithText when there are two or more, and that sort is not wrapped in a try, so it must
     * accept Strings.
     */
    private Comparator keyWordComparator; //thu tu tu khoa tim kiem
    /**
     * Also receives Strings: the words split from a name before keyword matching, sorted only when
     * there are two or more. Each keyword claims the first remaining word it prefixes, so this
     * order decides which word gets bolded.
     */
    private Comparator wordComparator; //tinh thu tu
    /**
     * Receives ContactProvisional items. It sorts the exact-name bucket of both searches, the
     * group-member and hidden buckets of the digit search, the first three buckets of the text
     * search and the thread rows of the empty-key listing.
     */
    private Comparator exactComparator; //tinh thu tu
    /**
     * Size of the copied phone-number list, recorded before the search clears it.
     */
    private int strangerCount;
    /**
     * When true, threads whose isAppUser is false are skipped in all three searches; phone-book
     * entries are not filtered by it.
     */
    private boolean onlyRegistered = false;
    /**
     * Enables the trailing SearchKeyPair row in digit searches when the key matched no shown
     * number; the text and empty-key searches never read it.
     */
    private boolean showInvite = false;
    /**
     * Recomputed in each searchContacts run from the keyword's hash; when true, hidden threads are
     * kept by the digit search even without a name or number match.
     */
    private boolean includeHidden = false;

    /**
     * Only the controller is captured here; listener, comparators and flags come from the setters
     * and otherwise stay null or false.
     */
    public SearchContactsTask(ApplicationController controller) {
        controllerRef = new WeakReference<>(controller);
    }

    /*
     * result : ds contact tra ve cho nguoi dung
     * keySearchTmp: key tim kiem
     * listContact : ds chat thread
     * listStranger : ds contact
     * */
    private void searchWithDigits(ArrayList<Object> result, String keySearchTmp,
                                  ArrayList<ChatThread> listContact,
                                  ArrayList<Contact> listStranger) {
        // normalizePhoneNumber runs first, then toE164IfValid tries to rewrite the result. An
        // empty return from the conversion falls back to the normalized key, so a number it can't
        // convert is still searched in its normalized form.
        String keySearch = SearchUtils.normalizePhoneNumber(keySearchTmp);
        String oldKeySearch = keySearch;
        keySearch = PhoneNumberHelper.getInstance().toE164IfValid(controllerRef.get(), keySearch);
        if (!ActivityUtils2.isNotEmpty(keySearch)) {
            keySearch = oldKeySearch;
        }
        AppLogger.logDebug(TAG, "searchWithDigits oldKeySearch: " + keySearchTmp + ", keySearch: " + keySearch);

        // Ranked buckets, appended to result at the end in this order: exact thread name or
        // phone-book name, exact number, name prefix, number prefix, number contains, group
        // member, then hidden threads.
        List<ContactProvisional> listBestCharacter = new ArrayList<ContactProvisional>();
        List<ContactProvisional> listSuccessfulCall = new ArrayList<ContactProvisional>();
        List<ContactProvisional> listStrangePrefixName = new ArrayList<ContactProvisional>();
        List<ContactProvisional> listBestProphet = new ArrayList<ContactProvisional>();
        List<ContactProvisional> listStrangePhonePrefix = new ArrayList<ContactProvisional>();
        List<ContactProvisional> listNormal = new ArrayList<ContactProvisional>();
        List<ContactProvisional> listStrangerContain = new ArrayList<ContactProvisional>();
        List<ContactProvisional> listHidden = new ArrayList<>();
        // existedName collects friend numbers of solo threads already shown, so phone-book entries
        // with the same number are skipped. existedNumber collects numbers shown from the phone
        // book. Both are used only through containsKey, also to decide the invite row, so the
        // stored 1 carries no meaning.
        Map<String, Integer> existedName = new HashMap<String, Integer>();
        Map<String, Integer> existedNumber = new HashMap<String, Integer>();

        // Two passes. The first keeps threads that pass the registered filter and whose trimmed
        // name or friend number contains the key, every group thread, and hidden threads when the
        // PIN matched. The second ranks what was kept. Group threads pass the first pass
        // unconditionally so that their member lists can be searched in the second.
        if (ActivityUtils2.hasItems(listContact)) {
            List<ChatThread> listContactFixBug = new ArrayList<ChatThread>();
            for (ChatThread contact : listContact) {
                boolean bFix = true;
                if (contact != null && onlyRegistered) {
                    bFix = contact.isAppUser();
                }
                if (bFix) {
                    String nameAndNumber = contact.getThreadName();
                    if (nameAndNumber == null) {
                        nameAndNumber = "";
                    }
                    nameAndNumber = nameAndNumber.trim();
                    String name = contact.getFriendNumber();
                    if (name == null) {
                        name = "";
                    }

                    if (nameAndNumber.contains(keySearch) || name.contains(keySearch) ||
                            contact.getThreadType() == ThreadBusiness.TYPE_GROUP) {
                        listContactFixBug.add(contact);
                    } else if (includeHidden && contact.getHiddenThread() == 1) {
                        listContactFixBug.add(contact);
                    }
                }
            }
            // Clearing empties only the copy built in searchContacts, not the thread business's
            // own list.
            listContact.clear();
            for (ChatThread contact : listContactFixBug) {

                String nameAndNumber = contact.getThreadName();
                if (nameAndNumber == null) {
                    nameAndNumber = "";
                }
                nameAndNumber = nameAndNumber.trim();

                // 0: chat don, 1: chat nhom
                int chatMode = contact.getThreadType();

                String friendName = contact.getFriendNumber();
                if (friendName == null) {
                    friendName = "";
                }

                // The first matching branch wins, so each thread lands in at most one bucket. The
                // checks run in this order: exact name, exact friend number, name prefix, number
                // prefix, number contains, group member. The number branches need a solo,
                // non-hidden thread. Example with key 0912: a solo thread named 0912abc goes to
                // the name-prefix bucket, while one named Ann with number 0987091234 has 0912 at
                // index 4 and goes to the contains bucket.
                boolean add = true;

                if (nameAndNumber.equals(keySearch)) {
                    int lengthName = nameAndNumber.length();
                    ContactProvisional itemProvisianal = new ContactProvisional();
                    itemProvisianal.setContact(contact);
                    SpannableStringBuilder builder = new SpannableStringBuilder(nameAndNumber);
                    int start = nameAndNumber.indexOf(keySearch); //tim vi tri cua ky tu dau trong chuoi
                    int end = start + keySearch.length();//tim vi tri cuoi trong chuoi
                    // The name equals the key, so indexOf gives 0 and the whole title is bolded.
                    // The bounds test guards setSpan, which throws on a range outside the text;
                    // every branch below repeats it.
                    if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                        //thiet lap font dam cho phan tu
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                    }
                    itemProvisianal.setTitleSpannable(builder);
                    // In name-matched rows the title carries the bold and the friend number is a
                    // plain description; in number-matched rows the roles are swapped.
                    itemProvisianal.setDescription(friendName);
                    listBestCharacter.add(itemProvisianal);

                    add = true;
                    // Only solo threads with a number are recorded, so a group whose name matches
                    // never hides a phone-book entry.
                    if (chatMode == 0 && ActivityUtils2.isNotEmpty(friendName)) {
                        existedName.put(friendName, 1);
                    }

                } else if (chatMode == 0 && contact.getHiddenThread() == 0
                        && friendName.equals(keySearch)) {

                    int lengthName = friendName.length();
                    ContactProvisional itemProvisianal = new ContactProvisional();
                    itemProvisianal.setContact(contact);
                    SpannableStringBuilder builder = new SpannableStringBuilder(friendName);
                    int start = friendName.indexOf(keySearch);
                    int end = start + keySearch.length();
                    if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                    }
                    itemProvisianal.setTitle(nameAndNumber);
                    itemProvisianal.setDescriptionSpannable(builder);
                    listSuccessfulCall.add(itemProvisianal);
                    add = true;
                    existedName.put(friendName, 1);

                } else if (nameAndNumber.startsWith(keySearch)) {

                    int lengthName = nameAndNumber.length();
                    ContactProvisional itemProvisianal = new ContactProvisional();
                    itemProvisianal.setContact(contact);
                    SpannableStringBuilder builder = new SpannableStringBuilder(nameAndNumber);
                    int start = nameAndNumber.indexOf(keySearch);
                    int end = start + keySearch.length();
                    if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                    }

                    itemProvisianal.setTitleSpannable(builder);
                    itemProvisianal.setDescription(friendName);
                    listStrangePrefixName.add(itemProvisianal);

                    add = true;
                    if (chatMode == 0 && ActivityUtils2.isNotEmpty(friendName)) {
                        existedName.put(friendName, 1);
                    }

                } else if (chatMode == 0
                        && contact.getHiddenThread() == 0 && friendName.startsWith(keySearch)) {
                    int lengthName = friendName.length();
                    ContactProvisional itemProvisianal = new ContactProvisional();
                    itemProvisianal.setContact(contact);
                    SpannableStringBuilder builder = new SpannableStringBuilder(friendName);
                    int start = friendName.indexOf(keySearch);
                    int end = start + keySearch.length();
                    if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                    }
                    itemProvisianal.setTitle(nameAndNumber);
                    itemProvisianal.setDescriptionSpannable(builder);
                    listBestProphet.add(itemProvisianal);

                    add = true;

                    existedName.put(friendName, 1);

                } else if (chatMode == 0
                        && contact.getHiddenThread() == 0 && friendName.contains(keySearch)) {
                    int lengthName = friendName.length();
                    ContactProvisional itemProvisianal = new ContactProvisional();
                    itemProvisianal.setContact(contact);
                    SpannableStringBuilder builder = new SpannableStringBuilder(friendName);
                    int start = friendName.indexOf(keySearch);
                    int end = start + keySearch.length();
                    if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                    }
                    itemProvisianal.setTitle(nameAndNumber);
                    itemProvisianal.setDescriptionSpannable(builder);
                    listStrangerContain.add(itemProvisianal);

                    add = true;
                    existedName.put(friendName, 1);

                } else if (chatMode == 1) {
                    // The cast treats the member list as Strings. The first non-empty member
                    // containing the key is shown through the group_member resource, with the key
                    // bolded at its first occurrence in the formatted text. A group with no such
                    // member is dropped unless the hidden fallback below takes it.
                    String matchedMember = null;
                    for (String memberRegex : (ArrayList<String>) contact.getListMember()) {
                        if (ActivityUtils2.isNotEmpty(memberRegex) && memberRegex.contains(keySearch)) {
                            matchedMember = memberRegex;
                            break;
                        }
                    }
                    if (matchedMember != null) {
                        ContactProvisional itemProvisianal = new ContactProvisional();
                        itemProvisianal.setContact(contact);
                        String memberName = controllerRef.get().getResources().getString(R.string.group_member, matchedMember);
                        int lengthName = memberName.length();
                        SpannableStringBuilder builder = new SpannableStringBuilder(memberName);
                        int start = memberName.indexOf(keySearch);
                        int end = start + keySearch.length();

                        if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                        }
                        itemProvisianal.setTitle(nameAndNumber);
                        itemProvisianal.setDescriptionSpannable(builder);
                        listNormal.add(itemProvisianal);
                        add = true;
                    } else {
                        add = false;
                    }

                } else {
                    add = false;
                }

                //thread an khi nhap dung ma pin
                if (!add && includeHidden && contact.getHiddenThread() == 1) {
                    ContactProvisional itemProvisianal = new ContactProvisional();
                    itemProvisianal.setContact(contact);
                    SpannableStringBuilder builder = new SpannableStringBuilder(friendName);
                    itemProvisianal.setTitle(nameAndNumber);
                    itemProvisianal.setDescriptionSpannable(builder);
                    listHidden.add(itemProvisianal);
                    if (chatMode == 0 && ActivityUtils2.isNotEmpty(friendName)) {
                        existedName.put(friendName, 1);
                    }
                }
            }
            listContactFixBug.clear();
        }

        // Phone-book entries are kept when they have a number not already shown through a solo
        // thread and their trimmed name or number contains the key. Keys that start with + and are
        // longer than three characters get a second chance through an E.164 form.
        if (ActivityUtils2.hasItems(listStranger)) {
            List<Contact> listStrangerFixBug = new ArrayList<Contact>();
            for (Contact stranger : listStranger) {
                if (stranger != null) {
                    String friendName = stranger.getName();
                    if (friendName == null) {
                        friendName = "";
                    }
                    friendName = friendName.trim();
                    String phoneNumber = stranger.getPhoneNumber();
                    if (phoneNumber == null) {
                        phoneNumber = "";
                    }

                    if (ActivityUtils2.isNotEmpty(phoneNumber) &&
                            !existedName.containsKey(phoneNumber) &&
                            (friendName.contains(keySearch) || phoneNumber.contains(keySearch))) {
                        // Writes the trimmed name back onto the Contact, so the ranking loop below
                        // reads it already trimmed.
                        stranger.setName(friendName);
                        listStrangerFixBug.add(stranger);
                    } else if (keySearch.startsWith("+") && keySearch.length() > 3) {
                        String e164 = "";
                        if (phoneNumber.startsWith("0")) {
                            // Every number starting with 0 has that 0 replaced by +84. Other
                            // numbers use the stored E.164 number, and when that is empty the
                            // entry is not kept.
                            e164 = "+84" + phoneNumber.substring(1);
                        } else {
                            e164 = stranger.getE164Number();
                        }
                        if (ActivityUtils2.isNotEmpty(e164) && e164.contains(keySearch)) {
                            stranger.setName(friendName);
                            listStrangerFixBug.add(stranger);
                        }
                    }
                }
            }
            listStranger.clear();
            // Ranking mirrors the thread pass: exact name, exact number, name prefix, number
            // prefix, number contains, then the E.164 fallback, and the first match wins. Every
            // shown number is put in existedNumber so that no invite row is offered for it.
            for (Contact stranger : listStrangerFixBug) {
                if (stranger == null) {
                    continue;
                }
                // Only contacts with a non-empty number, or with an E.164 match, reach this loop.
                // As in the prefilter, a null number from the E.164 path reads as empty.
                String phoneNumber = stranger.getPhoneNumber();
                if (phoneNumber == null) {
                    phoneNumber = "";
                }
                String friendName = stranger.getName();
                if (friendName == null) {
                    friendName = "";
                }
                friendName = friendName.trim();

                //tim theo ten
                if (friendName.equals(keySearch)) {
                    int lengthName = friendName.length();
                    ContactProvisional itemProvisianal = new ContactProvisional();
                    itemProvisianal.setContact(stranger);
                    SpannableStringBuilder builder = new SpannableStringBuilder(friendName);
                    int start = friendName.indexOf(keySearch);
                    int end = start + keySearch.length();
                    if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                    }
                    itemProvisianal.setTitleSpannable(builder);

                    itemProvisianal.setDescription(phoneNumber);
                    listBestCharacter.add(itemProvisianal);
                    existedNumber.put(phoneNumber, 1);


                } else if (phoneNumber.equals(keySearch)) {
                    int lengthName = phoneNumber.length();
                    ContactProvisional itemProvisianal = new ContactProvisional();
                    itemProvisianal.setContact(stranger);
                    SpannableStringBuilder builder = new SpannableStringBuilder(phoneNumber);
                    int start = phoneNumber.indexOf(keySearch);
                    int end = start + keySearch.length();
                    if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                    }
                    itemProvisianal.setTitle(friendName);
                    itemProvisianal.setDescriptionSpannable(builder);
                    listSuccessfulCall.add(itemProvisianal);
                    existedNumber.put(phoneNumber, 1);

                } else if (friendName.startsWith(keySearch)) {
                    int lengthName = friendName.length();
                    ContactProvisional itemProvisianal = new ContactProvisional();
                    itemProvisianal.setContact(stranger);
                    SpannableStringBuilder builder = new SpannableStringBuilder(friendName);
                    int start = friendName.indexOf(keySearch);
                    int end = start + keySearch.length();
                    if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                    }
                    itemProvisianal.setTitleSpannable(builder);

                    itemProvisianal.setDescription(phoneNumber);
                    listStrangePrefixName.add(itemProvisianal);
                    existedNumber.put(phoneNumber, 1);

                } else if (phoneNumber.startsWith(keySearch)) {
                    int lengthName = phoneNumber.length();
                    ContactProvisional itemProvisianal = new ContactProvisional();
                    itemProvisianal.setContact(stranger);
                    SpannableStringBuilder builder = new SpannableStringBuilder(phoneNumber);
                    int start = phoneNumber.indexOf(keySearch);
                    int end = start + keySearch.length();
                    if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                    }
                    itemProvisianal.setTitle(friendName);
                    itemProvisianal.setDescriptionSpannable(builder);
                    listBestProphet.add(itemProvisianal);
                    existedNumber.put(phoneNumber, 1);
                } else if (phoneNumber.contains(keySearch)) {
                    int lengthName = phoneNumber.length();
                    ContactProvisional itemProvisianal = new ContactProvisional();
                    itemProvisianal.setContact(stranger);
                    SpannableStringBuilder builder = new SpannableStringBuilder(phoneNumber);
                    int start = phoneNumber.indexOf(keySearch);
                    int end = start + keySearch.length();
                    if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                    }
                    itemProvisianal.setTitle(friendName);
                    itemProvisianal.setDescriptionSpannable(builder);
                    listStrangerContain.add(itemProvisianal);
                    existedNumber.put(phoneNumber, 1);
                } else if (keySearch.startsWith("+") && keySearch.length() > 3) {
                    int lengthName = phoneNumber.length();
                    String e164 = "";
                    if (phoneNumber.startsWith("0")) {
                        e164 = "+84" + phoneNumber.substring(1);
                    } else {
                        e164 = stranger.getE164Number();
                    }
                    if (ActivityUtils2.isNotEmpty(e164) && e164.contains(keySearch)) {
                        // The bold uses the key without its first three characters, looked up in
                        // the local number. Example: key +84912 and number 0912345678 give e164
                        // +84912345678, which contains the key; keySearchTmp2 is 912, found at
                        // index 1, so characters 1 to 4 of 0912345678 are bolded. When that text
                        // is absent from the local number, indexOf gives -1 and no bold is set.
                        String keySearchTmp2 = keySearch.substring(3);
                        ContactProvisional itemProvisianal = new ContactProvisional();
                        itemProvisianal.setContact(stranger);
                        SpannableStringBuilder builder = new SpannableStringBuilder(phoneNumber);
                        int start = phoneNumber.indexOf(keySearchTmp2);
                        int end = start + keySearchTmp2.length();
                        if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                        }
                        itemProvisianal.setTitle(friendName);
                        itemProvisianal.setDescriptionSpannable(builder);
                        listStrangerContain.add(itemProvisianal);
                        existedNumber.put(phoneNumber, 1);
                        // An exact E.164 match also records the key itself, since the local number
                        // recorded above differs from the key and would not block the invite row.
                        if (e164.equals(keySearch)) {
                            existedNumber.put(keySearch, 1);
                        }
                    }
                }
            }
            listStranger.clear();
        }

        // Buckets are appended in rank order. If a comparator throws, for example one that can't
        // compare ContactProvisional, the exception is caught and printed, and the bucket is still
        // appended in whatever order the sort left it.
        if (ActivityUtils2.hasItems(listBestCharacter)) {
            if (exactComparator != null) {
                try {
                    Collections.sort(listBestCharacter, exactComparator);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            result.addAll(listBestCharacter);
            listBestCharacter.clear();
        }

        // The number-match and prefix buckets use prefixComparator; the exact-name, group and
        // hidden buckets use exactComparator.
        if (ActivityUtils2.hasItems(listSuccessfulCall)) {
            if (prefixComparator != null) {
                try {
                    Collections.sort(listSuccessfulCall, prefixComparator);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.addAll(listSuccessfulCall);
            listSuccessfulCall.clear();
        }

        if (ActivityUtils2.hasItems(listStrangePrefixName)) {
            if (prefixComparator != null) {
                try {
                    Collections.sort(listStrangePrefixName, prefixComparator);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.addAll(listStrangePrefixName);
            listStrangePrefixName.clear();
        }

        if (ActivityUtils2.hasItems(listBestProphet)) {
            if (prefixComparator != null) {
                try {
                    Collections.sort(listBestProphet, prefixComparator);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.addAll(listBestProphet);
            listBestProphet.clear();
        }

        if (ActivityUtils2.hasItems(listStrangerContain)) {
            if (prefixComparator != null) {
                try {
                    Collections.sort(listStrangerContain, prefixComparator);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.addAll(listStrangerContain);
            listStrangerContain.clear();
        }

        // Group-member matches come after every direct name or number match, and hidden threads
        // come after those.
        if (ActivityUtils2.hasItems(listNormal)) {
            if (exactComparator != null) {
                try {
                    Collections.sort(listNormal, exactComparator);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.addAll(listNormal);
            listNormal.clear();
        }

        if (ActivityUtils2.hasItems(listHidden)) {
            if (exactComparator != null) {
                try {
                    Collections.sort(listHidden, exactComparator);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.addAll(listHidden);
            listHidden.clear();
        }

        // The invite row is offered only when the key was not shown as a solo thread's number or a
        // phone-book number, and isNotOwnNumber accepts it. Both keys of the SearchKeyPair are the
        // searched key, possibly in E.164 form.
        if (showInvite && !existedName.containsKey(keySearch) && !existedNumber.containsKey(keySearch) &&
                PhoneNumberHelper.getInstance().isNotOwnNumber(controllerRef.get(), keySearch)) {
            if (result == null) {
                result = new ArrayList<>();
            }
            SearchKeyPair keyPair = new SearchKeyPair();
            keyPair.setOldKey(keySearch);
            keyPair.setNewKey(keySearch);
            result.add(keyPair);
        }
        existedName.clear();
        existedNumber.clear();
    }

    //tim kiem theo ten, bo dau
    private void searchWithText(ArrayList<Object> result, String oldKeySearch,
                                ArrayList<ChatThread> listContact,
                                ArrayList<Contact> listStranger) {
        AppLogger.logDebug(TAG, "searchWithText: " + oldKeySearch);
        // Four buckets, appended in this order: exact name, exact accent-free name, thread prefix
        // or word matches, and phone-book prefix or word matches. existedName holds friend numbers
        // of shown solo threads so that phone-book entries with those numbers are skipped.
        List<ContactProvisional> listBestCharacter = new ArrayList<ContactProvisional>();
        List<ContactProvisional> listSuccessfulCall = new ArrayList<ContactProvisional>();
        List<ContactProvisional> listStrangePrefixName = new ArrayList<ContactProvisional>();
        List<ContactProvisional> listBestProphet = new ArrayList<ContactProvisional>();
        Map<String, Integer> existedName = new HashMap<String, Integer>();

        // oldKeySearch arrives trimmed and lower-cased from searchContacts but keeps its accents;
        // keySearch is its accent-free form. An exact match that keeps the typed accents therefore
        // ranks above one found only after the accents are removed.
        String keySearch = TextHelper.removeAccents(oldKeySearch).toLowerCase(Locale.US).trim();

        // Splits on every character outside ASCII letters and digits, and runs of separators leave
        // empty strings, which the word loops skip. Example: an, two spaces, then le splits into
        // an, an empty string and le.
        List<String> listKeySearch = new ArrayList<String>(Arrays.asList(keySearch.split("[^\\dA-Za-z]")));

        AppLogger.logDebug(TAG, "listKeySearch: " + listKeySearch);
        // Keyword order matters only to the word matching below, where each keyword claims one
        // word in turn.
        if (listKeySearch.size() > 1 && keyWordComparator != null) {
            Collections.sort(listKeySearch, keyWordComparator);
            AppLogger.logDebug(TAG, "listKeySearch: " + listKeySearch);
        }

        // Prefilter: a thread passes when its normalized name contains the whole key, or contains
        // every keyword in any order. Empty keywords from the split always pass contains.
        if (ActivityUtils2.hasItems(listContact)) {
            List<ChatThread> listContactFixBug = new ArrayList<ChatThread>();
            for (ChatThread contact : listContact) {
                if (contact != null) {
                    boolean bFix = true;
                    if (onlyRegistered) {
                        bFix = contact.isAppUser();
                    }
                    if (bFix) {
                        String nameAndNumber = contact.getThreadName();

                        nameAndNumber = TextHelper.removeAccents(nameAndNumber).toLowerCase(Locale.US).trim();
                        boolean bContain = false;
                        if (nameAndNumber.contains(keySearch)) {
                            bContain = true;
                        } else {
                            bContain = true;
                            for (String key : listKeySearch) {
                                if (key == null) {
                                    continue;
                                }
                                if (nameAndNumber.contains(key)) {
                                    continue;
                                } else {
                                    bContain = false;
                                    break;
                                }
                            }
                        }
                        if (bContain) {
                            listContactFixBug.add(contact);
                        }
                    }
                }
            }
            // Clears only the copy made in searchContacts.
            listContact.clear();
            for (ChatThread contact : listContactFixBug) {
                // Threads with a blank name are skipped. friendName is used only to fill
                // existedName, and only for solo threads with a number.
                String name = contact.getThreadName().trim();
                int lengthName = name.length();
                String nameLower = name.toLowerCase(Locale.US);
                if (!ActivityUtils2.isNotEmpty(nameLower)) {
                    continue;
                }
                String friendName = "";
                if (contact.getThreadType() == ThreadBusiness.TYPE_SOLO && ActivityUtils2.isNotEmpty(contact.getFriendNumber())) {
                    friendName = contact.getFriendNumber();
                }
                String nameNoAccents = TextHelper.removeAccents(name);
                String nameNoAccentsLower = nameNoAccents.toLowerCase(Locale.US);
                // The first matching branch wins: exact name, exact accent-free name, prefix of
                // either form, then per-word prefix matching.
                if (nameLower.equalsIgnoreCase(oldKeySearch)) {
                    ContactProvisional itemProvisianal = new ContactProvisional();
                    itemProvisianal.setContact(contact);
                    SpannableStringBuilder builder = new SpannableStringBuilder(name);
                    int start = nameLower.indexOf(oldKeySearch);
                    int end = start + oldKeySearch.length();
                    if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                    }
                    itemProvisianal.setTitleSpannable(builder);
                    listBestCharacter.add(itemProvisianal);
                    if (ActivityUtils2.isNotEmpty(friendName)) {
                        existedName.put(friendName, 1);
                    }
                } else if (nameNoAccentsLower.equalsIgnoreCase(keySearch)) {
                    ContactProvisional itemProvisianal = new ContactProvisional();
                    itemProvisianal.setContact(contact);
                    SpannableStringBuilder builder = new SpannableStringBuilder(name);
                    // The bold range comes from the accent-free lowercase name but is applied to
                    // the original name. It lines up where removing accents keeps each character
                    // in place, and the bounds test keeps setSpan from throwing otherwise.
                    int start = nameNoAccentsLower.indexOf(keySearch);
                    int end = start + keySearch.length();
                    if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                    }
                    itemProvisianal.setTitleSpannable(builder);
                    listSuccessfulCall.add(itemProvisianal);
                    if (ActivityUtils2.isNotEmpty(friendName)) {
                        existedName.put(friendName, 1);
                    }
                } else if (nameLower.startsWith(oldKeySearch)) {
                    ContactProvisional itemProvisianal = new ContactProvisional();
                    itemProvisianal.setContact(contact);
                    SpannableStringBuilder builder = new SpannableStringBuilder(name);

                    int start = nameLower.indexOf(oldKeySearch);
                    int end = start + oldKeySearch.length();
                    if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                    }
                    itemProvisianal.setTitleSpannable(builder);
                    listStrangePrefixName.add(itemProvisianal);

                    if (ActivityUtils2.isNotEmpty(friendName)) {
                        existedName.put(friendName, 1);
                    }
                } else if (nameNoAccentsLower.startsWith(keySearch)) {
                    ContactProvisional itemProvisianal = new ContactProvisional();
                    itemProvisianal.setContact(contact);
                    SpannableStringBuilder builder = new SpannableStringBuilder(name);
                    int start = nameNoAccentsLower.indexOf(keySearch);
                    int end = start + keySearch.length();
                    if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                    }
                    itemProvisianal.setTitleSpannable(builder);
                    listStrangePrefixName.add(itemProvisianal);
                    if (ActivityUtils2.isNotEmpty(friendName)) {
                        existedName.put(friendName, 1);
                    }
                } else {
                    // Word matching: every non-empty keyword must prefix a different word of the
                    // name. Example: keywords ng and an against words nguyen, van, an — ng claims
                    // nguyen, which is removed, then an claims an, and the thread goes to the
                    // prefix bucket. With keywords ng and xy the second finds no word, and the
                    // thread is not added by this pass.
                    boolean bFix = false;

                    List<String> listNames = SearchUtils.splitWords(nameNoAccents);
                    // The split is used only if it changed something: more than one word, or one
                    // word that differs from the whole name. Otherwise this pass would only repeat
                    // the prefix checks above.
                    if (listNames.size() > 1
                            || (listNames.size() == 1 && !nameNoAccentsLower
                            .equalsIgnoreCase(listNames.get(0)))) {
                        if (wordComparator != null && listNames.size() > 1) {
                            Collections.sort(listNames, wordComparator);
                        }

                        SpannableStringBuilder builder = new SpannableStringBuilder(name);
                        for (String key : listKeySearch) {
                            if (!ActivityUtils2.isNotEmpty(key)) {
                                continue;
                            }
                            boolean bContains = false;
                            for (String word : listNames) {
                                if (!ActivityUtils2.isNotEmpty(word)) {
                                    continue;
                                }
                                if (word.startsWith(key)) {
                                    // The bold starts at the word's first occurrence in the
                                    // lowercase accent-free name and spans the keyword's length. A
                                    // word absent from that string gives -1, and no bold is set.
                                    int start = nameNoAccentsLower.indexOf(word);
                                    int end = start + key.length();
                                    if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                                    }
                                    // Removing the claimed word stops two keywords from using the
                                    // same word. The break right after it is required, since
                                    // continuing the for-each after a removal can throw
                                    // ConcurrentModificationException.
                                    listNames.remove(word);
                                    bContains = true;
                                    break;
                                }
                            }
                            if (bContains) {
                                bFix = true;
                            } else {
                                // A single unmatched keyword rejects the whole split.
                                bFix = false;
                                break;
                            }
                        }
                        if (bFix) {
                            ContactProvisional itemProvisianal = new ContactProvisional();
                            itemProvisianal.setContact(contact);
                            itemProvisianal.setTitleSpannable(builder);
                            listStrangePrefixName.add(itemProvisianal);
                            if (ActivityUtils2.isNotEmpty(friendName)) {
                                existedName.put(friendName, 1);
                            }
                        }
                    }
                    // If plain word splitting found no match, the same matching is retried on the
                    // splitCamelCaseWords output, with a fresh builder so no bold from the failed
                    // pass carries over.
                    if (!bFix) {
                        listNames = SearchUtils.splitCamelCaseWords(nameNoAccents);
                        if (listNames.size() > 1
                                || listNames.size() == 1
                                && !nameNoAccentsLower
                                .equalsIgnoreCase(listNames.get(0))) {
                            if (wordComparator != null && listNames.size() > 1) {
                                Collections.sort(listNames, wordComparator);
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder(name);
                            for (String key : listKeySearch) {
                                if (!ActivityUtils2.isNotEmpty(key)) {
                                    continue;
                                }
                                boolean bContains = false;
                                for (String word : listNames) {
                                    if (!ActivityUtils2.isNotEmpty(word)) {
                                        continue;
                                    }
                                    if (word.startsWith(key)) {
                                        int start = nameNoAccentsLower.indexOf(word);
                                        int end = start + key.length();
                                        if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                                            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                                                    0);
                                        }
                                        listNames.remove(word);
                                        bContains = true;
                                        break;
                                    }
                                }
                                if (bContains) {
                                    bFix = true;
                                } else {
                                    bFix = false;
                                    break;
                                }
                            }
                            if (bFix) {
                                ContactProvisional itemProvisianal = new ContactProvisional();
                                itemProvisianal.setContact(contact);
                                itemProvisianal.setTitleSpannable(builder);
                                listStrangePrefixName.add(itemProvisianal);

                                if (ActivityUtils2.isNotEmpty(friendName)) {
                                    existedName.put(friendName, 1);
                                }
                            }
                        }
                    }
                }
            }
            listContactFixBug.clear();
        }

        // Phone-book entries need a non-empty number not already shown through a solo thread, plus
        // the same whole-key or all-keywords test on the normalized name.
        if (ActivityUtils2.hasItems(listStranger)) {
            List<Contact> listStrangerFixBug = new ArrayList<Contact>();
            for (Contact stranger : listStranger) {
                if (stranger != null) {
                    String phoneNumber = stranger.getPhoneNumber();
                    if (ActivityUtils2.isNotEmpty(phoneNumber) && !existedName.containsKey(phoneNumber)) {
                        String name = stranger.getName();
                        name = TextHelper.removeAccents(name).toLowerCase(Locale.US).trim();
                        boolean bContain = false;
                        if (name.contains(keySearch)) {
                            bContain = true;
                        } else {
                            bContain = true;
                            for (String key : listKeySearch) {
                                if (key == null) {
                                    continue;
                                }
                                if (name.contains(key)) {
                                    continue;
                                } else {
                                    bContain = false;
                                    break;
                                }
                            }
                        }
                        if (bContain) {
                            listStrangerFixBug.add(stranger);
                        }
                    }
                }
            }
            listStranger.clear();
            for (Contact stranger : listStrangerFixBug) {
                // Ranks like the thread loop, except that both prefix matches and word matches go
                // to listBestProphet, which is appended after all thread prefix matches.
                String name = stranger.getName();
                name = name.trim();
                int lengthName = name.length();
                String nameLower = name.toLowerCase(Locale.US);

                String nameNoAccents = TextHelper.removeAccents(name);
                String nameNoAccentsLower = nameNoAccents.toLowerCase(Locale.US);

                if (nameLower.equalsIgnoreCase(oldKeySearch)) {
                    ContactProvisional itemProvisianal = new ContactProvisional();
                    itemProvisianal.setContact(stranger);

                    SpannableStringBuilder builder = new SpannableStringBuilder(name);
                    int start = nameLower.indexOf(oldKeySearch);
                    int end = start + oldKeySearch.length();
                    if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                    }
                    itemProvisianal.setTitleSpannable(builder);
                    listBestCharacter.add(itemProvisianal);
                } else if (nameNoAccentsLower.equalsIgnoreCase(keySearch)) {
                    ContactProvisional itemProvisianal = new ContactProvisional();
                    itemProvisianal.setContact(stranger);

                    SpannableStringBuilder builder = new SpannableStringBuilder(name);
                    int start = nameNoAccentsLower.indexOf(keySearch);
                    int end = start + keySearch.length();
                    if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                    }
                    itemProvisianal.setTitleSpannable(builder);
                    listSuccessfulCall.add(itemProvisianal);

                } else if (nameLower.startsWith(oldKeySearch)) {
                    ContactProvisional itemProvisianal = new ContactProvisional();
                    itemProvisianal.setContact(stranger);
                    SpannableStringBuilder builder = new SpannableStringBuilder(name);
                    int start = nameLower.indexOf(oldKeySearch);
                    int end = start + oldKeySearch.length();
                    if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                    }
                    itemProvisianal.setTitleSpannable(builder);
                    listBestProphet.add(itemProvisianal);
                } else if (nameNoAccentsLower.startsWith(keySearch)) {
                    ContactProvisional itemProvisianal = new ContactProvisional();
                    itemProvisianal.setContact(stranger);
                    SpannableStringBuilder builder = new SpannableStringBuilder(name);
                    int start = nameNoAccentsLower.indexOf(keySearch);
                    int end = start + keySearch.length();
                    if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                    }
                    itemProvisianal.setTitleSpannable(builder);
                    listBestProphet.add(itemProvisianal);
                } else {
                    boolean bFix = false;

                    // Same two-pass word matching as the thread loop; a match goes to
                    // listBestProphet.
                    List<String> listNames = SearchUtils.splitWords(nameNoAccents);

                    if (listNames.size() > 1
                            || (listNames.size() == 1 && !nameNoAccentsLower
                            .equalsIgnoreCase(listNames.get(0)))) {
                        if (wordComparator != null && listNames.size() > 1) {
                            Collections.sort(listNames, wordComparator);
                        }

                        SpannableStringBuilder builder = new SpannableStringBuilder(name);
                        for (String key : listKeySearch) {
                            if (!ActivityUtils2.isNotEmpty(key)) {
                                continue;
                            }
                            boolean bContains = false;
                            for (String word : listNames) {
                                if (word.startsWith(key)) {
                                    int start = nameNoAccentsLower.indexOf(word);
                                    int end = start + key.length();
                                    if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                                    }
                                    listNames.remove(word);
                                    bContains = true;
                                    break;
                                }
                            }
                            if (bContains) {
                                bFix = true;
                            } else {
                                bFix = false;
                                break;
                            }
                        }
                        if (bFix) {
                            ContactProvisional itemProvisianal = new ContactProvisional();
                            itemProvisianal.setContact(stranger);
                            itemProvisianal.setTitleSpannable(builder);
                            listBestProphet.add(itemProvisianal);
                        }
                    }
                    if (!bFix) {
                        listNames = SearchUtils.splitCamelCaseWords(nameNoAccents);
                        if (listNames.size() > 1
                                || listNames.size() == 1
                                && !nameNoAccentsLower
                                .equalsIgnoreCase(listNames.get(0))) {
                            if (wordComparator != null && listNames.size() > 1) {
                                Collections.sort(listNames, wordComparator);
                            }

                            SpannableStringBuilder builder = new SpannableStringBuilder(name);
                            for (String key : listKeySearch) {
                                if (!ActivityUtils2.isNotEmpty(key)) {
                                    continue;
                                }
                                boolean bContains = false;
                                for (String word : listNames) {
                                    if (word.startsWith(key)) {
                                        int start = nameNoAccentsLower.indexOf(word);
                                        int end = start + key.length();
                                        if (lengthName > 0 && end <= lengthName && start >= 0 && end >= 0) {
                                            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                                                    0);
                                        }
                                        listNames.remove(word);
                                        bContains = true;
                                        break;
                                    }
                                }
                                if (bContains) {
                                    bFix = true;
                                } else {
                                    bFix = false;
                                    break;
                                }
                            }
                            if (bFix) {
                                ContactProvisional itemProvisianal = new ContactProvisional();
                                itemProvisianal.setContact(stranger);
                                itemProvisianal.setTitleSpannable(builder);
                                listBestProphet.add(itemProvisianal);
                            }
                        }
                    }
                }
            }
            listStrangerFixBug.clear();
        }

        // Thread and phone-book rows are mixed inside the first two buckets, which exactComparator
        // orders. listStrangePrefixName holds only thread matches, and listBestProphet holds only
        // phone-book matches.
        if (ActivityUtils2.hasItems(listBestCharacter)) {
            if (exactComparator != null) {
                try {
                    Collections.sort(listBestCharacter, exactComparator);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            result.addAll(listBestCharacter);
            listBestCharacter.clear();
        }

        if (ActivityUtils2.hasItems(listSuccessfulCall)) {
            if (exactComparator != null) {
                try {
                    Collections.sort(listSuccessfulCall, exactComparator);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.addAll(listSuccessfulCall);
            listSuccessfulCall.clear();
        }

        if (ActivityUtils2.hasItems(listStrangePrefixName)) {
            if (exactComparator != null) {
                try {
                    Collections.sort(listStrangePrefixName, exactComparator);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.addAll(listStrangePrefixName);
            listStrangePrefixName.clear();
        }

        // Phone-book prefix and word matches come last and are the only text-search bucket ordered
        // by prefixComparator.
        if (ActivityUtils2.hasItems(listBestProphet)) {
            if (prefixComparator != null) {
                try {
                    Collections.sort(listBestProphet, prefixComparator);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.addAll(listBestProphet);
            listBestProphet.clear();
        }
        existedName.clear();
    }

    //tim kiem khi tu khoa rong
    private void searchWithoutKey(ArrayList<Object> result,
                                  ArrayList<ChatThread> listContact,
                                  ArrayList<Contact> listStranger) {
        AppLogger.logDebug(TAG, "searchWithoutKey");
        // Lists every thread that passes the registered filter, titled by thread name, then every
        // phone-book entry whose number is not a solo thread's friend number. Threads are sorted
        // by exactComparator and placed before the phone-book rows, which are sorted by
        // prefixComparator. No bold spans are set.
        List<ContactProvisional> listSorted = new ArrayList<ContactProvisional>();
        List<ContactProvisional> listStrangerSorted = new ArrayList<ContactProvisional>();
        Map<String, Integer> existedNumber = new HashMap<String, Integer>();

        if (ActivityUtils2.hasItems(listContact)) {
            for (ChatThread contact : listContact) {
                if (contact != null) {
                    boolean bFix = true;
                    if (onlyRegistered) {
                        bFix = contact.isAppUser();
                    }
                    if (bFix) {
                        ContactProvisional contactProvisional = new ContactProvisional();
                        contactProvisional.setContact(contact);
                        contactProvisional.setTitle(contact.getThreadName());
                        listSorted.add(contactProvisional);
                        if (contact.getThreadType() == ThreadBusiness.TYPE_SOLO
                                && ActivityUtils2.isNotEmpty(contact.getFriendNumber())) {
                            existedNumber.put(contact.getFriendNumber(), 1);
                        }
                    }
                }
            }
            listContact.clear();
        }

        if (ActivityUtils2.hasItems(listStranger)) {
            for (Contact stranger : listStranger) {
                if (stranger != null) {
                    String phoneNumber = stranger.getPhoneNumber();
                    // existedNumber has to be filled by the thread loop first, so that phone-book
                    // numbers already reachable through a solo thread are skipped here.
                    if (ActivityUtils2.isNotEmpty(phoneNumber) && !existedNumber.containsKey(phoneNumber)) {
                        ContactProvisional contactProvisional = new ContactProvisional();
                        contactProvisional.setContact(stranger);
                        contactProvisional.setTitle(stranger.getName());
                        listStrangerSorted.add(contactProvisional);
                    }
                }
            }
            listStranger.clear();
        }

        if (ActivityUtils2.hasItems(listSorted)) {
            if (exactComparator != null) {
                try {
                    Collections.sort(listSorted, exactComparator);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.addAll(listSorted);
            listSorted.clear();
        }

        if (ActivityUtils2.hasItems(listStrangerSorted)) {
            if (prefixComparator != null) {
                try {
                    Collections.sort(listStrangerSorted, prefixComparator);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.addAll(listStrangerSorted);
            listStrangerSorted.clear();
        }
        existedNumber.clear();
    }

    /**
     * Runs on the background thread through doInBackground. It returns an empty list when the
     * controller reference is no longer valid.
     */
    protected ArrayList<Object> searchContacts(String... params) {
        startTime = System.currentTimeMillis();
        ArrayList<Object> result = new ArrayList<Object>();

        // params must hold at least one element; a call with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        keyword = params[0];
        if (ActivityUtils2.isReferenceValid(controllerRef)) {
            ApplicationController me = controllerRef.get();
            ThreadBusiness threadBusiness = me.getThreadBusiness();
            // Threads and phone numbers are copied into new lists because every search method
            // clears the lists it is given.
            ArrayList<ChatThread> listContact = new ArrayList<>();
            if (ActivityUtils2.hasItems(threadBusiness.getThreads())) {
                listContact.addAll(threadBusiness.getThreads());
            }
            ContactBusiness contactBusiness = me.getContactBusiness();
            ArrayList<Contact> listStranger = new ArrayList<>();
            // the phone book's numbers (Contact entries); getContacts holds the phone's contact cards
            if (ActivityUtils2.hasItems(contactBusiness.getPhoneNumbers())) {
                listStranger.addAll(contactBusiness.getPhoneNumbers());
            }
            contactCount = listContact.size();
            strangerCount = listStranger.size();
            if (keyword == null) {
                keyword = "";
            } else {
                // Because of this step, the keyword handed to every search method is already
                // trimmed and lower-cased.
                keyword = keyword.trim().toLowerCase(Locale.US);
            }
            // The keyword also serves as a PIN: hidden threads are included only when its hash is
            // non-empty and equals the stored preference value, which is read with an empty
            // default.
            String pinHash = HashUtil.hash(keyword);
            SharedPreferences pref = me.getSharedPreferences2();
            String currentPin = pref.getString("PREF_PIN_HIDE_THREAD_CHAT", "");
            includeHidden = !TextUtils.isEmpty(pinHash) && pinHash.equals(currentPin);
            String oldKeySearch = keyword;
            // keySearchTmp strips accents and then every character outside ASCII letters and
            // digits. A keyword made only of symbols becomes empty and falls through to the
            // empty-key listing.
            String keySearchTmp = TextHelper.removeAccents(oldKeySearch);
            keySearchTmp = keySearchTmp.replaceAll("[^\\dA-Za-z]", "");
            AppLogger.logDebug(TAG, "search keySearch: " + keyword + ", keySearchTmp: " + keySearchTmp);
            if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keySearchTmp)) {
                searchWithoutKey(result, listContact, listStranger);
            } else {
                // Dispatch: a pure-digit keyword is searched as typed. A + followed only by digits
                // keeps the + so the digit search can match E.164 forms. A keyword that is all
                // digits once symbols are stripped is searched in its stripped form. Anything else
                // goes to the text search. Example: +84 912 fails the second test because of the
                // space, so it is searched as 84912 without the plus, and 090-123 is searched as
                // 090123.
                String keySearchStartWithPlus = "";
                if (keyword.startsWith("+")) {
                    keySearchStartWithPlus = keyword.substring("+".length());
                }
                AppLogger.logDebug(TAG, "keySearchStartWithPlus: " + keySearchStartWithPlus);
                if (TextUtils.isDigitsOnly(keyword)) {
                    searchWithDigits(result, keyword, listContact, listStranger);
                } else if (!TextUtils.isEmpty(keySearchStartWithPlus) && TextUtils.isDigitsOnly(keySearchStartWithPlus)) {
                    // nhap +
                    searchWithDigits(result, keyword, listContact, listStranger);
                } else if (TextUtils.isDigitsOnly(keySearchTmp)) {
                    //tim so
                    searchWithDigits(result, keySearchTmp, listContact, listStranger);
                } else {
                    // tim khong dau
                    searchWithText(result, keyword, listContact, listStranger);
                }
            }
        }

        return result;
    }

    /**
     * Called from onPostExecute; passes the keyword field, so the listener receives the normalized
     * keyword together with the rows.
     */
    protected void notifyResult(ArrayList<Object> result) {
        if (listener != null) {
            listener.showCategories(keyword, result);
        }
    }

    /**
     * Everything the search reads comes from fields, so setters have to be called before execute
     * for this run to use them.
     */
    @Override
    protected ArrayList<Object> doInBackground(String... params) {
        ArrayList<Object> results = searchContacts(params);
        return results;
    }

    public void setOnlyRegistered(boolean onlyRegistered) {
        this.onlyRegistered = onlyRegistered;
    }

    /**
     * Raw Comparator: the search sorts ContactProvisional lists with it and catches anything it
     * throws.
     */
    public void setPrefixComparator(Comparator prefixComparator) {
        this.prefixComparator = prefixComparator;
    }

    /**
     * Must compare Strings, since it sorts the split search keywords.
     */
    public void setKeyWordComparator(Comparator keyWordComparator) {
        this.keyWordComparator = keyWordComparator;
    }

    /**
     * Must compare Strings, since it sorts the words split from a name.
     */
    public void setWordComparator(Comparator wordComparator) {
        this.wordComparator = wordComparator;
    }

    /**
     * Raw Comparator over ContactProvisional rows, used the same guarded way as the prefix
     * comparator.
     */
    public void setExactComparator(Comparator exactComparator) {
        this.exactComparator = exactComparator;
    }

    public void setShowInvite(boolean showInvite) {
        this.showInvite = showInvite;
    }

    /** The name the search screen uses for setListener; null detaches it. */
    public void setController(CategoryView l) {
        setListener(l);
    }

    /**
     * The listener is read on the UI thread in onPreExecute and onPostExecute.
     */
    public void setListener(CategoryView l) {
        listener = l;
    }

    /**
     * Runs on the UI thread with the list from doInBackground; AsyncTask skips it when the task is
     * cancelled.
     */
    @Override
    protected void onPostExecute(ArrayList<Object> result) {
        notifyResult(result);
    }

    /**
     * Runs on the UI thread before the background search starts, hiding the categories until the
     * result arrives.
     */
    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.hideCategories();
        }
    }
}
