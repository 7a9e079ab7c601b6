/*
 * Keeps an in-memory list of blocked numbers and mirrors each change into BlockNumberDatabase.
 * initStorage must run before any method that touches storage, because the database handle is set
 * only there. After that, loadFromStorage replaces the list with what is stored. Lookups in
 * isBlocked and removals also consider each number's new- and old-prefix forms from
 * RulesDialogFactory, while additions store numbers exactly as given.
 */
package com.jalrolix.mocha.business;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.RulesDialogFactory;
import app.database.BlockNumberDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class BlockListManager {
    /**
     * Starts as an empty list, so isInitialized is true from construction unless
     * setBlockList(null) is called.
     */
    private ArrayList blockedNumbers = new ArrayList();
    private BlockNumberDatabase storage;
    private ApplicationController applicationController;

    public BlockListManager(ApplicationController application) {
        this.applicationController = application;
    }

    public void addToBlockList(String msisdn) {
        if (this.blockedNumbers == null) {
            this.blockedNumbers = new ArrayList();
        }

        // There is no duplicate check: adding the same number twice keeps two entries in memory
        // and calls insertNumber twice.
        this.blockedNumbers.add(msisdn);
        this.storage.insertNumber(msisdn);
    }

    public ArrayList getBlockList() {
        // Returns the live list, so a caller's changes alter the block list directly and never
        // reach storage.
        return this.blockedNumbers;
    }

    public void initStorage() {
        this.storage = BlockNumberDatabase.getInstance(this.applicationController);
    }

    public void loadFromStorage() {
        ArrayList numbers = this.storage.getAllNumbers();
        if (numbers == null) {
            // A null result from storage still yields an empty list, so isInitialized reports true
            // afterwards.
            this.setBlockList(new ArrayList());
        } else {
            this.setBlockList(numbers);
        }
    }

    /**
     * Walks every stored number until one matches. For n entries that is up to n direct
     * comparisons and 2n prefix conversions. A null or empty list gives false.
     */
    public boolean isBlocked(String msisdn) {
        if (this.blockedNumbers != null && !this.blockedNumbers.isEmpty()) {
            Iterator iterator = this.blockedNumbers.iterator();

            while (iterator.hasNext()) {
                String number = (String) iterator.next();
                if (number.equals(msisdn)) {
                    return true;
                }

                // a stored number also matches in its other prefix form
                String newPrefix = RulesDialogFactory.getInstance(this.applicationController).convertToNewPrefix(number);
                if (newPrefix != null && newPrefix.equals(msisdn)) {
                    return true;
                }

                String oldPrefix = RulesDialogFactory.getInstance(this.applicationController).convertToOldPrefix(number);
                if (oldPrefix != null && oldPrefix.equals(msisdn)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isInitialized() {
        return this.blockedNumbers != null;
    }

    /**
     * Removes the number in all three forms, in memory and in storage. Every matching copy is
     * taken out of memory.
     */
    public void removeFromBlockList(String msisdn) {
        // When a conversion returns null, that form is skipped, and only the number as given (plus
        // any other non-null form) is removed.
        String newPrefix = RulesDialogFactory.getInstance(this.applicationController).convertToNewPrefix(msisdn);
        String oldPrefix = RulesDialogFactory.getInstance(this.applicationController).convertToOldPrefix(msisdn);
        if (newPrefix != null) {
            this.blockedNumbers.removeAll(Collections.singleton(newPrefix));
            this.storage.deleteNumber(newPrefix);
        }
        if (oldPrefix != null) {
            this.blockedNumbers.removeAll(Collections.singleton(oldPrefix));
            this.storage.deleteNumber(oldPrefix);
        }
        this.blockedNumbers.removeAll(Collections.singleton(msisdn));
        this.storage.deleteNumber(msisdn);
    }

    public void setBlockList(ArrayList blockList) {
        // Keeps the given reference, so later changes to the caller's list show up here too.
        this.blockedNumbers = blockList;
    }

    /** The server's block list arrived (see addBlockListItems). */
    public void updateBlockList(ArrayList<String> list, boolean reset) {
        addBlockListItems(list, reset);
    }

    /**
     * With reset true, storage is emptied and memory cleared before the append, so the block list
     * becomes exactly list. With reset false, list is appended to what is there, duplicates
     * included.
     */
    public void addBlockListItems(ArrayList list, boolean reset) {
        if (this.blockedNumbers == null) {
            this.blockedNumbers = new ArrayList();
        }

        if (reset) {
            this.storage.deleteAll();
            if (!this.blockedNumbers.isEmpty()) {
                this.blockedNumbers.clear();
            }
        }

        this.blockedNumbers.addAll(list);
        this.storage.insertNumbers(list);
    }
}
