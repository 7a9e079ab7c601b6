/*
 * Tracks the GSM signal strength the phone reports, through one shared instance. An inner
 * PhoneStateListener writes each reported value into gsmSignalStrength, and getGsmSignalStrength
 * reads that value back. startListening registers the listener for signal updates and
 * stopListening unregisters it.
 */
package com.jalrolix.mocha.helper;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.jalrolix.mocha.app.ApplicationController;

public class SignalStrengthMonitor {
	private static final String logTag = "b1";
	private static SignalStrengthMonitor instance;
	
	SignalStrengthListener signalListener;
    TelephonyManager telephonyManager;
	private ApplicationController appController;
	
	/**
	 * Stays at 99 until the first callback after startListening.
	 */
	private int gsmSignalStrength =  99; // 99= unknown
	
	public SignalStrengthMonitor(ApplicationController appController) {
		this.appController = appController;
        signalListener = new SignalStrengthListener();
        telephonyManager = (TelephonyManager) appController.getSystemService(Context.TELEPHONY_SERVICE);
	}

	static String getLogTag() {
		return logTag;
	}
	
	/**
	 * Only the first call builds the instance; later calls return it and ignore their argument.
	 */
	public static synchronized SignalStrengthMonitor getInstance(
			ApplicationController appController) {
		if (SignalStrengthMonitor.instance == null) {
			SignalStrengthMonitor.instance = new SignalStrengthMonitor(appController);
		}
		return SignalStrengthMonitor.instance;
	}
	
	class SignalStrengthListener extends PhoneStateListener{
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			gsmSignalStrength = signalStrength.getGsmSignalStrength();
			SignalStrengthMonitor.getLogTag();
			new StringBuilder().append("------ gsm signal --> ").append(gsmSignalStrength);
		}
	}
	
	public int getGsmSignalStrength() {
		return gsmSignalStrength;
	}

	public void startListening() {		
		telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	public void stopListening() {
		// LISTEN_NONE stops callbacks for this listener, so the getter keeps returning the last
		// reported value.
		telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
	}
}
