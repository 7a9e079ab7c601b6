/*
 * Loads the country list from a string-array resource once, at construction, making one Country
 * per entry. It finds a country's list position by its upper-cased code. submitRegistration
 * registers an account over the XMPP presence connection, optionally verifying the number first,
 * and turns the outcome into a LoginResponse2: code 200 on success, otherwise an error message
 * chosen from the exception. Any result other than 200 is logged as an event, the connection is
 * disconnected and the PresenceManager is reset.
 */
package com.jalrolix.mocha.business;

import android.content.res.Resources;
import android.text.TextUtils;

import response.LoginResponse2;
import response.PresenceManager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Country;
import com.jalrolix.mocha.util.AppLogger;

import java.util.ArrayList;

import org.jivesoftware.smack.XMPPException;

/**
 * CountryCodeBusiness.java
 */
public class CountryCodeBusiness {

	private static final String TAG = "x";
	/**
	 * Filled by loadCountryCodes in resource order; getCountryIndex returns positions in this
	 * list.
	 */
	private ArrayList<Country> countryCodes;
	private ApplicationController app;
	private Resources res;

	public CountryCodeBusiness(ApplicationController applicationController) {
		this.app = applicationController;
		this.res = app.getResources();
		loadCountryCodes();
	}

	/**
	 * Replaces the list with a fresh one, so calling it again discards earlier entries; each
	 * resource string is handed whole to the Country constructor.
	 */
	private void loadCountryCodes() {
		res = app.getResources();
		this.countryCodes = new ArrayList<>();
		String[] countryCodes2 = res.getStringArray(R.array.country_codes);
		if (countryCodes2 != null) {
			for (int i = 0; i < countryCodes2.length; i++) {
				countryCodes.add(new Country(countryCodes2[i]));
			}
		}

	}

	/**
	 * @return the countryCodes
	 */
	public ArrayList<Country> getCountryCodes() {
		return countryCodes;
	}

	/** The countries (loaded on first use). */
	public ArrayList<Country> getCountryList() {
		// The constructor already loads the list, so this reloads only when countryCodes is null.
		if (countryCodes == null) {
			loadCountryCodes();
		}
		return countryCodes;
	}

	/** As getCountryIndex. */
	public int getCountryPosition(String countryCode) {
		return getCountryIndex(countryCode);
	}

	/**
	 * Linear search, and countryCode must not be null. It returns the index of the first match, or
	 * 0 when nothing matches, so a miss looks the same as a match on the first entry. For example,
	 * "tz" is compared as "TZ", and if that is the third entry the result is 2.
	 */
	public int getCountryIndex(String countryCode) {
		if (countryCodes == null) {
			loadCountryCodes();
		}
		countryCode = countryCode.toUpperCase();
		int size = countryCodes.size();
		int pos = 0;
		for (int i = 0; i < size; i++) {
			if (countryCode.equals(countryCodes.get(i).getCountryCode())) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	public LoginResponse2 submitRegistration(ApplicationController app, String msisdnInternational, String password,
											 String regionCode, boolean isReactive, String key, String value, String param) {
		// A null or empty key is replaced by "code" before registration.
		if (TextUtils.isEmpty(key)) {
			key = "code";
		}
		PresenceManager presenceManager = app.getXmppConnection();
		LoginResponse2 loginResponse = new LoginResponse2();
		try {
			// A reactivated account's number is verified through the account business before
			// registering; if that throws, registration is skipped and the catch blocks below
			// handle it.
			if (isReactive) {
				this.app.getAccountBusiness().verifyMsisdn(app, msisdnInternational, regionCode);
			}
			presenceManager.registerAccount(this.app, msisdnInternational, password, regionCode, key, value, param);
			// Reached only when registerAccount returned without throwing.
			loginResponse.setCode(200);
		} catch (IllegalStateException e1) {
			loginResponse.setCode(604);
			loginResponse.setMessage(res.getString(R.string.e604_error_connect_server));
			AppLogger.logErrorWithThrowable(TAG, "IllegalStateException  ", e1);
		} catch (XMPPException e) {
			AppLogger.logErrorWithThrowable(TAG, "Exception", e);
			// Only XMPPErrorException carries a stanza error; other XMPP exceptions fall to the
			// message-based branch.
			org.jivesoftware.smack.packet.StanzaError error = e instanceof XMPPException.XMPPErrorException ? ((XMPPException.XMPPErrorException) e).getStanzaError() : null;
			if (error != null) {
				int code = error.getCondition() == org.jivesoftware.smack.packet.StanzaError.Condition.not_authorized ? 401 : error.getCondition() == org.jivesoftware.smack.packet.StanzaError.Condition.conflict ? 409 : 0; // the legacy codes of the two conditions
				if (code == 401 || code == 409) {
					loginResponse.setMessage(app.getString(ErrorHelper.getErrorStringRes(code)));
				} else if (error.getCondition() == org.jivesoftware.smack.packet.StanzaError.Condition.remote_server_timeout) {
					loginResponse.setMessage(app.getString(ErrorHelper.getErrorStringRes(603)));
				} else {
					loginResponse.setMessage(res.getString(R.string.e604_error_connect_server));
				}
			} else {
				// The exception text is mapped to a user message by ErrorHelper; without text the
				// generic connect-server message is used.
				if (e.getMessage() != null) {
					loginResponse.setMessage(ErrorHelper.getErrorMessage(app, e.getMessage()));
				} else {
					loginResponse.setMessage(res.getString(R.string.e604_error_connect_server));
				}
			}
			AppLogger.logErrorWithThrowable(TAG, "XMPPException ", e);
		} catch (Exception e) {
			AppLogger.logErrorWithThrowable(TAG, "Exception", e);
		}
		// Every path that did not set 200 ends here. The message is logged as an event, and it
		// becomes "null" through the string concatenation when none was set. The connection is
		// then disconnected and the PresenceManager reset.
		if (loginResponse.getCode() != 200) {
			app.logExceptionEvent("" + loginResponse.getMessage(), false);
			presenceManager.disconnect();
			PresenceManager.reset();
		}
		return loginResponse;
	}

}
