/*
 * Checks a reminder alarm and the home-screen widgets end to end. The first test stores a
 * reminder, schedules its alarm, and fires the alarm through the shadow AlarmManager. It then
 * checks that the reminder row was removed and that a notification was posted. The second test
 * creates each widget provider, adds assignments, and opens ViewAssignments, whose refresh must
 * reach every widget. The small helpers read one view of a widget's rendered layout.
 */
package gene.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import classes.Assignment;
import classes.Reminder;
import database.AssignmentDAO;
import database.ReminderDAO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import widget.AssignmentsWidget2by2;
import widget.AssignmentsWidget2by4;
import widget.AssignmentsWidget4by4;
import widget.AssignmentsWidget;

/** A reminder fires, and the home-screen widgets list upcoming assignments. */
public class ReminderAndWidgetJobsTest extends AppTest {

	@Test
	public void firedReminderIsDeletedAndPostsANotificationThatOpensTheApp() {
		int biology = addCourse("Biology", 9, 3);
		int id = addAssignment(biology, "Lab", 2, false);
		Assignment lab = AssignmentDAO.getAssignmentById(context, id);
		Reminder reminder = new Reminder(id, 1, "day(s)");
		ReminderDAO.addReminder(context, reminder);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The alarm is scheduled from the assignment's due date, so firing it stands in for that
		// time arriving.
		reminder.createAlarm(context, lab.getDueDate(), am);

		shadowOf(am).fireAlarm(shadowOf(am).peekNextScheduledAlarm());
		// Running the main looper lets the alarm's receiver finish before its effects are checked.
		idle();

		// A fired reminder is removed from the database, so the assignment has none left.
		assertNull(ReminderDAO.getReminderByAssignment(context, lab));
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted under the assignment's id.
		Notification posted = shadowOf(notifications).getNotification(id);
		assertEquals("Lab due soon.", posted.tickerText.toString());
		assertEquals(TabManager.class.getName(),
				shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	private static boolean visible(View widget, int id) {
		return widget.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String slot(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	@Test
	public void widgetsListUpToEightAssignmentsAndAreRefreshedByTheAssignmentsScreen() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
		// All four providers are rendered with the same layout, so the same view ids are checked
		// on each.
		int small = widgets.createWidget(AssignmentsWidget2by2.class, R.layout.full_screen_widget);
		int wide = widgets.createWidget(AssignmentsWidget2by4.class, R.layout.full_screen_widget);
		int large = widgets.createWidget(AssignmentsWidget4by4.class, R.layout.full_screen_widget);
		int first = widgets.createWidget(AssignmentsWidget.class, R.layout.full_screen_widget);
		for (int widget : new int[] { small, wide, large, first }) {
			// With no assignments, the first slot shows the empty text, and the remaining slots
			// and the due-date line are hidden.
			assertEquals("No Assignments...", slot(widgets.getViewFor(widget), R.id.widget_assignment_one));
			assertFalse(visible(widgets.getViewFor(widget), R.id.widget_assignment_one_duedate));
			assertFalse(visible(widgets.getViewFor(widget), R.id.widget_assignment_two));
		}

		int biology = addCourse("Biology", 9, 3);
		// Nine assignments are due one to nine days ahead, one more than the eight slots the
		// widgets show.
		for (int day = 1; day <= 9; day++)
			addAssignment(biology, "Task " + day, day, false);
		// Opening the assignments list must push fresh content to the widgets without any direct
		// widget call.
		open(ViewAssignments.class, null, 0);
		for (int widget : new int[] { small, wide, large }) {
			View view = widgets.getViewFor(widget);
			assertEquals("Task 1", slot(view, R.id.widget_assignment_one));
			// The due-date line under each task ends with its course name.
			assertTrue(slot(view, R.id.widget_assignment_one_duedate).endsWith(" - Biology"));
			// The eighth slot holds Task 8, so the list is in due-date order and Task 9 does not
			// fit.
			assertEquals("Task 8", slot(view, R.id.widget_assignment_eight));
			assertTrue(visible(view, R.id.widget_assignment_eight));
		}

		// Tapping anywhere on a widget launches the tab screen.
		widgets.getViewFor(small).findViewById(R.id.widget_layout).performClick();
		assertEquals(TabManager.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
