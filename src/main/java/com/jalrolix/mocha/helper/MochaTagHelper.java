/*
 * Converts between tag lists and display text for mentions of phone numbers. buildTagList makes
 * one tag per contact, tagListToJson stores a list as a JSON array, and the string overload of
 * replaceTagsWithNames reads that JSON back and delegates to the list overload. The list overload
 * fills in any missing contact name, then swaps each tag's text for that name in the message.
 */
package com.jalrolix.mocha.helper;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class MochaTagHelper {
	private final static String TAG = "e1";

	public static String replaceTagsWithNames(String text, ArrayList<TagMocha> tagList, ApplicationController app){
		// An empty text or tag list returns the input unchanged before app is touched, so app may
		// be null in those cases.
		if(TextUtils.isEmpty(text) || tagList == null || tagList.isEmpty()){
			return text;
		}

 		String textCopy = text;
		ContactBusiness mContactBusiness = app.getContactBusiness();
		String myNumber = app.getAccountBusiness().getPhoneNumber();

		for (TagMocha tagMocha : tagList) {
			// The name is written back into the caller's TagMocha objects: the account's user name
			// for one's own number, else the contact's name, else the raw number.
			if(TextUtils.isEmpty(tagMocha.getContactName())){
				if (tagMocha.getMsisdn().equals(myNumber)) {
					//the tag mocha is currently my number
					tagMocha.setContactName(app.getAccountBusiness().getUserName());
				} else {
					Contact contact = mContactBusiness.getContactByNumber(tagMocha.getMsisdn());
					if (contact != null) {
						tagMocha.setContactName(contact.getName());
					} else {
						//tagged number is not in the contacts
						tagMocha.setContactName(tagMocha.getMsisdn());
					}
				}
			}
			if(!TextUtils.isEmpty(tagMocha.getTagName()) && !TextUtils.isEmpty(tagMocha.getContactName())){
				// Both sides are quoted so that regex characters in names are taken literally.
				// Only the first match is replaced, so each occurrence needs its own tag, matched
				// in list order. For example, "hi @Bob @Bob" with a single @Bob→Robert tag gives
				// "hi Robert @Bob".
				textCopy = textCopy.replaceFirst(Pattern.quote(tagMocha.getTagName()),
						Matcher.quoteReplacement(tagMocha.getContactName()));
				Logger.logVerbose(TAG, "textCopy: " + textCopy);
			}
		}
		return textCopy;
	}

	public static String tagListToJson(ArrayList<TagMocha> tagList) {
		 try {
			// A null list throws here and is caught, so both null and empty input give "".
			if (!tagList.isEmpty()) {
				JsonElement element = new GsonBuilder().create().toJsonTree(tagList).getAsJsonArray();
				Logger.logVerbose(TAG, "jsonarray: "+ element.toString());
				return element.toString();
			}
			return "";
		} catch (Exception e) {
			 Logger.logErrorWithThrowable(TAG, "Exception", e);
		}
		return "";
	}
	public static ArrayList<TagMocha> buildTagList(ArrayList<Contact> contacts, boolean useNumberViOnly){
		ArrayList<TagMocha> tagList = new ArrayList<>();
		if(contacts != null && !contacts.isEmpty()){
			for (Contact contact : contacts) {
				String displayName;
				if (useNumberViOnly) {
					displayName = contact.getNumber();
				} else {
					displayName = contact.getNickName();
					if (TextUtils.isEmpty(displayName)) {
						displayName = contact.getNumber();
					}
				}
				// Contacts with no number, or with no usable display name, are skipped. The tag
				// text is "@" plus the display name.
				if(!TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(contact.getNumber())){
					TagMocha tagMocha = new TagMocha("@" + displayName, displayName, contact.getNumber());
					tagMocha.setContactName(contact.getName());
					tagList.add(tagMocha);
				}
			}
		}
		return tagList;
	}

	/** The same, for tags kept as the JSON that tagListToJson writes. */
	public static String replaceTagsWithNames(String text, String tagJson, ApplicationController app) {
		ArrayList<TagMocha> tagList = null;
		// If the JSON is empty or fails to parse, the list stays null and the text comes back
		// unchanged.
		if (!TextUtils.isEmpty(tagJson)) {
			try {
				tagList = new GsonBuilder().create().fromJson(tagJson,
						new TypeToken<ArrayList<TagMocha>>() { }.getType());
			} catch (Exception e) {
				Logger.logErrorWithThrowable(TAG, "Exception", e);
			}
		}
		return replaceTagsWithNames(text, tagList, app);
	}
}
