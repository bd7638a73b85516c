package com.evranex.agent.base;

import com.evranex.core.activity.AnimActivityWithFragment;

/**
 * Base of the app's fragment activities; the transitions come from AnimActivityWithFragment.
 */
public class BaseActivityWithFragment extends AnimActivityWithFragment {
}
