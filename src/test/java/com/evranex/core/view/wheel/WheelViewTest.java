package com.evranex.core.view.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evranex.agent.R;
import com.evranex.agent.ui.view.BirthdayWheel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;

/**
 * The app's linked year/month/day wheels (BirthdayWheel): changes pass between the wheels and come
 * to rest, by setCurrentItem and by the user's drag and fling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {
	private BirthdayWheel birthday;
	private WheelView year;
	private WheelView month;
	/** What the year wheel reported last, and how often it reported. */
	private int reportedYear = -1;
	private int yearReports;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(2000, Calendar.MARCH, 31);
		birthday = new BirthdayWheel(activity, calendar.getTime());
		View view = birthday.getView();
		activity.setContentView(view);
		year = (WheelView) view.findViewById(R.id.wheel1);
		month = (WheelView) view.findViewById(R.id.wheel2);
		year.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				reportedYear = newValue;
				yearReports++;
			}
		});
		idle(Duration.ofMillis(100));
	}

	private static void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	private Calendar date() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(birthday.getDate());
		return calendar;
	}

	private void assertDate(int yearValue, int monthValue, int dayValue) {
		Calendar calendar = date();
		assertEquals(yearValue, calendar.get(Calendar.YEAR));
		assertEquals(monthValue, calendar.get(Calendar.MONTH));
		assertEquals(dayValue, calendar.get(Calendar.DAY_OF_MONTH));
	}

	/** A finger on the year wheel moving by dy, in steps of interval ms, then lifted. */
	private void dragYear(float dy, int steps, long interval) {
		long t = SystemClock.uptimeMillis();
		float x = year.getWidth() / 2f;
		float y = year.getHeight() / 2f;
		year.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= steps; i++) {
			year.dispatchTouchEvent(MotionEvent.obtain(t, t + i * interval, MotionEvent.ACTION_MOVE, x,
					y + dy * i / steps, 0));
		}
		year.dispatchTouchEvent(MotionEvent.obtain(t, t + (steps + 1) * interval, MotionEvent.ACTION_UP, x,
				y + dy, 0));
	}

	@Test
	public void linkedWheelsSettleOnTheChosenDate() {
		assertDate(2000, Calendar.MARCH, 31);

		// February of a leap year: the day wheel shrinks to 29 days and pulls the 31st back to the 29th
		month.setCurrentItem(1);
		assertDate(2000, Calendar.FEBRUARY, 29);

		// the same item again, or one outside the wheel, changes nothing and reports nothing
		year.setCurrentItem(year.getCurrentItem());
		year.setCurrentItem(500);
		year.setCurrentItem(-1);
		assertEquals(0, yearReports);

		// the user drags the year wheel down by one item slowly: it settles on 1999, no leap year
		float itemHeight = 40 * year.getResources().getDisplayMetrics().density;
		dragYear(itemHeight, 4, 400);
		idle(Duration.ofSeconds(2));
		assertEquals(1999 - 1900, year.getCurrentItem());
		assertEquals(year.getCurrentItem(), reportedYear);
		assertDate(1999, Calendar.FEBRUARY, 28);
	}

	@Test
	public void flungWheelComesToRestOnAnItemItReported() {
		month.setCurrentItem(1);
		float itemHeight = 40 * year.getResources().getDisplayMetrics().density;
		// a quick upward flick: the years run on towards the end of the list
		dragYear(-3 * itemHeight, 3, 10);
		idle(Duration.ofSeconds(10));
		int settled = year.getCurrentItem();
		int reports = yearReports;
		assertTrue(settled > 2000 - 1900);
		assertTrue(settled <= 2014 - 1900);
		assertEquals(settled, reportedYear);
		Calendar calendar = date();
		assertEquals(1900 + settled, calendar.get(Calendar.YEAR));
		assertEquals(Calendar.FEBRUARY, calendar.get(Calendar.MONTH));

		// at rest: nothing moves any more
		idle(Duration.ofSeconds(2));
		assertEquals(settled, year.getCurrentItem());
		assertEquals(reports, yearReports);
	}
}
