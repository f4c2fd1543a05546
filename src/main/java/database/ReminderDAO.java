/*
 * Stores, looks up, changes and removes reminder rows, each tied to an assignment id and holding a
 * number with a unit. Every method opens its own helper and writable connection, makes one SQL
 * call and closes the connection before returning, so no connection is shared between calls. All
 * methods are static synchronized, so calls from different threads run one at a time on the class
 * lock.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import classes.Assignment;
import classes.Reminder;

public class ReminderDAO {

	/**
	 * Returns the new row id from insert, or -1 when the insert fails; the _id column is not put
	 * in the values, so the reminder's own id is not written.
	 */
	public static synchronized long addReminder(Context context, Reminder reminder){

		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();

		ContentValues remind_me = new ContentValues();
		remind_me.put(DatabaseHelper.ASSIGNMENTID, reminder.getAssignmentId());
		remind_me.put(DatabaseHelper.REMINDERINTEGER, reminder.getInteger());
		remind_me.put(DatabaseHelper.REMINDERUNITS, reminder.getUnits());

		long id = db.insert(DatabaseHelper.REMINDERTABLE, null, remind_me);
		db.close();

		Log.d("REMINDER", "Reminder  with _id ="+ reminder.getId() +" added");

		return id;
	}

	public static synchronized Reminder getReminderByAssignment(Context context, Assignment assignment){

		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();

		Reminder reminder = null;

		String where = DatabaseHelper.ASSIGNMENTID + " = " + assignment.getId();
		// quering the database for our assignment
		Cursor cursor = db.query(DatabaseHelper.REMINDERTABLE, 
				null, 
				where, 
				null, 
				null, 
				null, 
				null);

		// Only the first matching row is read, by column positions 0 to 3, so the table's column
		// order must be _id, assignment id, number, units; with no match the method returns null.
		if(cursor.moveToNext()){ // reminder exists
			reminder= new Reminder();
			reminder.setId(cursor.getInt(0));
			reminder.setAssignmentId(cursor.getInt(1));
			reminder.setInteger(cursor.getInt(2));
			reminder.setUnits(cursor.getString(3));
		}
		cursor.close();
		db.close();

		return reminder;
	}

	/**
	 * Returns how many rows matched the reminder's _id, which is 0 when none did.
	 */
	public static synchronized int deleteReminder(Context context, Reminder reminder){

		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();

		String where = "_id =" + reminder.getId();
		int count = db.delete(
				DatabaseHelper.REMINDERTABLE,
				where,
				null); 
		db.close();
		Log.d("REMINDER", "Reminder  with _id ="+ reminder.getId() +" deleted");


		return count;
	}

	public static synchronized int editReminder(Context context, Reminder reminder){
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();

		ContentValues remind_me = new ContentValues();
		remind_me.put(DatabaseHelper.ASSIGNMENTID, reminder.getAssignmentId());
		remind_me.put(DatabaseHelper.REMINDERINTEGER, reminder.getInteger());
		remind_me.put(DatabaseHelper.REMINDERUNITS, reminder.getUnits());


		String where = "_id = " + reminder.getId();
		int count = db.update(DatabaseHelper.REMINDERTABLE, // table name
				remind_me, // updated values
				where, // where phrase
				null); // where args


		db.close();
		return count;	
	}

	/**
	 * Removes every reminder for the assignment, not just one, and returns how many rows were
	 * deleted.
	 */
	public static synchronized int deleteReminderByAssignment(Context context, Assignment assignment){
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();

		String where = DatabaseHelper.ASSIGNMENTID + "=" + assignment.getId();
		int result = db.delete(
				DatabaseHelper.REMINDERTABLE,
				where,
				null);

		Log.d("REMINDER", "Reminder  with ASSIGNMENT_id ="+ assignment.getId() +" deleted");

		db.close();
		return result;
	}


}
