package database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import classes.Assignment;
import classes.Course;
import classes.Reminder;

import java.util.ArrayList;

/**
 * Static data access for the assignments table and the reminders that point at it. Every method
 * opens its own DatabaseHelper. The static synchronized methods lock AssignmentDAO.class, so they
 * serialize calls within this class only; CourseDAO methods lock a different object and can run at
 * the same time as these.
 */
public class AssignmentDAO
{
    public static final String CLASS_TAG = AssignmentDAO.class.getSimpleName();

    /**
     * Add passed in assignment to the SQL table.
     */
    public synchronized static long addAssignment( Context context, Assignment assignment )
    {
        // Get the database
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails. That row id is the key
        // that later lookups, edits, deletes and reminders use.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        // Create the value set to store the class variables
        ContentValues values = new ContentValues();
        // The completed flag is written as 1 or 0 through boolToInt, and the readers below take it
        // back from column 5.
        values.put( DatabaseHelper.ASSIGNMENTNAME, assignment.getName() );
        values.put( DatabaseHelper.ASSIGNMENTDESCRIPTION, assignment.getDescription() );
        values.put( DatabaseHelper.COURSEID, assignment.getCourseId() );
        values.put( DatabaseHelper.ASSIGNMENTDUEDATE, assignment.getDueDateLong() );
        values.put( DatabaseHelper.ASSIGNMENTCOMPLETED, boolToInt( assignment.isCompleted() ) );

        // Store data using the SQL database insert method
        long result = db.insert( DatabaseHelper.ASSIGNMENTTABLE, null, values );

        // Log what was added to the database
        Log.i( CLASS_TAG, "Assignment  with _id =" + result + " added" );

        // Close the database
        db.close();
        return result;
    }

    /**
     * The assignment is inserted first because the reminder row needs its generated id in
     * assignmentid. The reminder is inserted only when the assignment insert succeeded.
     */
    public synchronized static long addAssignmentAndReminder( Context context, Assignment assignment, Reminder reminder )
    {
        // Returned as -1 if the assignment could not be inserted
        long result = -1;

        // Get the database
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        // Create the value set to store the class variables
        ContentValues values = new ContentValues();
        values.put( DatabaseHelper.ASSIGNMENTNAME, assignment.getName() );
        values.put( DatabaseHelper.ASSIGNMENTDESCRIPTION, assignment.getDescription() );
        values.put( DatabaseHelper.COURSEID, assignment.getCourseId() );
        values.put( DatabaseHelper.ASSIGNMENTDUEDATE, assignment.getDueDateLong() );
        values.put( DatabaseHelper.ASSIGNMENTCOMPLETED, boolToInt( assignment.isCompleted() ) );

        // Store data using the SQL database insert method
        long assignmentResult = db.insert( DatabaseHelper.ASSIGNMENTTABLE, null, values );

        if( assignmentResult != -1 )
        {
            // Add the new assignment's id to the reminder that is being passed in
            reminder.setAssignmentId( (int) assignmentResult );

            // Create the value set to store the class variables
            values.clear();
            values.put( DatabaseHelper.ASSIGNMENTID, assignmentResult );
            values.put( DatabaseHelper.REMINDERINTEGER, reminder.getInteger() );
            values.put( DatabaseHelper.REMINDERUNITS, reminder.getUnits() );

            // Store data using the SQL database insert method
            long reminderResult = db.insert( DatabaseHelper.REMINDERTABLE, null, values );
            // Log what was added to the database
            Log.i( CLASS_TAG, "Assignment  with _id =" + assignmentResult + " added " + "and reminder with _id = " + reminderResult );
            // On success the value is the two row ids added together, e.g. assignment 7 and
            // reminder 3 give 10.
            result = assignmentResult + reminderResult;
        }

        // Close the database
        db.close();
        return result;
    }


