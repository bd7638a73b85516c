package com.evranex.agent.base;

import com.evranex.core.activity.AnimActivity;

/**
 * Base of the app's plain activities; the transitions come from AnimActivity.
 */
public class BaseActivity extends AnimActivity {
}
