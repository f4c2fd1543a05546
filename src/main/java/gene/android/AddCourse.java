/*
 * Specializes the course form for creating a course. On a fresh start it seeds default times, days
 * and credits, and on save it builds a Course from the form fields and inserts it through
 * CourseDAO.
 */
package gene.android;

import android.os.Bundle;
import android.widget.Toast;

import classes.Course;

import database.CourseDAO;

import forms.CourseForm;

import java.util.Calendar;

public class AddCourse extends CourseForm
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle("Add New Course");
        
        // Defaults are set only on a first launch, and after a recreation the values already held
        // in the fields are displayed as they stand. Fresh defaults are a 12:00 to 12:50 slot on
        // today's date, no days checked and 3.0 credits.
        if(savedInstanceState == null)
		{
			weekDayBooleans = new boolean[7];
			startTimeCalendar = Calendar.getInstance();
			startTimeCalendar.set(Calendar.HOUR_OF_DAY, 12);
			startTimeCalendar.set(Calendar.MINUTE, 0);
			endTimeCalendar = Calendar.getInstance();
			endTimeCalendar.set(Calendar.HOUR_OF_DAY, 12);
			endTimeCalendar.set(Calendar.MINUTE, 50);
			num_credits = 3.0;
			updateCreditsTextView();
		}
		courseStartTimeText.setText(Course.getStartTimeString(startTimeCalendar, "hh:mm a"));
		courseEndTimeText.setText(Course.getEndTimeString(endTimeCalendar, "hh:mm a"));
		courseDaysText.setText(Course.getWeekDays(weekDayBooleans));	
    }
    @Override
    protected void onSaveButtonClicked()
    {
        String courseName = courseNameEditText.getText().toString();
		String location = courseLocationEditText.getText().toString();
		String phoneNumber = coursePhoneNumberEditText.getText().toString();
		String emailAddress = courseEmailAddressEditText.getText().toString();
		String officeHours = courseOfficeHoursEditText.getText().toString();
		double credits = 3.0;
		
		 try{
			 credits = num_credits;
	    }catch(NumberFormatException e){
	    	
	    }
		// Only the name is checked, so the other text fields may be empty and are stored as given.
		if(courseNameValid(courseName))
		{
			Course newCourse = new Course(courseName, startTimeCalendar, endTimeCalendar, weekDayBooleans, credits, location, phoneNumber, emailAddress, officeHours);
			// A result of -1 from addCourse means the insert failed and the form stays open;
			// otherwise the event is tracked and the screen closes.
			if(CourseDAO.addCourse(context, newCourse) == -1)
			{
				Toast.makeText(getBaseContext(), "Error adding course", Toast.LENGTH_LONG).show();
			}
			else
			{
				tracker.trackEvent(TRACKER_COURSE, TRACKER_ADD, CLASS_TAG, 0);
				onBackPressed();
				finish();
			}	
		}
		else
		{
			Toast.makeText(getBaseContext(), "Course title cannot be blank!", Toast.LENGTH_LONG).show();
		}
    }
    
    
}
