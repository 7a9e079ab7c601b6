package com.jalrolix.mocha.business;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.Toast;

import response.PresenceManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.halotel.superapp.R;
import com.milatro.MilatroCallListener;
import com.milatro.MilatroStream;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.MochaCallActivity;
import com.jalrolix.mocha.activity.RecallActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.CommonApi;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.RulesDialogFactory;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.LuckyWheelHelper;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.util.ControllerUtil;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.ui.dialog.CallOptionDialog;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.database.model.StrangerMusicRoom;

import app.audio.BluetoothHelper;
import app.audio.VibratePattern;
import app.core.PacketIdGenerator;
import app.message.CallMessage;
import app.message.IqPacket;
import app.callhistory2.CallStats;
import app.backend.ContactApi;
import app.backend.InviteManager;
import app.backend.BackendReporter;
import app.notification.NotificationHelper;
import app.callback2.MilatroCallListener2;
import app.callback2.ChatMediaListener;
import app.callback2.XmppConnectionListener;
import callback.HomeViewModel;
import enums.MessageEnums;
import bonuspoint.CallModel;
import bonuspoint.ContactModel;
import bonuspoint.IncomingMessageEvent;
import xmpp.InitCallIq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.model.CallData;
import org.json.JSONObject;

/**
 * Also receives XMPP connect and disconnect events, which send or drop queued call data; the
 * HomeViewModel onUpdate hook does nothing here.
 */
