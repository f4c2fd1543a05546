/*
 * Describes a reminder as an amount and a unit string tied to an assignment, and schedules or
 * cancels an AlarmManager alarm for it. The unit string is "day(s)", "hour(s)" or "minute(s)".
 * Both alarm methods build the same broadcast Intent to AlarmReceiver, carrying the assignment id,
 * and use the assignment id as the PendingIntent request code. Reminders with the same assignment
 * id therefore share one PendingIntent, and a later createAlarm replaces an earlier alarm.
 */
package classes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import gene.android.AlarmReceiver;

import java.util.Calendar;

public class Reminder {
	/**
	 * integer is how many units before the date the alarm fires.
	 */
	private int id, assignmentId, integer;
	private String units;

	public Reminder () {
		
	}
	
	public Reminder (int id, int assignmentId, int integer, String units) {
		this.id = id;
		this.assignmentId = assignmentId;
		this.integer = integer;
		this.units = units;
	}
	
	public Reminder (int assignmentId, int integer, String units) {
		this.assignmentId = assignmentId;
		this.integer = integer;
		this.units = units;
	}
	
	public Reminder (int integer, String units) {
		this.integer = integer;
		this.units = units;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAssignmentId() {
		return this.assignmentId;
	}

	public void setAssignmentId(int assignmentId) {
		this.assignmentId = assignmentId;
	}

	public int getInteger() {
		return this.integer;
	}

	public void setInteger(int integer) {
		this.integer = integer;
	}

	public String getUnits() {
		return this.units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public void createAlarm(Context context, Calendar date, AlarmManager am) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra(AlarmReceiver.ALARM_ID, assignmentId);
		// FLAG_UPDATE_CURRENT reuses a matching PendingIntent and updates its extras, so the
		// request code decides which alarm slot is used.
		PendingIntent sender = PendingIntent.getBroadcast(context, assignmentId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Fire the alarm the given amount of time before the date
		int field = -1;
		if (units.equals("day(s)")) {
			field = Calendar.DAY_OF_MONTH;
		} else if (units.equals("minute(s)")) {
			field = Calendar.MINUTE;
		} else if (units.equals("hour(s)")) {
			field = Calendar.HOUR_OF_DAY;
		}

		// cal is a copy, so the caller's date stays as it is. For example, 2 with "hour(s)" sets
		// the alarm two hours earlier.
		Calendar cal = (Calendar) date.clone();
		cal.add(field, integer * -1);

		// RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm fires.
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
	}

	public void cancelAlarm(Context context, Calendar date, AlarmManager am) { 
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra(AlarmReceiver.ALARM_ID, assignmentId);
		PendingIntent sender = PendingIntent.getBroadcast(context, assignmentId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		int field = -1;
		if (units.equals("day(s)")) {
			field = Calendar.DAY_OF_MONTH;
		} else if (units.equals("minute(s)")) {
			field = Calendar.MINUTE;
		} else if (units.equals("hour(s)")) {
			field = Calendar.HOUR_OF_DAY;
		}

		Calendar cal = (Calendar) date.clone();
		cal.add(field, integer * -1);

		// AlarmManager matches on the PendingIntent alone, so the date and offset computed above
		// do not affect which alarm is removed.
		am.cancel(sender);
	}
}