    /**
     * Returns an ArrayList containing the assignments in the Assignments table, filtered and
     * sorted according to the user's preferences
     */
    public synchronized static ArrayList< Assignment > getAssignmentsWithPreferences( Context context )
    {
        // Get the database
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Create the array list to hold the assignments
        ArrayList< Assignment > assignments = new ArrayList<Assignment>();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String orderBy = null;
        String where = null;
        // Every branch below overwrites this value, so this initial ordering never reaches the
        // query.
        String filter = DatabaseHelper.ASSIGNMENTDUEDATE + " ASC";

        // Any sort preference other than exactly "Due Date" falls back to ordering by course id.
        String sortBy = prefs.getString("sortbypref", "Due Date");
        boolean hideComplete = prefs.getBoolean("hidecompletepref", false);
        // The key is read as "completedlastref". A key that is not stored yields the false
        // default, with no error.
        boolean completedLast = prefs.getBoolean("completedlastref", false);

        if (sortBy.equals("Due Date"))
        {
            orderBy = DatabaseHelper.ASSIGNMENTDUEDATE + " ASC";
        }
        else
        {
            orderBy = DatabaseHelper.COURSEID + " ASC";
        }

        // Hiding completed rows takes precedence over the completed-last setting. With only
        // incomplete rows left, the completed column has nothing to order.
        if (hideComplete)
        {
            where = DatabaseHelper.ASSIGNMENTCOMPLETED + " = 0";
            filter = orderBy;
        }
        else
        {
            if (completedLast)
            {
                // 0 sorts before 1, so incomplete assignments come first and each group keeps the
                // chosen order. For example, the clause becomes "assignmentcompleted ASC, courseid
                // ASC".
                filter = DatabaseHelper.ASSIGNMENTCOMPLETED + " ASC, " + orderBy;
            }
            else
            {
                filter = orderBy;
            }
        }

        // Store the cursor result of querying the assignments table
        Cursor cursor = db.query( DatabaseHelper.ASSIGNMENTTABLE, null, where, null, null, null, filter);

        // Loop through the cursor, create an assignment with the parameters from the
        // cursor, add it to the array list, and move to the next row in the table
        while( cursor.moveToNext() )
        {
            // Store individual member variable just to be safe
            Assignment assignment = new Assignment();
            // Columns are read by position, relying on the order _id, name, description, courseid,
            // due date, completed from DatabaseHelper.onCreate. The version 4 upgrade appends the
            // completed column last, so upgraded tables keep the same positions.
            assignment.setId( cursor.getInt(0));
            assignment.setName( cursor.getString(1));
            assignment.setDescription( cursor.getString(2));
            assignment.setCourseId( cursor.getInt(3));
            assignment.setDueDate( cursor.getLong(4));
            assignment.setCompleted( cursor.getInt(5));

            // Add the assignment to the array list to return
            assignments.add( assignment );
        }

        // Close the cursor and databse
        cursor.close();
        db.close();

        Log.i( CLASS_TAG, "Returning " + assignments.size() + " assignments");
        return assignments;
    }

    /**
     * Returns an ArrayList containing all the assignments in the Assignments table
     */
    public synchronized static ArrayList< Assignment > getAssignments( Context context, String orderBy )
    {
        // Get the database
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        // orderBy goes straight into the ORDER BY clause; null leaves the row order to SQLite.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Create the array list to hold the assignments
        ArrayList< Assignment > assignments = new ArrayList<Assignment>();

        // Store the cursor result of querying the assignments table
        Cursor cursor = db.query( DatabaseHelper.ASSIGNMENTTABLE, null, null, null, null, null, orderBy);

        // Loop through the cursor, create an assignment with the parameters from the
        // cursor, add it to the array list, and move to the next row in the table
        while( cursor.moveToNext() )
        {
            // Store individual member variable just to be safe
            Assignment assignment = new Assignment();
            assignment.setId( cursor.getInt(0));
            assignment.setName( cursor.getString(1));
            assignment.setDescription( cursor.getString(2));
            assignment.setCourseId( cursor.getInt(3));
            assignment.setDueDate( cursor.getLong(4));
            assignment.setCompleted( cursor.getInt( 5 ) );

            // Add the assignment to the array list to return
            assignments.add( assignment );
        }

        // Close the cursor and databse
        cursor.close();
        db.close();

        Log.i( CLASS_TAG, "Returning " + assignments.size() + " assignments");
        return assignments;
    }

