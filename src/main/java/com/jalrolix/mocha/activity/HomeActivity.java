package com.jalrolix.mocha.activity;

public class HomeActivity extends BaseSlidingFragmentActivity {
}
