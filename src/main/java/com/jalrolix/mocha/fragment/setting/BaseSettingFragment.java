package com.jalrolix.mocha.fragment.setting;
public class BaseSettingFragment extends androidx.fragment.app.Fragment { }