    /**
     * Returns an ArrayList containing all the assignments associated with the passed in Course
     */
    public synchronized static ArrayList< Assignment > getAssignmentsByCourse( Context context, Course course )
    {
        // Get the database
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        // Rows match on course.getId() only. An id with no assignments yields an empty list, not
        // null.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Create the array list to hold the assignments
        ArrayList< Assignment > assignments = new ArrayList<Assignment>();

        // Store the cursor result of querying the assignments table
        Cursor cursor = db.query( DatabaseHelper.ASSIGNMENTTABLE, null,
                DatabaseHelper.COURSEID + " = " + course.getId(), null, null, null, null );

        // Loop through the cursor, create an assignment with the parameters from the
        // cursor, add it to the array list, and move to the next row in the table
        while( cursor.moveToNext() )
        {
            // Store individual member variable just to be safe
            Assignment assignment = new Assignment();
            assignment.setId( cursor.getInt(0));
            assignment.setName( cursor.getString(1));
            assignment.setDescription( cursor.getString(2));
            assignment.setCourseId( cursor.getInt(3));
            assignment.setDueDate( cursor.getLong(4));
            assignment.setCompleted( cursor.getInt( 5 ) );

            // Add the assignment to the array list to return
            assignments.add( assignment );
        }

        // Close the cursor and databse
        cursor.close();
        db.close();
        return assignments;
    }

    /**
     * Returns the assignment with the matching passed in id.
     */
    public synchronized static Assignment getAssignmentById( Context context, int id )
    {
        // Get the database
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        // Create a cursor that stores the query on the assignments table with the where clause being
        // the primary key of the table is equal to the passed in id
        Cursor cursor = db.query( DatabaseHelper.ASSIGNMENTTABLE, null, "_id = " + id, null, null, null, null );

        // Store an assignment that will be returned by the end of the returned method
        Assignment assignment = null;

        // Check if any data was found from the query
        if( cursor.moveToNext() )
        {
            // Create new assignment and add data from the query to it
            assignment = new Assignment();
            assignment.setId( cursor.getInt(0));
            assignment.setName( cursor.getString(1));
            assignment.setDescription( cursor.getString(2));
            assignment.setCourseId( cursor.getInt( 3 ));
            assignment.setDueDate( cursor.getLong( 4 ));
            assignment.setCompleted( cursor.getInt( 5 ) );
        }

        // Close the cursor and database
        cursor.close();
        db.close();

        // Return the assignment that may be null if no data was found
        return assignment;
    }

    /**
     * Deletes all assignments that have courseid that matches the passed in Course id.
     */
    public synchronized static int deleteAssignmentsByCourse( Context context, Course course )
    {
        // Create the counters for the deleted assignments and reminders
        int assignmentsDeleted = 0;
        int remindersDeleted = 0;

        // Create the database
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        // Only the ids are fetched first. Each assignment is then deleted together with every
        // reminder whose assignmentid matches it. Grade rows are left untouched here.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        // Create the cursor to hold the data that was being deleted from the assignments table
        // (not the reminders table)
        Cursor cursor = db.query( DatabaseHelper.ASSIGNMENTTABLE, new String[] { "_id" }, DatabaseHelper.COURSEID + " = " + course.getId(), null, null, null, null );

        // Loop through the cursor deleting the assignments and their associated reminders
        while( cursor.moveToNext() )
        {
            int id = cursor.getInt( 0 );
            assignmentsDeleted += db.delete( DatabaseHelper.ASSIGNMENTTABLE, "_id = " + id, null);
            remindersDeleted += db.delete( DatabaseHelper.REMINDERTABLE, DatabaseHelper.ASSIGNMENTID + " = " + id, null );
        }

        // Close the cursor and database
        cursor.close();
        db.close();

        Log.i( CLASS_TAG, "Deleted " + assignmentsDeleted + " assignments and " + remindersDeleted + " reminders" );

        // The return is assignments plus reminders deleted, e.g. 2 assignments with 1 reminder
        // each give 4.
        return assignmentsDeleted + remindersDeleted;
    }

