/*
 * Long-presses a row on each of the three tabs with real touch events, not listener calls. The
 * check is that the menu stays up and that lifting the finger does not also start a screen.
 * longPressRow presses, lets the main looper run past the long-press timeout, then lifts.
 */
package gene.android;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A long press on a row of each tab's list shows its menu and opens no screen. */
public class LongPressMenusTest extends AppTest {

	@Test
	public void longPressOnEachTabsRowLeavesItsMenuUpAndOpensNothing() {
		int course = addCourse("Biology", 9, 3);
		addAssignment(course, "Lab report", 2, false);
		addGrade("Quiz", course, 8, 10);
		// The tab host is built in full, so each tab's list is the one the user would touch.
		TabManager tabs = Robolectric.buildActivity(TabManager.class).setup().get();
		TabHost host = tabs.getTabHost();

		longPressRow(tabs, R.id.viewassignments_listview, 0);
		host.setCurrentTab(1);
		longPressRow(tabs, R.id.viewcourses_listview, 0);
		host.setCurrentTab(2);
		((ExpandableListView) tabs.getCurrentActivity().findViewById(R.id.viewgrades_expandablelistview)).expandGroup(0);
		longPressRow(tabs, R.id.viewgrades_expandablelistview, 1);
	}

	/** Holds a finger on the row past the long-press timeout, then lifts it. */
	private void longPressRow(TabManager tabs, int listId, int row) {
		// Running pending work first ensures the list is laid out and its child rows exist before
		// they are read.
		idle();
		Activity screen = tabs.getCurrentActivity();
		ListView list = (ListView) screen.findViewById(listId);
		View rowView = list.getChildAt(row);
		// The touch lands at the middle of the row, so it hits that row and no other.
		float x = rowView.getLeft() + rowView.getWidth() / 2f;
		float y = rowView.getTop() + rowView.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// The clock moves past the tap and long-press timeouts plus 100 ms, so the long-press
		// fires before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
				ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
		long up = SystemClock.uptimeMillis();
		// The up event keeps the down event's start time, so the list treats both as one gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
		idle();

		assertTrue(dialog().isShowing());
		// If the finger lift were also taken as a click, a screen would start here.
		assertNull(started(screen));
		dialog().dismiss();
	}
}
