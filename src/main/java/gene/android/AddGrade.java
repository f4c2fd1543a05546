/*
 * Specializes the grade form for a new grade, which may be tied to an assignment whose id arrives
 * as an intent extra. With an assignment, the title and course are prefilled. Without one and with
 * more than one course, a dialog asks which course the grade belongs to. On save the score and
 * total are parsed and the grade is inserted, and a preference decides whether the assignment is
 * also marked complete.
 */
package gene.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import classes.Assignment;
import classes.Course;
import classes.Grade;

import database.AssignmentDAO;
import database.GradeDAO;

import forms.GradeForm;

public class AddGrade extends GradeForm{
	
	/**
	 * Bundle key recording that the user already picked a course, so the dialog is not shown again
	 * after the activity is recreated.
	 */
	public static final String COURSE_SELECTED = "COURSE_SELECTED";
	private Assignment assignment;
	private int assignmentId;
	private AlertDialog alert;
	private boolean courseSelected;

	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setTitle("Add New Grade");
	    
	    if(savedInstanceState != null){
	    	courseSelected = savedInstanceState.getBoolean(COURSE_SELECTED);
	    }
	    
	    // If the extras bundle is missing or the lookup yields null, the resulting
	    // NullPointerException sets assignmentId to -1, the marker used below for a grade with no
	    // assignment.
	    try{
	    	Bundle extras = getIntent().getExtras();
	    	assignmentId = extras.getInt(Assignment.ASSIGNMENT_ID);
	    	assignment = AssignmentDAO.getAssignmentById(this, assignmentId);
	    	assignmentId = assignment.getId();
	    }catch(NullPointerException e){
	    	assignmentId = -1;
	    }
	    
	    
	    if(assignmentId == -1){
	    	// With zero or one course the spinner's default selection stands, so no dialog is
	    	// needed.
	    	if(courses.size() >1 && !courseSelected){
		    	if(alert == null){
		    		alert = createCourseAlertDialog();
		    	}    
		        alert.show();
	    	}
	    }else{
	    	gradeTitle.setText(assignment.getName()+"");
	    	courseSpinner.setSelection(this.getCoursePosition(assignment.getCourseId()));
	    	scoreEditText.requestFocus();
	    }
	    
	    
	}

	@Override
	protected void onPause() {
	    if(alert != null){
	    	alert.dismiss();
	    }
		super.onPause();
	}


	public AlertDialog createCourseAlertDialog(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("Course");
	    builder.setIcon(R.drawable.ic_courses);
	    CharSequence[] courseStrings = new CharSequence[courses.size()];
	    
	    for(int i =0; i<courses.size();i++){
	    	courseStrings[i] = courses.get(i).getName();
	    }
	   
	    
	    builder.setItems(courseStrings, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	courseSpinner.setSelection(which);
	        	courseSelected = true;
	        }
	        
	    });
	    return builder.create();
	}


	/**
	 * Returns the index in courses whose id matches, or 0 when none does. For example, ids 4, 7
	 * and 9 give 1 for 7 and 0 for 5, so an unknown course falls back to the first entry.
	 */
	public int getCoursePosition(int courseId){
		
		for(int i =0;i<courses.size();i++){
			
			if(courses.get(i).getId() == courseId){
				
				return i;
			}
		}
		
		return 0;
	}
	
	@Override
	public void addButtonClicked()
	{
		String title = gradeTitle.getText().toString();
		int courseId;
		if(title.length() >0) 
		{	
			Course course = (Course)courseSpinner.getSelectedItem();
			courseId = course.getId();
			
			try
			{
				double score = Double.parseDouble(scoreEditText.getText().toString());
				double outOf = Double.parseDouble(outOfEditText.getText().toString());
				Grade grade = new Grade(title, assignmentId, courseId, score, outOf);
				GradeDAO.addGrade(this, grade);
				tracker.trackEvent(TRACKER_GRADE, TRACKER_ADD, CLASS_TAG, 0);
				// The completegradedpref preference defaults to true, so the assignment is marked
				// complete unless the user turned that off.
				boolean completeGraded = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("completegradedpref", true);
	  	    	if(completeGraded){
	  	    		markAssignmentComplete(assignmentId);
	  	    	}
	  	    	onBackPressed();
	  	    	finish();
			}
			catch(NumberFormatException e)
			{
				Toast.makeText(this, "Score and total points must be valid!", Toast.LENGTH_SHORT).show();
			}
		}
		else 
		{
			Toast.makeText(this, "Grade title cannot be blank!", Toast.LENGTH_SHORT).show();
		}
		super.addButtonClicked();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(COURSE_SELECTED, courseSelected);
		super.onSaveInstanceState(outState);
	}
	public void markAssignmentComplete(int assignmentId){
		// -1 means the grade has no assignment, so nothing is marked; otherwise the assignment
		// loaded in onCreate is updated only if it was still incomplete.
		if(assignmentId!= -1){
			AssignmentDAO.getAssignmentById(this, assignmentId);
			if(!assignment.isCompleted()){
				assignment.setCompleted(true);
				AssignmentDAO.markAssignment(this, assignment);
			}
		}
	}
}
