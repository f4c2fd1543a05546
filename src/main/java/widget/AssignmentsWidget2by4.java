/*
 * Fills a home-screen widget with up to eight upcoming assignments read through AssignmentDAO,
 * then pushes the result to every placed instance of this provider. Both the system's onUpdate
 * callback and any other caller go through the static updateWidget. That method builds a fresh
 * RemoteViews and makes a tap on the whole widget open TabManager. It then walks eight fixed row
 * slots in order, filling slot n from list index n-1 when the list is long enough and hiding it
 * otherwise. Only at the end is the finished RemoteViews handed to AppWidgetManager.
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
 * Provider for the 2by4 widget. Its rendering matches AssignmentsWidget4by4 except for the
 * ComponentName it updates, and both inflate R.layout.full_screen_widget.
 */
public class AssignmentsWidget2by4 extends AppWidgetProvider {
    /**
     * Holds the runtime class name; as an instance field it is not reachable from the static
     * updateWidget.
     */
    public final String LOG_TAG = getClass().getName();
    
    /**
     * The appWidgetIds array goes unused because updateWidget addresses the provider by
     * ComponentName, so every instance of this widget receives the same views in one call.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidget(context);
    }

    /**
     * Public and static, so any code holding a Context can trigger a refresh without waiting for
     * the system's update cycle. Nothing is cached between calls: each call queries the database
     * and rebuilds the whole view tree.
     */
    public static void updateWidget(Context context){
        // get data from db
        ArrayList<Assignment> assignments = AssignmentDAO.getAssignmentsWithPreferences(context);
        
        // This count alone decides every branch below, and entries past the eighth are fetched but
        // never shown. For example, a list of 11 assignments fills all eight rows and leaves
        // indexes 8 to 10 unused.
        int numberOfAssignments = assignments.size();
        
        // get an instance of android's appwidgetmanager
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // get the layout for the App Widget
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.full_screen_widget);
        
        // provide way to get our original reference to the application
        // this is how appwidgetmanager knows how to send us updates
        // when reference is gone, appwidgetmanager knows not to send us
        // updates anymore, which is good to conserve resources
        ComponentName widgetProvider = new ComponentName(context, AssignmentsWidget2by4.class);
        
