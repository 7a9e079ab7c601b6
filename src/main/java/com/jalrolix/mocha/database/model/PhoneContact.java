/*
 * Holds one address-book contact with its id, name, favorite flag and list of Contact numbers.
 * Object equality and hashCode look only at the phone numbers, compared as sets, so two entries
 * with different names but the same numbers are equal. isSameContact and isSameInfo instead
 * compare name and favorite and ignore the numbers. The alias accessors read and write the same
 * fields as the primary getters and setters, so either naming reaches the same state.
 */
package com.jalrolix.mocha.database.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhoneContact implements Serializable {

	/**
	 * Prefix written at the start of the toString output.
	 */
	private static final String label = "d";

	private String contactId = null;
	private String name = null;
	private int favorite = 0;
	private boolean selected = false;
	private ArrayList<Contact> phoneNumbers = null;
	private String jid = null;

	public PhoneContact() {
	}

	/**
	 * Compares as sets in both directions, so order and duplicates are ignored: [A, A, B] against
	 * [B, A] leaves both differences empty and returns true, while [A] against [A, B] fails on the
	 * second pass.
	 */
	private boolean hasSameNumbers(ArrayList<Contact> numbers, ArrayList<Contact> numbers2) {
		Set<Contact> diff1 = new HashSet<>(numbers);
		Set<Contact> diff2 = new HashSet<>(numbers2);
		diff1.removeAll(diff2); // diff1 chi con cac phan tu chenh lech
		if (!diff1.isEmpty()) {
			return false;
		}
		diff2.removeAll(new HashSet<>(numbers));
		return diff2.isEmpty();
	}

	/**
	 * Sums the hash codes of the distinct numbers, matching the set semantics of equals: [A, A, B]
	 * hashes to hash(A) + hash(B), and any order gives the same sum.
	 */
	private int numbersHash(List<Contact> list) {
		int hash = 0;
		Set<Contact> setContact = new HashSet<>(list);
		for (Object anSetContact : setContact) {
			Contact contact = (Contact) anSetContact;
			hash += contact.hashCode();
		}
		return hash;
	}

	/**
	 * True only when both names are non-null and equal and the favorite values match; a null name
	 * on either side gives false, and phone numbers are not compared.
	 */
	public boolean isSameContact(Object obj) {
		if (obj == null) return false;
		if (PhoneContact.class != obj.getClass()) return false;
		PhoneContact contact = (PhoneContact) obj;
		String contactName = contact.getName();
		int contactFavorite = contact.getFavorite();
		return name != null && contactName != null && (name.equals(contactName) && favorite == contactFavorite);
	}

	public String getContactId() {
		return contactId;
	}

	public int getFavorite() {
		return favorite;
	}

	public ArrayList<Contact> getPhoneNumbers() {
		return phoneNumbers;
	}

	public String getName() {
		return name;
	}

	public String getJid() {
		return jid;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	public void setPhoneNumbers(ArrayList<Contact> phoneNumbers) {
		this.phoneNumbers = phoneNumbers;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (PhoneContact.class != obj.getClass()) {
			return false;
		}
		PhoneContact operator = (PhoneContact) obj;
		// A null number list only equals another null list.
		if (operator.getPhoneNumbers() == null || this.getPhoneNumbers() == null) {
			return operator.getPhoneNumbers() == this.getPhoneNumbers();
		}
		return hasSameNumbers(operator.getPhoneNumbers(), this.getPhoneNumbers());
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(label);
		builder.append(" : ").append("ContactId: ").append(contactId).append(",");
		builder.append("Name: ").append(name).append(",");
		builder.append("Favorite: ").append(favorite).append(";");
		if (phoneNumbers != null) {
			builder.append("Number Size: ").append(phoneNumbers.size()).append(";");
		} else {
			builder.append("Number Size: ").append("null").append(";");
		}
		return builder.toString();
	}

	/**
	 * Yields 31 + numbersHash(phoneNumbers), or 31 when the list is null, so contacts that equals
	 * treats as equal (same number sets, or both lists null) share a hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((phoneNumbers == null) ? 0 :
				numbersHash(phoneNumbers));
		return result;
	}

	// Names ContactBusiness uses for the members above; rowId is the contact's database row.
	private long rowId;

	/**
	 * getId, getPhones and getStarred return the same fields as getContactId, getPhoneNumbers and
	 * getFavorite, and their setters overwrite those fields.
	 */
	public String getId() {
		return contactId;
	}

	public void setId(String id) {
		this.contactId = id;
	}

	public ArrayList<Contact> getPhones() {
		return phoneNumbers;
	}

	public void setPhones(ArrayList<Contact> phones) {
		this.phoneNumbers = phones;
	}

	public int getStarred() {
		return favorite;
	}

	public void setStarred(int starred) {
		this.favorite = starred;
	}

	/**
	 * Delegates to isSameContact, so a null argument gives false.
	 */
	public boolean isSameInfo(PhoneContact contact) {
		return isSameContact(contact);
	}

	public long getRowId() {
		return rowId;
	}

	public void setRowId(long rowId) {
		this.rowId = rowId;
	}
}
