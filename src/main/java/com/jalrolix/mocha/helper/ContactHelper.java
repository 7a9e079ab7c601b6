package com.jalrolix.mocha.helper;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.database.model.ChatThread;

/**
 * Opens contact, profile and chat screens: AppNavigator's navigation, under the name contact
 * screens use, with the two shortcuts they add.
 */
public abstract class ContactHelper extends AppNavigator {

    public static void openMyProfile(BaseSlidingFragmentActivity activity) {
        openProfile(activity);
    }

    public static void openChatThread(BaseSlidingFragmentActivity activity, ChatThread thread) {
        openThread(activity, thread);
    }
}