        // Explicit intent for the TabManager activity. It is wrapped in a PendingIntent because
        // the widget's views are drawn by the launcher process and cannot start an activity
        // themselves.
        Intent i = new Intent(context, TabManager.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, 0);
        // The click target is the root widget_layout, so a tap anywhere on the widget, including
        // on an assignment row, opens the same screen.
        views.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);
        
        // Each slot sets visibility both ways rather than relying on the layout's defaults, so the
        // result holds whatever the XML declares. The due-date line is built from the
        // time-until-due string, then " - ", then the course name looked up with the Context.
        if(numberOfAssignments > 0) {
            Assignment firstAssignment = assignments.get(0);
            views.setViewVisibility(R.id.widget_assignment_one, View.VISIBLE);
            views.setViewVisibility(R.id.widget_assignment_one_duedate, View.VISIBLE);
            views.setViewVisibility(R.id.widget_divider_one, View.VISIBLE);
            views.setTextViewText(R.id.widget_assignment_one, firstAssignment.getName());
            views.setTextViewText(R.id.widget_assignment_one_duedate, (firstAssignment.getTimeUntilDueString() + " - " + firstAssignment.getCourseName(context)));
        } else {
            // With an empty list, the first name view is reused for a placeholder message instead
            // of being hidden, so the widget still shows text. Only its due-date line and divider
            // are removed.
            views.setTextViewText(R.id.widget_assignment_one, "No Assignments...");
            views.setViewVisibility(R.id.widget_assignment_one_duedate, View.GONE);
            views.setViewVisibility(R.id.widget_divider_one, View.GONE);
        }
        
        // Slots two to seven repeat slot one with the index shifted, and a slot shows only when
        // the size exceeds its index. With three assignments, the tests 3 > 1 and 3 > 2 pass, and
        // from slot four on (3 > 3 fails) every later slot is hidden.
        if(numberOfAssignments > 1) {
            Assignment secondAssignment = assignments.get(1);
            views.setViewVisibility(R.id.widget_assignment_two, View.VISIBLE);
            views.setViewVisibility(R.id.widget_assignment_two_duedate, View.VISIBLE);
            views.setViewVisibility(R.id.widget_divider_two, View.VISIBLE);
            views.setTextViewText(R.id.widget_assignment_two, secondAssignment.getName());
            views.setTextViewText(R.id.widget_assignment_two_duedate, (secondAssignment.getTimeUntilDueString() + " - " + secondAssignment.getCourseName(context)));
        } else {
            // Hiding the name, due date and divider together keeps an absent row from leaving a
            // stray separator behind.
            views.setViewVisibility(R.id.widget_assignment_two, View.GONE);
            views.setViewVisibility(R.id.widget_assignment_two_duedate, View.GONE);
            views.setViewVisibility(R.id.widget_divider_two, View.GONE);
        }
        
        if(numberOfAssignments > 2) {
            Assignment thirdAssignment = assignments.get(2);
            views.setViewVisibility(R.id.widget_assignment_three, View.VISIBLE);
            views.setViewVisibility(R.id.widget_assignment_three_duedate, View.VISIBLE);
            views.setViewVisibility(R.id.widget_divider_three, View.VISIBLE);
            views.setTextViewText(R.id.widget_assignment_three, thirdAssignment.getName());
            views.setTextViewText(R.id.widget_assignment_three_duedate, (thirdAssignment.getTimeUntilDueString() + " - " + thirdAssignment.getCourseName(context)));
        } else {
            views.setViewVisibility(R.id.widget_assignment_three, View.GONE);
            views.setViewVisibility(R.id.widget_assignment_three_duedate, View.GONE);
            views.setViewVisibility(R.id.widget_divider_three, View.GONE);
        }
        
        if(numberOfAssignments > 3) {
            Assignment fourthAssignment = assignments.get(3);
            views.setViewVisibility(R.id.widget_assignment_four, View.VISIBLE);
            views.setViewVisibility(R.id.widget_assignment_four_duedate, View.VISIBLE);
            views.setViewVisibility(R.id.widget_divider_four, View.VISIBLE);
            views.setTextViewText(R.id.widget_assignment_four, fourthAssignment.getName());
            views.setTextViewText(R.id.widget_assignment_four_duedate, (fourthAssignment.getTimeUntilDueString() + " - " + fourthAssignment.getCourseName(context)));
        } else {
            views.setViewVisibility(R.id.widget_assignment_four, View.GONE);
            views.setViewVisibility(R.id.widget_assignment_four_duedate, View.GONE);
            views.setViewVisibility(R.id.widget_divider_four, View.GONE);
        }
        
        if(numberOfAssignments > 4) {
            Assignment fifthAssignment = assignments.get(4);
            views.setViewVisibility(R.id.widget_assignment_five, View.VISIBLE);
            views.setViewVisibility(R.id.widget_assignment_five_duedate, View.VISIBLE);
            views.setViewVisibility(R.id.widget_divider_five, View.VISIBLE);
            views.setTextViewText(R.id.widget_assignment_five, fifthAssignment.getName());
            views.setTextViewText(R.id.widget_assignment_five_duedate, (fifthAssignment.getTimeUntilDueString() + " - " + fifthAssignment.getCourseName(context)));
        } else {
            views.setViewVisibility(R.id.widget_assignment_five, View.GONE);
            views.setViewVisibility(R.id.widget_assignment_five_duedate, View.GONE);
            views.setViewVisibility(R.id.widget_divider_five, View.GONE);
        }
        
        if(numberOfAssignments > 5) {
            Assignment sixthAssignment = assignments.get(5);
            views.setViewVisibility(R.id.widget_assignment_six, View.VISIBLE);
            views.setViewVisibility(R.id.widget_assignment_six_duedate, View.VISIBLE);
            views.setViewVisibility(R.id.widget_divider_six, View.VISIBLE);
            views.setTextViewText(R.id.widget_assignment_six, sixthAssignment.getName());
            views.setTextViewText(R.id.widget_assignment_six_duedate, (sixthAssignment.getTimeUntilDueString() + " - " + sixthAssignment.getCourseName(context)));
        } else {
            views.setViewVisibility(R.id.widget_assignment_six, View.GONE);
            views.setViewVisibility(R.id.widget_assignment_six_duedate, View.GONE);
            views.setViewVisibility(R.id.widget_divider_six, View.GONE);
        }
        
        if(numberOfAssignments > 6) {
            Assignment seventhAssignment = assignments.get(6);
            views.setViewVisibility(R.id.widget_assignment_seven, View.VISIBLE);
            views.setViewVisibility(R.id.widget_assignment_seven_duedate, View.VISIBLE);
            views.setViewVisibility(R.id.widget_divider_seven, View.VISIBLE);
            views.setTextViewText(R.id.widget_assignment_seven, seventhAssignment.getName());
            views.setTextViewText(R.id.widget_assignment_seven_duedate, (seventhAssignment.getTimeUntilDueString() + " - " + seventhAssignment.getCourseName(context)));
        } else {
            views.setViewVisibility(R.id.widget_assignment_seven, View.GONE);
            views.setViewVisibility(R.id.widget_assignment_seven_duedate, View.GONE);
            views.setViewVisibility(R.id.widget_divider_seven, View.GONE);
        }
        
        // The eighth slot toggles only its name and due-date views; no divider view is set here.
        if(numberOfAssignments > 7) {
            Assignment eighthAssignment = assignments.get(7);
            views.setViewVisibility(R.id.widget_assignment_eight, View.VISIBLE);
            views.setViewVisibility(R.id.widget_assignment_eight_duedate, View.VISIBLE);
            views.setTextViewText(R.id.widget_assignment_eight, eighthAssignment.getName());
            views.setTextViewText(R.id.widget_assignment_eight_duedate, (eighthAssignment.getTimeUntilDueString() + " - " + eighthAssignment.getCourseName(context)));
        } else {
            // With fewer than eight assignments, this last slot is cleared just like the earlier
            // empty ones.
            views.setViewVisibility(R.id.widget_assignment_eight, View.GONE);
            views.setViewVisibility(R.id.widget_assignment_eight_duedate, View.GONE);
        }
        
        // do the work of updating using the probe
        appWidgetManager.updateAppWidget(widgetProvider, views);
    }
}