    /**
     * Edits an existing assignment's data based on the passed in Assignment using the Assignment's id
     * as the key.
     */
    public synchronized static int editAssignment( Context context, Assignment assignment )
    {
        // Create the database
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        // All five columns are overwritten, so the Assignment must carry every current value, not
        // only the changed ones. A zero return means no row had this id.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        // Create the values set to store the edits of the assignment
        ContentValues values = new ContentValues();
        values.put( DatabaseHelper.ASSIGNMENTNAME, assignment.getName() );
        values.put( DatabaseHelper.ASSIGNMENTDESCRIPTION, assignment.getDescription() );
        values.put( DatabaseHelper.ASSIGNMENTDUEDATE, assignment.getDueDateLong() );
        values.put( DatabaseHelper.COURSEID, assignment.getCourseId() );
        values.put( DatabaseHelper.ASSIGNMENTCOMPLETED, boolToInt( assignment.isCompleted() ) );

        // Create the int that will be returned with the number of databases entries updated (should be 1)
        int result = db.update( DatabaseHelper.ASSIGNMENTTABLE, values, "_id = " + assignment.getId(), null );

        // Close the database
        db.close();

        Log.i( CLASS_TAG, "Edited assignment with _id " + assignment.getId() );

        return result;
    }

    /**
     * Deletes an assignment from the database using the assignment's id.
     */
    public synchronized static int deleteAssignment( Context context, Assignment assignment )
    {
        // TODO : DELETE DATABASE ENTRIES OF GRADES THAT MATCH THE ASSIGNMENTID

        // Create the database
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        // Delete the assignment from the assignment table and then delete the reminders
        int aResult = db.delete( DatabaseHelper.ASSIGNMENTTABLE, "_id = " + assignment.getId(), null );
        // Reminders are deleted by assignmentid even when no assignment row matched. The return
        // counts both, e.g. 1 assignment and 2 reminders give 3.
        int rResult = db.delete( DatabaseHelper.REMINDERTABLE, DatabaseHelper.ASSIGNMENTID + " = " + assignment.getId(), null );

        // Close the database
        db.close();

        Log.i( CLASS_TAG, "Deleted " + aResult + " assignments and " + rResult + " reminders");
        return aResult + rResult;
    }

       /**
        * Writes only the completed flag and leaves name, description, course and due date as
        * stored. Returns the number of rows updated, which is 0 for an unknown id.
        */
       public synchronized static int markAssignment( Context context, Assignment aAssignment)
    {
        // Create the database
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        // Create the values set to store the edits of the assignment
        ContentValues values = new ContentValues();

        values.put( DatabaseHelper.ASSIGNMENTCOMPLETED, boolToInt( aAssignment.isCompleted() ) );

        // Create the int that will be returned with the number of databases entries updated (should be 1)
        int result = db.update( DatabaseHelper.ASSIGNMENTTABLE, values, "_id = " + aAssignment.getId(), null );

        // Close the database
        db.close();

        Log.i( CLASS_TAG, "Marked assignment with _id " + aAssignment.getId() + " completed = " +aAssignment.isCompleted());

        return result;
    }

    /**
     * Converts a boolean to an int to be used with SQL databases.
     */
    public static int boolToInt(boolean aBool )
    {
        // Return 1 if the boolean is true, 0 if it is false
        return aBool ? 1 : 0;
    }
}
