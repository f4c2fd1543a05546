/*
 * Builds the shared form for entering an assignment: its name, description, course, due date and
 * time, and a reminder offset. onCreate wires the views and listeners: the pickers write into the
 * dueDate Calendar, the reminder dialog sets remindInteger and remindString, and the add button
 * checks the name before calling onSaveButtonClicked, which does nothing here and is left for
 * subclasses. dueDate is never assigned in this class, so a subclass must set it before the user
 * opens a picker or the state is saved. onSaveInstanceState writes the due date, the reminder
 * values and timeChanged under the key constants.
 */
package forms;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import classes.Assignment;
import classes.Course;

import database.CourseDAO;

import gene.android.BaseActivity;
import gene.android.R;

import java.util.ArrayList;
import java.util.Calendar;

public class AssignmentForm extends BaseActivity{

	/**
	 * Bundle keys written by onSaveInstanceState; any code reading the saved state must use these
	 * same strings.
	 */
	protected static final String REMINDER_INT = "REMINDER_INT";
	protected static final String REMINDER_STRING = "REMINDER_STRING";
	protected static final String DUE_DATE_LONG = "DUE_DATE_LONG";
	protected static final String TIME_CHANGED = "TIME_CHANGED";

	/**
	 * Unit labels shown on the reminder unit button; the cycle in the reminder dialog compares the
	 * button text against these exact strings, so changing one changes which branch matches.
	 */
	public static final String MINUTES = "minute(s)";
	public static final String HOURS = "hour(s)";
	public static final String DAYS = "day(s)";


	/**
	 * The default reminder is 24 hour(s) before the due date; these two values fill the dialog
	 * when it opens and are replaced only when the user presses Ok with a valid number.
	 */
	protected int remindInteger = 24;
	protected String remindString = HOURS;

	protected EditText assignmentName;
	protected EditText description;
	protected Spinner courseSpinner; // spinner for the classes
	protected ArrayList<Course> courses; // courses for the spinner
	protected ArrayAdapter<Course> adapter;
	protected ArrayAdapter<Course> spinnerAdapter;
	protected Context context = this;
	protected TextView dueDateText;  // date due textView
	protected TextView timeDueText; // time due textView
	protected TextView reminderTextView;
	protected LinearLayout dueDateLayout; 
	protected LinearLayout timeDueLayout;
	protected LinearLayout reminderLayout;
	protected Button addButton;
	protected Button cancelButton;
	protected String assignmentNameString;// name of the assignment will pass along
	protected String descriptionString;
	protected int courseID; // the id of the course for this assignment
	protected Calendar dueDate;
	protected long dueDateLong;
	protected ToggleButton reminderToggleButton;



