/*
 * Shows one grade, loaded by the Grade.GRADE_ID extra, with its title, course name and grade text,
 * and offers edit and delete. setValues reloads the grade in onCreate and again in every onResume,
 * so changes made in EditGrade appear on return. If the grade no longer exists, the screen closes.
 * The delete confirmation is kept in a field so that onPause can dismiss it.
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
import android.widget.TextView;

import classes.Grade;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import database.CourseDAO;
import database.GradeDAO;

public class GradeView extends BaseActivity implements View.OnClickListener{ 
	private Grade grade;
	private int gradeId;
	private TextView titleTextView, courseTextView, gradeTextView;
	private ImageButton editButton;
	private AlertDialog alert;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gradeview);
		titleTextView = (TextView) findViewById(R.id.gradeview_titletextview);
		courseTextView = (TextView) findViewById(R.id.gradeview_coursetextview);
		gradeTextView = (TextView) findViewById(R.id.gradeview_gradetextview);
		editButton = (ImageButton) findViewById(R.id.gradeview_editbutton);
		editButton.setOnClickListener(this);
		AdView adView = (AdView)this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest());
		// The grade id must be read before setValues, which looks the grade up by this id.
		gradeId = getIntent().getExtras().getInt(Grade.GRADE_ID);
		setValues();
	}

	public void setValues(){
		grade = GradeDAO.getGradeById(this, gradeId);
		// The grade is gone, e.g. deleted with its course while this screen was behind another.
		if(grade==null){ finish(); return; }
		titleTextView.setText(grade.getName());
		setTitle("Grade View > "+grade.getName());
		// The course name is looked up separately by the grade's course id rather than taken from
		// the grade itself.
		courseTextView.setText(CourseDAO.getCourseNameById(this,grade.getCourseId()));
		gradeTextView.setText(grade.getGradeString(this));
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.editdeletemenu, menu);
		return true;
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item){
		switch(item.getItemId()){
		case R.id.menu_option_edit:
			Intent editIntent = new Intent(this, EditGrade.class);
			editIntent.putExtra(Grade.GRADE_ID,grade.getId());
			startActivity(editIntent);
			break;
		case R.id.menu_option_delete:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Delete?");
			builder.setIcon(android.R.drawable.ic_delete);
			builder.setMessage("Are you sure you want to delete "+grade.getName()+"?");
			builder.setPositiveButton("Delete", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					// Confirming logs the event, removes the grade, and closes the screen without
					// checking the delete result.
					tracker.trackEvent(TRACKER_GRADE,TRACKER_DELETE,CLASS_TAG,0);
					GradeDAO.deleteGrade(GradeView.this, grade);
					GradeView.this.finish();
				}
			});
			// A null listener means Cancel only dismisses the dialog.
			builder.setNegativeButton("Cancel", null);
			alert = builder.create();
			alert.show();
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	@Override
	protected void onPause() {
		// Dismissing here keeps a showing confirmation from staying attached to a window that may
		// be destroyed.
		if(alert!=null&&alert.isShowing()) alert.dismiss();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Reloading here also covers a grade removed elsewhere, since setValues finishes the
		// screen when the lookup returns null.
		setValues();
		super.onResume();
	}
	
	public void onClick(View v) {
	    // Same action as the edit menu item: it opens EditGrade with this grade's id.
	    if(v.equals(editButton)){
			Intent editIntent = new Intent(this, EditGrade.class);
			editIntent.putExtra(Grade.GRADE_ID,grade.getId());
			startActivity(editIntent);
	    }	
	}
}
