package com.jalrolix.mocha.module.valtelix.base;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;

/**
 * Empty subclass so valtelix screens share one base type; all behaviour comes from
 * BaseSlidingFragmentActivity.
 */
public class BaseActivity extends BaseSlidingFragmentActivity {
}
