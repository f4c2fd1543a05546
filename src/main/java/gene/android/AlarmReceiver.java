/*
 * Handles a reminder alarm for one assignment. It loads the assignment by the id in the intent,
 * deletes its stored reminder, and posts a notification that opens TabManager when tapped.
 */
package gene.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import classes.Assignment;
import classes.Reminder;

import database.AssignmentDAO;
import database.ReminderDAO;

public class AlarmReceiver extends BroadcastReceiver
{
	/**
	 * Intent extra key that carries the id of the assignment the alarm was set for.
	 */
	public static String ALARM_ID = "alarmid";
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			Bundle bundle = intent.getExtras();
			int assignmentID = bundle.getInt(ALARM_ID);
			
			// Get the assignment which should have a valid due date
			Assignment assignment = AssignmentDAO.getAssignmentById(context, assignmentID);
			Reminder reminder = ReminderDAO.getReminderByAssignment(context, assignment);
			// The reminder record is removed because its alarm has now fired.
			ReminderDAO.deleteReminder(context, reminder);
			
			NotificationManager nManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	
			Notification notification = new Notification(R.drawable.icon, assignment.getName() + " due soon.", System.currentTimeMillis());
			Intent newIntent = new Intent(context, TabManager.class);
			// The assignment id serves as both the pending intent request code and the
			// notification id, so each assignment has its own notification and a later alarm for
			// the same assignment replaces the earlier one.
			PendingIntent pendingintent = PendingIntent.getActivity(context, assignmentID, newIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			notification.setLatestEventInfo(context, assignment.getName(), "due " + assignment.getDueDateString("MM/dd hh:mm"), pendingintent);
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			nManager.notify(assignmentID, notification);
		}
		catch(Exception e)
		{
			Toast.makeText(context, "There was an error somewhere, but we still received an alarm", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}	
	}
}
