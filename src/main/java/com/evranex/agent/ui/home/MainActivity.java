/*
 * Hosts the home screen's five tabs, each pairing a bottom-bar view with a fragment tag, and swaps
 * the fragment shown in R.id.fragment_container when a tab is tapped. onCreate attaches one
 * BtmbarClickListener per tab, then clicks the starting tab, given by the "initMainModule" extra
 * or 0. Each listener hides the previous tab's fragment and shows its own, creating and adding it
 * under its tag on first use. A static reference to the live instance is kept for getInstance.
 */
package com.evranex.agent.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.evranex.agent.R;
import com.evranex.agent.base.BaseActivityWithFragment;

public class MainActivity extends BaseActivityWithFragment {

	/**
	 * Order matters: the array index is the index switched on in BtmbarClickListener, so position
	 * 1 must stay "customer" to match CustomerFragment.
	 */
	private TabInfo[] TABS = { new TabInfo(R.id.ll_news, "news"),
			new TabInfo(R.id.ll_customer, "customer"),
			new TabInfo(R.id.ll_newhouse, "newhouse"),
			new TabInfo(R.id.ll_secondhouse, "secondhouse"),
			new TabInfo(R.id.ll_person, "person") };
	private Integer initModule;
	/**
	 * -1 until the first tab click. Any negative value means no tab is selected yet.
	 */
	private int curTabIndex = -1;
	private static MainActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = this;
		initModule = (Integer) getIntent().getSerializableExtra("initMainModule");
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points here, so a newer instance that set itself in its own
		// onCreate is not wiped when an older one is destroyed later.
		if (instance == this) {
			instance = null;
		}
	}

	private void initViews() {
		for (int i = 0; i < TABS.length; i++) {
			findViewById(TABS[i].tabId).setOnClickListener(
					new BtmbarClickListener(i));
		}
		 // For example, an extra of 3 clicks the secondhouse tab. No extra falls back to index 0,
		 // the news tab.
		 findViewById(TABS[initModule==null?0:initModule]
		 .tabId).performClick();
	}

	public static MainActivity getInstance() {
		return instance;
	}

	class BtmbarClickListener implements View.OnClickListener {
		private int index;
		private Fragment mFragment;
		public BtmbarClickListener(int index) {
			this.index = index;
			// Looked up when the listener is built, after super.onCreate, so a fragment restored
			// under this tag is reused instead of being added a second time.
			this.mFragment = getSupportFragmentManager()
					.findFragmentByTag(TABS[index].tabTag);
		}

		@Override
		public void onClick(View v) {
			// Tapping the tab that is already selected does nothing.
			if (curTabIndex != index) {

				FragmentManager fManager = getSupportFragmentManager();
				FragmentTransaction ft = fManager.beginTransaction();

				if (curTabIndex >= 0) {
					LinearLayout preTab = (LinearLayout) findViewById(TABS[curTabIndex].tabId);
					if (preTab != null) {
						preTab.setSelected(false);
					}
					Fragment preFragment = fManager
							.findFragmentByTag(TABS[curTabIndex].tabTag);
					if (preFragment != null) {
						ft.hide(preFragment);
					}
				}
				if (curTabIndex < 0) {
					// First click: after a recreation the FragmentManager brings back every tab's
					// fragment with its shown state, so all but this tab's are hidden.
					for (TabInfo tab : TABS) {
						Fragment restored = fManager.findFragmentByTag(tab.tabTag);
						if (restored != null && restored != mFragment) {
							ft.hide(restored);
						}
					}
				}
				curTabIndex = index;
				((LinearLayout) v).setSelected(true);
				if (mFragment == null) {

					switch (index) {
					case 0:
						mFragment = NewsFragment.newInstance();
						break;
					case 1:
						mFragment = CustomerFragment.newInstance();
						break;
					case 2:
						mFragment = NewhouseFragment.newInstance();
						break;
					case 3:
						mFragment = SecondHouseFragment.newInstance();
						break;
					case 4:
						mFragment = PersonFragment.newInstance();
						break;

					default:
						break;
					}
					
					ft.add(R.id.fragment_container, mFragment, TABS[index].tabTag);
				} else {
					ft.show(mFragment);
				}
				ft.commit();
			}
		}
	}

	private class TabInfo {
		int tabId;
		String tabTag;

		public TabInfo(int tabId, String tabTag) {
			this.tabId = tabId;
			this.tabTag = tabTag;
		}
	}
	
}
