/*
 * Edit screen for an existing grade, built on GradeForm. It loads the grade by the Grade.GRADE_ID
 * extra and fills the title, course, score, out-of and percentage fields. On save it parses the
 * numbers, writes them back, logs an event and closes.
 */
package gene.android;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import classes.Course;
import classes.Grade;

import database.GradeDAO;

import forms.GradeForm;

public class EditGrade extends GradeForm {

	private Grade grade;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		int gid = getIntent().getExtras().getInt(Grade.GRADE_ID);
		grade = GradeDAO.getGradeById(this, gid);
        setTitle("Edit Grade > "+grade.getName());
        
        gradeTitle.setText(grade.getName());
        courseSpinner.setSelection(getCoursePosition(grade.getCourseId()));
        scoreEditText.setText(Double.toString(grade.getPointsEarned()));
        outOfEditText.setText(Double.toString(grade.getPointsOutof()));
        // The percentage is earned divided by out-of, times 100, formatted with df; for example 45
        // out of 50 gives " = 90%" under a whole-number format.
        percentage.setText(" = "+df.format((grade.getPointsEarned()/grade.getPointsOutof()*100))+"%");
        addButton.setText("Save");
	}

	@Override
	public void addButtonClicked() {
		String title = gradeTitle.getText().toString();
		double score, outOf;
		int courseId;
		// A blank title shows a toast and saves nothing.
		if(title.length()>0){
			courseId = ((Course) courseSpinner.getSelectedItem()).getId();
			try{
				// Both numbers are parsed before any setter runs, so one bad entry leaves the
				// grade object and the database unchanged.
				score = Double.parseDouble(scoreEditText.getText().toString());
				outOf = Double.parseDouble(outOfEditText.getText().toString());
				grade.setName(title);
				grade.setCourseId(courseId);
				grade.setPointsEarned(score);
				grade.setPointsOutof(outOf);
				GradeDAO.editGrade(this, grade);
				tracker.trackEvent(TRACKER_GRADE,TRACKER_EDIT,CLASS_TAG,0);
				this.onBackPressed();
				finish();
			}catch(NumberFormatException e){
				Toast.makeText(this, "Score and total points must be valid!", Toast.LENGTH_SHORT).show();
			}
		}else
			Toast.makeText(this, "Grade title cannot be blank!", Toast.LENGTH_SHORT).show();
		
		// This runs in every branch: after a save, after the blank-title toast, or after the
		// number toast.
		super.addButtonClicked();
	}
}
