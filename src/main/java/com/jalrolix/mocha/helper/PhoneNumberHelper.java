package com.jalrolix.mocha.helper;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberHelper {
	private final String tag = PhoneNumberHelper.class.getSimpleName();
	private static PhoneNumberHelper instance;
	private Pattern mobilePattern;
	private Pattern nonDigitPattern;
	private Pattern phoneDigitsPattern;
	private Pattern digitsPattern;
	private ArrayList smsOutPrefixes;
	private String regionCode;



	/**
	 * Returns true if the area code is "04".
	 */

	public static boolean isCode04(String areaCode) {
		return "04".equals(areaCode);
	}

	/************************************************ singleton. */
	private PhoneNumberHelper() {
		initPatterns();
		smsOutPrefixes = new ArrayList();
	}

	/**
	 * Returns the Singleton instanced of the class.
	 *
	 * @return the Singleton instance.
	 */
	public static synchronized PhoneNumberHelper getInstance() {
		if (instance == null) {
			instance = new PhoneNumberHelper();
		}
		return instance;
	}

	/**
	 * Sets the region code used to check SMS-out numbers when no prefix is set.
	 */
	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public boolean isValidNumber(PhoneNumberUtil phoneNumberUtil, Phonenumber.PhoneNumber phoneNumber) {
		if (phoneNumber == null) {
			return false;
		}
		return phoneNumberUtil.isValidNumber(phoneNumber);
	}

	/** As parseNumber. */
	public Phonenumber.PhoneNumber getPhoneNumberProtocol(PhoneNumberUtil phoneNumberUtil, String phoneNumber, String region) {
		return parseNumber(phoneNumberUtil, phoneNumber, region);
	}

	public Phonenumber.PhoneNumber parseNumber(PhoneNumberUtil phoneNumberUtil, String phoneNumber, String region) {
		if (TextUtils.isEmpty(phoneNumber)) {
			return null;
		}
		try {
			Phonenumber.PhoneNumber pn = null;
			// Any parse exception is swallowed and reported as null.
			pn = phoneNumberUtil.parse(phoneNumber, region);
			return pn;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Formats the number as national digits when it is valid for the given
	 * region, otherwise in E164 format.
	 *
	 * @param phoneNumberUtil
	 * @param phoneNumber     the parsed number
	 * @param regionCode      country / region code
	 * @return the formatted number
	 */
	public String formatNumber(PhoneNumberUtil phoneNumberUtil, Phonenumber.PhoneNumber phoneNumber, String regionCode) {
		if (phoneNumberUtil.isValidNumberForRegion(phoneNumber, regionCode)) {
			// The national format may contain spaces or punctuation, and these are stripped so
			// only digits are returned.
			String localNumber = nonDigitPattern.matcher(phoneNumberUtil.format(phoneNumber, PhoneNumberFormat.NATIONAL)).replaceAll("");
			return localNumber;
		}
		return phoneNumberUtil.format(phoneNumber, PhoneNumberFormat.E164);
	}

	public String formatNumberForRegion(ApplicationController application, String phoneNumber) {
		if (TextUtils.isEmpty(phoneNumber)) {
			return "";
		}

		PhoneNumberUtil phoneUtil = application.getPhoneNumberUtil();
		String region = application.getAccountBusiness().getRegionCode();

		Phonenumber.PhoneNumber parsedNumber;

		// Outside VN a leading 0 is taken as a Vietnamese national number and rewritten with +84
		// before parsing. In VN such numbers are not parsed at all and come back unchanged.
		if (!"VN".equals(region)) {
			if (phoneNumber.startsWith("0")) {
				String internationalNumber = "+84" + phoneNumber.substring(1, phoneNumber.length());
				parsedNumber = getInstance().parseNumber(phoneUtil, internationalNumber, region);
			} else {
				parsedNumber = getInstance().parseNumber(phoneUtil, phoneNumber, region);
			}
		} else {
			if (phoneNumber.startsWith("0")) {
				parsedNumber = null;
			} else {
				parsedNumber = getInstance().parseNumber(phoneUtil, phoneNumber, region);
			}
		}

		if (parsedNumber != null) {
			return getInstance().formatNumber(phoneUtil, parsedNumber, region);
		}
		// When parsing fails or is skipped, the caller gets the input string back as it was, not
		// an empty string.
		return phoneNumber;
	}

	public String toE164IfValid(ApplicationController application, String phoneNumber) {
		if (application == null
				|| TextUtils.isEmpty(phoneNumber))
			return "";
		String region = application.getAccountBusiness().getRegionCode();
		int countryCode = application.getPhoneNumberUtil().getCountryCodeForRegion(region);
		Phonenumber.PhoneNumber parsedNumber = getInstance().parseNumber(application.getPhoneNumberUtil(), phoneNumber, region);
		// The parsed country code must equal the account region's, so numbers from other countries
		// give "" even when they are valid.
		if (parsedNumber != null && countryCode == parsedNumber.getCountryCode() && isValidNumber(application.getPhoneNumberUtil(), parsedNumber)) {
			phoneNumber = application.getPhoneNumberUtil().format(parsedNumber, PhoneNumberFormat.E164);
			phoneNumber = toLocalNumber(phoneNumber);
			if (!TextUtils.isEmpty(phoneNumber)) {
				return phoneNumber;
			}
		}
		return "";
	}

	/** The jid form of an E.164 number (see toLocalNumber). */
	public String getRawNumber(String e164Number) {
		return toLocalNumber(e164Number);
	}

	public String toLocalNumber(String phoneNumber) {
		if (TextUtils.isEmpty(phoneNumber)) return phoneNumber;
		// Only the +84 prefix is turned into a leading 0, for example "+84961234567" becomes
		// "0961234567". Other E164 numbers keep their "+".
		if (phoneNumber.startsWith("+84"))
			phoneNumber = "0" + phoneNumber.substring(3, phoneNumber.length());
		return phoneNumber;
	}

	/**
	 * Replaces a leading 0 with +84 unless the region is VN.
	 *
	 * @param phoneNumberUtil
	 * @param phoneNumber
	 * @param regionCode
	 * @return the phone number in international format
	 */
	public String toInternationalNumber(PhoneNumberUtil phoneNumberUtil, String phoneNumber, String regionCode) {
		if (TextUtils.isEmpty(phoneNumber)) {
			// Empty input gives null here, unlike the other formatters, which return "".
			return null;
		}
		String number;
		if ("VN".equals(regionCode)) {
			number = phoneNumber;
			return number;
		}
		if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.startsWith("0")) {
			number = "+84" + phoneNumber.substring(1, phoneNumber.length());
			return number;
		}
		return phoneNumber;
	}

	/**
	 * Returns the valid number in national format with non-digits removed,
	 * or an empty string.
	 *
	 * @param phoneNumberUtil
	 * @param phoneNumber
	 * @param regionCode
	 * @return the national number digits
	 */
	public String formatNationalNumber(PhoneNumberUtil phoneNumberUtil, String phoneNumber, String regionCode) {
		if (TextUtils.isEmpty(phoneNumber))
			return "";
		Phonenumber.PhoneNumber mParsedNumber = parseNumber(phoneNumberUtil, phoneNumber, regionCode);
		if (mParsedNumber == null)
			return "";

		if (mParsedNumber != null && isValidNumber(phoneNumberUtil, mParsedNumber)) {
			phoneNumber = phoneNumberUtil.format(mParsedNumber, PhoneNumberFormat.NATIONAL);
			return nonDigitPattern.matcher(phoneNumber).replaceAll("");
		}
		return "";
	}
	/************************************************** other method. */
	public String getInitials(String name) {
		if (TextUtils.isEmpty(name))
			return "#";
		String init = "#";
		// Leading whitespace yields an empty first token, so "  an" gives "#". "nguyen van an"
		// gives "NA" from the first and last words.
		String[] names = name.split("\\s+"); // split string to array
		int count = names.length;
		if (count > 0 && !TextUtils.isEmpty(names[0])) {
			init = "" + names[0].charAt(0);
			if (count > 1 && !TextUtils.isEmpty(names[count - 1])) {
				init += names[count - 1].charAt(0);
			}
		}
		return init.toUpperCase();
	}

	public String getDefaultRegion(ApplicationController app) {
		return "KH";
	}

	public boolean isNotOwnNumber(ApplicationController applicationController, String phoneNumber) {
		if (applicationController == null || TextUtils.isEmpty(phoneNumber)) {
			return false;
		}
		String regionCode = applicationController.getAccountBusiness().getRegionCode();
		Phonenumber.PhoneNumber parsedNumber = parseNumber(applicationController.getPhoneNumberUtil(), phoneNumber, regionCode);
		if (parsedNumber == null) {
			return false;
		}
		// Both sides are compared in local form, so the stored own number must be written the same
		// way (for example "09...") to be recognised.
		String e164Number = toLocalNumber(applicationController.getPhoneNumberUtil().format(parsedNumber, PhoneNumberFormat.E164));
		String ownNumber = applicationController.getAccountBusiness().getPhoneNumber();
		if (!TextUtils.isEmpty(e164Number)) {
			if (e164Number.equals(ownNumber)) {
				return false;
			}
		}
		// The own number gives false even if it is valid. Any other number is accepted only when
		// it passes the validity check.
		return isValidNumber(applicationController.getPhoneNumberUtil(), parsedNumber);
	}

	public boolean isSmsOutNumber(String phoneNumber) {
		// Locks on the instance's final tag field, the same lock that setSmsOutPrefixes uses when
		// it replaces the list.
		synchronized (tag) {
			if (TextUtils.isEmpty(phoneNumber)) {
				return false;
			}
			// With no prefixes configured, only the VN region falls back to the mobile pattern.
			// Every other region answers false.
			if (smsOutPrefixes.isEmpty()) {/*if there is no sms out prefix. */
				if ("VN".equals(regionCode)) {//check validate national with current region if sms out prefix is empty.
					return mobilePattern.matcher(phoneNumber).find();
				}
				return false;
			} else {
				String number = phoneNumber;
				for (Iterator iterator = smsOutPrefixes.iterator(); iterator.hasNext(); ) {
					String prefix = (String) iterator.next();
					if (number.startsWith(prefix))
						return true;
				}
			}
			return false;
		}
	}

	public boolean startsWithSmsOutPrefix(String phoneNumber) {
		synchronized (tag) {
			if (TextUtils.isEmpty(phoneNumber)) {
				return false;
			}
			String number = phoneNumber;
			for (Iterator iterator = smsOutPrefixes.iterator(); iterator
					.hasNext(); ) {
				String prefix = (String) iterator.next();
				if (number.startsWith(prefix))
					return true;
			}
		}
		return false;
	}


	public void setSmsOutPrefixes(String smsOutPrefixesStr) {
		synchronized (tag) {
			// A new list is built and then swapped in, so readers holding the lock never see a
			// half-filled list. Repeated prefixes are kept once, and StringTokenizer skips empty
			// tokens such as in "a,,b".
			StringTokenizer st = new StringTokenizer(smsOutPrefixesStr, ",");
			ArrayList prefixes = new ArrayList();
			String prefix;
			while (st.hasMoreElements()) {
				prefix = st.nextToken();
				Logger.logVerbose(tag, "sms out prefixes = " + prefix);
				if (!prefixes.contains(prefix))
					prefixes.add(prefix);
			}
			smsOutPrefixes = prefixes;
		}
	}

	private void initPatterns() {
		// All alternatives are anchored to the whole string, with or without a leading "+84". For
		// example "0961234567" matches 09, 6, 1 and then six digits, ten digits in all.
		mobilePattern = Pattern.compile("^09[6-8][1-9][0-9]{6,6}$|^016[1-9][1-9][0-9]{6,6}$|^086[1-9][0-9]{6,6}$" +
				"|^[+]?849[6-8][1-9][0-9]{6,6}$|^[+]?8416[1-9][1-9][0-9]{6,6}$|^[+]?8486[1-9][0-9]{6,6}$");
		nonDigitPattern = Pattern.compile("[^0-9]");
		// Needs at least five digits after an optional "+". "+12345" matches, while "1234" and
		// "12a45" do not.
		phoneDigitsPattern = Pattern.compile("^[+]?[0-9]{5}[0-9]*$");
		digitsPattern = Pattern.compile("\\d+");
	}

	public String removeNonDigits(String string) {
		if (TextUtils.isEmpty(string)) {
			return null;
		}
		return nonDigitPattern.matcher(string).replaceAll("");
	}

	/**
	 * Return true if the string is an optional '+' followed by at least 5 digits only.
	 */
	public boolean hasMinimumDigits(String number) {
		if (number == null || number.length() <= 0) {
			return false;
		}
		Matcher matcher = phoneDigitsPattern.matcher(number);
		return matcher.find();
	}

	/**
	 * Used to find the digits in arbitrary strings. Note that this does not
	 * attempt to match numbers like "two thousand fifty six". You get digits in
	 * the order they are in the input string.
	 */
	public Pattern getDigitsPattern() {
		// Patterns are rebuilt if missing, and this also recompiles all the other patterns.
		if (digitsPattern == null) {
			initPatterns();
		}
		return digitsPattern;
	}

	/** Whether {@code number} is a valid number of the account's region. */
	public boolean isValidPhoneNumber(String number) {
		if (number == null || number.trim().isEmpty()) {
			return false;
		}
		com.jalrolix.mocha.app.ApplicationController app = com.jalrolix.mocha.app.ApplicationController.getInstance();
		PhoneNumberUtil util = PhoneNumberUtil.getInstance();
		Phonenumber.PhoneNumber parsed = parseNumber(util, number, app.getAccountBusiness().getRegionCode());
		return parsed != null && isValidPhoneNumber(util, parsed);
	}

	public boolean isValidPhoneNumber(PhoneNumberUtil phoneNumberUtil, Phonenumber.PhoneNumber phoneNumber) {
		return isValidNumber(phoneNumberUtil, phoneNumber);
	}
}
