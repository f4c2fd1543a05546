/*
 * Edit screen for an existing course, built on CourseForm. onCreate loads the course by its
 * "courseid" extra. On first start it copies the course's days, times, credits and text fields
 * into the form's state and views; after recreation it keeps the state the form already holds. In
 * both cases the day and time labels are then redrawn from the form's day flags and calendars.
 * Save copies every field into the course, checks the name, writes the course to the database, and
 * closes the screen.
 */
package gene.android;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import classes.Course;

import database.CourseDAO;

import forms.CourseForm;

public class EditCourse extends CourseForm {

	private Course course;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        int courseId = getIntent().getExtras().getInt("courseid");
        
        course = CourseDAO.getCourseById(context, courseId);

        setTitle("Edit Course > "+course.getName());
        
        // Runs only on first start. When savedInstanceState is non-null, the day flags, calendars
        // and text fields stay as the form already has them.
        if(savedInstanceState==null){
		
        	weekDayBooleans = course.getWeekDayBooleans();
        	startTimeCalendar = course.getStartTime();
        	endTimeCalendar = course.getEndTime();
            
        	courseNameEditText.setText(course.getName());
	   		courseDaysText.setText(course.getWeekDays());
			courseStartTimeText.setText(course.getStartTimeString("hh:mm a"));
			courseEndTimeText.setText(course.getEndTimeString("hh:mm a"));
			num_credits = course.getCredits();
			creditsTextView.setText(num_credits+"");
			courseLocationEditText.setText(course.getLocation());
			coursePhoneNumberEditText.setText(course.getPhoneNumber());
			courseEmailAddressEditText.setText(course.getEmailAddress());
			courseOfficeHoursEditText.setText(course.getOfficeHours());
        }
            
        // Runs on both paths, so the labels always match the current calendars and day flags,
        // whatever their source.
        courseStartTimeText.setText(Course.getStartTimeString(startTimeCalendar,"hh:mm a"));
        courseEndTimeText.setText(Course.getEndTimeString(endTimeCalendar,"hh:mm a"));
        courseDaysText.setText(Course.getWeekDays(weekDayBooleans));
        saveButton.setText("Save");
        

		cancelButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Cancel goes back and also finishes this activity explicitly.
				EditCourse.this.onBackPressed();
				EditCourse.this.finish();
			}
		});
	}
	
	protected void onCourseWeekDaysLayoutClicked() {
		super.onCourseWeekDaysLayoutClicked();
		
		// After the form's handler returns, the course takes the form's current day flags. Save
		// sets them once more regardless.
		course.setWeekDayBooleans(weekDayBooleans);
	}
	
	protected void onCourseStartTimeLayoutClicked(View v) {
		super.onCourseStartTimeLayoutClicked(v);
		
		course.setStartTime(startTimeCalendar);
	}
	
	protected void onCourseEndTimeLayoutClicked(View v) {
		super.onCourseEndTimeLayoutClicked(v);
		
		course.setEndTime(endTimeCalendar);
	}
	
	/**
	 * All form values are copied into the course before validation, so the in-memory course
	 * changes even when the name check fails.
	 */
	protected void onSaveButtonClicked() {
		
		course.setName(courseNameEditText.getText().toString());
		course.setLocation(courseLocationEditText.getText().toString());
		course.setPhoneNumber(coursePhoneNumberEditText.getText().toString());
		course.setEmailAddress(courseEmailAddressEditText.getText().toString());
		course.setOfficeHours(courseOfficeHoursEditText.getText().toString());

		course.setStartTime(startTimeCalendar);
		course.setEndTime(endTimeCalendar);
		course.setWeekDayBooleans(weekDayBooleans);
		
		double credits = 3;
		
		try{
		    credits =  num_credits;
		}catch(NumberFormatException e){}
		course.setCredits(credits);
			
        // A name that fails courseNameValid shows a toast and keeps the screen open without
        // writing. A -1 from editCourse also shows a toast and keeps the screen open.
        if(courseNameValid(course.getName())){
	   		long cid = CourseDAO.editCourse(context, course);

	   		if(cid==-1)
	   			Toast.makeText(getBaseContext(), "Error adding course", Toast.LENGTH_LONG).show();
	   		else{
	   			tracker.trackEvent(TRACKER_COURSE,TRACKER_EDIT,CLASS_TAG,0);
	   			EditCourse.this.onBackPressed();
	   			finish();
	   		}
        }else Toast.makeText(getBaseContext(), "Course title cannot be blank!", Toast.LENGTH_LONG).show();
	}
}
