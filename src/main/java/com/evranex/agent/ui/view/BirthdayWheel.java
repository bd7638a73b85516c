/*
 * Year, month and day wheels for a birth date, backed by numeric adapters and a shared Calendar.
 * initWheel sets the ranges and starting positions. Any wheel change calls reAdap to fit the day
 * range to the chosen month and year. getDate turns the three positions back into a Date. Only the
 * year wheel is left visible; month and day are hidden.
 */
package com.evranex.agent.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evranex.agent.R;
import com.evranex.core.view.wheel.NumberWheelAdapter;
import com.evranex.core.view.wheel.OnWheelChangedListener;
import com.evranex.core.view.wheel.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BirthdayWheel {
	private List<Integer> specialMonths;
	private LayoutInflater inflater;
	private View view;

	private WheelView year;
	private WheelView month;
	private WheelView day;

	private Calendar calendar = Calendar.getInstance ();

	public BirthdayWheel(Context context, Date initDate) {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.wheel_birthday_layout, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

		// The 1-based month numbers that have 31 days; reAdap tests the month position + 1 against
		// this list.
		specialMonths = Arrays.asList(new Integer[]{1, 3, 5, 7, 8, 10, 12});

		initWheel(initDate);
		setListener();
	}

	public View getView() {
		return view;
	}

	private void initWheel(Date initDate) {
		year = (WheelView) view.findViewById(R.id.wheel1);
		month = (WheelView) view.findViewById(R.id.wheel2);
		day = (WheelView) view.findViewById(R.id.wheel3);
		month.setVisibility(View.GONE);
		day.setVisibility(View.GONE);

		// Positions are offsets from each adapter's minimum. The year position is the year minus
		// 1900, the month position equals the Calendar month (0 for January), and the day position
		// is the day minus 1.
		year.setAdapter(new NumberWheelAdapter(1900,2014));
		month.setAdapter(new NumberWheelAdapter(1,12,"%02d"));
		day.setAdapter(new NumberWheelAdapter(1,31,"%02d"));
		if(initDate != null) {
			calendar.setTime(initDate);
			year.setCurrentItem(calendar.get(Calendar.YEAR) - 1900);
			month.setCurrentItem(calendar.get(Calendar.MONTH));
			day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		}else {
			// Without an initial date the wheels start at year position 88 (1988), month position
			// 7 and day position 7, which is 8 August.
			year.setCurrentItem(1988 - 1900);
			month.setCurrentItem(8 - 1);
			day.setCurrentItem(8 - 1);
		}
	}

	private void setListener() {
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				reAdap();
			}
		};
		year.addChangingListener(listener);
		month.addChangingListener(listener);
		day.addChangingListener(listener);
	}

	private void reAdap () {
		int currentYear = year.getCurrentItem() + 1900;

		// 二月
		if(month.getCurrentItem() == Calendar.FEBRUARY) {
			// Gregorian leap rule: 2000 is leap because it is divisible by 400; 1900 is not, being
			// divisible by 100 but not by 400.
			if((currentYear%4==0 && currentYear%100!=0)||currentYear%400==0) {
				// 闰年
				day.setAdapter(new NumberWheelAdapter(1, 29, "%02d"));
				// Position 28 is the 29th, so any later day is pulled back to the last valid day
				// of February.
				if(day.getCurrentItem() >= 28) {
					day.setCurrentItem(28);
				}
			}else {
				// 平年
				day.setAdapter(new NumberWheelAdapter(1, 28, "%02d"));
				if(day.getCurrentItem() >= 27) {
					day.setCurrentItem(27);
				}
			}
			return;
		}

		if(specialMonths.contains(month.getCurrentItem() + 1)) {
			day.setAdapter(new NumberWheelAdapter(1, 31, "%02d"));
		}else {
			day.setAdapter(new NumberWheelAdapter(1, 30, "%02d"));
			if(day.getCurrentItem() >= 29) {
				day.setCurrentItem(29);
			}
		}
		return;
	}

	public Date getDate() {
		// Only year, month and date are set on the shared calendar, so hour, minute and second
		// carry over from initDate or from creation time.
		calendar.set(year.getCurrentItem() + 1900, month.getCurrentItem(), day.getCurrentItem() + 1);
		return calendar.getTime();
	}

}