public class CallBusiness implements XmppConnectionListener, ChatMediaListener, HomeViewModel {
	private static final String TAG = "CallBusiness";
	/**
	 * Static, so every instance shares one listener list; notifications iterate it directly on the
	 * calling thread, so a listener should not add or remove itself from inside a callback.
	 */
	private static ArrayList<MilatroCallListener2> callStateListeners = new ArrayList<>();
	/**
	 * Quality samples for the current call; a new list is made in initCallState and after every
	 * upload in sendCallStatsLog, and reaching 90 samples triggers an upload mid-call.
	 */
	private static ArrayList<CallStats> callStatsList = new ArrayList<>();
	/**
	 * Timer whose task runs every second and ends a call that has not reached state 198 in time;
	 * see startTimeoutTimer.
	 */
	private Timer timeoutTimer;
	/**
	 * Start time and allowed length of the current timeout window, read by the timer task on the
	 * timer thread.
	 */
	private long timeoutStartMillis;
	private long timeoutDurationMillis;
	private Timer callDurationTimer;
	/**
	 * Non-null only while an init-call IQ is in flight; sendInitCallIq refuses to start a second
	 * request and the thread clears it in its finally block.
	 */
	private Thread initCallThread;
	/**
	 * ICE and restart settings from the init-call reply or the incoming call packet; zero values
	 * are replaced with defaults (15000, 5000, 1, 25000, 4000 for the matching fields) and
	 * resetCallSettings puts them back to zero or -1.
	 */
	private int iceTimeout;
	private long restartICEDelay;
	private long restartICEPeriod;
	private int restartICELoop;
	private long zeroBwEndCall;
	private long network2failedTime;
	private long timedis2recon;
	private long timeRestartBw;
	private long delayRestartOnFailed;
	/**
	 * Optional peer-connection policies; they are added to the setting XML only when non-empty.
	 */
	private String bundlePolicy;
	private String rtcpMuxPolicy;
	/**
	 * Audio mode, speaker and mic state saved by initCallState before the call changes them, so
	 * restoreAudioState can return the device to its pre-call setup.
	 */
	private int savedAudioMode;
	private String iceTransportsType;
	private boolean savedSpeakerphoneOn;
	/**
	 * fsCall value from the init-call reply; 1 makes isCallFromPush true and also forces isCallOut
	 * on.
	 */
	private long callType;
	private boolean savedMicMuted;
	/**
	 * The caller's SDP from an incoming call, kept for redrawing the notification and for starting
	 * media once permissions are allowed.
	 */
	private CallData sdpCallData;
	private MediaPlayer mediaPlayer;
	/**
	 * Set elsewhere after an ICE restart succeeds; the next restartSuccess message carries it and
	 * then clears it, so it is sent once.
	 */
	private boolean restartCompleted;
	private Ringtone ringtone;
	/**
	 * answerPending and answerAfterInit form a two-way handshake: whichever of "local media ready"
	 * (processSendCallData) and "user pressed accept" (acceptCall) happens second completes the
	 * answer.
	 */
	private boolean answerPending;
	/**
	 * Session that incoming packets must match; taken from launchCallScreen's id, the incoming
	 * packet, or, when an invite CallMessage is sent, that message's packet id.
	 */
	private String callSessionId;
	private boolean answerAfterInit;
	private String callerName;
	private String calleeName;
	private String localUserId;
	private String remoteNumber;
	private String callerNumber;
	private String calleeNumber;
	private String remoteAudioCodec;
	/**
	 * Call-out SDP body received before the candidates; processSendCallOutData appends candidate
	 * lines to it.
	 */
	private String sdpPrefix;
	private int remoteVideoCodec;
	/**
	 * Direction codes used throughout: 1 outgoing, 2 incoming.
	 */
	private int callDirection;// 1: out, 2: in
	/**
	 * Main-thread handler; media, tones and notifications are posted here from timer and network
	 * threads.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * -1 means idle; isCallActive also needs a session id and remote number, so a non-negative
	 * state alone is not an active call.
	 */
	private int callState = -1;
	/**
	 * Retry count and start time go into the call-state report in logCallState.
	 */
	private int callRetryCount = 0;
	private long callStartMillis = 0L;
	private boolean isCallOut = false;
	private boolean isDirectCall = false;
	private boolean isCallFromNotification = false;
	private boolean isVideoCall = false;
	private int callStateFlag = -1;// -1: voice; 1: local video; 2: remote video; 3: both
	private boolean isVideoEnabled = false;
	private boolean isRemoteVideoEnabled = false;
	/**
	 * ICE server list in the form MilatroCallManager uses, converted from the init reply or
	 * incoming packet.
	 */
	private LinkedList participantList = new LinkedList<>();
	private int callDurationSeconds = 0;
	private boolean isSpeakerphoneOn = false;
	private boolean isMicMuted = false;
	/**
	 * Local call data produced while XMPP is not authenticated; also the lock for sending versus
	 * queueing, drained in order by onXMPPConnected.
	 */
	private final LinkedList<CallData> pendingCallData = new LinkedList<>();
	/**
	 * When true, playCallTone restores the saved audio setup instead of playing any tone.
	 */
	private boolean isRingtoneSuppressed = false;
	/**
	 * When true, a new incoming call is answered busy even though no call is active.
	 */
	private boolean isCallSuspended = false;
	/**
	 * Start point for the connect-time delta sent to the peer; set when state 198 is reached or a
	 * call-out SDP arrives.
	 */
	private long connectStartMillis = 0L;
	private boolean isAnsweredFromNotification = false;
	private boolean isRestartIceEnabled = false;
	/**
	 * For call-out calls, 181 and 200 are added here as those states arrive, so 381 means both
	 * were seen; see notifyConnectStateChange.
	 */
	private int connectStateSum = 0;
	/**
	 * Audio-focus changes are only logged; the call does not react to losing focus.
	 */
	AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			Logger.logDebug(TAG, "OnAudioFocusChangeListener: " + focusChange);
		}
	};
	/**
	 * Call-out candidate bookkeeping reset per call: only srflx candidates are kept, and sdpSent
	 * makes the SDP go out once.
	 */
	private boolean hasHostCandidate = false;
	private boolean hasSrflxCandidate = false;
	private boolean sdpSent = false;
	private ArrayList<String> callCandidateList = new ArrayList<>();
	private ApplicationController applicationController;
	private Resources resources;
	private AudioManager audioManager;
	private Vibrator vibrator;
	/**
	 * Recent incoming packet ids for duplicate detection, bounded by addRecentPacket.
	 */
	private LinkedList<String> recentPacketIds;

	/**
	 * Holds the audio and vibrator services for the app's lifetime and clears any call
	 * notification with the id resetCallState also cancels.
	 */
	public CallBusiness(ApplicationController app) {
		applicationController = app;
		resources = app.getResources();
		isCallSuspended = false;
		audioManager = (AudioManager) applicationController.getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) applicationController.getSystemService(Context.VIBRATOR_SERVICE);
		applicationController.cancelNotification(2147483642);
		recentPacketIds = new LinkedList<>();
	}

	/**
	 * Looks the number up on the server before calling. The first result is saved as a contact and
	 * decides the path: call-out or video need contact state 1, otherwise the "not supported"
	 * message shows; a plain call goes to callNumber for state 1 or an OTT user when OTT is
	 * enabled, and opens chat otherwise. From callByNumber, justFromNumber receives the video
	 * flag.
	 */
	private void checkNumberAndCall(final BaseSlidingFragmentActivity activity, final String number, final boolean justFromNumber, final boolean isOut) {
		ArrayList<String> listNumber = new ArrayList<>();
		listNumber.add(number);
		activity.showLoading(null, resources.getString(R.string.waiting));
		ContactApi.getInstance(applicationController).getContactInfo(listNumber,
				new ContactApi.ContactsCallback() {
					@Override
					public void onSuccess(ArrayList result) {
						activity.dismissLoadingDialog();
						ContactBusiness contactBusiness = applicationController.getContactBusiness();
						String jid = PhoneNumberHelper.getInstance().toE164IfValid(applicationController, number);
						// An empty or null result means the number is unknown; a plain call then
						// opens chat, while call-out and video show "not supported".
						if (result != null && !result.isEmpty()) {
							Contact contact = (Contact) result.get(0);
							contactBusiness.saveContact(contact, true, true);
							if (isOut) {
								if (contact.getState() == 1) {
									ChatThread chatThread = applicationController.getMessageBusiness().findExistingOrCreateNewThread(number);
									startCallWithPermission(chatThread, activity, false, false, false);
								} else {
									activity.showMessageAsync(resources.getString(R.string.call_not_support), Toast.LENGTH_SHORT);
								}
							} else if (justFromNumber) {
								if (contact.getState() == 1) {
									ChatThread chatThread = applicationController.getMessageBusiness().findExistingOrCreateNewThread(number);
									startVideoCall(activity, chatThread, false);
								} else {
									activity.showMessageAsync(resources.getString(R.string.call_not_support), Toast.LENGTH_SHORT);
								}
							} else if ((contact != null && contact.getState() == 1) || (applicationController.getAccountBusiness().isOttEnabled() && contact != null && contact.isOttUser())) {
								callNumber(activity, number);
							} else {
								InviteManager.getInstance().openChat(applicationController, activity, jid, number, false);
							}
						} else {
							if (!justFromNumber && !isOut) {
								InviteManager.getInstance().openChat(applicationController, activity, jid, number, false);
							} else {
								activity.showMessageAsync(resources.getString(R.string.call_not_support), Toast.LENGTH_SHORT);
							}
						}
					}

					// Any lookup failure hides the loading dialog and shows the generic server
					// error; no call starts.
					@Override
					public void onError(int code) {
						activity.dismissLoadingDialog();
						activity.showMessageAsync(resources.getString(R.string.e500_internal_server_error), Toast.LENGTH_SHORT);
					}
				});
	}

	/**
	 * Linear scan of at most 2001 ids.
	 */
	private boolean containsRecentPacket(String packetId) {
		return recentPacketIds.contains(packetId);
	}

	/**
	 * Starts an outgoing call: needs both internet and an XMPP connection, and refuses when a call
	 * is already active. synchronized (TAG) uses the constant string as the shared lock for all
	 * call-state changes in this file.
	 */
	private void launchCallScreen(ChatThread chatThread, BaseSlidingFragmentActivity activity, boolean isCallOut,
	                              boolean isVideoCall, boolean isFromNotification, String sessionId, boolean markThreadRead) {
		synchronized (TAG) {
			if (isInternetConnected()) {
				if (isCallActive()) {
					activity.showToastResAsync(R.string.e601_error_but_undefined);
					return;
				}
				String number = chatThread.getSoloNumber();
				// We are the caller and the thread's number is both remote and callee; direction
				// 1, not a direct call. localUserId is refreshed as a side effect.
				initCallState(number, localUserId = applicationController.getAccountBusiness().getJidNumber(), number, 1, isCallOut, false, isVideoCall);
				this.isCallFromNotification = isFromNotification;
				this.callSessionId = sessionId;
				// State 100 makes isCallActive true now that session and number are set, so a
				// second launch is refused.
				callState = 100;
				// If the call has not reached state 198 in 60 s, the timeout task ends it and
				// records a missed-call message.
				startTimeoutTimer(60000L);
				updateCallNotification(remoteNumber, 1, false);
				Intent intent = new Intent(applicationController, MochaCallActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("jidnumber", remoteNumber);
				bundle.putInt("type_fragment", 1);
				bundle.putBoolean("first_start_mocha_call_activity", true);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				// Registers for app data events until resetCallState removes this listener.
				AppEventDispatcher.getInstance().addDataListener(this);
				org.greenrobot.eventbus.EventBus.getDefault().post(new RecallActivity.RecallEvent());
				// Marks the thread read only when the caller asked for it and there is something
				// unread.
				if (markThreadRead && chatThread.hasNewMessage()) {
					applicationController.getMessageBusiness().markAllMessagesAsRead(chatThread, chatThread.getId());
				}
				// Analytics only: video calls log one event, voice calls another with call-out or
				// in-app as the option.
				if (isVideoCall) {
					ControllerUtil.trackScreen(applicationController, "video_call_click", null);
				} else {
					Map<String, String> dimensions = new HashMap<>();
					dimensions.put("call_option",
							(isCallOut ? ControllerUtil.TabType.CALL_OUT : ControllerUtil.TabType.MOCHA_CALL).VALUE);
					ControllerUtil.trackScreen(applicationController, "call_click", dimensions);
				}
				return;
			}
			activity.showToastResAsync(R.string.e604_error_connect_server);
		}
	}

	/**
	 * Runs on the init-call worker thread after a successful reply. If the user ended the call
	 * while waiting, isCallActive is false and the reply is dropped; otherwise the rest runs on
	 * the main thread.
	 */
	private void onInitCallSuccess(final ChatThread chatThread, final ArrayList iceServers, final String callerName, final String calleeName) {
		synchronized (TAG) {
			if (isCallActive()) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						participantList = MilatroCallManager.toMilatroIceServers(iceServers);
						CallBusiness.this.callerName = callerName;
						CallBusiness.this.calleeName = calleeName;
						// For a push call-out, playIncomingRingtone only posts its work, so the
						// stopRingtone below runs first and the ringing tone still starts after
						// it; other call-outs just stop any tone and send the invite.
						if (isCallOut) {
							if (isCallFromPush()) {
								playIncomingRingtone();
							}
							stopRingtone();
							sendCallOutInvite(chatThread, chatThread.getSoloNumber());
						} else {
							// Native calls play the ringback tone and start local media with the
							// servers and names from the reply.
							playIncomingRingtone();
							MilatroCallManager.getInstance(applicationController).startCallWithOptions(callDirection, participantList,
									isCallOut, isVideoCall, CallBusiness.this.callerName, CallBusiness.this.calleeName);
						}
					}
				});
				return;
			}
			// Reached when the call ended before the init reply came back.
			Logger.logVerbose(TAG,
					"!ExistCall -> (ch\u1edd result m\u00e0 ng d\u00f9ng end lu\u00f4n th\u00ec ko x\u1eed l\u00fd n\u1eefa)");
		}
	}

	/**
	 * Sends busy or end to the peer, then records history: a call with a nonzero duration gets the
	 * state-based end entry, a zero-length one gets recordCallEnded's cancelled or incoming code.
	 */
	private void endCallWithMessage(ChatThread chatThread, boolean isBusy) {
		sendCallMessage(localUserId, remoteNumber, isBusy ?
				CallModel.CallState.busyCall : CallModel.CallState.endCall, chatThread, callerNumber, calleeNumber, null, null);

		if (callDurationSeconds > 0) {
			insertCallEndMessage(chatThread, isBusy);
		} else {
			recordCallEnded(chatThread);
		}
	}

	/**
	 * Keeps the id list bounded: once it holds more than 2000 ids the oldest is dropped before the
	 * new one is added, so it never exceeds 2001.
	 */
	private void addRecentPacket(String packetId) {
		if (recentPacketIds.size() > 2000) {
			recentPacketIds.pollFirst();
		}
		recentPacketIds.addLast(packetId);
	}

	/**
	 * Ends the incoming side of a call-out call. The peer gets endCall only when this is not a
	 * busy reply and the call was answered (state 198 or more); otherwise busyCall.
	 */
	private void sendBusyOrEndMessage(ChatThread chatThread, boolean isBusy) {
		if (chatThread == null) {
			Logger.logInfo(TAG, "what ? sendCallMessage callIn decline");
			return;
		}
		ContactModel.ContactType statusBack = !isBusy && callState >= 198
				? ContactModel.ContactType.endCall : ContactModel.ContactType.busyCall;
		localUserId = applicationController.getAccountBusiness().getJidNumber();
		insertCallEndMessage(chatThread, isBusy);
		sendCallStatusMessage(localUserId, remoteNumber, chatThread, callSessionId, statusBack);
	}

	/**
	 * Resets all per-call state before a new call. The device's audio mode, speaker and mic are
	 * saved before being changed so restoreAudioState can undo them. Video calls start on speaker
	 * unless a wired or A2DP headset is on, the mic is unmuted, audio focus is taken and the mode
	 * becomes MODE_IN_COMMUNICATION.
	 */
	private void initCallState(String remoteNumber, String callerNumber, String calleeNumber, int direction,
	                           boolean isCallOut, boolean isDirectCall, boolean isVideo) {
		Logger.logDebug(TAG, "initCall: " + remoteNumber + " ,caller: " + callerNumber + " ,callee: " + calleeNumber);
		savedAudioMode = audioManager.getMode();
		savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
		savedMicMuted = audioManager.isMicrophoneMute();
		callStatsList = new ArrayList<>();
		this.isVideoCall = isVideo;
		this.callStateFlag = isVideo ? 3 : -1;
		isVideoEnabled = isVideo;
		this.isRemoteVideoEnabled = isVideo;
		boolean speakerOn = isVideo && !isHeadsetConnected();
		isSpeakerphoneOn = speakerOn;
		isMicMuted = false;
		audioManager.setSpeakerphoneOn(speakerOn);
		audioManager.setMicrophoneMute(isMicMuted);
		this.remoteNumber = remoteNumber;
		this.callerNumber = callerNumber;
		this.calleeNumber = calleeNumber;
		this.callDirection = direction;
		this.isCallOut = isCallOut;
		this.isDirectCall = isDirectCall;
		hasHostCandidate = false;
		hasSrflxCandidate = false;
		sdpSent = false;
		callCandidateList = new ArrayList<>();
		sdpPrefix = null;
		callRetryCount = 0;
		callStartMillis = 0L;
		callDurationSeconds = 0;
		requestAudioFocus();
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		PresenceManager.addListener(this);
		pendingCallData.clear();
		restartCompleted = false;
		// The peer's preferred codecs are read from stored settings and sent in the init-call IQ.
		remoteAudioCodec = applicationController.getMessageBusiness().getCallCodec(remoteNumber).getAudioCodec();
		remoteVideoCodec = applicationController.getMessageBusiness().getCallCodec(remoteNumber).getVideoCodec();
	}

	private void releaseAudioFocus() {
		audioManager.abandonAudioFocus(audioFocusListener);
	}

	/**
	 * Tells the call-out peer the call stopped, then records it: state 4 (cancelled) if it never
	 * reached 200, else 2 with the duration.
	 */
	private void sendStopCallMessage(ChatThread chatThread, boolean isBusy) {
		sendCallOutMessage(localUserId, remoteNumber, ContactModel.ContactSource.stop_call,
				null, chatThread, callerNumber, calleeNumber, null, null);

		int messageStatus = callState < 200 ? 4 : 2;
		insertCallStateMessage(chatThread, remoteNumber, callDurationSeconds, messageStatus, true, TimeHelper.getCurrentTime(), getCallMediaType(), isCallFromNotification, callStateFlag);
	}

	/**
	 * History for a zero-length call: outgoing gets 2 with a duration or 4 (cancelled) without;
	 * incoming always gets code 6.
	 */
	private void recordCallEnded(ChatThread chatThread) {
		int callType;
		boolean isOutgoing;
		if (callDirection == 1) {
			callType = callDurationSeconds > 0 ? 2 : 4;
			isOutgoing = true;
		} else {
			callType = 6;
			isOutgoing = false;
		}
		insertCallStateMessage(chatThread, remoteNumber, callDurationSeconds,
				callType, isOutgoing, TimeHelper.getCurrentTime(),
				getCallMediaType(), isCallFromNotification, callStateFlag);
	}

	public static void removeCallStateListener(MilatroCallListener2 listener) {
		Logger.logDebug(TAG, "removeCallStateListener");
		if (callStateListeners.contains(listener)) {
			callStateListeners.remove(listener);
		}
	}

	/**
	 * History code from direction and whether state 200 was reached: outgoing before 200 is 5
	 * (busy) or 6, after it 2; incoming before 200 is 3 (missed), after it 1.
	 */
	private void insertCallEndMessage(ChatThread chatThread, boolean isBusy) {
		int state;
		boolean isOutgoing;
		if (callDirection == 1) {
			state = callState < 200 ? isBusy ? 5 : 6 : 2;
			isOutgoing = true;
		} else {
			state = callState < 200 ? 3 : 1;
			isOutgoing = false;
		}
		insertCallStateMessage(chatThread, remoteNumber, callDurationSeconds, state, isOutgoing,
				TimeHelper.getCurrentTime(), getCallMediaType(), isCallFromNotification, callStateFlag);
	}

	/**
	 * First step of every teardown. A call that reached 200 uploads its media dump, with the
	 * report type chosen by the first match: push, then video, then incoming call-out, call-out,
	 * else plain data call. callState is left unchanged, so callers can still test isCallActive
	 * afterwards and pick the path that records the call.
	 */
	private void resetCallState() {
		if (callState >= 200) {
			String session = MilatroCallManager.getInstance(applicationController).getWebrtcInternalDump();
			String reportType;
			if (isCallFromPush()) {
				reportType = "callfs";
			} else if (isVideoCall) {
				reportType = "callvideo";
			} else if (isCallOut && callDirection == 2) {
				reportType = "callin";
			} else if (isCallOut) {
				reportType = "callout";
			} else {
				reportType = "calldata";
			}
			CommonApi.getInstance().uploadCallReport(session, callerNumber, calleeNumber,
					callSessionId, callDirection == 1, reportType);
		}
		cancelCallTimer();
		cancelTimeoutTimer();
		AppEventDispatcher.getInstance().removeDataListener(this);
		// Media stop, tone stop and vibration cancel run on the main thread, after this method
		// returns.
		handler.post(new Runnable() {
			@Override
			public void run() {
				MilatroCallManager.getInstance(applicationController).stopCall();
				stopRingtone();
				vibrator.cancel();
			}
		});
		if (NotificationHelper.getInstance(applicationController).isNotificationShown()) {
			applicationController.cancelNotification(2147483634);
		}
		applicationController.cancelNotification(2147483642);
	}

	/**
	 * Missed-call entry (state 3, duration 0) with the current video flag.
	 */
	private void insertCallMessage(ChatThread chatThread, String from, boolean isSender, long callTimeOfEvent, boolean isFromNotification, int mediaType) {
		insertCallStateMessage(chatThread, from, 0, 3, isSender, callTimeOfEvent, mediaType, isFromNotification, callStateFlag);
	}

	private void requestAudioFocus() {
		audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
	}

	/**
	 * 2 for a call-out call not started from push, 1 for all others; insertCallStateMessage uses
	 * it for the media type.
	 */
	private int getCallMediaType() {
		if (isCallOut && !isCallFromPush()) {
			return 2;
		}
		return 1;
	}

	/**
	 * Inserts one call entry into the thread and, unless the current call came from a
	 * notification, into call history. Subject is the busy, cancelled or missed text for states 5,
	 * 4 and 3, and the duration string otherwise. Only a received missed call (state 3) stays
	 * unread, which bumps the unread count, updates the notification and saves the thread.
	 */
	private void insertCallStateMessage(ChatThread chatThread, String phoneNumber,
	                                    int callDurationSeconds,
	                                    int callState,
	                                    boolean isSender,
	                                    long callTimeStart,
	                                    int mediaType, boolean isFromNotification, int callStateFlag) {
		Logger.logDebug(TAG, "insertMessageStateCall: " + this.callStateFlag);
		String sentToId;
		MessageEnums.MessageDirection direction;
		String sentFromId;
		// Sent entries go from our number to the peer, received ones the other way.
		if (isSender) {
			direction = MessageEnums.MessageDirection.send;
			sentFromId = applicationController.getAccountBusiness().getJidNumber();
			sentToId = phoneNumber;
		} else {
			direction = MessageEnums.MessageDirection.received;
			sentToId = applicationController.getAccountBusiness().getJidNumber();
			sentFromId = phoneNumber;
		}
		String callSubject;
		if (callState == 5) {
			callSubject = resources.getString(R.string.call_state_busy);
		} else if (callState == 4) {
			callSubject = resources.getString(R.string.call_state_cancelled_call);
		} else if (callState == 3) {
			callSubject = resources.getString(R.string.call_state_miss_call);
		} else {
			callSubject = ListUtils.getDurationString(callDurationSeconds);
		}
		ThreadBusiness messageBusiness = applicationController.getMessageBusiness();
		int readState;
		if (callState == 3 && direction == MessageEnums.MessageDirection.received) {
			readState = 0;
		} else {
			readState = 2;
		}
		int historyMediaType;
		int messageMediaType;
		// Media type mapping, for example: not from a notification, mediaType 1, flag 3 gives 3
		// for both message and history; flag -1 gives 1; any other case passes mediaType through
		// to the message and history gets 1 or 2.
		if (!isFromNotification && mediaType == 1) {
			if (callStateFlag == 3) {
				historyMediaType = 3;
				messageMediaType = 3;
			} else {
				messageMediaType = mediaType;
				historyMediaType = 1;
			}
		} else {
			messageMediaType = mediaType;
			historyMediaType = mediaType == 1 ? 1 : 2;
		}
		ChatMessage message = messageBusiness.createCallMessage(
				chatThread,
				callSubject, sentToId, sentFromId, direction, callState, callDurationSeconds, callTimeStart, readState, messageMediaType, isFromNotification);
		messageBusiness.insertNewMessageToMemory(message, chatThread);
		// This check reads the isCallFromNotification field, not the parameter of the same
		// meaning.
		if (!isCallFromNotification) {
			CallHistoryManager.getInstance().insertCall(phoneNumber, applicationController.getAccountBusiness().getJidNumber(), callState, historyMediaType, isSender, callTimeStart, callDurationSeconds);
		}
		if (readState == 0) {
			chatThread.setUnreadCount(chatThread.getUnreadCount() + 1);
			NotificationHelper.getInstance(applicationController).updateMessageNotification(applicationController, chatThread, 0, message);
			applicationController.updateCountNotificationIcon();
			messageBusiness.saveThreadAsync(chatThread);
		}
	}

	private void restoreAudioState() {
		audioManager.setMode(savedAudioMode);
		audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
		audioManager.setMicrophoneMute(savedMicMuted);
	}

	/**
	 * Clears the call flags; callState -1 makes isCallActive false from here on. Session id and
	 * numbers are kept until the next initCallState.
	 */
	private void cleanupCallState() {
		PresenceManager.removeListener(this);
		isCallOut = false;
		isDirectCall = false;
		isVideoCall = false;
		callStateFlag = -1;
		isVideoEnabled = false;
		isRemoteVideoEnabled = false;
		isCallFromNotification = false;
		callState = -1;
		callerName = null;
		calleeName = null;
		sdpCallData = null;
		// Audio focus, mode, speaker and Bluetooth are released three seconds later, so the end
		// tone posted just before still starts in the call's audio setup.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				releaseAudioFocus();
				restoreAudioState();
				BluetoothHelper.getInstance(applicationController).stop();
			}
		}, 3000L);
		answerPending = false;
		answerAfterInit = false;
	}

	/**
	 * True when someone else is the caller, so a call-data packet is a new invitation rather than
	 * an answer; a missing own number gives false. Refreshes localUserId as a side effect.
	 */
	private boolean isOtherUserCall(CallModel packet) {
		String caller = packet.getCaller();
		String myNumber = applicationController.getAccountBusiness().getJidNumber();
		localUserId = myNumber;
		return myNumber != null && !myNumber.equals(caller);
	}

	/**
	 * Turns the call into voice only: clears video flags, turns the speaker off, stops local video
	 * and tells listeners.
	 */
	private void resetCallFlags() {
		isVideoCall = false;
		isVideoEnabled = false;
		isRemoteVideoEnabled = false;
		callStateFlag = -1;
		setSpeakerOn(false);
		MilatroCallManager.getInstance(applicationController).enableVideo(isVideoEnabled);
		if (!callStateListeners.isEmpty()) {
			for (MilatroCallListener2 listener : callStateListeners) {
				listener.onVideoStateChanged();
			}
		}
	}

	/**
	 * Answers a native call with a connected message under the current session.
	 */
	private void sendAcceptCallMessage(ChatThread chatThread, boolean isFromNotification) {
		CallMessage message = new CallMessage(localUserId, remoteNumber, chatThread);
		message.setCallState(CallModel.CallState.connected);
		message.setCaller(callerNumber);
		message.setCallee(calleeNumber);
		message.setCallSession(callSessionId);
		applicationController.getXmppConnection().sendCallAcceptMessage(message, chatThread, isCallFromNotification, isVideoCall, isFromNotification);
	}

	/**
	 * Sends a connected status for call-out calls; needs an existing solo thread and sends nothing
	 * without one.
	 */
	private void sendConnectedStatus() {
		ChatThread chatThread = applicationController.getMessageBusiness().findExistingSoloThread(remoteNumber);
		if (chatThread == null) {
			Logger.logInfo(TAG, "what ? sendCallMessage callIn status");
			return;
		}
		sendCallStatusMessage(localUserId = applicationController.getAccountBusiness().getJidNumber(), remoteNumber, chatThread, callSessionId, ContactModel.ContactType.connected);
	}

	/**
	 * Status IQ to the call-out peer. The recipient is named as caller and we as callee, since
	 * this side answers. End statuses use the stop_call source, all others receive_status.
	 */
	private void sendCallStatusMessage(String from, String to, ChatThread chatThread, String sessionId, ContactModel.ContactType status) {
		if (chatThread == null) {
			Logger.logInfo(TAG, "what ? sendCallMessage callIn status");
			return;
		}
		IqPacket iqPacket = new IqPacket(from, to, chatThread, true);
		iqPacket.setCaller(to);
		iqPacket.setCallee(from);
		if (status != null && ContactModel.ContactType.isEndStatus(status)) {
			iqPacket.setSource(ContactModel.ContactSource.stop_call);
		} else {
			iqPacket.setSource(ContactModel.ContactSource.receive_status);
		}
		iqPacket.setStatus(status);
		iqPacket.setData(null);
		iqPacket.setSessionId(sessionId);
		applicationController.getXmppConnection().sendCallOutMessage(iqPacket, chatThread);
	}

	/**
	 * Native connection-state message. A null state is sent as timeConnect. restartCompleted goes
	 * out only with restartSuccess and is then cleared; restart states also carry
	 * MilatroCallManager's restart reason.
	 */
	private void sendCallConnectStateMessage(String sentFrom, String sentTo, ChatThread chatThread, String caller, String callee,
	                                         CallData data, LinkedList localIceServers, boolean fromPush, long connectTime,
	                                         boolean isRestartCompleted, CallModel.CallState state) {
		if (chatThread == null) {
			Logger.logInfo(TAG, "what???????????????????????????");
			return;
		}
		Logger.logVerbose(TAG, "sendCallMessage");
		CallMessage message = new CallMessage(sentFrom, sentTo, chatThread);
		message.setCaller(caller);
		message.setCallee(callee);
		message.setCallData(data);
		message.setTimeConnect(connectTime);
		message.setIceServers(MilatroCallManager.toLocalIceServers(localIceServers));
		message.setCallSession(callSessionId);
		if (isRestartCompleted && state != null && state == CallModel.CallState.restartSuccess) {
			message.setRestartCompleted(true);
			setRestartCompleted(false);
		}
		if (state == null) {
			message.setCallState(CallModel.CallState.timeConnect);
		} else {
			message.setCallState(state);
		}
		if (state == CallModel.CallState.restartICE
				|| state == CallModel.CallState.restartSuccess) {
			message.setRestartReason(MilatroCallManager.getInstance(applicationController).getRestartReason());
		}
		applicationController.getXmppConnection().sendCallMessage(message, chatThread, isCallFromNotification, isVideoCall, fromPush);
	}

	/**
	 * Mode code stored with each stats sample: 2 call-out, 1 video, 0 voice.
	 */
	private int getCallModeCode() {
		if (isCallOut) {
			return 2;
		}
		if (isVideoCallActive()) {
			return 1;
		}
		return 0;
	}

	private void sendCallMessage(String sentFrom, String sentTo, CallModel.CallState callState,
	                             ChatThread chatThread, String caller, String callee, CallData data, LinkedList localIceServers) {
		sendCallMessageInternal(sentFrom, sentTo, callState, chatThread, caller, callee, data, localIceServers, false, null);
	}

	/**
	 * Call type label for the quality report; incoming call-out calls are told apart from outgoing
	 * ones by direction.
	 */
	private String getCallTypeName() {
		if (isCallOut) {
			if (callDirection == 2) {
				return "call_in";
			}
			return "callout";
		}
		if (isVideoCallActive()) {
			return "video_call";
		}
		return "voice_call";
	}

	/**
	 * Counts wired headsets and Bluetooth A2DP; callers use it to decide whether to use the
	 * loudspeaker.
	 */
	private boolean isHeadsetConnected() {
		return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn();
	}

	private void sendCallMessageWithSetting(String sentFrom, String sentTo, CallModel.CallState callState, ChatThread chatThread, String caller,
	                                        String callee, CallData data, LinkedList localIceServers, String settingXml) {
		sendCallMessageInternal(sentFrom, sentTo, callState, chatThread, caller, callee, data, localIceServers, false, settingXml);
	}

	/**
	 * Common path for native call messages; returns without sending when the thread is null.
	 * Sending an invite makes its packet id the session id for the rest of the call.
	 */
	private void sendCallMessageInternal(String sentFrom, String sentTo, CallModel.CallState callState, ChatThread chatThread, String caller,
	                                     String callee, CallData data, LinkedList localIceServers, boolean isFromPush, String settingXml) {
		if (chatThread == null) {
			Logger.logInfo(TAG, "what???????????????????????????");
			return;
		}
		Logger.logVerbose(TAG, "sendCallMessage");
		CallMessage message = new CallMessage(sentFrom, sentTo, chatThread);
		message.setCaller(caller);
		message.setCallee(callee);
		message.setCallState(callState);
		message.setCallData(data);
		message.setSettingXml(settingXml);
		message.setIceServers(MilatroCallManager.toLocalIceServers(localIceServers));
		if (callState == CallModel.CallState.invite) {
			callSessionId = message.getPacketId();
		}
		message.setCallSession(callSessionId);
		applicationController.getXmppConnection().sendCallMessage(message, chatThread, isCallFromNotification, isVideoCall, isFromPush);
	}

	/**
	 * Busy reply to a second incoming call; it uses that call's own session and flags so the other
	 * caller can match it, leaving the current call untouched.
	 */
	private void sendBusyCallMessage(String sentFrom, String sentTo, ChatThread chatThread, CallModel incomingCall) {
		if (chatThread == null) {
			Logger.logInfo(TAG, "what ? sendCallMessageBusy");
			return;
		}
		CallMessage message = new CallMessage(sentFrom, sentTo, chatThread);
		message.setCaller(incomingCall.getCaller());
		message.setCallee(incomingCall.getCallee());
		message.setCallState(CallModel.CallState.busyCall);
		message.setCallData(null);
		message.setCallSession(incomingCall.getCallSession());
		applicationController.getXmppConnection().sendCallMessage(message, chatThread, incomingCall.isFromNotification(), incomingCall.isVideoCall(), false);
	}

	/**
	 * Call-out status IQ used for connect-time and ICE-state reports. A null status is sent as
	 * timeConnect; restartCompleted and restart reason follow the same rules as
	 * sendCallConnectStateMessage.
	 */
	private void sendCallOutStatus(String sentFrom, String sentTo,
	                               ContactModel.ContactSource source, ChatThread chatThread,
	                               String caller,
	                               String callee, String sdp, LinkedList iceServers, long connectedTime, boolean isCallIn,
	                               boolean isRestartCompleted, ContactModel.ContactType status) {
		if (chatThread == null) {
			Logger.logInfo(TAG, "what??????????????????????????? call out");
			return;
		}
		Logger.logVerbose(TAG, "sendCallOutMessage");
		IqPacket message = new IqPacket(sentFrom, sentTo, chatThread, isCallIn);
		message.setCaller(caller);
		message.setCallee(callee);
		message.setSource(source);
		message.setTimeConnect(connectedTime);
		message.setData(sdp);
		message.setIceServers(MilatroCallManager.toLocalIceServers(iceServers));
		message.setSessionId(callSessionId);
		message.setCallFromPush(isCallFromPush());
		if (status == null) {
			message.setStatus(ContactModel.ContactType.timeConnect);
		} else {
			message.setStatus(status);
		}
		if (isRestartCompleted && status == ContactModel.ContactType.restartSuccess) {
			message.setRestartCompleted(true);
			setRestartCompleted(false);
		}
		if (status == ContactModel.ContactType.restartICE
				|| status == ContactModel.ContactType.restartSuccess) {
			message.setRestartReason(MilatroCallManager.getInstance(applicationController).getRestartReason());
		}
		applicationController.getXmppConnection().sendCallOutMessage(message, chatThread);
	}

	/**
	 * Call-out IQ with the current session; it is marked incoming when the call's direction is 2.
	 */
	private void sendCallOutMessage(String sentFrom, String sentTo, ContactModel.ContactSource source, ContactModel.ContactType status, ChatThread chatThread,
	                                String caller, String callee, String sdp, LinkedList ices) {
		if (chatThread == null) {
			Logger.logInfo(TAG, "what??????????????????????????? call out");
			return;
		}
		Logger.logVerbose(TAG, "sendCallOutMessage");
		boolean isCallIn = callDirection == 2;
		IqPacket message = new IqPacket(sentFrom, sentTo, chatThread, isCallIn);
		message.setCaller(caller);
		message.setCallee(callee);
		message.setSource(source);
		message.setStatus(status);
		message.setData(sdp);
		message.setIceServers(MilatroCallManager.toLocalIceServers(ices));
		message.setSessionId(callSessionId);
		message.setCallFromPush(isCallFromPush());
		applicationController.getXmppConnection().sendCallOutMessage(message, chatThread);
	}

	/**
	 * Sends the init-call IQ on a maximum-priority worker thread and blocks there for the reply.
	 * The namespace is initcallv2 when enabled for a native voice call, initcallout for call-out,
	 * else initcall. The packet id equals the session id. Any failure, including a non-200 status
	 * code, ends the call with an error message.
	 */
	private void sendInitCallIq(final ChatThread chatThread, final String caller, final String callee) {
		if (initCallThread == null) {
			(initCallThread = new Thread() {
				@Override
				public void run() {
					// The 60 s timeout restarts when the request actually goes out.
					startTimeoutTimer(60000L);
					String namespace = applicationController.getAccountBusiness().isEnableInitCallV2() && !isCallOut && !isVideoCall ? "mocha:iq:initcallv2"
							: isCallOut ? "mocha:iq:initcallout" : "mocha:iq:initcall";
					InitCallIq request = new InitCallIq(namespace);
					request.setType(bonuspoint.IqPacket.IqResultType.SET);
					request.setPacketID(callSessionId);
					request.setCallSession(callSessionId);
					request.setCaller(caller);
					request.setCallee(callee);
					request.setSupportCodec(remoteAudioCodec);
					request.setLanguageCode(applicationController.getAccountBusiness().getLanguageCode());
					request.setUserType(applicationController.getAccountBusiness().getUserType());
					request.setVideoCall(isVideoCall);
					request.setNetworkType(applicationController.getAccountBusiness().getNetworkType());
					request.setCountryCode(applicationController.getAccountBusiness().getRegionCode());
					request.setPlatform("Android");
					request.setRevision(AppConstants.CLIENT_VERSION);
					request.setVideoCodec(remoteVideoCodec);
					request.setCallConfig(applicationController.getAccountBusiness().isCallConfigEnabled() ? 1 : 0);
					request.setCarrier(applicationController.getAccountBusiness().getCarrier());
					request.setOsVersion(Build.VERSION.RELEASE);
					try {
						InitCallIq response = (InitCallIq) applicationController.getXmppConnection().sendPacketAndWaitResult(request, false);
						if (response != null && response.getType() != null && response.getType() == bonuspoint.IqPacket.IqResultType.RESULT) {
							Logger.logVerbose(TAG, "init call success: " + response.toXmlString());
							// A non-empty status code other than 200 fails the call: 401 and 404
							// get their own messages, anything else the generic one.
							if (!TextUtils.isEmpty(response.getStatusCode()) && !"200".equals(response.getStatusCode())) {
								String error = "401".equals(response.getStatusCode())
										? resources.getString(R.string.e_call_401)
										: "404".equals(response.getStatusCode())
										? resources.getString(R.string.e_call_404)
										: resources.getString(R.string.e601_error_but_undefined);
								endCallWithError(error, true);
							} else {
								// The server may replace the caller or callee numbers; empty
								// values keep the local ones.
								if (!TextUtils.isEmpty(response.getCallee())) {
									calleeNumber = response.getCallee();
								}
								if (!TextUtils.isEmpty(response.getCaller())) {
									callerNumber = response.getCaller();
								}
								// fsCall 1 marks a call placed through push, which is also treated
								// as call-out.
								callType = response.getFsCall();
								if (callType == 1L) {
									isCallOut = true;
								}
								// onInitCallSuccess only posts to the main thread, so the settings
								// below are stored on this thread while that work is queued.
								onInitCallSuccess(chatThread, response.getIceServers(), response.getCallerName(), response.getCalleeName());
								isRestartIceEnabled = response.isRestartICE();
								// Zero from the server means default: 15000 ice timeout, 5000
								// restart period, 1 loop, 25000 zero-bandwidth end, 4000
								// disconnect-to-reconnect.
								iceTimeout = response.getIceTimeout() == 0 ? 15000 : response.getIceTimeout();
								restartICEDelay = response.getRestartICEDelay();
								restartICEPeriod = response.getRestartICEPeriod() == 0L ? 5000L : response.getRestartICEPeriod();
								restartICELoop = response.getRestartICELoop() == 0 ? 1 : response.getRestartICELoop();
								zeroBwEndCall = response.getZeroBwEndCall() == 0L ? 25000L : response.getZeroBwEndCall();
								network2failedTime = response.getNetwork2failedTime();
								timedis2recon = response.getTimedis2recon() == 0L ? 4000L : response.getTimedis2recon();
								timeRestartBw = response.getTimeRestartBw();
								delayRestartOnFailed = response.getDelayRestartOnFailed();
								bundlePolicy = response.getBundlePolicy();
								rtcpMuxPolicy = response.getRtcpMuxPolicy();
								iceTransportsType = response.getIceTransportsType();
								Logger.logVerbose(TAG,
										"-------setting:------ isEnableRestartICE: " + isRestartIceEnabled() + " iceTimeout: "
												+ getIceTimeout() + " restartICEDelay: " + getRestartIceDelay() + " restartICEPeriod: "
												+ getRestartIcePeriod() + " restartICELoop: " + getRestartIceLoop() + " zeroBwEndCall: "
												+ getZeroBwEndCall() + " network2failedTime: " + getNetwork2FailedTime()
												+ " isValidRestartICE: " + isValidRestartIce());
							}
						} else {
							Logger.logVerbose(TAG, "init call fail ");
							endCallWithError(resources.getString(R.string.e601_error_but_undefined), true);
						}
					} catch (Exception e) {
						Logger.logErrorWithThrowable(TAG, "Exception", e);
						endCallWithError(resources.getString(R.string.e601_error_but_undefined), true);
					} finally {
						initCallThread = null;
					}
				}
			}).setPriority(Thread.MAX_PRIORITY);
			initCallThread.start();
		} else {
			Logger.logInfo(TAG, "error ?");
		}
	}

	/**
	 * Builds the setting element sent to the callee with the first call data; only outgoing native
	 * calls get one, other calls get null. For example: <setting restartICE="1" iceTimeout="15000"
	 * restartICEDelay="0" ... delayRestartOnFailed="-1" />, with the three policy attributes only
	 * when non-empty.
	 */
	private String buildSettingXml() {
		if (this.callDirection != 1 || this.isCallOut) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("<setting");
		sb.append(" restartICE=").append("\"").append(this.isRestartIceEnabled ? "1" : "0").append("\"");
		sb.append(" iceTimeout=").append("\"").append(this.iceTimeout).append("\"");
		sb.append(" restartICEDelay=").append("\"").append(this.restartICEDelay).append("\"");
		sb.append(" restartICEPeriod=").append("\"").append(this.restartICEPeriod).append("\"");
		sb.append(" restartICELoop=").append("\"").append(this.restartICELoop).append("\"");
		sb.append(" zeroBwEndCall=").append("\"").append(this.zeroBwEndCall).append("\"");
		sb.append(" network2failedTime=").append("\"").append(this.network2failedTime).append("\"");
		sb.append(" timedis2recon=").append("\"").append(this.timedis2recon).append("\"");
		sb.append(" timeRestartBw=").append("\"").append(this.timeRestartBw).append("\"");
		sb.append(" delayRestartOnFailed=").append("\"").append(this.delayRestartOnFailed).append("\"");
		if (!TextUtils.isEmpty(this.bundlePolicy)) {
			sb.append(" bundlePolicy=").append("\"").append(this.bundlePolicy).append("\"");
		}
		if (!TextUtils.isEmpty(this.rtcpMuxPolicy)) {
			sb.append(" rtcpMuxPolicy=").append("\"").append(this.rtcpMuxPolicy).append("\"");
		}
		if (!TextUtils.isEmpty(this.iceTransportsType)) {
			sb.append(" iceTransportsType=").append("\"").append(this.iceTransportsType).append("\"");
		}
		sb.append(" />");
		return sb.toString();
	}

	/**
	 * Sends local call data to the peer; the setting XML and our ICE servers are added only when
	 * asked for and the call is outgoing.
	 */
	private void sendCallDataMessage(CallData data, boolean withSetting) {
		localUserId = applicationController.getAccountBusiness().getJidNumber();
		ChatThread chatThread = applicationController.getMessageBusiness().findExistingOrCreateNewThread(remoteNumber);
		if (withSetting && this.callDirection == 1) {
			String settingXml = buildSettingXml();
			sendCallMessageWithSetting(localUserId, remoteNumber, null, chatThread, callerNumber, calleeNumber, data, participantList, settingXml);
		} else {
			sendCallMessage(localUserId, remoteNumber, null, chatThread, callerNumber, calleeNumber, data, null);
		}
	}

	/**
	 * Call-out data goes as an IQ whose source is data_sdp when d() returns "sdp" and candidate
	 * otherwise; c() supplies the payload.
	 */
	private void sendCallOutDataMessage(CallData callData) {
		localUserId = applicationController.getAccountBusiness().getJidNumber();
		ChatThread chatThread = applicationController.getMessageBusiness().findExistingOrCreateNewThread(remoteNumber);
		ContactModel.ContactSource source = "sdp".equals(callData.d())
				? ContactModel.ContactSource.data_sdp : ContactModel.ContactSource.data_canditate;
		sendCallOutMessage(localUserId, remoteNumber, source,
				null, chatThread, callerNumber, calleeNumber, callData.c(), participantList);
	}

	private void dismissCallNotification() {
		applicationController.cancelNotification(2147483634);
	}

	/**
	 * Both connect helpers only flush call data queued before the answer.
	 */
	private void connectAcceptedCall() {
		MilatroCallManager.getInstance(applicationController).flushQueuedCallData();
	}

	/**
	 * Draws the incoming-call notification with the received call data; nothing is sent to the
	 * peer.
	 */
	private void sendCallDataToPeer(CallMessage callMessage) {
		startCallAlerts(remoteNumber, 2, false, callMessage.getCallData());
	}

	/**
	 * The peer answered. A native call moves to 200, a call-out call to 198; switchToVoice
	 * downgrades to voice first. Queued remote data is flushed before the state change so media
	 * has it, and callStartMillis starts the reported call time.
	 */
	private void handleCallConnected(boolean switchToVoice) {
		synchronized (TAG) {
			cancelTimeoutTimer();
			stopRingtone();
			vibrator.cancel();
			if (isCallActive()) {
				if (switchToVoice) {
					resetCallFlags();
				}
				MilatroCallManager.getInstance(applicationController).flushQueuedCallData();
				if (isCallOut) {
					notifyConnectStateChange(200);
					LuckyWheelHelper.getInstance(ApplicationController.getInstance()).doMission(13);
				} else {
					notifyConnectStateChange(198);
					LuckyWheelHelper.getInstance(ApplicationController.getInstance()).doMission(27);
				}
				callStartMillis = System.currentTimeMillis();
				updateCallNotification(remoteNumber, 1, true);
			}
		}
	}

	/**
	 * Redraws the incoming notification while the call is active; startCallAlerts reposts it.
	 */
	private void refreshCallNotification() {
		if (isCallActive()) {
			startCallAlerts(remoteNumber, 2, isCallInProgress(), sdpCallData);
		}
	}

	private void connectAfterInit() {
		MilatroCallManager.getInstance(applicationController).flushQueuedCallData();
	}

	/**
	 * Turns a received packet into a CallMessage with the peer's ICE and restart settings. The
	 * sender comes from the from address in chat and official threads and from the packet in group
	 * and room threads. Call fields are copied only for the call_rtc_2 subtype.
	 */
	private CallMessage buildReceivedCallMessage(CallModel packet, int threadId, String from, String receiver,
	                                             IncomingMessageEvent.SubType subType) {
		CallMessage message = new CallMessage();
		message.setPacketId(packet.getPacketId());
		message.setReceiver(receiver);
		message.setReadState(0);
		message.setThreadId(threadId);
		message.setDirection(MessageEnums.MessageDirection.received);
		message.setTime(packet.getTimeSend());
		message.setEnableRestartICE(packet.isEnableRestartICE());
		message.setIceTimeout(packet.getIceTimeout());
		message.setRestartICEDelay(packet.getRestartICEDelay());
		message.setRestartICEPeriod(packet.getRestartICEPeriod());
		message.setRestartICELoop(packet.getRestartICELoop());
		message.setZeroBwEndCall(packet.getZeroBwEndCall());
		message.setNetwork2failedTime(packet.getNetwork2failedTime());
		message.setTimedis2recon(packet.getTimedis2recon());
		message.setTimeRestartBw(packet.getTimeRestartBw());
		message.setDelayRestartOnFailed(packet.getDelayRestartOnFailed());
		message.setBundlePolicy(packet.getBundlePolicy());
		message.setRtcpMuxPolicy(packet.getRtcpMuxPolicy());
		message.setIceTransportsType(packet.getIceTransportsType());
		IncomingMessageEvent.ConversationType type = packet.getType();
		if (type == IncomingMessageEvent.ConversationType.chat) {
			message.setSender(from);
		} else if (type == IncomingMessageEvent.ConversationType.groupchat) {
			message.setSender(packet.getSender());
		} else if (type == IncomingMessageEvent.ConversationType.offical) {
			message.setSender(from);
		} else if (type == IncomingMessageEvent.ConversationType.roomchat) {
			message.setSender(packet.getSender());
			message.setSenderName(packet.getSenderName());
			message.setSenderAvatar(packet.getSenderAvatar());
			message.setSenderAvatarVersion(packet.getSenderAvatarVersion());
		}
		message.setMessageType(MessageEnums.MessageType.call);
		switch (subType) {
			case call_rtc_2:
				message.setSubType(4);
				message.setCaller(packet.getCaller());
				message.setCallee(packet.getCallee());
				message.setCallState(packet.getCallState());
				message.setCallData(packet.getCallData());
				message.setIceServers(packet.getIceServers());
				message.setCallSession(packet.getCallSession());
				break;
			default:
				break;
		}
		return message;
	}

	/**
	 * Turning the speaker on is ignored while Bluetooth is connected; AudioManager is touched only
	 * when the value changes.
	 */
	public void setSpeakerOn(boolean isEnable) {
		if (isEnable && BluetoothHelper.getInstance(applicationController).isBluetoothConnected()) {
			return;
		}
		if (isSpeakerphoneOn != isEnable) {
			isSpeakerphoneOn = isEnable;
			audioManager.setSpeakerphoneOn(isEnable);
		}
	}

	private void updateCallNotification(String number, int direction, boolean isConnected) {
		NotificationHelper.getInstance(applicationController).drawCallNotificationDefault(applicationController, number, direction, isConnected);
	}

	/**
	 * Draws the call notification, full-screen on the lock screen. With the screen off on the one
	 * manufacturer matched here, refreshCallNotification comes back in 3 s and calls this again,
	 * so the redraw repeats every 3 s while the screen stays off and the call is active.
	 */
	private void startCallAlerts(String remoteNumber, int callDirection, boolean isConnected, CallData callData) {
		NotificationHelper helper = NotificationHelper.getInstance(applicationController);
		helper.drawCallNotificationWithData(applicationController, remoteNumber, callDirection, isConnected, callData, ListUtils.isLockScreen(applicationController));
		if (!ListUtils.isScreenOn(applicationController) && "samsung".equals(Build.MANUFACTURER)) {
			handler.postDelayed(() -> refreshCallNotification(), 3000L);
		}
	}

	/**
	 * Plays a raw tone on the given stream. Looping tones run until stopRingtone; one-shot tones
	 * stop themselves on completion, and errors stop them too. Speaker is forced on only when
	 * asked and no headset is connected. The resource descriptor is closed once setDataSource has
	 * used it, whether or not preparation started.
	 */
	private void playCallTone(int resId, int stream, boolean loop, boolean useSpeaker) {
		if (isRingtoneSuppressed) {
			restoreAudioState();
		} else {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(stream);
			mediaPlayer.setVolume(1.0f, 1.0f);
			if (useSpeaker && !isHeadsetConnected()) {
				audioManager.setSpeakerphoneOn(useSpeaker);
			}
			if (loop) {
				mediaPlayer.setLooping(true);
			} else {
				mediaPlayer.setLooping(false);
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer player) {
						stopRingtone();
					}
				});
			}

			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer player) {
					try {
						player.start();
					} catch (Exception e) {
						Logger.logErrorWithThrowable(TAG, "Exception", e);
					}
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer player, int what, int extra) {
					Logger.logInfo(TAG, "onError" + what + " - " + extra);
					stopRingtone();
					return false;
				}
			});

			AssetFileDescriptor assetFileDescriptor = resources.openRawResourceFd(resId);

			try {
				mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
						assetFileDescriptor.getStartOffset(),
						assetFileDescriptor.getLength());
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				Logger.logErrorWithThrowable(TAG, "Exception", e);
			} finally {
				try {
					assetFileDescriptor.close();
				} catch (Exception e) {
					Logger.logErrorWithThrowable(TAG, "Exception", e);
				}
			}
		}
	}

	/**
	 * Cleanup runs before listeners are told, so a listener sees the call as idle; the video
	 * renderers are released and cleared afterwards.
	 */
	private void notifyCallEnded(boolean isBusy) {
		Logger.logDebug(TAG, "----> notifyCallEnd :");
		cleanupCallState();
		Logger.logDebug(TAG, "----> notifyOnCallEnd :");
		notifyCallEndToListeners(isBusy);
		if (MilatroCallManager.getInstance(applicationController).getLocalRenderer() != null) {
			MilatroCallManager.getInstance(applicationController).getLocalRenderer().release();
			MilatroCallManager.getInstance(applicationController).setLocalRenderer(null);
		}
		if (MilatroCallManager.getInstance(applicationController).getRemoteRenderer() != null) {
			MilatroCallManager.getInstance(applicationController).getRemoteRenderer().release();
			MilatroCallManager.getInstance(applicationController).setRemoteRenderer(null);
		}
	}

	/**
	 * Ringback: call_ringing looped on the voice stream until stopRingtone.
	 */
	private void playIncomingRingtone() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				stopRingtone();
				playCallTone(R.raw.call_ringing, AudioManager.STREAM_VOICE_CALL, true,
						false);
			}
		});
	}

	/**
	 * Peer-side end or busy. resetCallState leaves callState as is, so an active call still takes
	 * the first branch: busy tone, end entry, listeners, state report and stats upload.
	 */
	private void handleEndCall(boolean isBusy) {
		synchronized (TAG) {
			Logger.logDebug(TAG, "handleEndCall: " + remoteNumber);
			resetCallState();
			if (isCallActive()) {
				playBusyTone();
				localUserId = applicationController.getAccountBusiness().getJidNumber();
				insertCallEndMessage(applicationController.getMessageBusiness().findExistingOrCreateNewThread(remoteNumber), isBusy);
				notifyCallEnded(isBusy);
				logCallState();
				sendCallStatsLog();
				return;
			}
			notifyCallEnded(isBusy);
		}
	}

	/**
	 * Each listener gets onCallBusy or onCallEnded, never both.
	 */
	private void notifyCallEndToListeners(boolean isBusy) {
		if (!callStateListeners.isEmpty()) {
			Logger.logDebug(TAG, "----> callEnd : " + callStateListeners.size());
			for (MilatroCallListener2 listener : callStateListeners) {
				Logger.logDebug(TAG, "----> callEnd : for");
				if (isBusy) {
					listener.onCallBusy();
					continue;
				}
				listener.onCallEnded();
			}
		} else {
			Logger.logDebug(TAG, "----> no listener to callEnd : ");
			Logger.logWarning(TAG, "no listener to callEnd");
		}
	}

	/**
	 * Busy tone: call_busy once on the music stream through the speaker.
	 */
	private void playBusyTone() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Logger.logDebug(TAG, "startRingBusyCall: ");
				stopRingtone();
				playCallTone(R.raw.call_busy, AudioManager.STREAM_MUSIC, false, true);
			}
		});
	}

	/**
	 * Starts an incoming native call. getRemainingTime from the send and receive times gives the
	 * time left to answer; 500 ms or less records only a missed call. Otherwise settings are taken
	 * with defaults for zeros, state goes 180, ringing is sent, the timeout window is the
	 * remaining time, state becomes 181 and the call screen opens in a new task.
	 */
	private void handleIncomingCall(final CallMessage parserCallInData, CallModel parserData, ChatThread chatThread) {
		synchronized (TAG) {
			long date = TimeHelper.getRemainingTime(parserData.getTimeSend(), parserData.getTimeReceive());
			if (date > 500L) {
				this.iceTimeout = parserCallInData.getIceTimeout();
				if (this.iceTimeout == 0) {
					this.iceTimeout = 15000;
				}

				this.restartICEDelay = parserCallInData.getRestartICEDelay();
				this.restartICEPeriod = parserCallInData.getRestartICEPeriod();
				if (this.restartICEPeriod == 0) {
					this.restartICEPeriod = 5000;
				}
				this.restartICELoop = parserCallInData.getRestartICELoop();
				if (this.restartICELoop == 0) {
					this.restartICELoop = 1;
				}

				this.zeroBwEndCall = parserCallInData.getZeroBwEndCall();
				if (this.zeroBwEndCall == 0) {
					this.zeroBwEndCall = 25000;
				}
				this.network2failedTime = parserCallInData.getNetwork2failedTime();
				this.timedis2recon = parserCallInData.getTimedis2recon();
				if (this.timedis2recon == 0) {
					this.timedis2recon = 4000;
				}
				this.timeRestartBw = parserCallInData.getTimeRestartBw();
				this.delayRestartOnFailed = parserCallInData.getDelayRestartOnFailed();
				this.bundlePolicy = parserCallInData.getBundlePolicy();
				this.rtcpMuxPolicy = parserCallInData.getRtcpMuxPolicy();
				this.iceTransportsType = parserCallInData.getIceTransportsType();
				String number = chatThread.getSoloNumber();
				localUserId = applicationController.getAccountBusiness().getJidNumber();
				initCallState(number, parserCallInData.getCaller(), parserCallInData.getCallee(),
						2, false, false, parserData.isVideoCall());
				this.isCallFromNotification = parserData.isFromNotification();
				this.callSessionId = parserCallInData.getCallSession();
				participantList = MilatroCallManager.toMilatroIceServers(parserCallInData.getIceServers());
				if (isCallFromNotification) {
					applicationController.getPushBusiness().registerCallSession(parserCallInData.getCallSession());
				}
				// 180 is set before the ringing message goes out and 181 after, so the timeout's
				// 30 s rule for states below 181 does not apply once ringing was sent.
				callState = 180;
				AppEventDispatcher.getInstance().addDataListener(this);
				sendRingingMessage(chatThread, number);
				startTimeoutTimer(date);
				callState = 181;
				startIncomingRingtone();
				this.sdpCallData = parserCallInData.getCallData();
				// The notification is drawn on the main thread after this method returns.
				handler.post(() -> sendCallDataToPeer(parserCallInData));
				Intent intent = new Intent(applicationController, MochaCallActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_FROM_BACKGROUND);
				Bundle bundle = new Bundle();
				bundle.putString("jidnumber", callerNumber);
				bundle.putInt("type_fragment", 2);
				bundle.putParcelable("sdp_call_data", parserCallInData.getCallData());
				bundle.putBoolean("first_start_mocha_call_activity", true);
				intent.putExtras(bundle);
				applicationController.startActivity(intent);
				org.greenrobot.eventbus.EventBus.getDefault().post(new RecallActivity.RecallEvent());
				return;
			}
			insertCallMessage(chatThread, parserCallInData.getSender(), false, parserCallInData.getTime(), parserData.isFromNotification(), 1);
		}
	}

	/**
	 * Plays call_ended once on the music stream; used when the call ends locally.
	 */
	private void playHoldTone() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				stopRingtone();
				playCallTone(R.raw.call_ended, AudioManager.STREAM_MUSIC, false, false);
			}
		});
	}

	/**
	 * Incoming call-out SDP starting a direct call. An "end" action or an already active call
	 * records a missed call, the latter after a busy reply. 100 ms or less remaining also records
	 * a missed call only. Otherwise the call starts with isCallOut and isDirectCall true and
	 * ringing_183 is sent.
	 */
	private void handleIncomingCallData(ContactModel parserCallInData, ChatThread chatThread, String from) {
		synchronized (TAG) {
			if ("end".equals(parserCallInData.getAction())) {
				insertCallStateMessage(chatThread, from, 0, 3, false,
						parserCallInData.getTimeSend(), 2, false, callStateFlag);
			} else if (isCallActive()) {
				sendCallStatusMessage(localUserId, from, chatThread, parserCallInData.getCallSession(), ContactModel.ContactType.busyCall);
				insertCallStateMessage(chatThread, from, 0, 3, false,
						parserCallInData.getTimeSend(), 2, false, callStateFlag);
			} else {
				long date = TimeHelper.getRemainingTime(parserCallInData.getTimeSend(), parserCallInData.getTimeReceive());
				if (date <= 100L) {
					insertCallMessage(chatThread, from, false, parserCallInData.getTimeSend(), false, 2);
					return;
				}
				initCallState(from, parserCallInData.getCaller(), parserCallInData.getCallee(),
						2, true, true, false);
				isCallFromNotification = false;
				this.callSessionId = parserCallInData.getCallSession();
				participantList = MilatroCallManager.toMilatroIceServers(parserCallInData.getIceServers());
				// Candidate lines inside the received SDP are split out and queued until the call
				// is answered; the rest goes to the call screen.
				IncomingInData inData = parseCallInData(parserCallInData.getData());
				if (inData.getCandidates() != null) {
					for (CallData item : inData.getCandidates()) {
						MilatroCallManager.getInstance(applicationController).queueCallData(item);
					}
				}
				if (isCallFromNotification) {
					applicationController.getPushBusiness().registerCallSession(callSessionId);
				}
				callState = 180;
				AppEventDispatcher.getInstance().addDataListener(this);
				sendCallStatusMessage(localUserId, from, chatThread, parserCallInData.getCallSession(), ContactModel.ContactType.ringing_183);
				startTimeoutTimer(date);
				callState = 181;
				startIncomingRingtone();
				Intent intent = new Intent(applicationController, MochaCallActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_FROM_BACKGROUND);
				Bundle bundle = new Bundle();
				bundle.putString("jidnumber", callerNumber);
				bundle.putInt("type_fragment", 2);
				bundle.putParcelable("sdp_call_data", inData.getSdp());
				bundle.putBoolean("first_start_mocha_call_activity", true);
				intent.putExtras(bundle);
				applicationController.startActivity(intent);
				org.greenrobot.eventbus.EventBus.getDefault().post(new RecallActivity.RecallEvent());
			}
		}
	}

	/**
	 * With no listeners, the error shows as a toast only when it came from the call itself.
	 */
	private void notifyCallError(final String msgError, boolean isFromCall) {
		if (!callStateListeners.isEmpty()) {
			for (MilatroCallListener2 listener : callStateListeners) {
				listener.onCallError(msgError, isFromCall);
			}
		} else if (isFromCall) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(applicationController, msgError, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Incoming ring follows the ringer mode: normal plays the default ringtone on speaker in
	 * MODE_RINGTONE and vibrates, vibrate mode only vibrates, silent does neither. Repeat index 0
	 * loops the vibration until cancelled.
	 */
	private void startIncomingRingtone() {
		stopRingtone();
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			Logger.logWarning(TAG, "getRingerMode() == AudioManager.RINGER_MODE_NORMAL");
			handler.post(new Runnable() {
				@Override
				public void run() {
					audioManager.setSpeakerphoneOn(true);
					audioManager.setMode(AudioManager.MODE_RINGTONE);
					try {
						Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
						ringtone = RingtoneManager.getRingtone(applicationController, defaultUri);
						ringtone.play();
					} catch (Exception e) {
						Logger.logErrorWithThrowable(TAG, "Exception", e);
					}
				}
			});
			vibrator.vibrate(VibratePattern.get(), 0);
		} else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
			Logger.logWarning(TAG, "getRingerMode() == AudioManager.RINGER_MODE_VIBRATE");
			vibrator.vibrate(VibratePattern.get(), 0);
		}
	}

	/**
	 * The other side's media is reconnecting (its network dropped, it restarts ICE): the call is
	 * held for it, with the hold tone, until its connection is back.
	 */
	private void onReconnect() {
		startRingHold();
		for (MilatroCallListener2 listener : callStateListeners) {
			listener.onCallHold();
		}
	}

	/** The other side's connection is back: the hold ends. */
	private void onReconnected() {
		// Posted because the hold tone was started on the main thread.
		handler.post(this::stopRingtone);
		for (MilatroCallListener2 listener : callStateListeners) {
			listener.onUserStatusChanged(null, false);
		}
	}

	private static void notifyCallStats(long id) {
		if (!callStateListeners.isEmpty()) {
			for (MilatroCallListener2 listener : callStateListeners) {
				listener.onCallStats(id);
			}
		}
	}

	/**
	 * Adding a listener already in the list does nothing.
	 */
	public static void addCallStateListener(MilatroCallListener2 listener) {
		Logger.logDebug(TAG, "addCallStateListener");
		if (!callStateListeners.contains(listener)) {
			callStateListeners.add(listener);
		}
	}

	/**
	 * The peer reported lastSeen; we send endCall back with the packet's caller and callee, then
	 * tear down like a local end with the end tone.
	 */
	private void handleLastSeenEnd(ChatThread chatThread, String from, CallMessage callMessage) {
		synchronized (TAG) {
			sendCallMessage(localUserId = applicationController.getAccountBusiness().getJidNumber(), from, CallModel.CallState.endCall,
					chatThread, callMessage.getCaller(), callMessage.getCallee(), null, null);
			resetCallState();
			if (isCallActive()) {
				playHoldTone();
				insertCallEndMessage(chatThread, false);
				notifyCallEnded(false);
				return;
			}
			notifyCallEnded(false);
		}
	}

	private void notifyRinging() {
		if (!callStateListeners.isEmpty()) {
			for (MilatroCallListener2 callStateListener : callStateListeners) {
				callStateListener.onCallRinging();
			}
		}
	}

	/**
	 * Counts whole seconds from the connect moment; each tick updates listeners and every even
	 * second asks for media stats. An outgoing call vibrates 300 ms on connect.
	 */
	private void startCallTimer() {
		Logger.logDebug(TAG, "startTimerTimeCall");
		cancelCallTimer();
		callDurationSeconds = 0;
		callDurationTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				callDurationSeconds++;
				Logger.logDebug(TAG, "TimerTask --- currentTimeCall: " + callDurationSeconds);
				notifyCallTimeChanged(callDurationSeconds);
				if (callDurationSeconds % 2 == 0) {
					MilatroCallManager.getInstance(applicationController).requestStats();
				}
			}
		};
		callDurationTimer.schedule(timerTask, 1000L, 1000L);
		if (callDirection == 1) {
			vibrator.vibrate(300L);
		}
	}

	/**
	 * Uploads the samples as one comma-joined string, for example three samples give "a,b,c". The
	 * list is replaced even when empty.
	 */
	private void sendCallStatsLog() {
		int size = callStatsList.size();
		if (size > 0) {
			String callTypeName = getCallTypeName();
			StringBuilder sb = new StringBuilder();
			if (size > 1) {
				for (int i = 0; i < size - 1; i++) {
					sb.append(callStatsList.get(i).toSummaryString()).append(",");
				}
			}
			sb.append(callStatsList.get(size - 1).toSummaryString());
			BackendReporter.reportCallQuality(applicationController, callerNumber, calleeNumber, callSessionId, callTypeName,
					sb.toString(), callDirection == 1);
		}
		callStatsList = new ArrayList<>();
	}

	private void notifyCallTimeChanged(int currentTimeCall) {
		if (!callStateListeners.isEmpty()) {
			for (MilatroCallListener2 listener : callStateListeners) {
				listener.onCallDurationChanged(currentTimeCall);
			}
		}
	}

	/**
	 * Polls every second from now. Once state reaches 198 the timer cancels itself. Otherwise it
	 * ends the call when the window has passed, or for an incoming call still below 181 after 30
	 * s; for example a 45000 ms window with state stuck at 180 ends at 30 s. If the call is no
	 * longer active it stops and tells listeners.
	 */
	private void startTimeoutTimer(long timeout) {
		timeoutStartMillis = System.currentTimeMillis();
		this.timeoutDurationMillis = timeout;
		cancelTimeoutTimer();
		timeoutTimer = new Timer();
		TimerTask mTimeoutTimerTask = new TimerTask() {
			@Override
			public void run() {
				Logger.logDebug(TAG, "mTimeoutTimerTask run: ");
				synchronized (TAG) {
					if (isCallActive()) {
						if (callState >= 198) {
							cancelTimeoutTimer();
						} else if (System.currentTimeMillis() - timeoutStartMillis >= timeoutDurationMillis
								|| callDirection == 2 && callState < 181
								&& System.currentTimeMillis() - timeoutStartMillis >= 30000L) {
							resetCallState();
							ChatThread chatThread = applicationController.getMessageBusiness().findExistingOrCreateNewThread(remoteNumber);
							boolean isOutgoing = callDirection == 1;
							insertCallMessage(chatThread, remoteNumber, isOutgoing
									, TimeHelper.getCurrentTime(), isCallFromNotification, getCallMediaType());
							notifyCallEnded(false);
						}
					} else if (timeoutTimer != null) {
						timeoutTimer.cancel();
						notifyCallEnded(false);
					}
				}
			}
		};
		timeoutTimer.schedule(mTimeoutTimerTask, 0L, 1000L);
	}

	/**
	 * Reports only calls we placed. States 198 and 199 always report; other states report only for
	 * call-out calls whose connectStateSum is 200 to 380, so a sum of 181 or 381 sends nothing.
	 */
	private void logCallState() {
		Logger.logDebug(TAG, "handleLogCallState: " + callState + " currentCallSession: " + callSessionId);
		if (isCallFromMe()) {
			int state = callState;
			if (state >= 200 || state < 198) {
				if (!isCallOut) {
					return;
				}
				int stateSum = this.connectStateSum;
				if (stateSum < 200 || stateSum >= 381) {
					return;
				}
			}
			BackendReporter.reportCallState(applicationController, callerNumber, calleeNumber, callSessionId, callRetryCount,
					System.currentTimeMillis() - callStartMillis);
		}
	}

	/**
	 * The field is cleared before stopping, so a completion or error callback that calls this
	 * again finds nothing to stop.
	 */
	private void stopRingtone() {
		try {
			MediaPlayer player = mediaPlayer;
			if (player != null) {
				mediaPlayer = null;
				try {
					player.stop();
				} catch (Exception e) {
					Logger.logErrorWithThrowable(TAG, "Exception", e);
				}
				player.release();
			}
			Ringtone currentRingtone = ringtone;
			if (currentRingtone != null) {
				currentRingtone.stop();
				ringtone = null;
			}
		} catch (Exception e) {
			Logger.logErrorWithThrowable(TAG, "Exception", e);
		}
	}

	/**
	 * Timeout from the peer: both directions record a missed-call entry before listeners are told.
	 */
	private void handleCallTimeout() {
		synchronized (TAG) {
			cancelTimeoutTimer();
			resetCallState();
			if (isCallActive()) {
				playHoldTone();
				boolean isOutgoing = callDirection == 1;
				insertCallMessage(applicationController.getMessageBusiness().findExistingOrCreateNewThread(remoteNumber), remoteNumber, isOutgoing
						, TimeHelper.getCurrentTime(), isCallFromNotification, getCallMediaType());
				notifyCallEnded(false);
				return;
			}
			notifyCallEnded(false);
		}
	}

	public static void notifyAddStream(MilatroStream stream) {
		if (!callStateListeners.isEmpty()) {
			for (MilatroCallListener2 listener : callStateListeners) {
				listener.onAddStream(stream);
			}
		}
	}

	/**
	 * Listeners get onCallError instead of onCallEnded; cleanup runs only if the call is still
	 * active.
	 */
	private void endCallWithError(String msgError, boolean isFromCall) {
		synchronized (TAG) {
			cancelTimeoutTimer();
			resetCallState();
			if (isCallActive()) {
				cleanupCallState();
			}
			notifyCallError(msgError, isFromCall);
		}
	}

	/**
	 * The timer field stays set; Timer.cancel may be called more than once.
	 */
	private void cancelCallTimer() {
		Timer timer = callDurationTimer;
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Remote candidates go straight to media once the call is answered (198 or more) and are
	 * queued before that.
	 */
	private void handleReceivedCandidate(CallModel parserCallInData) {
		synchronized (TAG) {
			if (isCallActive()) {
				if (callState >= 198) {
					MilatroCallManager.getInstance(applicationController).addCallData(parserCallInData.getCallData(), isCallOut);
				} else {
					MilatroCallManager.getInstance(applicationController).queueCallData(parserCallInData.getCallData());
				}
			} else {
				Logger.logInfo(TAG, "received call data candidate when !exist call");
			}
		}
	}

	public static void notifyLocalStreamCreated(MilatroStream stream) {
		if (!callStateListeners.isEmpty()) {
			for (MilatroCallListener2 listener : callStateListeners) {
				listener.onLocalStreamCreated(stream);
			}
		}
	}

	private void cancelTimeoutTimer() {
		Timer timer = timeoutTimer;
		if (timer != null) {
			timer.cancel();
			timeoutTimer = null;
		}
	}

	/**
	 * Remote video on moves the flag from -1 to 2 or from 1 to 3. Remote video off from any video
	 * flag returns to -1 and also turns local video off.
	 */
	private void notifyVideoStateChanged(boolean isEnable) {
		isRemoteVideoEnabled = isEnable;
		if (isEnable) {
			if (this.callStateFlag == -1) {
				this.callStateFlag = 2;
			} else if (this.callStateFlag == 1) {
				this.callStateFlag = 3;
			}
		} else {
			if (this.callStateFlag == 1 || this.callStateFlag == 2 || this.callStateFlag == 3) {
				this.callStateFlag = -1;
				isVideoEnabled = false;
				MilatroCallManager.getInstance(applicationController).enableVideo(isVideoEnabled);
			}
		}
		if (!callStateListeners.isEmpty()) {
			for (MilatroCallListener2 listener : callStateListeners) {
				listener.onVideoStateChanged();
			}
		}
	}

	/**
	 * Call-out SDP and candidates go straight to media; an SDP also starts the connect-time clock
	 * for the 181 report.
	 */
	private void handleReceivedCallOutData(ContactModel packet, ChatThread chatThread, String from) {
		synchronized (TAG) {
			String type;
			if (packet.getSource() == ContactModel.ContactSource.data_sdp) {
				type = "sdp";
				Logger.logVerbose(TAG, "handleReceivedCallOutData sdp");
				connectStartMillis = System.currentTimeMillis();
			} else {
				type = "candidate";
			}
			CallData data = new CallData(type, packet.getData());
			MilatroCallManager.getInstance(applicationController).addCallData(data, isCallOut);
		}
	}

	/**
	 * False when the number is a saved or non-saved contact marked reeng; true for anyone else,
	 * including numbers with no record.
	 */
	private boolean isContactRestricted(String number) {
		Contact contact = applicationController.getContactBusiness().getContactFromNumber(number);
		if (contact != null && contact.isReeng()) {
			return false;
		}
		com.jalrolix.mocha.database.model.ContactModel nonContact = applicationController.getContactBusiness().getNonContact(number);
		return nonContact == null || !nonContact.isReeng();
	}

	/**
	 * Maps call-out status IQs to actions; session_ok starts media with the stored servers and
	 * names, end and busy variants share handleEndCall.
	 */
	private void handleReceivedCallOutStatus(ContactModel packet, ChatThread chatThread, String from) {
		Logger.logDebug(TAG, "handleReceivedCallOutStatus: " + packet.getStatus().getValue());
		switch (packet.getStatus()) {
			case session_fail:
				endCallWithError(resources.getString(R.string.e_call__1), false);
				break;
			case session_ok:
				MilatroCallManager.getInstance(applicationController).startCall(
						callDirection, participantList, isCallOut, callerName, calleeName);
				break;
			case ringing:
			case ringing_183:
				handleCallRinging();
				break;
			case connected:
				handleCallConnected(false);
				break;
			case timeOut:
				handleCallTimeout();
				break;
			case busyCall:
				handleEndCall(true);
				break;
			case endCall:
			case endCall_700:
				handleEndCall(false);
				break;
			default:
				break;
		}
	}

	private void notifyHeadsetState(boolean isPluggedIn) {
		if (!callStateListeners.isEmpty()) {
			for (MilatroCallListener2 listener : callStateListeners) {
				listener.onHeadsetStateChanged(isPluggedIn);
			}
		}
	}

	/**
	 * Null on either side never matches.
	 */
	private boolean isSameSession(ContactModel packet) {
		if (callSessionId != null && packet.getCallSession() != null) {
			return callSessionId.equals(packet.getCallSession());
		}
		return false;
	}

	/**
	 * Removal follows the same split as adding: media after 198, the queue before.
	 */
	private void handleReceivedCandidateRemoval(CallModel parserCallInData) {
		synchronized (TAG) {
			if (isCallActive()) {
				if (callState >= 198) {
					MilatroCallManager.getInstance(applicationController).removeCallData(parserCallInData.getCallData(), isCallOut);
				} else {
					Logger.logVerbose(TAG, "handleReceivedCallRemoveCandidate");
					MilatroCallManager.getInstance(applicationController).removeCallDataFromQueue(parserCallInData.getCallData());
				}
			} else {
				Logger.logInfo(TAG, "handleReceivedCallRemoveCandidate remove candidate when !exist call");
			}
		}
	}

	/**
	 * Splits a combined SDP into body and candidates. Each line starting with a=candidate becomes
	 * candidate data with sdpMid "audio", index 0 and the text after the "a=" prefix; other lines
	 * are rejoined with CRLF. For example, a body line followed by "a=candidate:1 ..." gives one
	 * SDP without it plus one candidate "candidate:1 ...". Bad JSON keeps the raw string as the
	 * SDP with no candidates.
	 */
	private IncomingInData parseCallInData(String data) {
		Logger.logDebug(TAG, "parserCallInData: " + data);
		IncomingInData incomingData = new IncomingInData();
		try {
			JSONObject callDataObj = new JSONObject(data);
			String callSdp = callDataObj.optString("sdp", "");
			int callType = callDataObj.optInt("type", 0);
			String[] splits = callSdp.split("\\r?\\n");
			List<String> sdpList = new ArrayList<>();
			for (String sdpItem : splits) {
				if (sdpItem.startsWith("a=candidate")) {
					JSONObject temp = new JSONObject();
					temp.put("sdpMid", "audio");
					temp.put("sdpMLineIndex", 0);
					temp.put("sdp", sdpItem.substring(2));
					incomingData.addCandidate(new CallData("candidate", temp.toString()));
				} else {
					sdpList.add(sdpItem);
				}
			}

			StringBuilder sdpBuilder = new StringBuilder();
			Iterator<String> iterator = sdpList.iterator();
			if (iterator.hasNext()) {
				while (iterator.hasNext()) {
					sdpBuilder.append(iterator.next());
					sdpBuilder.append("\r\n");
				}
			}
			JSONObject sdpObj = new JSONObject();
			sdpObj.put("sdp", sdpBuilder.toString());
			sdpObj.put("type", callType);
			incomingData.setSdp(new CallData("sdp", sdpObj.toString()));
		} catch (Exception e) {
			Logger.logErrorWithThrowable(TAG, "Exception", e);
			incomingData.setSdp(new CallData("sdp", data));
		}
		Logger.logDebug(TAG, "parserCallInData ***: " + incomingData.toString());
		return incomingData;
	}

	private boolean isSameSessionIn(CallModel parserCallInData) {
		return callSessionId != null && parserCallInData.getCallSession() != null && callSessionId.equals(parserCallInData.getCallSession());
	}

	/**
	 * Call-data packet. When someone else is the caller it is an invitation: "end" records a
	 * missed call, an idle and not suspended app starts ringing, and otherwise a busy reply and a
	 * missed entry with the caller's video flag follow. When we are the caller it is the answer
	 * and goes to media if the call is active.
	 */
	private void handleReceivedCallDataIn(CallModel parserCallInData, ChatThread chatThread, String from) {
		synchronized (TAG) {
			if (isOtherUserCall(parserCallInData)) {
				if ("end".equals(parserCallInData.getAction())) {
					insertCallStateMessage(chatThread, from, 0, 3, false,
							parserCallInData.getTimeSend(), 1, parserCallInData.isFromNotification(), callStateFlag);
				} else if (!isCallActive() && !isCallSuspended) {
					handleIncomingCall(buildReceivedCallMessage(parserCallInData, chatThread.getId(), from, localUserId, parserCallInData.getSubType()),
							parserCallInData, chatThread);
				} else {
					int videoFlag = parserCallInData.isVideoCall() ? 3 : -1;
					sendBusyCallMessage(localUserId, from, chatThread, parserCallInData);
					insertCallStateMessage(chatThread, from, 0, 3, false,
							parserCallInData.getTimeSend(), 1, parserCallInData.isFromNotification(), videoFlag);
				}
			} else if (isCallActive()) {
				MilatroCallManager.getInstance(applicationController).addCallData(parserCallInData.getCallData(), isCallOut);
			} else {
				Logger.logInfo(TAG, "received call data sdp when !exist call");
			}
		}
	}

	/**
	 * Accepting a call-out call: applies the speaker, moves to 198, tells the peer we connected,
	 * then flushes queued candidates.
	 */
	private void processAddCallData() {
		audioManager.setSpeakerphoneOn(isSpeakerphoneOn);
		localUserId = applicationController.getAccountBusiness().getJidNumber();
		Logger.logVerbose(TAG, "processAddCallInData");
		notifyConnectStateChange(198);
		sendConnectedStatus();
		MilatroCallManager.getInstance(applicationController).flushQueuedCallData();
		callStartMillis = System.currentTimeMillis();
	}

	private boolean isInternetConnected() {
		if (NetworkHelper.isConnectInternet(applicationController)) {
			Logger.logWarning(TAG, "checkConnection isConnectInternet: true");
			if (applicationController.getXmppConnection().isConnected()) {
				Logger.logWarning(TAG, "checkConnection getXmppManager isConnectInternet: true");
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets 180 directly and tells listeners, without notifyConnectStateChange's connect
	 * bookkeeping.
	 */
	private void handleCallRinging() {
		synchronized (TAG) {
			if (isCallActive()) {
				callState = 180;
				notifyRinging();
			}
		}
	}

	/**
	 * Both microphone and camera are asked for even for voice calls; the callback resumes the call
	 * once the user answers. Without missing permissions a new packet id becomes the session id.
	 */
	public void startCallWithPermission(ChatThread chatThread, BaseSlidingFragmentActivity activity, boolean isCallOut, boolean isVideoCall, boolean markThreadRead) {
		ArrayList<String> deniedPermissions = new ArrayList<>();
		if (PermissionHelper.declinedPermission(applicationController, Manifest.permission.RECORD_AUDIO)) {
			deniedPermissions.add(Manifest.permission.RECORD_AUDIO);
		}
		if (PermissionHelper.declinedPermission(applicationController, Manifest.permission.CAMERA)) {
			deniedPermissions.add(Manifest.permission.CAMERA);
		}
		if (deniedPermissions.size() > 0) {
			PermissionHelper.requestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]),
					new GroupActionCallback(this, chatThread, activity, isCallOut, isVideoCall, markThreadRead, deniedPermissions));
			return;
		}
		launchCallScreen(chatThread, activity, isCallOut, isVideoCall, false,
				PacketIdGenerator.getInstance().generatePacketId("chat", "call_rtc_2"), markThreadRead);
	}

	/**
	 * Only sends the delivery receipt; thread types are chat 0, group 1, room 3, any other 2.
	 */
	public void processIncomingCallPacket(CallModel packet, IncomingMessageEvent.ConversationType convType) {
		int threadType = convType == IncomingMessageEvent.ConversationType.chat ? 0
				: convType == IncomingMessageEvent.ConversationType.groupchat ? 1
				: convType == IncomingMessageEvent.ConversationType.roomchat ? 3 : 2;
		applicationController.getXmppConnection().sendDeliverReceipt(packet, threadType, false, false);
	}

	/**
	 * Call-out IQs: the receipt is sent before any filtering. Only chat packets from a valid
	 * account and an unblocked sender are handled, and they must match the active session; data
	 * packets go to media, status and stop packets to the state handlers.
	 */
	public void onCallOutMessageReceived(ContactModel packet, IncomingMessageEvent.ConversationType conversationType) {
		Logger.logVerbose(TAG, "process incoming call out meessage: " + packet.toXmlString());
		IncomingMessageEvent.ConversationType chat = IncomingMessageEvent.ConversationType.chat;
		int threadType = conversationType == chat ? 0
				: conversationType == IncomingMessageEvent.ConversationType.groupchat ? 1
				: conversationType == IncomingMessageEvent.ConversationType.roomchat ? 3 : 2;
		applicationController.getXmppConnection().sendDeliverReceipt(packet, threadType, false, false);
		if (conversationType != chat) {
			return;
		}
		String from = packet.getFrom().split("@")[0];
		if (!TextUtils.isEmpty(from) && applicationController.getAccountBusiness().isValidAccount()
				&& !applicationController.getBlockListManager().isBlocked(from)) {
			localUserId = applicationController.getAccountBusiness().getJidNumber();
			ChatThread chatThread;
			if (!TextUtils.isEmpty(packet.getStrangerId())) {
				chatThread = applicationController.getDbBusiness().findOrCreateStrangerThread(from, packet.getStrangerName(), packet.getStrangerId());
			} else {
				chatThread = applicationController.getMessageBusiness().findExistingOrCreateNewThread(from);
			}
			if (isCallActive() && isSameSession(packet)) {
				if (packet.getSource() != ContactModel.ContactSource.data_sdp
						&& packet.getSource() != ContactModel.ContactSource.data_canditate) {
					if (packet.getSource() == ContactModel.ContactSource.receive_status) {
						handleReceivedCallOutStatus(packet, chatThread, localUserId);
					} else if (packet.getSource() == ContactModel.ContactSource.stop_call) {
						handleEndCall(false);
					}
				} else {
					handleReceivedCallOutData(packet, chatThread, localUserId);
				}
			} else {
				Logger.logInfo(TAG, "received call error when !exist call ||  # sessionId ");
			}
		}
	}

	public void incrementRetry() {
		callRetryCount++;
	}

	/**
	 * Uses the current isCallOut and isVideoCall fields, which are false once a call has been
	 * cleaned up. Passing isFromNotification true makes insertCallStateMessage skip the
	 * call-history row for this call.
	 */
	public void startCallFromHistory(ChatThread chatThread, BaseSlidingFragmentActivity activity, StrangerMusicRoom room) {
		launchCallScreen(chatThread, activity, isCallOut, isVideoCall, true, room.getSessionId(), false);
	}

	/**
	 * Local call data from media. With no active call, teardown runs. Data is sent when XMPP is
	 * authenticated and queued otherwise. On the callee side, the first data for which f() is
	 * false either completes an accept already pressed (answerAfterInit) or sets answerPending so
	 * acceptCall can finish at once.
	 */
	public void processSendCallData(CallData data, boolean withSetting) {
		Logger.logVerbose(TAG, "processSendCallData");
		if (!isCallActive()) {
			resetCallState();
			return;
		}
		localUserId = applicationController.getAccountBusiness().getJidNumber();
		synchronized (pendingCallData) {
			if (applicationController.getXmppConnection().isAuthenticated()) {
				Logger.logVerbose(TAG, "processSendCallData --- sendMessageCallData");
				sendCallDataMessage(data, withSetting);
			} else {
				pendingCallData.add(data);
			}
		}
		synchronized (TAG) {
			if (!isCallFromMe() && data != null && !data.f()) {
				if (answerAfterInit) {
					Logger.logDebug("Kaelt", "answer call after initWebrtcSuccess");
					answerAfterInit = false;
					applicationController.getMessageBusiness().findExistingOrCreateNewThread(remoteNumber);
					notifyConnectStateChange(198);
					MilatroCallManager.getInstance(applicationController).enableVideo(isVideoCall);
					MilatroCallManager.getInstance(applicationController).applyMicrophoneMute();
					handler.post(() -> connectAfterInit());
				} else {
					answerPending = true;
				}
			}
		}
	}

	public void callContact(BaseSlidingFragmentActivity activity, String number) {
		ChatThread chatThread = applicationController.getMessageBusiness().findExistingOrCreateNewThread(number);
		if (applicationController.getAccountBusiness().isCallOutEnabled()) {
			startCallWithPermission(chatThread, activity, true, false, false);
		}
	}

	/**
	 * Builds the call-out SDP. The first message is the body; each later one is a candidate whose
	 * eighth token is its type under the ICE candidate grammar. Host candidates only set a flag,
	 * and srflx ones are kept and appended as "a=" lines. The SDP goes out once, when a srflx
	 * candidate exists and the body is known; later candidates are ignored.
	 */
	public void processSendCallOutData(String message, boolean isFirst) {
		Logger.logVerbose(TAG, "processSendCallOutData");
		if (!isCallActive()) {
			return;
		}
		localUserId = applicationController.getAccountBusiness().getJidNumber();
		if (isFirst) {
			sdpPrefix = message;
		} else {
			String[] types = message.split("\\s+");
			String ipType = types[7];
			if ("host".equals(ipType)) {
				hasHostCandidate = true;
			} else if ("srflx".equals(ipType)) {
				hasSrflxCandidate = true;
				callCandidateList.add(message);
			}
		}
		if (hasSrflxCandidate && sdpPrefix != null && !sdpSent) {
			sdpSent = true;
			Logger.logVerbose(TAG, "processSendCallOutData done wait all call data");
			StringBuilder sdp = new StringBuilder();
			sdp.append(sdpPrefix);
			for (String line : callCandidateList) {
				sdp.append("a=");
				sdp.append(line);
				sdp.append("\r\n");
			}

			CallData callData = new CallData();
			try {
				JSONObject jObj = new JSONObject();
				jObj.put("sdp", sdp.toString());
				jObj.put("type", 0);
				callData = new CallData("sdp", jObj.toString());
			} catch (Exception e) {
				Logger.logErrorWithThrowable(TAG, "Exception", e);
			}
			Logger.logVerbose(TAG, "processSendCallOutData append callData: " + callData.c());
			synchronized (pendingCallData) {
				if (!applicationController.getXmppConnection().isAuthenticated()) {
					pendingCallData.add(callData);
				} else {
					Logger.logVerbose(TAG, "processSendCallOutData --- sendMessageCallData");
					sendCallOutDataMessage(callData);
				}
			}
		}
	}

	/**
	 * Plugging in with the speaker on turns it off once the call is answered or video is on;
	 * unplugging during video turns it back on. Listeners hear about it only when the speaker
	 * changed, while Bluetooth handling always hears about it.
	 */
	public void onHeadsetPlug(final boolean headsetPlug) {
		Logger.logDebug(TAG, "headsetPlug: " + callState + " isConnected: " + headsetPlug);
		if (isCallActive()) {
			boolean isChanged = true;
			if (headsetPlug && isSpeakerphoneOn) {
				if (callState >= 198 || isVideoCallActive()) {
					setSpeakerOn(false);
				} else {
					isChanged = false;
				}
			} else if (!headsetPlug && isVideoCallActive()) {
				setSpeakerOn(true);
			} else {
				isChanged = false;
			}
			if (isChanged) {
				notifyHeadsetState(headsetPlug);
			}
			BluetoothHelper.getInstance(applicationController).onHeadsetPlug(headsetPlug);
		} else {
			Logger.logDebug(TAG, "headsetPlug !isExistCall(): " + headsetPlug);
		}
	}

	/**
	 * Redraws the notification as not connected, then cancels it 800 ms later.
	 */
	public void dismissNotification() {
		Logger.logInfo("kaelt", "dismiss Notification");
		NotificationHelper helper = NotificationHelper.getInstance(applicationController);
		if (helper.isNotificationShown()) {
			handler.postDelayed(this::dismissCallNotification, 800L);
			helper.drawCallNotificationWithData(applicationController, remoteNumber, callDirection, false, sdpCallData, false);
		}
	}

	public String getBundlePolicy() {
		return bundlePolicy;
	}

	public int getCallState() {
		return callState;
	}

	/**
	 * True from the answer (198) onward, including the 199 wait.
	 */
	public boolean isCallInProgress() {
		return callState >= 198;
	}

	/** Whether the call has connected (state 200 or later). */
	public boolean isCallConnected() {
		return callState >= 200;
	}

	@Override
	public void onUpdate() {
	}

	public String getRemoteNumber() {
		return remoteNumber;
	}

	public boolean isCallOut() {
		return isCallOut;
	}

	/**
	 * Clears server call settings and the push flag; the two restart timings go to -1, the rest to
	 * zero or empty.
	 */
	public void resetCallSettings() {
		connectStateSum = 0;
		isRestartIceEnabled = false;
		iceTimeout = 0;
		restartICEDelay = 0L;
		restartICEPeriod = 0L;
		restartICELoop = 0;
		zeroBwEndCall = 0L;
		network2failedTime = 0L;
		timedis2recon = 0L;
		timeRestartBw = -1L;
		delayRestartOnFailed = -1L;
		bundlePolicy = "";
		rtcpMuxPolicy = "";
		iceTransportsType = "";
		callType = 0L;
	}

	public int getCallDurationSeconds() {
		return callDurationSeconds;
	}

	public int getCallDirection() {
		return callDirection;
	}

	/**
	 * True when our number is the caller; refreshes localUserId as a side effect.
	 */
	public boolean isCallFromMe() {
		String myNumber = applicationController.getAccountBusiness().getJidNumber();
		localUserId = myNumber;
		return myNumber != null && myNumber.equals(callerNumber);
	}

	public long getDelayRestartOnFailed() {
		return delayRestartOnFailed;
	}

	public boolean isVideoEnabledState() {
		return isVideoEnabled;
	}

	public int getIceTimeout() {
		return iceTimeout;
	}

	public boolean isRestartIceEnabled() {
		return isRestartIceEnabled;
	}

	public String getIceTransportsType() {
		return iceTransportsType;
	}

	/**
	 * Needs a non-idle state, a session id and a remote number.
	 */
	public boolean isCallActive() {
		return callState != -1 && !TextUtils.isEmpty(callSessionId) && !TextUtils.isEmpty(remoteNumber);
	}

	public boolean isCallFromPush() {
		return callType == 1L;
	}

	public long getNetwork2FailedTime() {
		return network2failedTime;
	}

	public boolean isVideoCallActive() {
		return isVideoEnabled || isRemoteVideoEnabled;
	}

	public long getRestartIceDelay() {
		return restartICEDelay;
	}

	public boolean isMicMuted() {
		return isMicMuted;
	}

	public int getRestartIceLoop() {
		return restartICELoop;
	}

	public boolean isSpeakerphoneOn() {
		return isSpeakerphoneOn;
	}

	public long getRestartIcePeriod() {
		return restartICEPeriod;
	}

	public boolean isRestartCompleted() {
		return restartCompleted;
	}

	public String getRtcpMuxPolicy() {
		return rtcpMuxPolicy;
	}

	public boolean isFromNotification() {
		return isCallFromNotification;
	}

	/**
	 * Restart is usable only with a nonzero period and loop count and the server flag on.
	 */
	public boolean isValidRestartIce() {
		return restartICEPeriod != 0L && restartICELoop != 0 && isRestartIceEnabled;
	}

	public int getCallStateFlag() {
		return callStateFlag;
	}

	public boolean isVideoCallFlag() {
		return isVideoCall;
	}

	public long getTimeRestartBw() {
		return timeRestartBw;
	}

	/**
	 * Sends the call-out invite IQ and moves the call to state 100.
	 */
	public void sendCallOutInvite(ChatThread chatThread, String phoneNumber) {
		sendCallOutMessage(localUserId, phoneNumber, ContactModel.ContactSource.invite,
				null, chatThread, callerNumber, calleeNumber, null, null);
		notifyConnectStateChange(100);
	}

	public long getTimedis2recon() {
		return timedis2recon;
	}

	/**
	 * Tells the peer we are ringing, then tells local listeners.
	 */
	public void sendRingingMessage(ChatThread chatThread, String phoneNumber) {
		sendCallMessage(localUserId, phoneNumber, CallModel.CallState.ringing, chatThread, callerNumber, calleeNumber, null, null);
		notifyRinging();
	}

	public long getZeroBwEndCall() {
		return zeroBwEndCall;
	}

	/**
	 * Reports media connection changes to the peer, only when we placed the call and restart is
	 * enabled. CONNECTED itself is skipped, so the speaker is reapplied only after a successful
	 * ICE restart. Native calls send a CallMessage, call-out calls a status IQ; states with no
	 * mapping send nothing.
	 */
	public void onConnectionStateChange(MilatroCallListener.MilatroConnectionState milatroConnectionState) {
		if (isCallFromMe() && isRestartIceEnabled) {
			MilatroCallListener.MilatroConnectionState connected = MilatroCallListener.MilatroConnectionState.CONNECTED;
			if (milatroConnectionState != connected) {
				CallModel.CallState state;
				ContactModel.ContactType type;
				if (milatroConnectionState == MilatroCallListener.MilatroConnectionState.CHECKING) {
					state = CallModel.CallState.connecting;
					type = ContactModel.ContactType.connecting;
				} else if (milatroConnectionState == MilatroCallListener.MilatroConnectionState.FAILED) {
					state = CallModel.CallState.failed;
					type = ContactModel.ContactType.failed;
				} else if (milatroConnectionState == MilatroCallListener.MilatroConnectionState.DISCONNECTED) {
					state = CallModel.CallState.disconnect;
					type = ContactModel.ContactType.disconnect;
				} else if (milatroConnectionState == MilatroCallListener.MilatroConnectionState.CLOSED) {
					state = CallModel.CallState.close;
					type = ContactModel.ContactType.close;
				} else if (milatroConnectionState == MilatroCallListener.MilatroConnectionState.RESTARTICE_ONFAIL) {
					state = CallModel.CallState.restartICE;
					type = ContactModel.ContactType.restartICE;
				} else if (milatroConnectionState == MilatroCallListener.MilatroConnectionState.RESTARTICE_CONNECTED) {
					state = CallModel.CallState.restartSuccess;
					type = ContactModel.ContactType.restartSuccess;
				} else {
					state = null;
					type = null;
				}
				if ((milatroConnectionState == MilatroCallListener.MilatroConnectionState.RESTARTICE_CONNECTED
						|| milatroConnectionState == connected) && audioManager != null) {
					Logger.logVerbose(TAG, "-------------audioManager setSpeakerphoneOn " + isSpeakerphoneOn);
					audioManager.setSpeakerphoneOn(isSpeakerphoneOn);
				}
				ChatThread chatThread = applicationController.getMessageBusiness().findExistingSoloThread(remoteNumber);
				if (!isCallOut && state != null) {
					sendCallConnectStateMessage(localUserId, remoteNumber, chatThread, callerNumber, calleeNumber, null, null,
							isAnsweredFromNotification, 0L, restartCompleted, state);
				} else if (isCallOut && type != null) {
					sendCallOutStatus(localUserId, remoteNumber, ContactModel.ContactSource.receive_status, chatThread,
							callerNumber, calleeNumber, null, null,
							0L, isDirectCall, restartCompleted, type);
				}
			}
		}
	}

	public void setCallSuspended(boolean suspended) {
		isCallSuspended = suspended;
	}

	/**
	 * Called once permissions are granted. An incoming call starts media with the stored caller
	 * SDP when the call is active and is call-out or has data; an outgoing one sends the init-call
	 * IQ. An empty number, a missing SDP or any other direction declines the call.
	 */
	public void handleAllowedPermission(int direction, String number, CallData callData) {
		if (TextUtils.isEmpty(number)) {
			handleDeclineCall(false);
			return;
		}
		ChatThread chatThread = applicationController.getMessageBusiness().findExistingOrCreateNewThread(number);
		if (direction == 2) {
			if (isCallActive() && (isCallOut || callData != null)) {
				Logger.logDebug(TAG, "start callee Allowed Permission: " + remoteNumber);
				handler.post(new Runnable() {
					@Override
					public void run() {
						MilatroCallManager.getInstance(applicationController)
								.startCallWithData(callDirection, participantList, isCallOut, isVideoCall, callerName, null, sdpCallData);
					}
				});
			} else {
				Logger.logWarning(TAG, "start callee -->> sdpCallData null or !exist call");
				handleDeclineCall(false);
			}
		} else if (direction == 1) {
			sendInitCallIq(chatThread, localUserId = applicationController.getAccountBusiness().getJidNumber(), number);
		} else {
			handleDeclineCall(false);
		}
	}

	public void setRingtoneSuppressed(boolean suppressed) {
		isRingtoneSuppressed = suppressed;
	}

	/**
	 * User accepts. Without internet only a toast shows and the call keeps ringing. A call-out
	 * call goes through processAddCallData. A native call sends accept and, if media is ready
	 * (answerPending), moves to 198 and connects; if not, it waits at 199 until
	 * processSendCallData completes it. Accepting from the notification downgrades to voice.
	 */
	public void acceptCall(final BaseSlidingFragmentActivity activity, final boolean isFromNotification) {
		synchronized (TAG) {
			if (isInternetConnected()) {
				if (!isCallActive()) {
					activity.showMessageAsync("end call", Toast.LENGTH_LONG);
					notifyCallEnded(false);
					return;
				}
				isAnsweredFromNotification = isFromNotification;
				cancelTimeoutTimer();
				stopRingtone();
				vibrator.cancel();
				if (isCallOut) {
					processAddCallData();
				} else {
					if (isFromNotification) {
						resetCallFlags();
					}
					audioManager.setSpeakerphoneOn(isSpeakerphoneOn);
					ChatThread chatThread = applicationController.getMessageBusiness().findExistingOrCreateNewThread(remoteNumber);
					localUserId = applicationController.getAccountBusiness().getJidNumber();
					sendAcceptCallMessage(chatThread, isFromNotification);
					if (answerPending) {
						answerAfterInit = false;
						answerPending = false;
						Logger.logDebug("Kaelt", "answer call after click accept");
						notifyConnectStateChange(198);
						MilatroCallManager.getInstance(applicationController).enableVideo(isVideoCall);
						MilatroCallManager.getInstance(applicationController).applyMicrophoneMute();
						handler.post(() -> connectAcceptedCall());
					} else {
						Logger.logDebug("Kaelt", "click answer but not ready");
						notifyConnectStateChange(199);
						answerAfterInit = true;
					}
					callStartMillis = System.currentTimeMillis();
				}
				updateCallNotification(remoteNumber, 2, true);
				return;
			}
			activity.showToastResAsync(R.string.e604_error_connect_server);
		}
	}

	/**
	 * Local hang-up or decline. Incoming call-out calls send a busy or end status, outgoing
	 * call-out calls a stop, native calls busy or end through endCallWithMessage; each then
	 * records history and reports. Listeners always get onCallEnded, never onCallBusy.
	 */
	public void handleDeclineCall(boolean isDecline) {
		synchronized (TAG) {
			Logger.logWarning(TAG, "handleDeclineCall: " + remoteNumber + " session: " + callSessionId);
			resetCallState();
			if (isCallActive()) {
				playHoldTone();
				localUserId = applicationController.getAccountBusiness().getJidNumber();
				ChatThread chatThread = applicationController.getMessageBusiness().findExistingOrCreateNewThread(remoteNumber);
				if (chatThread != null) {
					if (isCallOut) {
						if (callDirection == 2) {
							sendBusyOrEndMessage(chatThread, isDecline);
						} else {
							sendStopCallMessage(chatThread, isDecline);
						}
					} else {
						endCallWithMessage(chatThread, isDecline);
					}
				}
				logCallState();
				sendCallStatsLog();
				notifyCallEnded(false);
				return;
			}
			notifyCallEnded(false);
		}
	}

	public void setRestartCompleted(boolean restartCompleted) {
		this.restartCompleted = restartCompleted;
	}

	/**
	 * Permission refused during a call: adds a declined-permission message to the thread and sends
	 * a stop or end to the peer.
	 */
	public void handleDeclinePermission() {
		synchronized (TAG) {
			Logger.logDebug(TAG, "handleDeclinePermission: " + remoteNumber);
			resetCallState();
			if (isCallActive()) {
				playHoldTone();
				localUserId = applicationController.getAccountBusiness().getJidNumber();
				ChatThread chatThread = applicationController.getMessageBusiness().findExistingOrCreateNewThread(remoteNumber);
				if (chatThread != null) {
					ChatMessage message = applicationController.getMessageBusiness()
							.createDeclinedPermissionMessage(resources.getString(R.string.call_state_declined_permission), remoteNumber, localUserId, chatThread,
									1, TimeHelper.getCurrentTime());
					applicationController.getMessageBusiness().insertNewMessageToMemory(message, chatThread);
					if (isCallOut) {
						sendCallOutMessage(localUserId, remoteNumber, ContactModel.ContactSource.stop_call, null, chatThread, callerNumber, calleeNumber, null, null);
					} else {
						sendCallMessage(localUserId, remoteNumber, CallModel.CallState.endCall, chatThread, callerNumber, calleeNumber, null, null);
					}
				}
				notifyCallEnded(false);
				return;
			}
			notifyCallEnded(false);
		}
	}

	/**
	 * Local video toggle. On moves the flag from -1 to 1 or from 2 to 3, and uses the speaker
	 * unless a headset is connected. Off from 1 or 2 returns to -1 and clears remote video; from 3
	 * the flag stays. The peer is told, then listeners, then media.
	 */
	public void setVideoEnabled(boolean isEnable) {
		isVideoEnabled = isEnable;
		localUserId = applicationController.getAccountBusiness().getJidNumber();
		ChatThread chatThread = applicationController.getMessageBusiness().findExistingOrCreateNewThread(remoteNumber);
		CallModel.CallState type;
		if (isEnable) {
			// Turn on the loudspeaker by default for video calls
			if (!isHeadsetConnected()) {
				setSpeakerOn(true);
			}
			type = CallModel.CallState.videoEnable;
			if (this.callStateFlag == -1) {
				this.callStateFlag = 1;
			} else if (this.callStateFlag == 2) {
				this.callStateFlag = 3;
			}
		} else {
			type = CallModel.CallState.videoDisable;
			if (this.callStateFlag == 2 || this.callStateFlag == 1) {
				this.callStateFlag = -1;
				this.isRemoteVideoEnabled = false;
			}
		}
		sendCallMessage(localUserId, remoteNumber, type, chatThread, callerNumber, calleeNumber, null, null);
		if (!callStateListeners.isEmpty()) {
			for (MilatroCallListener2 listener : callStateListeners) {
				listener.onVideoStateChanged();
			}
		}
		MilatroCallManager.getInstance(applicationController).enableVideo(isVideoEnabled);
	}

	/**
	 * Sends queued call data in the order it was produced; f() decides whether native data carries
	 * the setting XML.
	 */
	@Override
	public void onXMPPConnected() {
		Logger.logVerbose(TAG, "onXMPPConnected");
		synchronized (pendingCallData) {
			while (!pendingCallData.isEmpty()) {
				CallData callData = pendingCallData.get(0);
				pendingCallData.remove(0);
				Logger.logVerbose(TAG, "onXMPPConnected  --- sendMessageCallData");
				if (isCallOut) {
					sendCallOutDataMessage(callData);
					continue;
				}
				sendCallDataMessage(callData, callData.f());
			}
		}
	}

	/**
	 * Central state change for connect progress. Stops the ring unless this is a push call. A
	 * native call at 200 and a call-out call with sum 381 ignore further changes. Outgoing
	 * call-out adds 181 and reports connect time on 181; native or direct calls start the clock at
	 * 198 and report it at 200. The call timer starts once connected: native at 200, call-out when
	 * the sum is 381, direct when it is 200.
	 */
	public void notifyConnectStateChange(int state) {
		Logger.logDebug(TAG, "notifyOnConnectStateChange: " + state);
		if (!isCallFromPush()) {
			stopRingtone();
		}
		if ((!isCallOut && callState == 200)
				|| (isCallOut && connectStateSum >= 381)) {
			return;
		}
		callState = state;
		if (isCallOut && getCallDirection() == 1) {
			if (state == 181) {
				connectStateSum += 181;
				long deltaTimeConnect = System.currentTimeMillis() - connectStartMillis;
				Logger.logVerbose(TAG, "--------------deltaTimeConnect: " + deltaTimeConnect);
				ChatThread chatThread = applicationController.getMessageBusiness().findExistingOrCreateNewThread(remoteNumber);
				sendCallOutStatus(localUserId, remoteNumber, ContactModel.ContactSource.receive_status, chatThread,
						callerNumber, calleeNumber, null, null,
						deltaTimeConnect, isDirectCall, false, null);
			}
		} else if (!isCallOut || isDirectCall) {
			if (callState == 198) {
				connectStartMillis = System.currentTimeMillis();
			} else if (callState == 200) {
				long deltaTimeConnect = System.currentTimeMillis() - connectStartMillis;
				Logger.logVerbose(TAG, "--------------deltaTimeConnect: " + deltaTimeConnect);
				ChatThread chatThread = applicationController.getMessageBusiness().findExistingOrCreateNewThread(remoteNumber);
				if (isDirectCall) {
					sendCallOutStatus(localUserId, remoteNumber, ContactModel.ContactSource.receive_status, chatThread,
							callerNumber, calleeNumber, null, null,
							deltaTimeConnect, isDirectCall, false, null);
				} else {
					sendCallConnectStateMessage(localUserId, remoteNumber, chatThread, callerNumber, calleeNumber,
							null, null, isAnsweredFromNotification, deltaTimeConnect, false, null);
				}
			}
		}

		// The order does not matter for call-out: 181 then 200 gives 181 then 381 and starts the
		// timer on 200; 200 then 181 gives 200 then 381 and forces the state to 200 on the 181.
		if (callState == 200
				|| (isCallOut || isDirectCall)
				&& callState == 181) {
			if (callState == 200) {
				connectStateSum += 200;
			}
			if (!isCallOut || isCallOut && connectStateSum == 381
					|| isDirectCall && connectStateSum == 200) {
				callState = 200;
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				BluetoothHelper.getInstance(applicationController).start();
				startCallTimer();
			}
		}

		if (!callStateListeners.isEmpty()) {
			for (MilatroCallListener2 callStateListener : callStateListeners) {
				callStateListener.onConnectStateChanged();
			}
		}
	}

	/**
	 * Hold tone: call_hold looped on the voice stream until stopRingtone.
	 */
	public void startRingHold() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Logger.logDebug(TAG, "startRingBusyCall: ");
				stopRingtone();
				playCallTone(R.raw.call_hold, AudioManager.STREAM_VOICE_CALL, true, false);
			}
		});
	}

	public void startCall(BaseSlidingFragmentActivity activity, ChatThread chatThread) {
		startCallWithPermissions(activity, chatThread, false);
	}

	/**
	 * Entry for calls from a chat thread. A flag is saved before asking permissions and the
	 * callback resumes the call. A solo, non-stranger thread with call-out enabled shows the
	 * option dialog when the account is valid and the contact not restricted, and starts a
	 * call-out otherwise; without call-out it starts a voice call or shows "not supported".
	 * Strangers get a friends-only message.
	 */
	public void startCallWithPermissions(final BaseSlidingFragmentActivity activity, final ChatThread chatThread, final boolean markThreadRead) {
		ArrayList<String> deniedPermissions = new ArrayList<>();
		if (PermissionHelper.declinedPermission(applicationController, Manifest.permission.RECORD_AUDIO)) {
			deniedPermissions.add(Manifest.permission.RECORD_AUDIO);
		}
		if (PermissionHelper.declinedPermission(applicationController, Manifest.permission.CAMERA)) {
			deniedPermissions.add(Manifest.permission.CAMERA);
		}
		if (deniedPermissions.size() > 0) {
			String[] permissions = deniedPermissions.toArray(new String[deniedPermissions.size()]);
			applicationController.getSharedPreferences2().edit().putBoolean("is_request_for_call", true).commit();
			PermissionHelper.requestPermissions(activity, permissions,
					new ContactActionCallback(this, activity, chatThread, markThreadRead, deniedPermissions));
			return;
		}
		if (chatThread == null) {
			activity.showToastResAsync(R.string.e601_error_but_undefined);
		} else if (!chatThread.isStranger() && chatThread.getThreadType() == ThreadBusiness.TYPE_SOLO) {
			if (applicationController.getAccountBusiness().isCallOutEnabled()) {
				if (applicationController.getAccountBusiness().isValidAccount() && !isContactRestricted(chatThread.getSoloNumber())) {
					// Dialog actions: selecting starts video, a long press a call-out, dismissing
					// a native voice call.
					new CallOptionDialog(activity, chatThread, new DialogManager.ContextMenuListener() {
						@Override
						public void onItemSelected(ChatThread currentThread) {
							startCallWithPermission(currentThread, activity, false, true, markThreadRead);
						}

						@Override
						public void onItemLongPressed(ChatThread currentThread) {
							startCallWithPermission(currentThread, activity, true, false, markThreadRead);
						}

						@Override
						public void onItemDismissed(ChatThread currentThread) {
							startCallWithPermission(currentThread, activity, false, false, markThreadRead);
						}
					}).show();
				} else {
					startCallWithPermission(chatThread, activity, true, false, markThreadRead);
				}
			} else if (applicationController.getAccountBusiness().isValidAccount() && !isContactRestricted(chatThread.getSoloNumber())) {
				startCallWithPermission(chatThread, activity, false, false, markThreadRead);
			} else {
				activity.showToastResAsync(R.string.e666_not_support_function);
			}
		} else if (chatThread.isStranger()) {
			StrangerMusicInfo strangerInfo = applicationController.getDbBusiness().getStrangerInfo(chatThread.getSoloNumber());
			if (strangerInfo != null) {
				activity.showMessage(String.format(activity.
						getString(R.string.only_make_call_friend), strangerInfo.getStrangerName()));
			} else {
				activity.showToastResAsync(R.string.e666_not_support_function);
			}
		} else {
			activity.showToastResAsync(R.string.e666_not_support_function);
		}
	}

	/**
	 * Re-applies call audio once answered, for example after another audio use; the speaker is
	 * left alone while Bluetooth or a headset is connected.
	 */
	public void restoreCallAudio() {
		if (isCallActive() && callState >= 198) {
			MilatroCallManager.getInstance(applicationController).applyMicrophoneMute();
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			if (!BluetoothHelper.getInstance(applicationController).isBluetoothConnected() && !isHeadsetConnected()) {
				audioManager.setSpeakerphoneOn(isSpeakerphoneOn);
			}
		}
	}

	public void callNumber(BaseSlidingFragmentActivity activity, String number) {
		callPhoneNumber(activity, number, false);
	}

	/**
	 * Silences an incoming call still ringing (180 or 181) and returns whether it did.
	 */
	public boolean stopIncomingRing() {
		if (callDirection == 2) {
			int state = callState;
			if (state == 180 || state == 181) {
				Vibrator currentVibrator = this.vibrator;
				if (currentVibrator != null) {
					currentVibrator.cancel();
				}
				stopRingtone();
				return true;
			}
		}
		return false;
	}

	/**
	 * Parses the number with the account's region, rejects our own number, then follows the thread
	 * entry; the thread is looked up by the number as typed.
	 */
	public void callPhoneNumber(final BaseSlidingFragmentActivity activity, final String number, final boolean markThreadRead) {
		Phonenumber.PhoneNumber phoneNumberProtocol = PhoneNumberHelper.getInstance().parseNumber(
				applicationController.getPhoneNumberUtil(), number, applicationController.getAccountBusiness().getRegionCode());
		if (phoneNumberProtocol == null) {
			activity.showMessageAsync(resources.getString(R.string.msg_not_phone_number), Toast.LENGTH_SHORT);
			return;
		}
		String formatNumber = PhoneNumberHelper.getInstance().toLocalNumber(applicationController.getPhoneNumberUtil()
				.format(phoneNumberProtocol, PhoneNumberUtil.PhoneNumberFormat.E164));
		String myNumber = applicationController.getAccountBusiness().getJidNumber();
		if (formatNumber != null && myNumber.equals(formatNumber)) {
			activity.showMessageAsync(resources.getString(R.string.msg_not_call_me), Toast.LENGTH_SHORT);
			return;
		}
		startCallWithPermissions(activity, applicationController.getMessageBusiness().findExistingOrCreateNewThread(number), markThreadRead);
	}

	/**
	 * A connected headset forces the speaker off before listeners are told.
	 */
	public void updateHeadsetState(final boolean isConnected) {
		if (isConnected) {
			setSpeakerOn(false);
		}
		notifyHeadsetState(isConnected);
	}

	/** A voice call to {@code number} (a call history row): as callNumber. */
	public void startCall(BaseSlidingFragmentActivity activity, String number) {
		callNumber(activity, number);
	}

	/** A call to a typed number (the dial pad): as callByNumber. */
	public void startCall(BaseSlidingFragmentActivity activity, String number, boolean isVideoCall, boolean isOut) {
		callByNumber(activity, number, isVideoCall, isOut);
	}

	/**
	 * Dial-pad path. The number is parsed, rejected if it is ours or invalid, then routed: known
	 * contacts with state 1 call directly, call-out and video need state 1, other known contacts
	 * go through callNumber's dialog path, and unknown numbers are checked on the server first.
	 */
	public void callByNumber(BaseSlidingFragmentActivity activity, String threadId, boolean isVideoCall, boolean isOut) {
		Phonenumber.PhoneNumber phoneNumber = PhoneNumberHelper.getInstance().parseNumber(applicationController.getPhoneNumberUtil(), threadId, applicationController.getAccountBusiness().getRegionCode());
		if (phoneNumber == null) {
			activity.showMessageAsync(resources.getString(R.string.msg_not_phone_number), Toast.LENGTH_SHORT);
		} else {
			String formatNumber = PhoneNumberHelper.getInstance().toLocalNumber(applicationController.getPhoneNumberUtil()
					.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164));
			String myNumber = applicationController.getAccountBusiness().getJidNumber();
			if (ListUtils.isNotEmpty(formatNumber) && formatNumber.equals(myNumber)) {
				activity.showMessageAsync(resources.getString(R.string.msg_not_call_me), Toast.LENGTH_SHORT); // calling oneself
			} else if (!PhoneNumberHelper.getInstance().isValidNumber(applicationController.getPhoneNumberUtil(), phoneNumber)) {
				activity.showMessageAsync(resources.getString(R.string.msg_not_phone_number), Toast.LENGTH_SHORT);
			} else {
				Contact threadContact = applicationController.getContactBusiness().getContactFromNumber(formatNumber);
				if (threadContact != null) {
					if (isOut) {
						if (threadContact.getState() == 1) {
							ChatThread chatThread = applicationController.getMessageBusiness().findExistingOrCreateNewThread(formatNumber);
							startCallWithPermission(chatThread, activity, false, false, false);
						} else {
							activity.showMessageAsync(resources.getString(R.string.call_not_support), Toast.LENGTH_SHORT);
						}
					} else if (isVideoCall) {
						if (threadContact.getState() == 1) {
							ChatThread chatThread = applicationController.getMessageBusiness().findExistingOrCreateNewThread(formatNumber);
							startVideoCall(activity, chatThread, false);
						} else {
							activity.showMessageAsync(resources.getString(R.string.call_not_support), Toast.LENGTH_SHORT);
						}
					} else if (threadContact.getState() == 1 || (applicationController.getAccountBusiness().isOttEnabled() && threadContact.isOttUser())) {
						ChatThread chatThread = applicationController.getMessageBusiness().findExistingOrCreateNewThread(formatNumber);
						startCallWithPermission(chatThread, activity, false, false, false);
					} else {
						callNumber(activity, formatNumber);
					}
				} else {
					checkNumberAndCall(activity, formatNumber, isVideoCall, isOut);
				}
			}
		}
	}

	/**
	 * Contact-list path: a reeng friend gets a video call after the self-number check; others get
	 * "not supported".
	 */
	public void callFromFriend(BaseSlidingFragmentActivity activity, Contact friend, boolean markThreadRead) {
		ArrayList<String> deniedPermissions = new ArrayList<>();
		if (PermissionHelper.declinedPermission(applicationController, Manifest.permission.RECORD_AUDIO)) {
			deniedPermissions.add(Manifest.permission.RECORD_AUDIO);
		}
		if (PermissionHelper.declinedPermission(applicationController, Manifest.permission.CAMERA)) {
			deniedPermissions.add(Manifest.permission.CAMERA);
		}
		if (deniedPermissions.size() > 0) {
			String[] permissions = deniedPermissions.toArray(new String[deniedPermissions.size()]);
			applicationController.getSharedPreferences2().edit().putBoolean("is_request_for_call", true).commit();
			PermissionHelper.requestPermissions(activity, permissions,
					new ThreadActionCallback(this, activity, friend, markThreadRead, deniedPermissions));
			return;
		}
		if (friend != null && friend.getJidNumber() != null) {
			if (friend.isReeng()) {
				Phonenumber.PhoneNumber phoneNumberProtocol = PhoneNumberHelper.getInstance().parseNumber(
						applicationController.getPhoneNumberUtil(), friend.getJidNumber(), applicationController.getAccountBusiness().getRegionCode());
				String formatNumber = PhoneNumberHelper.getInstance().toLocalNumber(applicationController.getPhoneNumberUtil()
						.format(phoneNumberProtocol, PhoneNumberUtil.PhoneNumberFormat.E164));
				String myNumber = applicationController.getAccountBusiness().getJidNumber();
				if (formatNumber != null && myNumber.equals(formatNumber)) {
					activity.showMessageAsync(resources.getString(R.string.msg_not_call_me), Toast.LENGTH_SHORT);
					return;
				}
				startCallWithPermission(applicationController.getMessageBusiness().findExistingOrCreateNewThread(friend.getJidNumber()), activity, false, true, markThreadRead);
			} else {
				activity.showToastResAsync(R.string.e666_not_support_function);
			}
		} else {
			activity.showToastResAsync(R.string.e601_error_but_undefined);
		}
	}

	/**
	 * Only logs; missed calls are recorded elsewhere.
	 */
	public void onMissCall(final String number) {
		Logger.logDebug(TAG, "onMissCall : " + number);
	}

	/**
	 * Flips mute on both AudioManager and the media layer, then tells listeners.
	 */
	public void toggleMicMute() {
		this.isMicMuted = !this.isMicMuted;
		audioManager.setMicrophoneMute(isMicMuted);
		MilatroCallManager.getInstance(applicationController).applyMicrophoneMute();
		for (MilatroCallListener2 listener : callStateListeners) {
			listener.onMuteChanged(isMicMuted);
		}
	}

	/**
	 * Video call from a thread; strangers, non-solo threads, invalid accounts and restricted
	 * contacts are refused with a message.
	 */
	public void startVideoCall(BaseSlidingFragmentActivity activity, ChatThread chatThread, boolean markThreadRead) {
		ArrayList<String> deniedPermissions = new ArrayList<>();
		if (PermissionHelper.declinedPermission(applicationController, Manifest.permission.RECORD_AUDIO)) {
			deniedPermissions.add(Manifest.permission.RECORD_AUDIO);
		}
		if (PermissionHelper.declinedPermission(applicationController, Manifest.permission.CAMERA)) {
			deniedPermissions.add(Manifest.permission.CAMERA);
		}
		if (deniedPermissions.size() > 0) {
			PermissionHelper.requestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]),
					new MessageActionCallback(this, activity, chatThread, markThreadRead, deniedPermissions));
			return;
		}
		if (chatThread == null) {
			activity.showToastResAsync(R.string.e601_error_but_undefined);
		} else if (chatThread.isStranger() || chatThread.getThreadType() != ThreadBusiness.TYPE_SOLO || !applicationController.getAccountBusiness().isValidAccount() || isContactRestricted(chatThread.getSoloNumber())) {
			if (chatThread.isStranger()) {
				StrangerMusicInfo strangerInfo = applicationController.getDbBusiness().getStrangerInfo(chatThread.getSoloNumber());
				if (strangerInfo != null) {
					activity.showMessage(String.format(activity.
							getString(R.string.only_make_call_friend), strangerInfo.getStrangerName()));
				} else {
					activity.showToastResAsync(R.string.e666_not_support_function);
				}
			} else {
				activity.showToastResAsync(R.string.e666_not_support_function);
			}
		} else {
			startCallWithPermission(chatThread, activity, false, true, markThreadRead);
		}
	}

	/**
	 * Data queued while offline is dropped on disconnect and is not sent after reconnecting.
	 */
	@Override
	public void onXMPPDisconnected() {
		Logger.logVerbose(TAG, "onXMPPDisconnected");
		if (!pendingCallData.isEmpty()) {
			pendingCallData.clear();
		}
	}

	/**
	 * Unlike setSpeakerOn this does not check Bluetooth.
	 */
	public void toggleSpeaker() {
		this.isSpeakerphoneOn = !this.isSpeakerphoneOn;
		audioManager.setSpeakerphoneOn(isSpeakerphoneOn);
	}

	/**
	 * Stats arrive about every two seconds, so 90 samples trigger an upload roughly every three
	 * minutes of call.
	 */
	public void onCallStatsReport(long id, long packetsLost, long bytesReceived, long bytesSent) {
		notifyCallStats(id);
		callStatsList.add(new CallStats(id, packetsLost, bytesReceived, bytesSent, getCallModeCode()));
		if (callStatsList.size() >= 90) {
			sendCallStatsLog();
		}
	}

	/**
	 * Call-in IQs: an SDP starts a new direct call whatever the session; other sources need the
	 * active session.
	 */
	public void onCallInMessageReceived(ContactModel packet, IncomingMessageEvent.ConversationType convType) {
		Logger.logVerbose(TAG, "process incoming call in meessage: " + packet.toXmlString());
		IncomingMessageEvent.ConversationType chat = IncomingMessageEvent.ConversationType.chat;
		int threadType = convType == chat ? 0
				: convType == IncomingMessageEvent.ConversationType.groupchat ? 1
				: convType == IncomingMessageEvent.ConversationType.roomchat ? 3 : 2;
		applicationController.getXmppConnection().sendDeliverReceipt(packet, threadType, false, false);
		if (convType != chat) {
			return;
		}
		String from = packet.getFrom().split("@")[0];
		if (!TextUtils.isEmpty(from) && applicationController.getAccountBusiness().isValidAccount()
				&& !applicationController.getBlockListManager().isBlocked(from)) {
			localUserId = applicationController.getAccountBusiness().getJidNumber();
			ChatThread chatThread;
			if (!TextUtils.isEmpty(packet.getStrangerId())) {
				chatThread = applicationController.getDbBusiness().findOrCreateStrangerThread(from, packet.getStrangerName(), packet.getStrangerId());
			} else {
				chatThread = applicationController.getMessageBusiness().findExistingOrCreateNewThread(from);
			}
			if (packet.getSource() == ContactModel.ContactSource.data_sdp) {
				handleIncomingCallData(packet, chatThread, from);
			} else if (isCallActive() && isSameSession(packet)) {
				handleReceivedCallOutStatus(packet, chatThread, from);
			} else {
				Logger.logInfo(TAG, "received call in error when !exist call ||  # sessionId " + packet.toXmlString());
			}
		}
	}

	/**
	 * A null id counts as a duplicate, so such packets are dropped.
	 */
	protected boolean isDuplicatePacket(String packetId) {
		if (packetId == null) {
			return true;
		}
		if (containsRecentPacket(packetId)) {
			Logger.logWarning(TAG, "call packetId " + packetId + " already exist --> duplicate message  --> not process");
			return true;
		}
		addRecentPacket(packetId);
		return false;
	}

	public void startCallFromThread(ChatThread chatThread, BaseSlidingFragmentActivity activity, boolean isCallOut,
	                                boolean isVideoCall) {
		startCallWithPermission(chatThread, activity, isCallOut, isVideoCall, false);
	}

	/**
	 * Native call packets. Numbers are rewritten to new prefixes before use. The receipt is sent
	 * before the duplicate check, so repeats are still acknowledged. Data, candidate removals,
	 * candidates and stateless packets are handled first; state packets need the active session.
	 */
	public void onCallMessageReceived(CallModel packet, IncomingMessageEvent.ConversationType convType) {
		String callee = RulesDialogFactory.getInstance(applicationController).convertNewPrefix(packet.getCallee());
		if (callee != null) {
			packet.setCallee(callee);
		}
		String caller = RulesDialogFactory.getInstance(applicationController).convertNewPrefix(packet.getCaller());
		if (caller != null) {
			packet.setCaller(caller);
		}
		IncomingMessageEvent.ConversationType chat = IncomingMessageEvent.ConversationType.chat;
		int threadType = convType == chat ? 0
				: convType == IncomingMessageEvent.ConversationType.groupchat ? 1
				: convType == IncomingMessageEvent.ConversationType.roomchat ? 3 : 2;
		applicationController.getXmppConnection().sendDeliverReceipt(packet, threadType, false, false);
		if (convType != chat) {
			return;
		}
		if (isDuplicatePacket(packet.getPacketId())) {
			Logger.logWarning(TAG, "processIncomingCallMessage DuplicatePacket: " + packet.getPacketId());
			return;
		}
		String from = packet.getFrom().split("@")[0];
		String convertedFrom = RulesDialogFactory.getInstance(applicationController).convertNewPrefix(from);
		if (convertedFrom != null) {
			from = convertedFrom;
		}
		if (!TextUtils.isEmpty(from) && applicationController.getAccountBusiness().isValidAccount()
				&& !applicationController.getBlockListManager().isBlocked(from)) {
			localUserId = applicationController.getAccountBusiness().getJidNumber();
			ChatThread chatThread;
			if (!TextUtils.isEmpty(packet.getStrangerId())) {
				chatThread = applicationController.getDbBusiness().findOrCreateStrangerCallThread(from, packet.getStrangerName(),
						packet.getStrangerAvatar(), packet.getStrangerId(), false);
			} else {
				chatThread = applicationController.getMessageBusiness().findExistingOrCreateNewThread(from);
			}
			if (packet.isCallData()) {
				handleReceivedCallDataIn(packet, chatThread, from);
			} else if (packet.isRemoveCandidate()) {
				handleReceivedCandidateRemoval(packet);
			} else if (packet.isCandidate()) {
				handleReceivedCandidate(packet);
			} else if (packet.getCallState() == null) {
				handleReceivedCandidate(packet);
			} else if (isCallActive() && isSameSessionIn(packet)) {
				CallMessage callMessage = buildReceivedCallMessage(packet, chatThread.getId(), from, localUserId, packet.getSubType());
				switch (callMessage.getCallStatus()) {
					case ringing:
						handleCallRinging();
						break;
					case connected:
						handleCallConnected(packet.isOnlyVoice());
						break;
					// Reconnect, disconnect and restartICE from the peer all put the call on hold
					// until restartSuccess.
					case reconnect:
					case disconnect:
					case restartICE:
						onReconnect();
						break;
					case restartSuccess:
						onReconnected();
						break;
					case timeOut:
						handleCallTimeout();
						break;
					case busyCall:
						handleEndCall(true);
						break;
					case endCall:
						handleEndCall(false);
						break;
					case lastSeen102:
						handleLastSeenEnd(chatThread, from, callMessage);
						break;
					case notSupport:
						endCallWithError(resources.getString(R.string.e_call_404), true);
						break;
					case videoEnable:
						notifyVideoStateChanged(true);
						break;
					case videoDisable:
						notifyVideoStateChanged(false);
						break;
					default:
						break;
				}
			} else {
				Logger.logInfo(TAG, "received call error when !exist call ||  # sessionId ");
			}
		}
	}

	/**
	 * Result of parseCallInData: the SDP without candidate lines plus the candidates taken from
	 * it.
	 */
	private class IncomingInData {
		private CallData sdp;
		private ArrayList<CallData> candidates = new ArrayList<>();

		public void addCandidate(CallData item) {
			candidates.add(item);
		}

		public ArrayList<CallData> getCandidates() {
			return candidates;
		}

		public CallData getSdp() {
			return sdp;
		}

		public void setSdp(CallData data) {
			sdp = data;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			if (sdp != null) {
				builder.append("sdp: ").append(sdp.toString()).append("/n");
			}
			for (CallData candidate : candidates) {
				builder.append("candidate: ").append(candidate.toString()).append("/n");
			}
			return builder.toString();
		}
	}

	/** Opens the chat with the contact, making the thread when there is none yet. */
	public void openChat(BaseSlidingFragmentActivity activity, Contact contact, boolean markThreadRead) {
		if (contact != null) {
			openChat(activity, contact.getJidNumber());
		}
	}

	/**
	 * A null activity or empty number does nothing.
	 */
	public void openChat(BaseSlidingFragmentActivity activity, String number) {
		if (activity == null || TextUtils.isEmpty(number)) {
			return;
		}
		ChatThread thread = applicationController.getMessageBusiness().findOrCreateThread(number);
		com.jalrolix.mocha.helper.AppNavigator.openThread(activity, thread);
	}

	// Names other screens use for the video and number calls.
	public void openThread(BaseSlidingFragmentActivity activity, ChatThread chatThread, boolean markThreadRead) {
		startVideoCall(activity, chatThread, markThreadRead);
	}

	public void startVideoCallWithThread(BaseSlidingFragmentActivity activity, ChatThread chatThread, boolean markThreadRead) {
		startVideoCall(activity, chatThread, markThreadRead);
	}

	public void openContact(BaseSlidingFragmentActivity activity, Contact friend, boolean markThreadRead) {
		callFromFriend(activity, friend, markThreadRead);
	}

	public void startVideoCallWithContact(BaseSlidingFragmentActivity activity, Contact friend, boolean markThreadRead) {
		callFromFriend(activity, friend, markThreadRead);
	}

	public void startCallByNumber(BaseSlidingFragmentActivity activity, String number, boolean markThreadRead) {
		callPhoneNumber(activity, number, markThreadRead);
	}

	/** Opens the chat of the thread (from the call history). */
	public void navigateToThreadDetail(ChatThread chatThread, BaseSlidingFragmentActivity activity, boolean fromCallScreen, boolean markThreadRead) {
		if (activity != null && chatThread != null) {
			com.jalrolix.mocha.helper.AppNavigator.openThread(activity, chatThread);
		}
	}

	public void openChatProfile(BaseSlidingFragmentActivity activity, String number) {
		openChat(activity, number);
	}

	/** A tapped contact: its detail screen, with the call and chat actions. */
	public void processContactClick(BaseSlidingFragmentActivity activity, Contact contact, boolean markThreadRead) {
		if (activity != null && contact != null) {
			com.jalrolix.mocha.helper.AppNavigator.openContactDetail(activity, contact);
		}
	}

	public void openFriendOptions(BaseSlidingFragmentActivity activity, Contact contact, boolean markThreadRead) {
		processContactClick(activity, contact, markThreadRead);
	}

	/** A voice call to the thread's user (see startCall). */
	public void startVoiceCall(BaseSlidingFragmentActivity activity, ChatThread chatThread) {
		startCall(activity, chatThread);
	}

	/** The decline action of the incoming-call notification (see handleDeclineCall). */
	public void setCallDeclined(boolean isDecline) {
		handleDeclineCall(isDecline);
	}

	/** A headset was plugged in or out; the call screens are told. */
	public void setHeadsetConnected(boolean isPluggedIn) {
		notifyHeadsetState(isPluggedIn);
	}
}
