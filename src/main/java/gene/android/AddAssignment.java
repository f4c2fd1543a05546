/*
 * Adds a new assignment through the form screen that AssignmentForm provides, filling in the setup
 * and the save step. onCreate starts the due date at the current moment, restores the inherited
 * form fields after a re-creation, and shows the date and time. It also hooks the course spinner
 * so that choosing a course sets the due time to that course's start time, unless the user has
 * already picked a time. onSaveButtonClicked builds an Assignment from the shared form fields and
 * stores it through AssignmentDAO, with a reminder or without one. An alarm is scheduled only when
 * the insert did not return -1.
 */
package gene.android;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import classes.Assignment;
import classes.Course;
import classes.Reminder;

import database.AssignmentDAO;

import forms.AssignmentForm;

import java.util.Calendar;

/**
 * Adds a new assignment, with an optional reminder, using the AssignmentForm fields.
 */
public class AddAssignment extends AssignmentForm {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Add New Assignment");

		// Due today until a date is picked. The spinner listener below moves the time to the
		// selected course's start time until a time is picked.
		dueDate = Calendar.getInstance();
		// A bundle is present only when the activity is re-created. The saved millis then replace
		// the current moment, and the timeChanged flag, reminder count and unit come back under
		// AssignmentForm's keys.
		if (savedInstanceState != null)
		{
			timeChanged = savedInstanceState.getBoolean(TIME_CHANGED);
			dueDateLong = savedInstanceState.getLong(DUE_DATE_LONG);
			dueDate.setTimeInMillis(dueDateLong);
			remindInteger = savedInstanceState.getInt(REMINDER_INT);
			remindString = savedInstanceState.getString(REMINDER_STRING);
		}
		// The labels are filled after the restore so that they show the restored date and time
		// rather than the current ones.
		dueDateText.setText(Assignment.getDueDateString(dueDate, "MM/dd/yyyy"));
		timeDueText.setText(Course.getStartTimeString(dueDate, "hh:mm a"));
		updateReminderTextView();

		courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				// The course time is applied only until the user picks a time by hand. For
				// example, choosing Chemistry, which starts at 14:00, turns "09:00 AM" into "02:00
				// PM". Only the hour and minute change, so a date already picked is kept.
				if(!timeChanged){
					dueDate.set(Calendar.HOUR_OF_DAY, courses.get(position).getStartTime().get(Calendar.HOUR_OF_DAY));
					dueDate.set(Calendar.MINUTE, courses.get(position).getStartTime().get(Calendar.MINUTE));
					timeDueText.setText(Course.getStartTimeString(dueDate, "hh:mm a"));
				}
				// The course id is updated whether or not the time moved, so the saved assignment
				// belongs to the last course selected.
				courseID = courses.get(position).getId();
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	protected void onSaveButtonClicked() {

		// The final false stores the assignment as not completed.
		Assignment assignment = new Assignment(courseID, assignmentNameString, descriptionString, dueDate, false);
		long result;
		if(reminderToggleButton.isChecked()){
			Reminder reminder = new Reminder(remindInteger, remindString);
			result = AssignmentDAO.addAssignmentAndReminder(context, assignment, reminder);
			// -1 from the DAO means the insert failed, so no alarm is scheduled for an assignment
			// that was not stored.
			if(result != -1){
				AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
				// The alarm time is the due date minus the reminder's count in its unit; for
				// example, 2 hour(s) gives the due millis minus 7,200,000.
				reminder.createAlarm(context, dueDate, am);
			}
		}else
			result = AssignmentDAO.addAssignment(context, assignment);

		// On failure the user sees a toast; on success an add event is sent to the inherited
		// tracker.
		if(result == -1)
			Toast.makeText(context, "Error adding assignment", Toast.LENGTH_SHORT).show();
		else
			tracker.trackEvent(TRACKER_ASSIGNMENT, TRACKER_ADD, CLASS_TAG, 0);
	}
}
