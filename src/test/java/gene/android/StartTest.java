/*
 * Starts the tab screen as a plain Robolectric activity on an empty database, and checks that it
 * has three tabs. It opens on Assignments, and switching tabs brings up the matching list screen.
 */
package gene.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensOnAssignmentsAndEachTabRunsItsScreen() {
		TabManager tabs = Robolectric.buildActivity(TabManager.class).setup().get();
		TabHost host = tabs.getTabHost();

		assertEquals(3, host.getTabWidget().getTabCount());
		assertEquals("Assignments", host.getCurrentTabTag());
		assertTrue(tabs.getCurrentActivity() instanceof ViewAssignments);
		TextView title = tabs.getCurrentActivity().findViewById(R.id.viewassignments_title);
		// With no data, the assignments title counts zero.
		assertEquals("Displaying 0 assignment(s)", title.getText().toString());

		// Selecting a tab makes its activity the current one, so the instanceof checks show the
		// tab really ran its screen.
		host.setCurrentTab(1);
		assertTrue(tabs.getCurrentActivity() instanceof ViewCourses);
		host.setCurrentTab(2);
		assertTrue(tabs.getCurrentActivity() instanceof ViewGrades);
	}
}
