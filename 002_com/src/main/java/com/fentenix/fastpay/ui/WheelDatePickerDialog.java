/*
 * Dialog with two wheels for picking a year and a month. The year list holds the current year and
 * the next ten, each followed by a year suffix string, and the months come from a string-array
 * resource. Wheel changes update the selected texts. Submit strips the last character from each
 * text and passes both to the listener, and any click closes the dialog. showWithSelection presets
 * the indexes, which onCreate applies when the wheels are first built.
 */
package com.fentenix.fastpay.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.fentenix.fastpay.resource.ResourceUtil;
import com.fentenix.fastpay.ui.wheelview.WheelArrayAdapter;
import com.fentenix.fastpay.ui.wheelview.OnWheelChangedListener;
import com.fentenix.fastpay.ui.wheelview.WheelView;

import java.util.Calendar;

public final class WheelDatePickerDialog extends Dialog implements OnClickListener, OnWheelChangedListener {

	/**
	 * Indexes that onCreate and showWithSelection apply to the wheels; both start at the first
	 * entry.
	 */
	private int yearIndex = 0;
	private int monthIndex = 0;
	private String selectedYear;
	private String selectedMonth;
	private String[] years;
	private String[] months;
	
	private WheelView yearWheel;
	private WheelView monthWheel;
	private Button submitButton;
	
	private WheelArrayAdapter yearAdapter;
	private WheelArrayAdapter monthAdapter;
	/**
	 * Chooses left or right gravity for both wheels.
	 */
	private boolean alignLeft;
	
	private OnDateSelectedListener listener;
	
	public WheelDatePickerDialog(Context context, boolean alignLeft) {
		super(context, ResourceUtil.getStyle(context, "fentenix_prompt_dialog"));
		this.alignLeft = alignLeft;
		
		// Runs in the constructor, so the arrays exist before onCreate or showWithSelection use
		// them.
		initData();
	}
	
	@Override
	public void onClick(View view) {
		// Only the submit button notifies the listener, but every click dismisses the dialog.
		if(view == submitButton) {
			if(listener != null) {
				String year = "";
				// Drops one trailing character, so the year number followed by a one-character
				// suffix yields just the number; texts of one character or less give "".
				if(!TextUtils.isEmpty(selectedYear) && selectedYear.length() > 1) {
					year = selectedYear.substring(0, selectedYear.length() - 1);
				}
				
				String month = "";
				if(!TextUtils.isEmpty(selectedMonth) && selectedMonth.length() > 1) {
					month = selectedMonth.substring(0, selectedMonth.length() - 1);
				}

				listener.onDateSelected(year, month);
			}
		}
		
		dismiss();
	}
	
	@Override
	public void onWheelChanged(WheelView view, int index) {
		if(view == yearWheel) {
			// Selections are stored as the adapter's displayed text, suffix included.
			selectedYear = yearAdapter.getItem(index);
		} else if(view == monthWheel) {
			selectedMonth = monthAdapter.getItem(index);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayout(getContext(), "fentenix_oneclickpay_layout_date_view"));
		
		yearWheel = (WheelView) findViewById(ResourceUtil.getId(getContext(), "v_year"));
		monthWheel = (WheelView) findViewById(ResourceUtil.getId(getContext(), "v_month"));
		submitButton = (Button) findViewById(ResourceUtil.getId(getContext(), "btn_submit"));
		yearWheel.addChangeListener(this);
		monthWheel.addChangeListener(this);
		submitButton.setOnClickListener(this);
		
		yearAdapter = new WheelArrayAdapter(years, (byte) 0);
		if(alignLeft) {
			yearWheel.setAlignment(Gravity.LEFT);
		} else {
			yearWheel.setAlignment(Gravity.RIGHT);
		}
		yearWheel.setAdapter(yearAdapter);
		// Applies any index preset by showWithSelection before the first show.
		yearWheel.setCurrentIndex(yearIndex);
		
		monthAdapter = new WheelArrayAdapter(months, (byte) 0);
		if(alignLeft) {
			monthWheel.setAlignment(Gravity.LEFT);
		} else {
			monthWheel.setAlignment(Gravity.RIGHT);
		}
		monthWheel.setAdapter(monthAdapter);
		monthWheel.setCurrentIndex(monthIndex);
	}
	
	private void initData() {
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		// Eleven entries, for offsets 0 to 10 from the current year.
		years = new String[11];
		for(int i=0; i<=10; i++) {
			years[i] = (currentYear + i) + ResourceUtil.getString(getContext(), "fentenix_year");
		}
		months = ResourceUtil.getStringArray(getContext(), "fentenix_month");
		
		selectedYear = years[yearIndex];
		// The month resource must have at least one entry, or this index fails.
		selectedMonth = months[monthIndex];
	}
	
	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Picks the first entry that contains the given text. No match keeps the previous index, and
	 * empty text resets it to 0. The indexes are applied in onCreate, or to the existing wheels on a later show.
	 */
	public void showWithSelection(String date, String month) {
		if(!TextUtils.isEmpty(date)) {
			for(int i=0; i< years.length; i++) {
				// Matches by substring, so a short query such as "1" picks the first entry that
				// contains it anywhere.
				if(years[i].indexOf(date) >= 0) {
					yearIndex = i;
					break;
				}
			}
		} else {
			yearIndex = 0;
		}
		
		if(!TextUtils.isEmpty(month)) {
			for(int i=0; i< months.length; i++) {
				if(months[i].indexOf(month) >= 0) {
					monthIndex = i;
					break;
				}
			}
		} else {
			monthIndex = 0;
		}
		
		// On first show the wheels are still null and onCreate applies the indexes; on later shows
		// the existing wheels are updated below.
		show();
		if(yearWheel != null && monthWheel != null) {
			yearWheel.setCurrentIndex(yearIndex);
			monthWheel.setCurrentIndex(monthIndex);
		}
	}
}
