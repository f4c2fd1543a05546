/*
 * Shows one course, loaded from the database by the id in the "courseid" extra, and offers edit,
 * delete, email and dial actions. setAllValues reloads the course and rewrites every view, hiding
 * each optional row that has no value. It runs in onCreate and again in onResume, so changes saved
 * in EditCourse appear when the user comes back. Editing from the button or the menu opens
 * EditCourse with the same id. Deleting asks for confirmation in a dialog that is kept in a field,
 * so that onPause can dismiss it.
 */
package gene.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import classes.Course;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import database.CourseDAO;

public class CourseView extends BaseActivity implements View.OnClickListener{

	/**
	 * Replaced on every setAllValues call, so the menu and button handlers always act on the most
	 * recently loaded row.
	 */
	private Course course;
	private int courseId;
	private TextView courseTitleTextView, courseTimeTextView, 
					 courseCreditsTextView, courseLocationTextView, 
					 coursePhoneTextView, courseEmailTextView, 
					 courseOfficeHoursTextView, courseGradesTextView;
	private LinearLayout courseLocationLayout, coursePhoneLayout, courseEmailLayout, 
						 courseOfficeHoursLayout, courseGradeLayout;
	private ImageButton editButton, emailButton, callButton;
	/**
	 * Holds the delete confirmation only after the delete menu item has been chosen; until then it
	 * stays null.
	 */
	private AlertDialog alert;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.courseview);
        
        courseLocationLayout = (LinearLayout) findViewById(R.id.courseview_locationlayout);
        coursePhoneLayout = (LinearLayout) findViewById(R.id.courseview_phonelayout);
        courseEmailLayout = (LinearLayout) findViewById(R.id.courseview_emaillayout);
        courseOfficeHoursLayout = (LinearLayout) findViewById(R.id.courseview_officehourslayout);
        courseGradeLayout = (LinearLayout) findViewById(R.id.courseview_gradelayout);
        
        courseTitleTextView = (TextView) findViewById(R.id.courseview_coursetitletextview);
        courseTimeTextView = (TextView) findViewById(R.id.courseview_coursetimetextview);
        courseCreditsTextView = (TextView) findViewById(R.id.courseview_coursecreditstextview);
        courseLocationTextView = (TextView) findViewById(R.id.courseview_courselocationtextview);
        coursePhoneTextView = (TextView) findViewById(R.id.courseview_coursephonetextview);
        courseEmailTextView = (TextView) findViewById(R.id.courseview_courseemailtextview);
        courseOfficeHoursTextView = (TextView) findViewById(R.id.courseview_courseofficehourstextview);
        courseGradesTextView = (TextView) findViewById(R.id.courseview_gradetextview);

        editButton = (ImageButton) findViewById(R.id.courseview_editbutton);
        editButton.setOnClickListener(this);
        emailButton = (ImageButton) findViewById(R.id.courseview_emailbutton);
        emailButton.setOnClickListener(this);
        callButton = (ImageButton) findViewById(R.id.courseview_callbutton);
        callButton.setOnClickListener(this);
    
        
        // The launching intent must carry extras. Bundle.getInt returns 0 when the "courseid" key
        // is absent.
        courseId = getIntent().getExtras().getInt("courseid");
        
        // This call must follow the findViewById lookups above, because setAllValues writes into
        // those views.
        setAllValues();
        
        AdView adView = (AdView)this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest());
        
    }
    
    public void setAllValues(){
    		course = CourseDAO.getCourseById(this, courseId);
    		
    		setTitle("Course View > " + course.getName());
    		
    		// The time is built from the start and end times in "hh:mm a" form, for example "09:00
    		// AM - 10:15 AM". The credits value is turned into a string by concatenating it with
    		// "".
    		String title = course.getName(),
    	       days = course.getWeekDays(),
    	       time = course.getStartTimeString("hh:mm a")+" - "+course.getEndTimeString("hh:mm a"),
    	       credits = course.getCredits()+"",
    	       location = course.getLocation(),
    	       phoneNumber = course.getPhoneNumber(),
    	       emailAddress = course.getEmailAddress(),
    	       officeHours = course.getOfficeHours(),
    	       grade = course.getGradeString(this);
    		
    		courseTitleTextView.setText(title);
    		
    		courseCreditsTextView.setText(credits);
    		
	   		// Days are put in front only when they contain more than whitespace. For days "X" the
	   		// label becomes "X 09:00 AM - 10:15 AM"; with blank days it shows just the range.
	   		if(days!=null&&days.trim().length()>0)
	   			time = days+" "+time;
    		courseTimeTextView.setText(time);
	   		
    		// Each optional row is shown and filled only for a non-null, non-blank value, and is
    		// set to GONE otherwise. Both branches set the visibility explicitly because the same
    		// views are reused on every resume, so a value that was cleared must hide a row that
    		// was shown before.
    		if(location!=null&&location.trim().length()>0){
	   			courseLocationLayout.setVisibility(LinearLayout.VISIBLE);
    			courseLocationTextView.setText(location);
    		}
    		else
	   			courseLocationLayout.setVisibility(LinearLayout.GONE);
    		
    		// The call button follows the phone row, so the dial action is offered only when a
    		// number exists.
    		if(phoneNumber!=null&&phoneNumber.trim().length()>0){
	   			coursePhoneLayout.setVisibility(LinearLayout.VISIBLE);
    		    callButton.setVisibility(ImageButton.VISIBLE);
    			coursePhoneTextView.setText(phoneNumber);
    		}else{
    			coursePhoneLayout.setVisibility(LinearLayout.GONE);
    			callButton.setVisibility(ImageButton.GONE);
    		}
    		
    		// Same rule as the phone row: the email button appears only with a non-blank address.
    		if(emailAddress!=null&&emailAddress.trim().length()>0){
    			courseEmailLayout.setVisibility(LinearLayout.VISIBLE);
    			emailButton.setVisibility(ImageButton.VISIBLE);
    			courseEmailTextView.setText(emailAddress);
    		}else{
    			emailButton.setVisibility(ImageButton.GONE);
    			courseEmailLayout.setVisibility(LinearLayout.GONE);
    		}
    		
    		if(officeHours!=null&&officeHours.trim().length()>0){
	   			courseOfficeHoursLayout.setVisibility(LinearLayout.VISIBLE);
    			courseOfficeHoursTextView.setText(officeHours);
    		}
    		else
	   			courseOfficeHoursLayout.setVisibility(LinearLayout.GONE);
    		
    		// The grade string is computed earlier in every case, but it is displayed only when
    		// the percentage is a real number; a NaN percentage hides the whole row.
    		if(Double.isNaN(course.getPercentage(this)))
    			courseGradeLayout.setVisibility(LinearLayout.GONE);
    		else{
    			courseGradeLayout.setVisibility(LinearLayout.VISIBLE);
    			courseGradesTextView.setText(grade);
    		}
    }
    
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.editdeletemenu, menu);
		return true;
	}

	/**
	 * Only the edit and delete ids are handled here; every item, matched or not, is still passed
	 * on to the superclass.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item){
		switch(item.getItemId()){
		case R.id.menu_option_edit:
			Intent editIntent = new Intent(this, EditCourse.class);
			editIntent.putExtra("courseid", courseId);
			startActivity(editIntent);
			break;
		case R.id.menu_option_delete:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Delete?");
			builder.setIcon(android.R.drawable.ic_delete);
			builder.setMessage("Are you sure you want to delete "+course.getName()+"?\n\nThis WILL delete all assignments and grades associated with it!");
			builder.setPositiveButton("Delete", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					// deleteCourse returning 0 is treated as failure: a toast is shown and the
					// screen stays open. Any other value logs the event and closes the screen.
					if(CourseDAO.deleteCourse(CourseView.this, course)==0)
						Toast.makeText(CourseView.this, "Error deleting course from database...", Toast.LENGTH_LONG).show();
					else{
						tracker.trackEvent(TRACKER_COURSE,TRACKER_DELETE,CLASS_TAG,0);
						CourseView.this.finish();
					}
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
	protected void onResume() {
		// The course is reloaded before the superclass runs. Because onResume also follows
		// onCreate, the course is read twice on first start.
		setAllValues();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Dismissing here keeps a showing confirmation from staying attached to a window that may
		// be destroyed.
		if(alert!=null&&alert.isShowing()) alert.dismiss();
		super.onPause();
	}

	/**
	 * The edit branch mirrors the edit menu item. The email and call buttons are visible only when
	 * their field is non-blank, as set in setAllValues.
	 */
	public void onClick(View v) {
        if(v.equals(editButton)){
			Intent editIntent = new Intent(this, EditCourse.class);
			editIntent.putExtra("courseid", courseId);
			startActivity(editIntent);
        }else if(v.equals(emailButton)){
			// ACTION_SEND is sent with the course address prefilled as the recipient, and the
			// chooser lets the user pick the mail app.
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			 emailIntent.setType("plain/text");
			 emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{course.getEmailAddress()});
			 startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        }else if(v.equals(callButton)){
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call
			// itself.
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:"+course.getPhoneNumber()));
			startActivity(callIntent);
        }
	}
}
