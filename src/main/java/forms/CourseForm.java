/*
 * Activity screen for entering a course: it binds the addcourse layout, wires each row and button
 * to a handler method, and keeps the chosen week days, start and end times and credit count in
 * fields. Taps on a row open a dialog (multi-choice days, time pickers, or a credits list with a
 * custom-entry dialog), and its callbacks write those fields and refresh the matching text views.
 * onSaveInstanceState writes the fields to the Bundle and onCreate reads them back under the same
 * keys. Save and cancel go through protected methods that subclasses can override.
 */
package forms;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import classes.Course;

import gene.android.BaseActivity;
import gene.android.R;

import java.util.Calendar;

public class CourseForm extends BaseActivity{
	
	protected Button cancelButton; 
	protected TextView courseStartTimeText;
	protected TextView courseEndTimeText; 
	protected TextView courseDaysText; 
	protected EditText courseNameEditText;
	protected LinearLayout courseWeekDaysLayout;
	protected LinearLayout courseStartTimeLayout;
	protected LinearLayout courseEndTimeLayout;
	protected LinearLayout creditsLayout;
	protected Button saveButton;
	protected TextView creditsTextView;
	/**
	 * A double so that custom entries such as 1.5 fit; updateCreditsTextView shows it as is.
	 */
	protected double num_credits;
	
	protected EditText courseLocationEditText;
	protected EditText coursePhoneNumberEditText;
	protected EditText courseEmailAddressEditText;
	protected EditText courseOfficeHoursEditText;
	
	protected Calendar startTimeCalendar;
	protected Calendar endTimeCalendar;
	
	/**
	 * One flag per weekDayStrings entry, index 0 for Monday through 6 for Sunday, and passed to
	 * the dialog as its checked array.
	 */
	protected boolean[] weekDayBooleans;
	protected long courseStartTimeLong;
	protected long courseEndTimeLong;
	
	/**
	 * The order must match the indices of weekDayBooleans, because the multi-choice dialog reports
	 * positions into this array.
	 */
	protected String[] weekDayStrings = { 
			"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday",
			"Sunday"
		};
	
	/**
	 * Dialog builders inside anonymous listeners use this, because there this would mean the
	 * listener and not the activity.
	 */
	protected Context context = this;
	
	/**
	 * Holds the most recent credits dialog so that onPause can dismiss it.
	 */
	protected AlertDialog alert;
	/**
	 * Once the user picks an end time, later start-time changes stop moving the end time.
	 */
	protected boolean endTimeChanged = false;
	
