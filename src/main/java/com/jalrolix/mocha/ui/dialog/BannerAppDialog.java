package com.jalrolix.mocha.ui.dialog;
public class BannerAppDialog extends androidx.fragment.app.DialogFragment { }
