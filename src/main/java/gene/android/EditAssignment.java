/*
 * Edit screen for an existing assignment, built on the fields and views of AssignmentForm.
 * onCreate loads the assignment from its id extra, along with any stored reminder. It then either
 * restores the in-progress due date and reminder choice from saved state, or fills the form from
 * the stored assignment. When the ADD_REMINDER extra is set on first start, it also opens the
 * reminder picker right away. While the user has not set a time, choosing a course moves the due
 * time to that course's start time. onSaveButtonClicked writes the form back, then adds, updates
 * or removes the reminder and its alarm to match the toggle.
 */
package gene.android;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import classes.Assignment;
import classes.Course;
import classes.Reminder;

import database.AssignmentDAO;
import database.ReminderDAO;

import forms.AssignmentForm;

import java.util.Calendar;

public class EditAssignment extends AssignmentForm {

	private Assignment assignment;
	/**
	 * Null means no reminder row exists for this assignment. On save this decides between adding,
	 * editing and deleting.
	 */
	private Reminder reminder = null;
	public static String ADD_REMINDER = "addreminder";
	/**
	 * Stays false until the spinner's first selection callback. That first callback comes from the
	 * programmatic setSelection, not from the user.
	 */
	private boolean selected = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
		int assignmentId = getIntent().getExtras().getInt(Assignment.ASSIGNMENT_ID);
		assignment = AssignmentDAO.getAssignmentById(context, assignmentId);
		setTitle("Edit Assignment > "+assignment.getName());
		// getBoolean returns false when the extra is absent, so the picker opens only on request.
		boolean popupreminder = getIntent().getExtras().getBoolean(ADD_REMINDER);
		addButton.setText("Save");
		reminder = ReminderDAO.getReminderByAssignment(context, assignment);
		
		// On recreation only the due date and reminder values are restored here, and the reminder
		// picker is not reopened even if ADD_REMINDER was set.
		if (savedInstanceState != null)
        {
			timeChanged = savedInstanceState.getBoolean(TIME_CHANGED);
        	dueDateLong = savedInstanceState.getLong(DUE_DATE_LONG);
        	dueDate = Calendar.getInstance();
			dueDate.setTimeInMillis(dueDateLong);
			dueDateText.setText(Assignment.getDueDateString(dueDate,"MM/dd/yyyy"));
			timeDueText.setText(Course.getStartTimeString(dueDate,"hh:mm a"));
			remindInteger = savedInstanceState.getInt(REMINDER_INT);
        	remindString = savedInstanceState.getString(REMINDER_STRING);
			updateReminderTextView();
        }else{
            assignmentName.setText(assignment.getName());
            description.setText(assignment.getDescription());
            dueDate = assignment.getDueDate();
            dueDateText.setText(assignment.getDueDateString("MM/dd/yyyy"));
            timeDueText.setText(assignment.getDueDateString("hh:mm a"));
            // If no course matches, this passes -1, the value getCoursePositionByAssignmentId
            // returns in that case.
            courseSpinner.setSelection(getCoursePositionByAssignmentId());
            
            if(reminder!=null){
            	reminderToggleButton.setChecked(true);
            	remindInteger = reminder.getInteger();
            	remindString = reminder.getUnits();
            	updateReminderTextView();
            }
            
            if(popupreminder){
            	// performClick runs the layout's click handler as if the user had tapped it.
            	reminderLayout.performClick();
            }
        }
		
		courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				// Once timeChanged is true, course changes leave the due time alone. Example:
				// picking a course that starts at 14:30 sets the due hour to 14 and the minute to
				// 30, and keeps the due day.
				if(!timeChanged){
					// the first selection comes from the initial setSelection, so the due time is kept
					if(selected){
						dueDate.set(Calendar.HOUR_OF_DAY, courses.get(position).getStartTime().get(Calendar.HOUR_OF_DAY));
						dueDate.set(Calendar.MINUTE, courses.get(position).getStartTime().get(Calendar.MINUTE));
						timeDueText.setText(Course.getStartTimeString(dueDate, "hh:mm a"));
					}else{
						selected = true;
					}
				}
				// The course id is updated on every selection, whether or not the time was
				// adjusted.
				courseID = courses.get(position).getId();
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
 	}
	
	/**
	 * Linear scan that returns the index of the first course whose id matches, or -1 when none
	 * does.
	 */
	public int getCoursePositionByAssignmentId(){
		
		for(int i=0; i<courses.size(); i++)
			if(courses.get(i).getId()==assignment.getCourseId()) return i;
			
		return -1;
	}
	
	protected void onSaveButtonClicked() {
	
		assignment.setName(assignmentNameString);
		assignment.setDescription(descriptionString);
		assignment.setDueDate(dueDate);
		assignment.setCourseId(courseID);
		long aid = AssignmentDAO.editAssignment(context, assignment);
  		// A result of -1 means the edit failed: a toast is shown and the reminder is left
  		// untouched.
  		if(aid==-1){
  			Toast.makeText(context, "Error editing assignment", Toast.LENGTH_SHORT).show();
  		}else 
  			if(reminderToggleButton.isChecked()){
  				// A new reminder is created only when the toggle is on and none is stored. Its
  				// alarm is scheduled only if the insert did not return -1.
  				if(reminder==null){
					reminder = new Reminder(assignment.getId(), remindInteger, remindString);
					if(ReminderDAO.addReminder(context, reminder)!=-1){
						AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
						reminder.createAlarm(context, dueDate, am);
					}
  				}else{
  					// An existing reminder takes the current offset, and its alarm is scheduled
  					// again against the possibly changed dueDate.
  					reminder.setInteger(remindInteger);
  					reminder.setUnits(remindString);
  					if(ReminderDAO.editReminder(context, reminder)!=-1){
						AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
						reminder.createAlarm(context, dueDate, am);
  					}
  				}
  				tracker.trackEvent(TRACKER_ASSIGNMENT,TRACKER_EDIT,CLASS_TAG,0);
  			}else{
  				// With the toggle off, a stored reminder has its alarm cancelled first and its row
  				// deleted afterward.
  				if(reminder!=null){
  					AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
  					reminder.cancelAlarm(context, dueDate, am);
  					ReminderDAO.deleteReminder(context, reminder);
  				}
  		}
	}
}
