/*
 * Abstract click-listening holder type built on BaseActivityCallback; it declares no members of
 * its own.
 */
package com.jalrolix.mocha.activity;

import android.view.View;

public abstract class FeedbackActivity$PhotoAdapter$PhotoHolder extends BaseActivityCallback implements View.OnClickListener {
}
