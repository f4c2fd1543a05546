/*
 * Shows one assignment, identified by the id passed in the intent extras, with its due date,
 * course, completion status and any grade, reminder and description. setValues reloads the data
 * from the DAOs on creation and every time the screen resumes, so changes made in the edit or
 * grade screens show on return. The buttons toggle completion in place or open the edit,
 * add-grade, edit-grade and reminder screens. The menu offers edit and a confirmed delete.
 */
package gene.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import classes.Assignment;
import classes.Grade;
import classes.Reminder;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import database.AssignmentDAO;
import database.GradeDAO;
import database.ReminderDAO;

public class AssignmentView2 extends BaseActivity implements View.OnClickListener{
	
	private TextView titleTextView;
	private TextView dueDateTextView;	
	private TextView descriptionTextView;
	private TextView courseTextView;
	private TextView statusTextView;
	private TextView gradeTextView;
	private TextView reminderTextView;
	
	private ImageButton editButton;
	private ImageButton checkButton;
	private ImageButton gradeButton;
	private ImageButton reminderButton;
	
	private LinearLayout descriptionLayout;
	private LinearLayout gradeLayout;
	private LinearLayout reminderLayout;
	
	/**
	 * Set once from the intent; every reload and every intent started here goes through this id or
	 * through the assignment loaded from it.
	 */
	private int assignmentId;
	/**
	 * Holds the delete confirmation dialog so onPause can dismiss it if it is still showing.
	 */
	private AlertDialog alert;
	private Assignment assignment;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.assignmentview2);
		
		titleTextView = (TextView)findViewById(R.id.assignmentview_titletextview);
		dueDateTextView = (TextView)findViewById(R.id.assignmentview_duedatetextview);
		descriptionTextView = (TextView)findViewById(R.id.assignmentview_descriptiontextview);
		courseTextView = (TextView)findViewById(R.id.assignmentview_coursetextview);
		statusTextView = (TextView)findViewById(R.id.assignmentview_statustextview);
		gradeTextView = (TextView)findViewById(R.id.assignmentview_gradetextview);
		reminderTextView = (TextView)findViewById(R.id.assignmentview_remindertextview);
		
		descriptionLayout = (LinearLayout)findViewById(R.id.assignmentview_descriptionlayout);
		gradeLayout = (LinearLayout)findViewById(R.id.assignmentview_gradelayout);
		reminderLayout = (LinearLayout)findViewById(R.id.assignmentview_reminderlayout);
		
		editButton = (ImageButton)findViewById(R.id.assignmentview_editbutton);
		editButton.setOnClickListener(this);
		checkButton = (ImageButton)findViewById(R.id.assignmentview_checkbutton);
		checkButton.setOnClickListener(this);
		gradeButton = (ImageButton)findViewById(R.id.assignmentview_gradebutton);
		gradeButton.setOnClickListener(this);
		reminderButton = (ImageButton)findViewById(R.id.assignmentview_reminderbutton);
		reminderButton.setOnClickListener(this);
				
		Bundle extras = getIntent().getExtras();
		
		assignmentId = extras.getInt(Assignment.ASSIGNMENT_ID);
		
		setValues();
		
		AdView adView = (AdView)this.findViewById(R.id.adView);
	    adView.loadAd(new AdRequest());
	}
	
	@Override
	protected void onResume() {		
		// onResume also runs right after onCreate, so on first launch the data is loaded twice.
		setValues();		
		super.onResume();
	}
	
	public void setValues(){
		
		// The assignment field is replaced on each call, so the check button and delete dialog act
		// on the most recently loaded copy.
		assignment = AssignmentDAO.getAssignmentById(this, assignmentId);
		
		String title = assignment.getName();
		setTitle("Assignment View > " + title);
		String dueDate = assignment.getDueDateString("MMM dd yyyy hh:mm a");
		String description = assignment.getDescription();
		String course = assignment.getCourseName(this);
		boolean completed = assignment.isCompleted();
		
		String status;
		
		if(completed){
			status = "Completed";
			checkButton.setImageResource(R.drawable.check_48);
		}else{
			status = "Incomplete";
			checkButton.setImageResource(R.drawable.check_48_greyscale);
		}
		
		String grade = null;
		
		Grade g = GradeDAO.getGradeByAssignmentId(this, assignmentId);
		
		if(g != null){
			grade = g.getGradeString(this);
		}
		
		String reminder = null;

		Reminder r = ReminderDAO.getReminderByAssignment(this, assignment);
		
		if(r!= null){
			// For example, a reminder with integer 2 and units returning hours reads "2 hours
			// before due".
			reminder = r.getInteger() + " " + r.getUnits() + " before due";
		}
		
		//Set the text view values
		titleTextView.setText(title);
		dueDateTextView.setText(dueDate);
		
		// A null or whitespace-only description hides the whole description row instead of showing
		// an empty one.
		if((description != null) && (description.trim().length() > 0) ){
			descriptionLayout.setVisibility(View.VISIBLE);
			descriptionTextView.setText(description);
		}else{
			descriptionLayout.setVisibility(View.GONE);
		}
		
		courseTextView.setText(course);
		statusTextView.setText(status);
		
		// The grade and reminder rows are likewise hidden when no record exists for this
		// assignment.
		if(grade != null){
			gradeLayout.setVisibility(View.VISIBLE);
			gradeTextView.setText(grade);
		}else{
			gradeLayout.setVisibility(View.GONE);
		}
		
		if(reminder != null){
			reminderLayout.setVisibility(View.VISIBLE);
			reminderTextView.setText(reminder);			
		}else{
			reminderLayout.setVisibility(View.GONE);
		}
	}

	public void onClick(View v) {
		
		if(v.equals(editButton))
		{			
			Intent editIntent = new Intent(this, EditAssignment.class);			
			editIntent.putExtra(Assignment.ASSIGNMENT_ID, assignment.getId());
			startActivity(editIntent);
		}
		else if(v.equals(checkButton))
		{
			// The flag is flipped on the in-memory assignment and saved with markAssignment. Then
			// only the status text and icon are refreshed, without a full reload.
			if(!assignment.isCompleted())
			{
				assignment.setCompleted(true);
			}
			else
			{
				assignment.setCompleted(false);
			}
	
			AssignmentDAO.markAssignment(this, assignment);
			updateOnCompleteChange();
		}
		else if(v.equals(gradeButton)){
			
			Grade grade = GradeDAO.getGradeByAssignmentId(this, assignmentId);
			
			// Whether a grade already exists decides the target. With no grade, AddGrade opens
			// with the assignment id so it can prefill the title and course; otherwise EditGrade
			// opens with the grade's own id.
			if(grade == null){				
				Intent addGrade = new Intent(this, AddGrade.class);
				addGrade.putExtra(Assignment.ASSIGNMENT_ID, assignment.getId());
				startActivity(addGrade);
			}else{
				Intent editGrade = new Intent(this, EditGrade.class);
				editGrade.putExtra(Grade.GRADE_ID, grade.getId());
				startActivity(editGrade);
			}
			
		}else if(v.equals(reminderButton)){
			// The reminder button reuses the edit screen with the ADD_REMINDER flag set.
			Intent editIntent = new Intent(this, EditAssignment.class);			
			editIntent.putExtra(Assignment.ASSIGNMENT_ID, assignment.getId());
			editIntent.putExtra(EditAssignment.ADD_REMINDER, true);
			startActivity(editIntent);
		}
	}
	
	/**
	 * Mirrors the status branch of setValues without querying the database again, so keep the two
	 * in step when changing texts or icons.
	 */
	public void updateOnCompleteChange(){
		
		if(!assignment.isCompleted())
		{
			statusTextView.setText("Incomplete");
			checkButton.setImageResource(R.drawable.check_48_greyscale);
		}
		else
		{
			statusTextView.setText("Completed");
			checkButton.setImageResource(R.drawable.check_48);
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.editdeletemenu, menu);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item){
		
		switch (item.getItemId()) {
			case R.id.menu_option_edit:
				Intent editIntent = new Intent(this, EditAssignment.class);				
				editIntent.putExtra(Assignment.ASSIGNMENT_ID, assignment.getId());
				startActivity(editIntent);				
			break;
			case R.id.menu_option_delete:
		    	
				AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
				    builder2.setTitle("Delete?");
				    builder2.setIcon(android.R.drawable.ic_delete);
				    builder2.setMessage("Are you sure you want to delete " + assignment.getName() + "?\n\nThis will not affect any grades added for this assignment");
				   
				    builder2.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
				       
				    	public void onClick(DialogInterface dialog, int which)
				        {
					       
				    		// A result of zero or less counts as a failed delete and the screen
				    		// stays open. On success the screen closes, since the assignment no
				    		// longer exists; grades stay in place, as the message says.
				    		int res = AssignmentDAO.deleteAssignment(AssignmentView2.this, assignment);
					        if(res <= 0)
					        {
					            Toast.makeText(AssignmentView2.this, "Error deleting assignment from database", Toast.LENGTH_LONG).show();
					        }
					        else
					        {
					            AssignmentView2.this.finish();
					        }
			        	}
			        });
				    builder2.setNegativeButton("Cancel", null);
				    alert = builder2.create();
				    alert.show();
					
			break;
			default:
				break;
		}
		// Both handled items still fall through to the superclass call, whose result is returned.
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onPause() {
	   // Dismissing on pause keeps the dialog from staying attached to a window that is going
	   // away.
	   if(alert != null && alert.isShowing()){
		   alert.dismiss();
	   }
		super.onPause();
	}

}
