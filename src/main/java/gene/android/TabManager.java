package gene.android;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Top-level screen with three tabs, each running its own activity through an Intent.
 */
public class TabManager extends TabActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		Resources res = getResources();
		TabHost tabHost = getTabHost();
		TabHost.TabSpec spec;
		Intent intent;
		
		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent().setClass(this, ViewAssignments.class);

		// Initialize a TabSpec for each tab and add it to the TabHost
		spec = tabHost.newTabSpec("Assignments")
				.setIndicator("Assignments", res.getDrawable(R.drawable.ic_assignments))
				.setContent(intent);
		tabHost.addTab(spec);

		// Do the same for the other tabs
		intent = new Intent().setClass(this, ViewCourses.class);
		spec = tabHost.newTabSpec("Courses")
				.setIndicator("Courses", res.getDrawable(R.drawable.ic_courses))
				.setContent(intent);
		tabHost.addTab(spec);
		
		intent = new Intent().setClass(this, ViewGrades.class);
		spec = tabHost.newTabSpec("Grades")
				.setIndicator("Grades", res.getDrawable(R.drawable.ic_grades))
				.setContent(intent);
		tabHost.addTab(spec);
		
		// Tab indices follow the order of addTab: 0 is Assignments, 1 Courses, 2 Grades.
		// Reordering the addTab calls changes which tab opens first.
		tabHost.setCurrentTab(0);
	}

}
