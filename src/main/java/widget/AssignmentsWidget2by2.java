/*
 * Fills a second widget provider with the same upcoming-assignments content as AssignmentsWidget,
 * using the same full_screen_widget layout and the same eight rows. A refresh, from onUpdate or a
 * direct call to updateWidget, reads the list from AssignmentDAO and writes names and due lines
 * into the rows in list order. Rows past the list's end are collapsed, and the result goes to all
 * placed instances of this provider. The two providers differ only in the component they address,
 * so each must be refreshed on its own.
 */
package widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import classes.Assignment;

import database.AssignmentDAO;

import gene.android.R;
import gene.android.TabManager;

import java.util.ArrayList;

/**
 * This class provides the functionality for the Upcoming Assignments Android widget.
 */
public class AssignmentsWidget2by2 extends AppWidgetProvider {
	
	/**
	 * Per-instance copy of the runtime class name; the static updateWidget has no access to it.
	 */
	public final String LOG_TAG = getClass().getName();
	
	// ********************************  PUBLIC METHODS  *******************************************
	// **********************************************************************************************
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, 
			int[] appWidgetIds) {
		// The system hands over the ids to refresh, but they are ignored: the static method sends
		// one view set to every instance of this provider class.
		updateWidget(context);
	}
	
	/**
	 * This method updates the widget.
	 * 
	 * @param context Android context
	 */
    public static void updateWidget(Context context) {
    	
		// Whatever order this list comes in is the order shown; at most its first eight entries
		// appear.
		ArrayList<Assignment> assignments = AssignmentDAO.getAssignmentsWithPreferences(context);
		// Row n is filled when this count is greater than n minus one; with 5 assignments, rows
		// one to five show and rows six to eight collapse.
		int numberOfAssignments = assignments.size();

		// Nothing set on the views below is visible until the updateAppWidget call that ends the
		// method.
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Built from the layout each time, so no visibility from a previous refresh carries over;
		// each branch states its own.
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.full_screen_widget);
		// Targets this provider class, not AssignmentsWidget, so this refresh leaves the other
		// provider's widgets untouched even though both use the same layout.
		ComponentName thisWidget = new ComponentName(context, AssignmentsWidget2by2.class);

		Intent intent = new Intent(context, TabManager.class);

		// Make the widget clickable, it opens the app
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		// The PendingIntent made with request code 0 and flags 0 is bound to the whole
		// widget_layout view, so any tap on it starts TabManager.
		views.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);

		// Assignment one
		if (numberOfAssignments > 0) {
			// Row one doubles as the empty-list message; the rows after it have no such state.
			Assignment tmpAssignment = assignments.get(0);

			views.setViewVisibility(R.id.widget_assignment_one, View.VISIBLE);
			views.setViewVisibility(R.id.widget_assignment_one_duedate, View.VISIBLE);
			views.setViewVisibility(R.id.widget_divider_one, View.VISIBLE);
			views.setTextViewText(R.id.widget_assignment_one, tmpAssignment.getName());
			// Due line format is the time-until-due string, " - ", then the course name fetched
			// with the context.
			views.setTextViewText(R.id.widget_assignment_one_duedate, tmpAssignment.getTimeUntilDueString() + " - "
					+ tmpAssignment.getCourseName(context));

		} else {
			// Zero assignments: the first title shows a fixed message, and its due line and
			// divider are collapsed; the title's own visibility comes from the layout.
			views.setTextViewText(R.id.widget_assignment_one, "No Assignments...");
			views.setViewVisibility(R.id.widget_assignment_one_duedate, View.GONE);
			views.setViewVisibility(R.id.widget_divider_one, View.GONE);
		}
		
		// Assignment two
		if (numberOfAssignments > 1) {
			Assignment tmpAssignment = assignments.get(1);

			views.setViewVisibility(R.id.widget_assignment_two, View.VISIBLE);
			views.setViewVisibility(R.id.widget_assignment_two_duedate, View.VISIBLE);
			views.setViewVisibility(R.id.widget_divider_two, View.VISIBLE);
			views.setTextViewText(R.id.widget_assignment_two, tmpAssignment.getName());
			views.setTextViewText(R.id.widget_assignment_two_duedate, tmpAssignment.getTimeUntilDueString() + " - "
					+ tmpAssignment.getCourseName(context));

		} else {
			// Collapsing with GONE takes the unused row out of the layout instead of leaving an
			// empty block.
			views.setViewVisibility(R.id.widget_assignment_two, View.GONE);
			views.setViewVisibility(R.id.widget_assignment_two_duedate, View.GONE);
			views.setViewVisibility(R.id.widget_divider_two, View.GONE);
		}
		
		// Assignment three
		if (numberOfAssignments > 2) {
			Assignment tmpAssignment = assignments.get(2);

			views.setViewVisibility(R.id.widget_assignment_three, View.VISIBLE);
			views.setViewVisibility(R.id.widget_assignment_three_duedate, View.VISIBLE);
			views.setViewVisibility(R.id.widget_divider_three, View.VISIBLE);
			views.setTextViewText(R.id.widget_assignment_three, tmpAssignment.getName());
			views.setTextViewText(R.id.widget_assignment_three_duedate, tmpAssignment.getTimeUntilDueString() + " - "
					+ tmpAssignment.getCourseName(context));

		} else {
			views.setViewVisibility(R.id.widget_assignment_three, View.GONE);
			views.setViewVisibility(R.id.widget_assignment_three_duedate, View.GONE);
			views.setViewVisibility(R.id.widget_divider_three, View.GONE);
		}
		
		// Assignment four
		if (numberOfAssignments > 3) {
			Assignment tmpAssignment = assignments.get(3);

			views.setViewVisibility(R.id.widget_assignment_four, View.VISIBLE);
			views.setViewVisibility(R.id.widget_assignment_four_duedate, View.VISIBLE);
			views.setViewVisibility(R.id.widget_divider_four, View.VISIBLE);
			views.setTextViewText(R.id.widget_assignment_four, tmpAssignment.getName());
			views.setTextViewText(R.id.widget_assignment_four_duedate, tmpAssignment.getTimeUntilDueString() + " - "
					+ tmpAssignment.getCourseName(context));

		} else {
			views.setViewVisibility(R.id.widget_assignment_four, View.GONE);
			views.setViewVisibility(R.id.widget_assignment_four_duedate, View.GONE);
			views.setViewVisibility(R.id.widget_divider_four, View.GONE);
		}
		
		// Assignment five
		if (numberOfAssignments > 4) {
			Assignment tmpAssignment = assignments.get(4);

			views.setViewVisibility(R.id.widget_assignment_five, View.VISIBLE);
			views.setViewVisibility(R.id.widget_assignment_five_duedate, View.VISIBLE);
			views.setViewVisibility(R.id.widget_divider_five, View.VISIBLE);
			views.setTextViewText(R.id.widget_assignment_five, tmpAssignment.getName());
			views.setTextViewText(R.id.widget_assignment_five_duedate, tmpAssignment.getTimeUntilDueString() + " - "
					+ tmpAssignment.getCourseName(context));

		} else {
			views.setViewVisibility(R.id.widget_assignment_five, View.GONE);
			views.setViewVisibility(R.id.widget_assignment_five_duedate, View.GONE);
			views.setViewVisibility(R.id.widget_divider_five, View.GONE);
		}
		
		// Assignment six
		if (numberOfAssignments > 5) {
			Assignment tmpAssignment = assignments.get(5);

			views.setViewVisibility(R.id.widget_assignment_six, View.VISIBLE);
			views.setViewVisibility(R.id.widget_assignment_six_duedate, View.VISIBLE);
			views.setViewVisibility(R.id.widget_divider_six, View.VISIBLE);
			views.setTextViewText(R.id.widget_assignment_six, tmpAssignment.getName());
			views.setTextViewText(R.id.widget_assignment_six_duedate, tmpAssignment.getTimeUntilDueString() + " - "
					+ tmpAssignment.getCourseName(context));

		} else {
			views.setViewVisibility(R.id.widget_assignment_six, View.GONE);
			views.setViewVisibility(R.id.widget_assignment_six_duedate, View.GONE);
			views.setViewVisibility(R.id.widget_divider_six, View.GONE);
		}
		
		// Assignment seven
		if (numberOfAssignments > 6) {
			Assignment tmpAssignment = assignments.get(6);

			views.setViewVisibility(R.id.widget_assignment_seven, View.VISIBLE);
			views.setViewVisibility(R.id.widget_assignment_seven_duedate, View.VISIBLE);
			views.setViewVisibility(R.id.widget_divider_seven, View.VISIBLE);
			views.setTextViewText(R.id.widget_assignment_seven, tmpAssignment.getName());
			views.setTextViewText(R.id.widget_assignment_seven_duedate, tmpAssignment.getTimeUntilDueString() + " - "
					+ tmpAssignment.getCourseName(context));

		} else {
			views.setViewVisibility(R.id.widget_assignment_seven, View.GONE);
			views.setViewVisibility(R.id.widget_assignment_seven_duedate, View.GONE);
			views.setViewVisibility(R.id.widget_divider_seven, View.GONE);
		}
		
		// Assignment eight
		if (numberOfAssignments > 7) {
			Assignment tmpAssignment = assignments.get(7);

			// Row eight lacks a divider, so only two views are toggled here.
			views.setViewVisibility(R.id.widget_assignment_eight, View.VISIBLE);
			views.setViewVisibility(R.id.widget_assignment_eight_duedate, View.VISIBLE);
			views.setTextViewText(R.id.widget_assignment_eight, tmpAssignment.getName());
			views.setTextViewText(R.id.widget_assignment_eight_duedate, tmpAssignment.getTimeUntilDueString() + " - "
					+ tmpAssignment.getCourseName(context));

		} else {
			// With fewer than eight assignments the last row collapses; this is the final change
			// before the views are pushed.
			views.setViewVisibility(R.id.widget_assignment_eight, View.GONE);
			views.setViewVisibility(R.id.widget_assignment_eight_duedate, View.GONE);
		}
		
		// Instruct the widget manager to update the widget
		manager.updateAppWidget(thisWidget, views);
	}
}
