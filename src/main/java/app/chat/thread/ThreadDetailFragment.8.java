package app.chat.thread;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.adapter2.ChatMessageAdapter2;
import app.adapter2.EmoticonAdapter;
import app.audio.StickerPlayer;
import app.backend.BackendReporter;
import app.comment.MusicPlayer;
import app.core.CallLogFactory;
import app.core.MediaEvents;
import app.image.ImageLoader;
import app.message.LixiMessage;
import app.notification.NotificationHelper;
import app.session.SessionRequest;
import app.voicemail.VoicemailPlayer;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.business.BlockListManager;
import com.jalrolix.mocha.business.ChatActionManager;
import com.jalrolix.mocha.business.ChatListener;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ItemListManager;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.GiftRequest;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.MessageList;
import com.jalrolix.mocha.database.model.StickerItem2;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.helper.GpsLocationHelper;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.PermissionUtil;
import com.jalrolix.mocha.helper.RulesDialogFactory;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.ui.ChatKeyboardController;
import com.jalrolix.mocha.ui.CusRelativeLayout;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.MessagePopupMenu;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.ReactionPopup;
import com.jalrolix.mocha.ui.ZodiacDialog;
import com.jalrolix.mocha.ui.chatviews.MultiLineEdittextTag;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.ui.ShakeHelper;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.MiniPlayerView;

import enums.MessageEnums;

import java.io.IOException;
import java.util.ArrayList;

import app.callback2.AdvertiseData;
import app.callback2.ChatActionListener;
import app.callback2.ChatAvatarListener;
import listener.ChatCallback;
import app.callback2.ChatEventCallback;
import app.callback2.ChatInputListener;
import app.callback2.ChatLifecycleListener;
import app.callback2.ChatMediaListener;
import app.callback2.ChatMenuListener;
import app.callback2.ChatScrollListener;
import app.callback2.ChatSelectionListener;
import app.callback2.ClickItemListener;
import listener.ListenerUtils;
import app.callback2.TransferReadyListener;
import app.callback2.VideoActionListener;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;