	/**
	 * Set true only in the time picker callback; choosing a date alone leaves it false.
	 */
	protected boolean timeChanged; // used to signify that this assignment has an actual due date added




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addassignment);// Setting the activity's layout

		// variable declerations

		courseSpinner = (Spinner) findViewById(R.id.addassignment_coursespinner);
		assignmentName = (EditText) findViewById(R.id.addassignment_assignmentnameedittext);
		description = (EditText) findViewById(R.id.addassignment_description);
		dueDateLayout =(LinearLayout) findViewById(R.id.addassignment_duedatelayout);
		dueDateLayout.setBackgroundResource(android.R.drawable.list_selector_background);
		timeDueLayout =(LinearLayout) findViewById(R.id.addassignment_timedue);
		timeDueLayout.setBackgroundResource(android.R.drawable.list_selector_background);
		dueDateText = (TextView) findViewById(R.id.addassignment_duedate);
		timeDueText = (TextView) findViewById(R.id.addassignment_time);
		addButton = (Button) findViewById(R.id.addassignment_addbutton);
		cancelButton = (Button) findViewById(R.id.addassignment_cancelbutton);
		reminderLayout = (LinearLayout) findViewById(R.id.addassignment_reminderlayout);
		reminderLayout.setBackgroundResource(android.R.drawable.list_selector_background);
		reminderTextView = (TextView) findViewById(R.id.addassignment_remindertimetextview);
		reminderToggleButton = (ToggleButton) findViewById(R.id.addassignment_remindertogglebutton);

		courses = CourseDAO.getCourses(context);// Class spinner

		spinnerAdapter =
			new ArrayAdapter<Course>(this, android.R.layout.simple_spinner_item, courses);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);// setting the layout format
		courseSpinner.setAdapter(spinnerAdapter);// setting the view adapter

		// Selects the first course as the default, so the list must hold at least one course,
		// since get(0) on an empty list throws IndexOutOfBoundsException.
		courseID = courses.get(0).getId(); // setting the courseID to be that of the first spinner setting

		// creating the the date picker 

		dueDateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				DatePickerDialog date = new DatePickerDialog(context,
						new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						// monthOfYear from the picker is zero-based like Calendar.MONTH, so it is
						// stored as is; the hour and minute already in dueDate are kept.
						dueDate.set(Calendar.YEAR, year);
						dueDate.set(Calendar.MONTH, monthOfYear);
						dueDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						String dateString = Assignment.getDueDateString(dueDate, "MM/dd/yyyy");
						dueDateText.setText(dateString);


					}
				}, dueDate.get(Calendar.YEAR), dueDate.get(Calendar.MONTH), dueDate.get(Calendar.DAY_OF_MONTH));

				date.show();

			}
		});

		// creating the user interface and setting its functionality for the time picker
		timeDueLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The final false argument opens the picker in 12-hour mode, which matches the
				// hh:mm a text shown afterwards.
				TimePickerDialog time = new TimePickerDialog(context,new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {

						dueDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
						dueDate.set(Calendar.MINUTE, minute);
						timeDueText.setText(Course.getStartTimeString(dueDate, "hh:mm a"));
						timeChanged = true;
					}
				}, dueDate.get(Calendar.HOUR_OF_DAY), dueDate.get(Calendar.MINUTE), false);


				time.show();

			}
		});


		// Setup the alert dialog when the user clicks on the toggle button for remind me.
		reminderLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View notify_layout = inflater.inflate(R.layout.remindmealert, null);
				final Button toggleTime = (Button) notify_layout.findViewById(R.id.remindmealert_togglebutton);
				final EditText timeEditText = (EditText) notify_layout.findViewById(R.id.remindmealert_numberedittext);

				toggleTime.setText(remindString);
				timeEditText.setText("" + remindInteger);

				// cycles the units: days -> hours -> minutes -> days
				toggleTime.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Any text other than DAYS or HOURS falls to the last branch and becomes
						// DAYS, so the button returns to a known label after one press.
						if(toggleTime.getText().equals(DAYS)){
							toggleTime.setText(HOURS);
						}
						else if(toggleTime.getText().equals(HOURS)){
							toggleTime.setText(MINUTES);
						}
						else{
							toggleTime.setText(DAYS);
						}


					}
				});

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Remind Me");
				builder.setView(notify_layout);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// User clicked OK button
						try{
							// On empty or non-numeric input the parse throws, the handler returns
							// early and both reminder values stay as they were, while the dialog
							// still closes.
							remindInteger = Integer.parseInt(timeEditText.getText().toString());
						}
						catch (NumberFormatException e) {
							e.printStackTrace();
							return;
						}

						remindString = toggleTime.getText().toString();
						// For example, 24 and hour(s) give the text "24 hour(s) before"; the
						// toggle is then checked to show that a reminder is set.
						updateReminderTextView();

						reminderToggleButton.setChecked(true);
					}
				});
				builder.setNegativeButton("Cancel", null);
				AlertDialog alert = builder.create(); 
				alert.show();

			}
		});

		
		// When the user presses the add button
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				assignmentNameString = assignmentName.getText().toString();
				// Rejects a name that is empty or only whitespace, such as three spaces, with a
				// toast and keeps the form open; this is the same rule that validation applies.
				if(!(assignmentNameString != null && assignmentNameString.trim().length() > 0)){
					Toast.makeText(context, "Assignment title cannot be blank!",
							Toast.LENGTH_SHORT)
							.show();
					return;
				}
				
				descriptionString = description.getText().toString();
				// Saving runs before leaving, so a subclass override sees the name and description
				// strings that were just read.
				onSaveButtonClicked();// calls the onSaveButtonClicked
				onBackPressed();
			    finish();
			 

			}
		});

		// When the user presses the cancel button
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			    finish();
			}
		});


	}

	/**
	 * Empty hook called by the add button after the name check; subclasses override it to store
	 * the assignment.
	 */
	protected void onSaveButtonClicked() {// This is where the children will implement their add functions
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones that AddAssignment and EditAssignment read in onCreate.
		outState.putLong(DUE_DATE_LONG, dueDate.getTimeInMillis());
		outState.putInt(REMINDER_INT, remindInteger);
		outState.putString(REMINDER_STRING, remindString);
		outState.putBoolean(TIME_CHANGED, timeChanged);
		super.onSaveInstanceState(outState);
	}

	

	/**
	 * Simply updates the reminder text view with the current remindInteger and remindString values
	 */
	protected void updateReminderTextView(){
		reminderTextView.setText(""+remindInteger+" "+remindString+" before");
	}

	/**
	 * Returns false for null, empty or whitespace-only names and true otherwise.
	 */
	protected boolean validation(String inputAssignName){
		if(inputAssignName == null || inputAssignName.trim().length() <= 0){
			return false;
		}
		return true;
	}

	

}
