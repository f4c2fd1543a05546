/*
 * Activity screen for entering a grade: it loads the stored courses into a spinner, shows a live
 * percentage as the score and out-of fields change, and routes the add and cancel buttons. One
 * TextWatcher serves both number fields and re-reads both on every change, so editing either field
 * recomputes score, outOf and the label. getCoursePosition maps a course id to its spinner index.
 */
package forms;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import classes.Course;

import database.CourseDAO;

import gene.android.BaseActivity;
import gene.android.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GradeForm extends BaseActivity{
	/*
	 * Layout variables
	 */
	protected EditText gradeTitle;
	protected EditText scoreEditText;
	protected TextView percentage;
	protected EditText outOfEditText;
	protected Spinner courseSpinner;
	protected Button addButton;
	protected Button cancelButton;
	
	/**
	 * The same list backs the adapter, so spinner position i is courses.get(i).
	 */
	protected ArrayList<Course> courses;
	protected ArrayAdapter<Course> adapter;
	
	protected double score;
	protected double outOf;
	
	protected TextWatcher textChangedListener;
	
	/**
	 * Up to two decimals with no trailing zeros: 2/3 of 100 formats as "66.67", and 90.0 as "90".
	 */
	protected DecimalFormat df = new DecimalFormat("#.##");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addgrade);

		/*
		 * Layout Variables
		 */
		gradeTitle = (EditText) findViewById(R.id.addgrade_gradetitle);
		scoreEditText = (EditText) findViewById(R.id.addgrade_scoreedittext);
		percentage = (TextView) findViewById(R.id.addgrade_percenttextview);
		outOfEditText = (EditText) findViewById(R.id.addgrade_outofedittext);
		courseSpinner = (Spinner) findViewById(R.id.addgrade_coursespinner);
		addButton = (Button) findViewById(R.id.addgrade_addbutton);
		cancelButton = (Button) findViewById(R.id.addgrade_cancelbutton);
		
		/*
		 * Spinner Stuff
		 */
		courses = CourseDAO.getCourses(this);
		adapter = new ArrayAdapter<Course>(this, android.R.layout.simple_spinner_item, courses);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		courseSpinner.setAdapter(adapter);
		
		/*
		 * OnChanged TextListener
		 */
		
		textChangedListener = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				try {
					
					// An empty score field counts as 0.
					if (scoreEditText.getText().toString().length() > 0) {
						score = Double.parseDouble(scoreEditText.getText()
								.toString());
					} else {
						score = 0;
					}
					
					if (outOfEditText.getText().toString().length() > 0) {
						outOf = Double.parseDouble(outOfEditText.getText()
								.toString());
						// A score of 45 out of 50 gives 0.9 × 100, shown as " = 90%".
						percentage.setText(" = " + df.format((score / outOf) * 100) + "%");
					} else {
						outOf = 0;
						// When the out-of field is empty, outOf is set to 0 and the grade is
						// labelled extra credit instead of a percentage.
						percentage.setText(" = extra credit");
					}
					
				} catch (NumberFormatException e) {
					// Partial input such as "." throws; any value parsed before the failure is
					// kept, and the label keeps its last text.
					e.printStackTrace();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		};
		
		scoreEditText.addTextChangedListener(textChangedListener);
		outOfEditText.addTextChangedListener(textChangedListener);
		
		/*
		 * Button Click
		 */
		
		addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				addButtonClicked();
				
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				finish();
			}
		});
	}
	
	/**
	 * Returns the index of the first course with this id, or 0 when none matches or the list is
	 * empty, which looks the same as a match at index 0. With ids [4, 7, 9], id 7 gives 1.
	 */
	public int getCoursePosition(int courseId) {
		int pos = 0;
		
		for(int i = 0; i < courses.size(); i++) {
			if( courses.get(i).getId() == courseId ) {
				pos = i;
				break;
			}
		}
		
		return pos;
	}
	public void addButtonClicked() {
		
	}
}