public class ThreadDetailFragment extends Fragment
		implements EmoticonAdapter.EmoticonListener, ChatInputListener, ChatCallback, ChatEventCallback, ClickItemListener,
		AdvertiseData, ChatActionListener, ChatMediaListener, ChatAvatarListener, TransferReadyListener, ChatLifecycleListener,
		ChatMenuListener, ChatSelectionListener, ChatScrollListener, MusicPlayer.PlaybackListener, VideoActionListener,
		NetworkHelper.NetworkListener, MusicManager.MusicListener, MiniPlayerView.VisibilityListener, ItemListManager.ThreadActionListener,
		View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaEvents.SuggestionListener,
		MediaPlayer.OnErrorListener, TagMocha.OnClickTag, ChatListener.Listener2, RulesDialogFactory.UpdateCallback, RulesDialogFactory.NumberSetCallback,
		ReactionPopup.ReactionListener {

	public static final String TAG = ThreadDetailFragment.class.getSimpleName();
	private String abStatus;
	private EllipsisTextView titleText;
	private String phoneNumber;
	private RelativeLayout headerLayout;
	private ProgressLoading loadingView;
	private View videoLayout;
	private ChatKeyboardController controller;
	private CountDownTimer countDownTimer;
	private int threadMessageId;
	private int threadType;
	private int itemsOnScreen;
	private ImageView btnImageText;
	private String draftText;
	private int typeRoomChatOfNumber;
	private ImageView imgChooseSongCall;
	private ProgressLoading numberProgressBar;
	private NotificationHelper notificationHelper;
	private CircleImageView imgAva;
	private ImageView imageIconTwo;
	private CircleImageView imgAvaContact;
	private ListView messagesListView;
	private View rootView;
	private MusicManager musicManager;
	private MiniPlayerView miniPlayerView;
	private StickerPlayer stickerHelper;
	private PopupWindow popupSticker;
	private long lastClickTime;
	private GifDrawable gifDrawable;
	private SharedPreferences settings;
	private ThreadDetailListener listener;
	private ClickItemListener callback;
	private VoicemailPlayer mediaManager;
	private ChatEventCallback dataListener;
	private int currentStickerCatId;
	private View greetingButton;
	private int currentStickerId;
	private ChatThread thread;
	private ChatMessageAdapter2 adapter2;
	private ApplicationController app;
	private ThreadBusiness messageBusiness;
	private Button sendButton;
	private ChatMessage editingMessage;
	private AvatarBusiness avatarBusiness;
	private ShakeHelper.ShakeOptions shakeOptions;
	private ContactBusiness contactBusiness;
	private ImageView backButton;
	private BlockListManager blockListManager;
	private boolean canSendSms;
	private ImageView ivSticker;
	private MessageList arrayMessage;
	private String lastQuery;
	private ChatActivity activity;
	private int pendingCount;
	private Resources resources;
	private LinearLayout statusControlGsm;
	private MessagePopupMenu popupMenu;
	private MultiLineEdittextTag edtChat;
	private CusRelativeLayout svContainer;
	private TextView statusText2;
	private ImageButton callButton;
	private TextView txtLoadingStatus;
	private AppCompatImageView ivUrlSticker;
	private Handler handler;
	private String userNumber;
	private boolean pendingData = false;
	private boolean isPresentOnline = false;
	private boolean isLoading = false;
	private boolean isShowGroupText = false;
	private boolean autoRotate;
	private int actionType;
	private int activeIndex;

	private void showShareDialog(final String scope, final String content3) {
		// Fallback order for the dialog subject: saved contact, then non-contact record, then the
		// thread theme, and finally the bare phone number, so the dialog never receives null.
		Object object;
		object = contactBusiness.getContactByNumber(phoneNumber);

		if (object == null) {
			object = contactBusiness.getNonContact(phoneNumber);
			if (object == null) {
				object = thread.getTheme();
				if (object == null) {
					object = phoneNumber;
				}
			}
		}

		final ZodiacDialog dialog = new ZodiacDialog(activity, object, scope, content3,
				new ZodiacDialog.ZodiacListener() {
			@Override
			public void onShare(String path) {
				Logger.logDebug(TAG, "onSend-");
				ArrayList<String> imagePath = new ArrayList<>();
				imagePath.add(path);
				ThreadDetailFragment.this.sendImages(imagePath);
			}

			@Override
			public void onCaptured(Bitmap bitmap) {
				Logger.logDebug(TAG, "onShare-");
				activity.shareBitmapFacebook(bitmap, resources.getString(R.string.ga_facebook_label_share_zodiac));
				refreshInput();
			}

			@Override
			public void onError() {
				activity.showToastResAsync(R.string.file_not_found_exception);
			}
		});
		dialog.show();
	}

	private void forwardMessage2(ChatMessage message) {
		// The forward flag is cleared before anything else, so onDataReady will not forward this
		// message again even when checkInviteAllowed returns true and nothing is sent.
		message.setForward(false);
		if (messageBusiness.checkInviteAllowed(activity, thread)) {
			return;
		}
		MessageEnums.MessageType type = message.getType();
		if (type == MessageEnums.MessageType.text) {
			// Text is not sent directly: it is placed in the input with the cursor at the end so
			// the user can edit before sending. If edtChat is null the text is dropped.
			if (edtChat != null) {
				edtChat.setText(message.getText());
				edtChat.setSelection(edtChat.getText().length());
				edtChat.requestFocus();
				Logger.logVerbose(TAG,"------------- forwarding text: " + message.getText());
			}
		} else if (type == MessageEnums.MessageType.image) {
			forwardImage(message);
		} else if (type == MessageEnums.MessageType.voicemail) {
			// send voicemail
			forwardVoicemail(message);
		} else if (type == MessageEnums.MessageType.shareContact) {
			// share contact
			sendContact(message.getText(), message.getExtra());
		} else if (type == MessageEnums.MessageType.voiceSticker) {
			// A missing or unparsable extra gives category -1; the item id is the message's long
			// value narrowed to int.
			sendSticker(TextHelper.parseIntOrDefault(message.getExtra(), -1),
					(int) message.getLongValue());
		} else if (type == MessageEnums.MessageType.shareVideo) {
			forwardVideo(message);
		} else if (type == MessageEnums.MessageType.shareLocation) {
			sendLocation(message.getText(), message.getFilePath(), message.getAddress());
		}
	}

	private void showStickerPreview(StickerItem2 sticker) {
		if (sticker == null) {
			activity.showToastResAsync(R.string.e601_error_but_undefined);
			return;
		}
		final int catId = sticker.getCategoryId();
		final int itemId = sticker.getItemId();
		// a second tap on the sticker already in preview sends it
		if (catId == currentStickerCatId && currentStickerId == itemId) {
			dismissPopup();
			sendSticker(catId, itemId);
		} else {
			currentStickerCatId = catId;
			currentStickerId = itemId;
			String format = sticker.getFormat();
			// Only a format equal to "gif" is decoded with GifDrawableBuilder from the sticker
			// URL; any other or empty format goes through ImageLoader by category and item id.
			if (!TextUtils.isEmpty(format) && format.equals("gif")) {
				try {
					gifDrawable = new GifDrawableBuilder().b(sticker.getUrl()).a();
					ivSticker.setImageDrawable(gifDrawable);
					gifDrawable.i(200);
				} catch (IOException ex) {
					// If the gif cannot be decoded, the error is logged and the preview shows
					// whatever image ivSticker already held, but the popup still opens and the ids
					// are still recorded, so a second tap still sends.
					Logger.logErrorWithThrowable(TAG, "Exception", ex);
				}
			} else {
				ImageLoader.getInstance(app).displayStickerImage(ivSticker, catId, itemId);
			}
			hideNoticeView();
			// Everything below needs the popup; when popupSticker is null the ids are still
			// updated, so the next tap on the same sticker sends it without any preview shown.
			if (popupSticker != null) {
				if (!popupSticker.isShowing()) popupSticker.showAtLocation(edtChat, Gravity.CENTER, 0, 0);
				headerLayout.setVisibility(View.VISIBLE);
				// Preview flow: the first tap on a sticker loads it into the popup and remembers
				// its category and item ids; a tap on the same pair sends it and closes the popup.
				loadingView.setVisibility(View.GONE);
				stickerHelper.playSticker(catId, itemId);

				// For one sticker, category -1 with the item id of entry 3 in
				// DraftParser.getItems(), the activity is shaken 200 ms after the popup opens; the
				// Handler is created lazily on first need.
				if (catId == -1 && itemId == notification.DraftParser.getItems()[3].getItemId()) {
					if (handler == null) handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							ShakeHelper.shakeActivity(activity, shakeOptions);
						}
					}, 200);
				}

				// The listener is replaced on every new preview so the greeting button always
				// sends the sticker currently shown, using the ids captured as final locals for
				// this call.
				greetingButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopup();
						sendSticker(catId, itemId);
					}
				});	
			}
		}
	}

	@Override
	public void onFileClick(ChatMessage message, boolean isLongClick) {
		Logger.logDebug(TAG, "file clicked");
		MessageHelper.checkDownloadOrOpenFile(app, activity, message);
	}

	@Override
	public void onDataReady() {
		Logger.logDebug(TAG, "[perform] -  onDataReady");
		// A null handler means the view is not ready; listeners are then not registered and no
		// reload happens.
		if (handler == null) return;
		messageBusiness.addListener(this);
		messageBusiness.addObserver(this);
		AppEventDispatcher.getInstance().addPresenceListener(this);
		// Thread lookup and view refresh run on the handler's thread, so the pending forward and
		// pending-message handling below may run before thread has been reloaded.
		handler.post(new Runnable() {
			@Override
			public void run() {
				thread = messageBusiness.getThreadById(threadMessageId);
				loadContactNumber();
				if (!isTextMessageSelected()) {
					restoreDraft();
				}
				reloadThreadDetail();
				checkStorageAndSend();
				refreshHeaderView();
				ChatActionManager.getInstance(app).checkActionDefault(thread);
			}
		});
		// Only an editing message that still has a pending send is forwarded here, once the data
		// it needs is ready.
		if (editingMessage != null && editingMessage.hasPendingSend()) forwardMessage2(editingMessage);
		if (arrayMessage != null) {
			handlePendingMessages();
		}
	}

	@Override
	public void onEmptyCallback() {

	}

	@Override
	public void showMessageMenu(View anchor, ChatMessage message) {
		if (anchor != null) {
			popupMenu = ReactionPopup.show(activity, anchor, message, this);
		}
	}

	@Override
	public void onChangeStateGetData() {
		Logger.logVerbose(TAG, "onChangeStateGetData ");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (miniPlayerView != null) {
					miniPlayerView.updatePlayState(app.getMusicController().getState());
				}
			}
		});
	}

	@Override
	public void requestLocationShare(ChatMessage message) {
		if (listener != null) {
			if (!GpsLocationHelper.getInstance(app).isGlEs2Supported()) {
				activity.showMessageAsync(resources.getString(R.string.not_support_gle_v2), 1);
			} else {
				if (GpsLocationHelper.getInstance(app).isLocationServiceReady()) {
					if (!PermissionUtil.isPermissionGranted(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
							|| !PermissionUtil.isPermissionGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
						PermissionUtil.requestPermissionWithRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION, 2);
					} else {
						listener.onMessageSelected(message);
					}
				} else {
					GpsLocationHelper.getInstance(app).showPlayServiceDialog(activity, callback);
				}
			}
		}
	}

	public void sendGiftMessage(GiftRequest giftRequest) {
		ChatMessage message;
		// threadType 1 is a group thread and addresses the gift to the group id; any other type
		// addresses it to phoneNumber.
		if (threadType == 1) {
			message = new LixiMessage(thread, userNumber, thread.getGroupId(), giftRequest);
		} else {
			message = new LixiMessage(thread, userNumber, phoneNumber, giftRequest);
		}
		message.setSendState(1);

		// The XMPP packet is sent and the list refreshed only if the message was accepted locally;
		// on false the message is neither sent nor shown.
		if (messageBusiness.sendMessage(thread, threadType, message)) {
			message.setActionType(actionType);
			messageBusiness.sendXmppMessage(message, thread);
			ThreadDetailFragment.this.notifyChangeAndSetSelection();
		}
	}

	@Override
	public void onSendButtonClick() {
		// A one-to-one thread with a non-stranger, an active logged-in account and no network goes
		// to the SMS path; any other case sends normally.
		if (threadType == 0
				&& !thread.isStranger() && app.getAccountBusiness().isActive()
				&& app.getLoginBusiness().isLoggedIn()
				&& (!NetworkHelper.isNetworkAvailable(app))) {
			trackSmsSend();
		} else {
			sendMessage();
			scrollToUnread();
			cancelTypingTimer();
		}
	}

	@Override
	public void onPresenceChange(final ArrayList listUpdate) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The raw list is cast unchecked, so a non-Contact element throws
				// ClassCastException on the UI thread.
				for (Contact contact : (ArrayList<Contact>) listUpdate) {
					if (threadType == 0 && phoneNumber.equals(contact.getPhoneNumber())) {
						if (!TextUtils.isEmpty(contact.getOperator())) {
							Logger.logWarning(TAG, "old operator: " + lastQuery + " new operator: " + contact.getOperator());
							lastQuery = contact.getOperator();
						}
						// -1 means "not provided", so the previous action type and pending count
						// are kept.
						if (contact.getActionType() != -1)
							actionType = contact.getActionType();
						if (contact.getPendingCount() != -1)
							pendingCount = contact.getPendingCount();
						String lastOnline = contactBusiness.getPresenceText(contact, activity);
						// An empty presence text replaces abStatus only when abStatus is itself
						// empty, so a known last-seen text is not wiped out by a blank update.
						if (!TextUtils.isEmpty(lastOnline) || TextUtils.isEmpty(abStatus)) {
							abStatus = lastOnline;
						}
						app.writeLog("onPresenceChange lastseen " + contact.getPhoneNumber() + ": " + abStatus);

						Logger.logDebug(TAG, "----------PREFIX-------------onPresenceChange: " + contact.toString());
						drawActionBar(abStatus);

						// Coming online clears pendingData and updates the bottom bar and GSM
						// mode; going offline only clears the online flag.
						if (contact.isOnline()) {
							isPresentOnline = true;
							pendingData = false;
							updateBottomBar();
							updateGsmMode(pendingData, isPresentOnline);
						} else {
							isPresentOnline = false;
						}

						loadThreadSettings();
						controller.setGsmMode(canSendSms);
						refreshHeaderView();
					} else if (threadType == 1) {
						Logger.logVerbose(TAG, "ThreadDetailAdapter on presence change");
					}
				}
				// The adapter is refreshed once after the whole list, even when no contact matched
				// this thread.
				refreshAdapter();
			}
		});
	}

	@Override
	public void onContactChange() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Logger.logDebug(TAG, "----------PREFIX----------onContactChange");
				updateMessageFlags();
				drawActionBar(null);
				refreshHeaderView();
				refreshAdapter();
			}
		});
	}

	@Override
	public void onThreadChanged(ChatThread changedThread, int status) {
		// Events for other threads are ignored; this dereferences both changedThread and thread,
		// so neither may be null here.
		if (changedThread.getThreadId() != thread.getThreadId()) return;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// 200 updates the name only; 201 also updates the member count and privacy; 202
				// updates privacy only; other codes do nothing.
				if (status == 200) {
					titleText.setText(thread.getName());
				} else if (status == 201) {
					statusText2.setVisibility(View.VISIBLE);
					int size = thread.getParticipants(app).size();
					statusText2.setText(String.format(activity.getString(R.string.title_mess_number_member_group), size));
					applyGroupPrivacy(thread);
					titleText.setText(thread.getName());
				} else if (status == 202) {
					applyGroupPrivacy(thread);
				}
			}
		});
	}

	@Override
	public void cancelInviteMusic(ChatMessage message) {
		// The message is redrawn before it is saved, and the music invite is switched off only if
		// the number currently playing is this thread's number.
		message.setState(2);
		String content = String.format(app.getString(R.string.invite_share_music_canceled), app.getString(R.string.you));
		message.setContent(content);
		message.setPreview(content);
		notifyChangeAndSetSelection();
		messageBusiness.updateMessage(message);
		if (phoneNumber.equals(musicManager.getPlayingNumber())) {
			musicManager.setInviteEnabled(false);
			activity.trackGaEvent(R.string.ga_category_invite_music,
					R.string.ga_cancel_invite_music, R.string.ga_cancel_invite_music);
		}
	}

	@Override
	public void onMediaMessageClick(ChatMessage message, MediaModel mediaModel) {
		if (mediaModel == null) {
			activity.showToastResAsync(R.string.e601_error_but_undefined);
			return;
		}
		showCrbtGiftConfirm(message.getSsId(), mediaModel);
	}

	@Override
	public void onVoicemailClick(ChatMessage message) {
		Logger.logDebug(TAG, "voicemail clicked");
		// Sent voicemails always play; received ones play only with status 4 and a non-null file
		// path, and any other received status is ignored without a toast.
		if (message.getDirection() == MessageEnums.MessageDirection.send) {
			mediaManager.play(message, adapter2, activity);
		} else {
			if (message.getDirection() == MessageEnums.MessageDirection.received
					&& message.getStatus() == 4) {
				if (message.getFilePath() != null) {
					mediaManager.play(message, adapter2, activity);
				} else {
					Logger.logDebug(TAG, "status == Message.STATUS_RECEIVED but filePath = null");
					activity.showToastResAsync(R.string.cant_open_file);
				}
			}
		}
	}

	@Override
	public void onSmartTextClick(String content, int type) {
		// Clicks are handled as pairs: the first click records the time, the next click resets it
		// and is dropped if it came within 200 ms of the first.
		if (lastClickTime == 0) lastClickTime = System.currentTimeMillis();
		else {
			long diff = System.currentTimeMillis() - lastClickTime;
			lastClickTime = 0;
			// a second click within 200 ms is ignored
			if (diff < 200) return;
		}
		// Type 4 opens a deep link, type 3 goes to the list handler, and every other type shows
		// the phone menu.
		if (type == 4) {
			Logger.logVerbose(TAG, "smarttext mocha: " + content);
			DeepLinkRouter.getInstance().openDeepLink(activity, content);
		} else if (type == 3) {
			ListUtils.handleSmartText(app, activity, content);
		} else {
			FragmentManager fragmentManager = getFragmentManager();
			DialogManager.getInstance().showPhoneMenu(activity, fragmentManager, content, content, type, callback);
		}
	}

	@Override
	public void onReportClick(ChatMessage chatMessage) {
		String reported = chatMessage.getUrl();
		if (!TextUtils.isEmpty(reported)) {
			String reporter = chatMessage.getSenderNumber();
			// No prefix is known here, so the fixed "unknown" is sent; reports for messages
			// without a URL are skipped.
			String prefix = "unknown";
			BackendReporter.confirmAndSend(app, activity, reporter, reported, prefix);
		}
	}

	@Override
	public void onChangeStateNone() {
		Logger.logVerbose(TAG, "onChangeStateNone ");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (miniPlayerView != null) {
					miniPlayerView.updatePlayState(0);
					updateAttachmentMenu();
				}
			}
		});
	}

	@Override
	public void onXmppConnecting() {
		Logger.logDebug(TAG, "onXmppConnecting");
	}

	public void refreshOnResume(boolean landscape) {
		if (!autoRotate){
			enterFullscreen2();
		}else {
			enterFullscreen();
		}
	}

	@Override
	public void onFriendAvatarClick(String numberJid, String friendName) {
		Logger.logDebug(TAG, "onFriendAvatarClick:---numberJid-> " + numberJid + " friendName: " + friendName);
		Contact contact = contactBusiness.getContactByNumber(numberJid);
		if (contact != null) {
			// Lookup order: saved contact, then stranger, then group menu, then an unsaved number
			// with a name; anything else falls back to the contact menu.
			listener.onNameChanged(contact.getName());
		} else {
			StrangerMusicInfo stranger = app.getStrangerBusiness().getStranger(numberJid);
			if (stranger != null) {
				listener.onContactUpdated(stranger, null, null);
			} else if (threadType == 1) {
				listener.onContactMenuRequested(numberJid);
			} else if (!TextUtils.isEmpty(numberJid) && !TextUtils.isEmpty(friendName)) {
				listener.onContactUpdated(null, numberJid, friendName);
			} else {
				listener.onContactMenuRequested(numberJid);
			}
		}
	}

	@Override
	public void onMediaDeleteRequest(MediaModel model) {
		musicManager.showDeleteConfirm(activity, new DialogCallback() {
			@Override
			public void onConfirm(Object result) {
				ThreadDetailFragment.this.musicManager.clearSelectedMedia();
				ThreadDetailFragment.this.app.getMusicController().releaseSession();
				ThreadDetailFragment.this.sendMedia((MediaModel) result);
			}
		}, model);
	}

	@Override
	public void onClearReplyClick() {
		Logger.logDebug(TAG, "onClearReplyClick ->>");
		// The input is cleared only when a draft was set, but draftText and activeIndex are always
		// reset, with -1 meaning no item is active.
		if (draftText != null) {
			edtChat.setText("");
		}
		draftText=null;
		activeIndex = -1;
	}

	@Override
	public void onMessageSent(int threadId) {
		// The notification for this thread is cleared only when the sent message belongs to the
		// open thread.
		if (threadMessageId == threadId) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Logger.logVerbose(TAG, "ThreadDetailAdapter notify message sent successfully");
					refreshAdapter();
					notificationHelper.onNotifyCleared(activity.getApplicationContext(), threadMessageId);
				}
			});
		}
	}

	@Override
	public void resendMessage(ChatMessage chatMessage) {
		if (!NetworkHelper.isNetworkAvailable(activity)) {
			activity.showToastResAsync(R.string.no_connectivity);
			return;
		}

		MessageEnums.MessageType msgType = chatMessage.getType();
		MessageEnums.MessageDirection msgDir = chatMessage.getDirection();

		if (MessageEnums.MessageType.isSendableText(msgType)) {
			// On the second retry the text gets a new packet id, so the server sees a new packet
			// rather than the earlier attempt.
			if (chatMessage.getSendRetry() == 2) {
				chatMessage.setPacketId(CallLogFactory.getInstance().createId(threadType, msgType.toString()));
			}
			chatMessage.setSendState(1);
			messageBusiness.saveMessage(chatMessage, thread);
		} else if (MessageEnums.MessageType.isSendableMedia(msgType)) {
			// Received media is downloaded again with status 5; sent media is uploaded again with
			// status 7, and video also gets a fresh session with a temp output file.
			if (msgDir == MessageEnums.MessageDirection.received) {
				chatMessage.setStatus(5);
				app.getTransferFileBusiness().downloadMessage(chatMessage);
			} else if (msgDir == MessageEnums.MessageDirection.send) {
				chatMessage.setStatus(7);
				if (msgType == MessageEnums.MessageType.shareVideo) {
					SessionRequest sessionRequest = new SessionRequest();
					sessionRequest.setThreadId(threadMessageId);
					sessionRequest.setThreadType(threadType);
					sessionRequest.setRetryCount(chatMessage.getRetryCount());
					sessionRequest.setDuration(chatMessage.getDurationSec());
					sessionRequest.setFilePath(chatMessage.getFilePath());
					sessionRequest.setOffset(chatMessage.getOffset());
					try {
						sessionRequest.setOutputPath(FileUtils2.createVideoTempFile().getCanonicalPath());
					} catch (IOException e) {
						Logger.logErrorWithThrowable(TAG, "Exception", e);
					}
					chatMessage.setSessionRequest(sessionRequest);
					app.getTransferFileBusiness().uploadMessage(chatMessage);
					Logger.logDebug(TAG, "ResendVideo");
				} else {
					app.getTransferFileBusiness().uploadMessage(chatMessage);
				}
			}
			refreshAdapter();
		} else {
			activity.showToastResAsync(R.string.e601_error_but_undefined);
		}
	}

	public void sendMedia(final MediaModel music) {
		// Any running playback is stopped before the new media starts at position 0.
		if (app.getMusicController().isPlaying())
			app.getMusicController().stopPlayback();
		playMedia(music, 0);
		messageBusiness.sendMusicChange(thread, music, activity);
	}

	@Override
	public void onItemsSelected(ArrayList selectedMessages) {
		ListenerUtils.notifySelected(this, selectedMessages);
	}

	@Override
	public void onMessageAction(ChatMessage message) {
		requestSsId(message);
	}
}