	/**
	 * Bundle keys shared by onSaveInstanceState and the restore block in onCreate; both sides must
	 * use the same constant.
	 */
	protected final static String COURSE_START_TIME_LONG = "COURSE_START_TIME_LONG";
	protected final static String COURSE_END_TIME_LONG = "COURSE_END_TIME_LONG";
	protected final static String NUM_CREDITS = "NUM CREDITS";
	private static final String END_TIME_CHANGED = "END_TIME_CHANGED";
	protected final static String WEEK_DAY_BOOLEANS = "WEEK_DAY_BOOLEANS";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcourse);
		
		// Layout storage
		courseNameEditText = (EditText) findViewById(R.id.addcourse_coursenameedittext);
		courseWeekDaysLayout = (LinearLayout) findViewById(R.id.addcourse_coursedayslayout);
		courseWeekDaysLayout.setBackgroundResource(android.R.drawable.list_selector_background);
		courseStartTimeLayout = (LinearLayout) findViewById(R.id.addcourse_starttimelayout);
		courseStartTimeLayout.setBackgroundResource(android.R.drawable.list_selector_background);
		courseEndTimeLayout = (LinearLayout) findViewById(R.id.addcourse_endtimelayout);
		courseEndTimeLayout.setBackgroundResource(android.R.drawable.list_selector_background);
		creditsLayout = (LinearLayout) findViewById(R.id.addcourse_credits_layout);
		creditsLayout.setBackgroundResource(android.R.drawable.list_selector_background);
		saveButton = (Button) findViewById(R.id.addcourse_addbutton);
		cancelButton = (Button) findViewById(R.id.addcourse_cancelbutton);
		courseDaysText = (TextView) findViewById(R.id.addcourse_coursedays);
		courseStartTimeText = (TextView) findViewById(R.id.addcourse_starttime);
		courseEndTimeText = (TextView) findViewById(R.id.addcourse_endtime);
		creditsTextView = (TextView) findViewById(R.id.addcourse_credits_textview);
		
		courseLocationEditText = (EditText) findViewById(R.id.addcourse_courselocationedittext);
		coursePhoneNumberEditText = (EditText) findViewById(R.id.addcourse_coursephoneedittext);
		courseEmailAddressEditText = (EditText) findViewById(R.id.addcourse_courseemailedittext);
		courseOfficeHoursEditText = (EditText) findViewById(R.id.addcourse_courseofficehoursedittext);
		
		// Runs only when the activity is recreated, with the values written in
		// onSaveInstanceState.
		if (savedInstanceState != null) {
			courseStartTimeLong = savedInstanceState.getLong(COURSE_START_TIME_LONG);
			startTimeCalendar = Calendar.getInstance();
			startTimeCalendar.setTimeInMillis(courseStartTimeLong);
			
			courseEndTimeLong = savedInstanceState.getLong(COURSE_END_TIME_LONG);
			endTimeCalendar = Calendar.getInstance();
			endTimeCalendar.setTimeInMillis(courseEndTimeLong);
			
			weekDayBooleans = savedInstanceState.getBooleanArray(WEEK_DAY_BOOLEANS);
			courseDaysText.setText(Course.getWeekDays(weekDayBooleans));
			
			num_credits = savedInstanceState.getDouble(NUM_CREDITS);
			endTimeChanged = savedInstanceState.getBoolean(END_TIME_CHANGED);
			// Refreshes the credits label from the restored value.
			updateCreditsTextView();
		}
		
		
		
		
		
		// OnClickListeners
		
		courseWeekDaysLayout.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCourseWeekDaysLayoutClicked();
			}
		});
		
		courseStartTimeLayout.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCourseStartTimeLayoutClicked(v);
			}
		});
		
		courseEndTimeLayout.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCourseEndTimeLayoutClicked(v);
			}
		});
		
		creditsLayout.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCreditsLayoutClicked(v);
			}
		});
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSaveButtonClicked();
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCancelButtonClicked();
				
			}
		});
		
	}
	
	
	
	
	
	
	
	
	
	/*
	 * ONCLICKLISTENER METHODS
	 */
	
	protected void onCourseWeekDaysLayoutClicked() {
		// Snapshot taken before the dialog opens, because the item listener edits weekDayBooleans
		// in place as boxes are toggled; Cancel puts the snapshot back.
		final boolean[] tempBooleans = weekDayBooleans.clone();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Week Days");
		
		builder.setMultiChoiceItems(weekDayStrings, weekDayBooleans, 
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
						weekDayBooleans[which] = isChecked;
						
					}
				});
		
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// The array is already up to date from the item listener, so Ok only redraws the
				// text.
				courseDaysText.setText( 
						Course.getWeekDays(weekDayBooleans));
			}
		});
		
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				weekDayBooleans = tempBooleans;
			}
		});
		
		// A local variable and not the alert field, so onPause does not dismiss this dialog.
		AlertDialog alert = builder.create();
		alert.show();

	}
	
	protected void onCourseStartTimeLayoutClicked(View v) {
		v.setBackgroundResource(android.R.drawable.list_selector_background);
		// 1: Get Time
		TimePickerDialog mTimePicker = new TimePickerDialog(context,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker arg0, int arg1, int arg2) {
						
						// 2: Store in startTimeCalendar
						startTimeCalendar.set(Calendar.HOUR_OF_DAY, arg1);
						startTimeCalendar.set(Calendar.MINUTE, arg2);
						
						// The format "hh:mm a" gives 12-hour time with AM/PM, matching the picker,
						// which is opened with is24HourView false.
						courseStartTimeText.setText(Course.getStartTimeString(startTimeCalendar, "hh:mm a"));
						
						// While the end time has not been picked by hand, it follows the start
						// time plus 3,000,000 ms (50 minutes): a 9:00 AM start gives 9:50 AM. The
						// end takes the full millis, so its date follows the start's date too.
						if(!endTimeChanged) {
							endTimeCalendar.setTimeInMillis(startTimeCalendar.getTimeInMillis() + 
									3000000);
							courseEndTimeText.setText(Course.getEndTimeString(endTimeCalendar, "hh:mm a"));
						}
						
					}
				}, startTimeCalendar.get(Calendar.HOUR_OF_DAY), 
						startTimeCalendar.get(Calendar.MINUTE), false);
		
		mTimePicker.show();
		
	}
	
	protected void onCourseEndTimeLayoutClicked(View v) {
		v.setBackgroundResource(android.R.drawable.list_selector_background);
		// 1: Get Time
		TimePickerDialog mTimePicker = new TimePickerDialog(context,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker arg0, int arg1, int arg2) {
						
						// 2: Store in endTimeCalendar
						endTimeCalendar.set(Calendar.HOUR_OF_DAY, arg1);
						endTimeCalendar.set(Calendar.MINUTE, arg2);
						
						courseEndTimeText.setText(Course.getEndTimeString(endTimeCalendar, "hh:mm a"));
						
						// After this, start-time picks no longer overwrite the end time, and the
						// flag is kept through onSaveInstanceState.
						endTimeChanged = true;
						
					}
				}, endTimeCalendar.get(Calendar.HOUR_OF_DAY), 
						endTimeCalendar.get(Calendar.MINUTE), false);
		
		mTimePicker.show();
		
	}
	
	protected void onCreditsLayoutClicked(View v) {
		v.setBackgroundResource(android.R.drawable.list_selector_background);
		creditsAlertDialog();
	}
	
	protected void onSaveButtonClicked() {
		
	}
	
	protected void onCancelButtonClicked() {
		// Closes the form without keeping any of the values entered.
		onBackPressed();
		finish();
	}
	
	
	
	
	
	
	
	
	/*
	 * HELPER METHODS
	 */
	protected boolean courseNameValid(String name) {
		// Accepts any non-empty string, including one of only spaces; name must not be null.
		return name.length() > 0;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		// Keys and values mirror the restore block in onCreate.
		outState.putLong(COURSE_START_TIME_LONG, 
				startTimeCalendar.getTimeInMillis());
		outState.putLong(COURSE_END_TIME_LONG,
				endTimeCalendar.getTimeInMillis());
		outState.putBooleanArray(WEEK_DAY_BOOLEANS, 
				weekDayBooleans);
		outState.putDouble(NUM_CREDITS, num_credits);
		outState.putBoolean(END_TIME_CHANGED, endTimeChanged);
		
		super.onSaveInstanceState(outState);
	}
	
	protected void creditsAlertDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("# credits");
		// Positions 0 to 9 stand for 1 to 10 credits, and position 10 opens the custom entry
		// dialog.
		builder.setItems(new CharSequence[] { "1", "2", "3", "4", "5", "6", "7",
				"8", "9", "10", "Custom..." }, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == 10) {
					customCreditAlert();
				} else {
					// Tapping "3" gives which 2, so num_credits becomes 3.0.
					num_credits = which + 1;
					updateCreditsTextView();
				}
				
			}
			
		});
		
		alert = builder.create();
		alert.show();
	}
	
	protected void updateCreditsTextView() {
		// String concatenation of a double, so 3 credits show as "3.0" and a custom 1.5 as "1.5".
		creditsTextView.setText("" + num_credits);
	}
	
	protected void customCreditAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Set Credit Hours");
		final EditText creditHoursEditText = new EditText(this);
		creditHoursEditText.setHint("Credit Hours");
		// A numeric keyboard that allows a decimal point; the signed flag is not set, so it offers
		// no minus key.
		creditHoursEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		builder.setMessage("( Set to 0 to exclude from GPA )");
		builder.setView(creditHoursEditText);
		builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				try {
					// Empty or unparsable text throws NumberFormatException, which is caught, and
					// num_credits and its label stay as they were.
					double new_credits = Double.parseDouble(creditHoursEditText.getText().toString());
					num_credits = new_credits;
					updateCreditsTextView();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
			}
		});
		// With a null listener, Cancel only closes the dialog.
		builder.setNegativeButton("Cancel", null);
		alert = builder.create();
		alert.show();
	}
	
	@Override
	protected void onPause() {
		// Only the dialog held in the alert field is dismissed; it is null until a credits dialog
		// has been shown.
		if(alert != null && alert.isShowing()) {
			alert.dismiss();
		}
		super.onPause();
	}
}
