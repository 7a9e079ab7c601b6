/*
 * Searches the messages of one chat thread. The thread id is taken from saved state or from the
 * "thread_message_id" extra. onCreate loads that thread's messages and the thread itself, and
 * finishes if the thread is not found. It then adds a SearchMessageFragment with this activity as
 * its result listener. Choosing a result stacks a SearchMessageDetailFragment on top and hides the
 * toolbar search button. Back, from the system or the toolbar, removes that detail before it
 * finishes the screen. The other result callbacks open ContactDetailActivity or
 * MessageDetailActivity.
 */
package com.jalrolix.mocha.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.util.Logger;

import app.chat.thread.SearchMessageDetailFragment;
import app.chat.thread.SearchMessageFragment;

import java.util.ArrayList;

public class SearchMessageActivity extends BaseSlidingFragmentActivity implements
		SearchMessageFragment.SearchResultListener {
	public static final String TAG = "SearchMessageActivity";
	private ApplicationController mApplication;
	private ThreadBusiness mMessageBusiness;
	private int mThreadMessageId;
	private ChatThread mThreadMessage;
	private int mThreadType;
	private ArrayList<ChatMessage> listMessages;
	private SearchMessageDetailFragment mSearchMessageDetailFragment;
	private SearchMessageFragment mSearchMessageFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logVerbose(TAG, " onCreate ... ");
		setStatusBarTransparent(true);
		setContentView(R.layout.activity_detail);
		View actionBarView = findViewById(R.id.tool_bar);
		setToolBar(actionBarView);
		View view = getLayoutInflater().inflate(R.layout.ab_search_message, null);
		setCustomViewToolBar(view);

		mApplication = (ApplicationController) getApplication();
		mMessageBusiness = mApplication.getMessageBusiness();
		// get data
		if (savedInstanceState != null) {
			// Saved state is read before the intent, so a recreated activity reopens the thread it
			// was showing.
			mThreadMessageId = savedInstanceState.getInt("thread_message_id");
		} else {
			Intent intent = getIntent();
			if (intent == null) {
				finish();
				return;
			}
			// A missing extra gives -1, which then has to be resolved by getThreadById; a null
			// thread finishes the screen below.
			mThreadMessageId = intent.getIntExtra("thread_message_id", -1);
		}
		// This list is passed to the search results fragment. onDestroy clears it.
		listMessages = mMessageBusiness.getThreadMessages(mThreadMessageId);

		// The thread type read here is passed to the search fragment, and the thread's name
		// becomes the toolbar title.
		mThreadMessage = mMessageBusiness.getThreadById(mThreadMessageId);
		if (mThreadMessage == null) {
			finish();
			return;
		} else {
			mThreadType = mThreadMessage.getThreadType();
		}
		setupActionBar();
		showSearchResults(mThreadMessageId);
		onLogEvent(TAG);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Closes any open popup menu when the configuration changes, such as on rotation.
		DialogManager.getInstance().dismissMenuPopup();
	}

	@Override
	public void onDestroy() {
		// Drops both fragment references, so onBackPressed and the toolbar search button do
		// nothing with them once the activity is gone.
		mSearchMessageDetailFragment = null;
		mSearchMessageFragment = null;
		if (listMessages != null) {
			listMessages.clear();
		}
		super.onDestroy();
		Logger.logDebug(TAG, "on Destroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("thread_message_id", mThreadMessageId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onThreadSelected(ChatThread thread) {

	}

	@Override
	public void onNumberClicked(String number) {

		// An unknown number is first stored as a non-contact named after the number itself, then
		// opened as contact detail type 1.
		if (mApplication.getContactBusiness().getNonContact(number) == null) {
			Contact nonContact = new Contact(number, number);
			mApplication.getContactBusiness().insertNonContact(nonContact, false);
		}
		Intent intent = new Intent(mApplication, ContactDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("CONTACT_DETAIL_TYPE", 1);
		bundle.putString("number", number);
		intent.putExtras(bundle);
		startActivityWithIntent(intent, true);
	}

	@Override
	public void onFriendSelected(String friendId) {
		Intent intent = new Intent(mApplication, ContactDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("CONTACT_DETAIL_TYPE", 1);
		bundle.putString("number_id", friendId);
		intent.putExtras(bundle);
		startActivityWithIntent(intent, true);
	}

	@Override
	public void onStrangerSelected(StrangerMusicInfo friendInfo, String phoneNumber, String name) {
		Intent intent = new Intent(mApplication, ContactDetailActivity.class);
		Bundle bundle = new Bundle();
		if (friendInfo != null) {
			bundle.putInt("CONTACT_DETAIL_TYPE", 3);
			bundle.putString("name", friendInfo.getFriendMsisdn());
			bundle.putString("STRANGER_PHONE_NUMBER", friendInfo.getAlias());
			bundle.putString("lc_avatar", friendInfo.getAppId());
		} else {
			bundle.putInt("CONTACT_DETAIL_TYPE", 4);
			bundle.putString("name", name);
			bundle.putString("STRANGER_PHONE_NUMBER", phoneNumber);
			bundle.putString("lc_avatar", "1");
		}
		intent.putExtras(bundle);
		startActivityWithIntent(intent, true);
	}

	@Override
	public void onMessageSelected(String keySearch, ChatMessage message) {
		showMessageDetail(keySearch, message);
	}

	@Override
	public void onOptionSelected(int threadId, int optionId, String abStatus) {
		// Opens the thread screen with the thread id, the option id under "id", and the status
		// string under "ab_status".
		Intent intent = null;
		intent = new Intent(getApplicationContext(), MessageDetailActivity.class);
		intent.putExtra("ab_status", abStatus);
		intent.putExtra("thread_id", threadId);
		intent.putExtra("id", optionId);
		startActivityWithIntent(intent, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result code other than RESULT_OK is ignored before the request code is looked at.
		switch (resultCode) {
		case RESULT_OK:
			break;
		default:
			return;
		}
		switch (requestCode) {
		// For request 26 the returned data is tagged with action_type 26, passed back to this
		// activity's caller, and the screen closes.
		case 26:
			data.putExtra("action_type", 26);
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// If a message detail is open, back removes only that detail and shows the search button
		// again; the search results underneath stay.
		if (mSearchMessageDetailFragment != null) {
			removeFragment(mSearchMessageDetailFragment);
			mSearchMessageDetailFragment = null;
			setSearchButtonVisible(true);
		} else {
			finish();
		}
	}

	/**
	 * The detail gets the thread's full list of message ids besides the chosen message and key. It
	 * is added, not replaced, so the results fragment stays beneath it for back.
	 */
	private void showMessageDetail(String keySearch, ChatMessage message) {
		setSearchButtonVisible(false);

		SearchMessageDetailFragment fragment = SearchMessageDetailFragment.newInstance(mThreadMessageId,
				mThreadMessage.getThreadType(), keySearch, message, mMessageBusiness.getMessageIds(mThreadMessageId));
		this.mSearchMessageDetailFragment = fragment;
		addFragment(mSearchMessageDetailFragment, R.id.fragment_container, false, false);
	}

	private void showSearchResults(int threadId) {
		setSearchButtonVisible(true);
		// Passes this activity as the listener and hands over the list loaded in onCreate.
		SearchMessageFragment fragment = SearchMessageFragment.newInstance(threadId, mThreadType, this, listMessages);
		this.mSearchMessageFragment = fragment;
		addFragment(mSearchMessageFragment, R.id.fragment_container, false, false);
	}

	/**
	 * Sets the toolbar title to the thread name. The search button reopens the results fragment's
	 * search dialog, and the toolbar back button goes through onBackPressed, so it behaves the
	 * same as system back.
	 */
	private void setupActionBar() {
		View customActionView = getToolBar();
		if (customActionView != null) {
			TextView title = (TextView) customActionView.findViewById(R.id.ab_title);
			if (title != null) {
				if (mThreadMessage != null) {
					title.setText(mThreadMessage.getName());
				}
			}
			// config button search
			ImageView ivButton = (ImageView) customActionView.findViewById(
					R.id.ab_search_btn);
			if (ivButton != null && mThreadMessage != null) {
				ivButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mSearchMessageFragment != null) {
							mSearchMessageFragment.showSearchDialog(false);
						}
					}
				});
			}
			ImageView imBack = (ImageView) customActionView.findViewById(R.id.ab_back_btn);
			if (imBack != null && mThreadMessage != null) {
				imBack.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
			}
		}
	}

	/**
	 * Looks up the search button in the toolbar each time. It does nothing if the toolbar or the
	 * button is missing.
	 */
	void setSearchButtonVisible(boolean visible) {
		View customActionView = getToolBar();
		if (customActionView != null) {
			ImageView ivButton = (ImageView) customActionView.findViewById(
					R.id.ab_search_btn);
			if (ivButton != null) {
				ivButton.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		}
	}

	/** A search result's "go to message": the thread opens at that message. */
	@Override
	public void onJumpToMessage(int threadId, int messageId, String query) {
		// Reuses onOptionSelected: the message id goes under "id" and the query under "ab_status".
		onOptionSelected(threadId, messageId, query);
	}
}
