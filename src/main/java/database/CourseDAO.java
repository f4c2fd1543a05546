package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import classes.Course;

import java.util.ArrayList;

/**
 * The CourseDAO is a Data Access Object that will be used to read and write course data from and to
 * the database (read:SQLite). All CRUD (Create, Read, Update, Delete) is performed with the statics
 * of this class.
 */
public class CourseDAO
{
    /**
     * Course rows are read by column position 0 to 15, so the column order created in
     * DatabaseHelper must stay as it is. The static synchronized methods here lock
     * CourseDAO.class, not AssignmentDAO.class.
     */
    public static final String CLASS_TAG = CourseDAO.class.getSimpleName();
    /**
     * Adds a course to the database and returns the id of the course in the database.
     */
    public synchronized static long addCourse( Context context, Course course )
    {
        // Get the database
        DatabaseHelper databasehelper = new DatabaseHelper(context);
        // getWeekDayBooleans must hold at least seven entries, index 0 for Monday through 6 for
        // Sunday. Start and end times must be non-null because their millis are read directly.
        // Returns the new id, or -1 when the insert fails.
        SQLiteDatabase db = databasehelper.getWritableDatabase();

        // Create the value set to store the class variables
        ContentValues values = new ContentValues();
        values.put( DatabaseHelper.COURSENAME, course.getName() );
        // The weekday booleans are stored as the integers 1 or 0, and intToBool turns them back
        // into booleans when reading.
        values.put( DatabaseHelper.COURSEMONDAY, course.getWeekDayBooleans()[0] );
        values.put( DatabaseHelper.COURSETUESDAY, course.getWeekDayBooleans()[1] );
        values.put( DatabaseHelper.COURSEWEDNESDAY, course.getWeekDayBooleans()[2] );
        values.put( DatabaseHelper.COURSETHURSDAY, course.getWeekDayBooleans()[3] );
        values.put( DatabaseHelper.COURSEFRIDAY, course.getWeekDayBooleans()[4] );
        values.put( DatabaseHelper.COURSESATURDAY, course.getWeekDayBooleans()[5] );
        values.put( DatabaseHelper.COURSESUNDAY, course.getWeekDayBooleans()[6] );
        values.put( DatabaseHelper.COURSESTARTTIME, course.getStartTime().getTimeInMillis() );
        // coursecredits is declared integer, so SQLite stores a value like 3.0 as 3 but keeps 3.5
        // as a real. getDouble reads either one back.
        values.put( DatabaseHelper.COURSECREDITS, course.getCredits() );
        values.put( DatabaseHelper.COURSELOCATION, course.getLocation() );
        values.put( DatabaseHelper.COURSEPHONENUMBER, course.getPhoneNumber() );
        values.put( DatabaseHelper.COURSEEMAILADDRESS, course.getEmailAddress() );
        values.put( DatabaseHelper.COURSEOFFICEHOURS, course.getOfficeHours() );
        values.put( DatabaseHelper.COURSEENDTIME, course.getEndTime().getTimeInMillis() );

        // Store data using the SQL database insert method and save the id
        long id = db.insert( DatabaseHelper.COURSETABLE, null, values );

        // Close the database
        db.close();

        return id;
    }

    /**
     * Returns an ArrayList of all the courses in the COURSETABLE.
     */
    public synchronized static ArrayList< Course > getCourses( Context context )
    {
        // Get the database
        DatabaseHelper databasehelper = new DatabaseHelper(context);
        SQLiteDatabase db = databasehelper.getWritableDatabase();

        // Create the array list to hold the courses
        ArrayList< Course > courses = new ArrayList<Course>();

        // Store the cursor result of querying the course table
        Cursor cursor = db.query( DatabaseHelper.COURSETABLE, null, null, null, null, null, null );

        // Loop through the cursor, create a course with the parameters from the
        // cursor, add it to the array list, and move to the next row in the table
        while( cursor.moveToNext() )
        {
            // Store individual member variable just to be safe
            Course course = new Course();
            // A fresh array is built for each row, so no two courses are handed the same weekday
            // array. Positions are: 2 to 8 weekday flags, 9 start millis, 10 credits, 11 to 14
            // contact text, 15 end millis. The upgrade steps append credits, the contact columns
            // and the end time in this same order.
            boolean[] weekDayBooleans = new boolean[7];
            course.setId( cursor.getInt(0));
            course.setName( cursor.getString(1));
            weekDayBooleans[0] = intToBool(cursor.getInt(2));
            weekDayBooleans[1] = intToBool(cursor.getInt(3));
            weekDayBooleans[2] = intToBool(cursor.getInt(4));
            weekDayBooleans[3] = intToBool(cursor.getInt(5));
            weekDayBooleans[4] = intToBool(cursor.getInt(6));
            weekDayBooleans[5] = intToBool(cursor.getInt(7));
            weekDayBooleans[6] = intToBool(cursor.getInt(8));
            course.setWeekDayBooleans( weekDayBooleans );
            course.setStartTime( cursor.getLong(9));
            course.setCredits( cursor.getDouble(10));
            course.setLocation( cursor.getString( 11 ) );
            course.setPhoneNumber( cursor.getString( 12 ) );
            course.setEmailAddress( cursor.getString( 13 ) );
            course.setOfficeHours( cursor.getString( 14 ) );
            course.setEndTime( cursor.getLong( 15 ) );

            // Add the course to the array list that will be returned
            courses.add( course );
        }

        // Close the cursor and database
        cursor.close();
        db.close();

        return courses;
    }

    /**
     * Delete a course from the database and also delete all associated assignments
     */
    public synchronized static int deleteCourse( Context context, Course course )
    {
        // Get the database
        DatabaseHelper databasehelper = new DatabaseHelper(context);
        // Child rows go before the course itself: first grades by courseid, then each assignment
        // with its reminders, and the course row last.
        SQLiteDatabase db = databasehelper.getWritableDatabase();

        // Create the integers that will hold the SQLite responses to how many entries were deleted
        int result = 0;
        int assignmentsDeleted = 0;
        int remindersDeleted = 0;
        int gradesDeleted = 0;

        // Delete all data from the grades database with the matching course id
        gradesDeleted += db.delete(DatabaseHelper.GRADETABLE, DatabaseHelper.COURSEID + " = " + course.getId(), null );

        // Create the cursor to hold the data that was being deleted from the assignments table
        // (not the reminders table)
        Cursor cursor = db.query( DatabaseHelper.ASSIGNMENTTABLE, new String[] { "_id" }, DatabaseHelper.COURSEID + " = " + course.getId(), null, null, null, null );

        // Loop through the cursor deleting the assignments and their associated reminders
        while( cursor.moveToNext() )
        {
            int id = cursor.getInt( 0 );
            assignmentsDeleted += db.delete( DatabaseHelper.ASSIGNMENTTABLE, "_id = " + id, null );
            remindersDeleted += db.delete( DatabaseHelper.REMINDERTABLE, DatabaseHelper.ASSIGNMENTID + " = " + id, null );
        }

        // FINALLY: delete the course from the database
        result = db.delete( DatabaseHelper.COURSETABLE, "_id = " + course.getId(), null );

        // Close the cursor and database
        cursor.close();
        db.close();
        Log.i(CLASS_TAG, result + " courses deleted, " + assignmentsDeleted + " assignments deleted, " + remindersDeleted + " reminders deleted, " + gradesDeleted + " grades deleted" );
        // The return is the sum of all four counts, e.g. 1 course, 3 assignments, 2 reminders and
        // 4 grades give 10.
        return result + assignmentsDeleted + remindersDeleted + gradesDeleted;
    }

    /**
     * Returns the course with the matching passed in id.
     */
    public synchronized static Course getCourseById( Context context, int id )
    {
        // Get the database
        DatabaseHelper databasehelper = new DatabaseHelper(context);
        // Callers must pass an id that exists. The moveToNext result is not checked, so with no
        // matching row the reads that follow throw instead of returning null.
        SQLiteDatabase db = databasehelper.getWritableDatabase();

        // Create a cursor that stores the query on the database courses with the where clause being
        // the primary key of the database is equal to the passed in id
        Cursor cursor = db.query( DatabaseHelper.COURSETABLE, null, "_id = " + id, null, null, null, null );
        cursor.moveToNext();

        // Create a course and store the data from cursor into the course
        Course course = new Course();
        boolean[] weekDayBooleans = new boolean[7];
        course.setId( cursor.getInt(0));
        course.setName( cursor.getString(1));
        weekDayBooleans[0] = intToBool( cursor.getInt(2));
        weekDayBooleans[1] = intToBool( cursor.getInt(3));
        weekDayBooleans[2] = intToBool( cursor.getInt(4));
        weekDayBooleans[3] = intToBool( cursor.getInt(5));
        weekDayBooleans[4] = intToBool( cursor.getInt(6));
        weekDayBooleans[5] = intToBool( cursor.getInt(7));
        weekDayBooleans[6] = intToBool( cursor.getInt(8));
        course.setWeekDayBooleans( weekDayBooleans );
        course.setStartTime( cursor.getLong(9));
        course.setCredits( cursor.getDouble( 10 ) );
        course.setLocation( cursor.getString( 11 ) );
        course.setPhoneNumber( cursor.getString( 12 ) );
        course.setEmailAddress( cursor.getString( 13 ) );
        course.setOfficeHours( cursor.getString( 14 ) );
        course.setEndTime( cursor.getLong( 15 ) );

        // Close the cursor and database
        cursor.close();
        db.close();

        // Return the Course
        return course;
    }

    /**
     * Returns the course name of a specific course using it's id
     */
    public synchronized static String getCourseNameById( Context context, int id )
    {
        // Get the database
        DatabaseHelper databasehelper = new DatabaseHelper(context);
        // Same precondition as getCourseById: the id must exist, or reading column 0 throws.
        SQLiteDatabase db = databasehelper.getWritableDatabase();

        // Use a cursor to query the specific row that contains the matching id
        Cursor cursor = db.query( DatabaseHelper.COURSETABLE, new String[] { DatabaseHelper.COURSENAME }, "_id = " + id, null, null, null, null );

        cursor.moveToNext();

        // Read the course name from the cursor
        String courseName = cursor.getString( 0 );

        // Close the cursor and database
        cursor.close();
        db.close();

        // Return the course name
        return courseName;
    }

    /**
     * Edits the data from an existing course in the database and returns the int of changes that
     * were made
     */
    public synchronized static int editCourse(Context context, Course course )
    {
        // Get the database
        DatabaseHelper databasehelper = new DatabaseHelper(context);
        // Every column is rewritten from the Course, so it must be fully populated, with non-null
        // start and end times. Returns 0 when no row has this id.
        SQLiteDatabase db = databasehelper.getWritableDatabase();

        // Create the value set that will store the new values of the course
        // (There will only be one course edited per call)
        ContentValues values = new ContentValues();

        // Store the data directly from the passed in course
        values.put( DatabaseHelper.COURSENAME, course.getName() );
        values.put( DatabaseHelper.COURSEMONDAY, course.getWeekDayBooleans()[0] );
        values.put( DatabaseHelper.COURSETUESDAY, course.getWeekDayBooleans()[1] );
        values.put( DatabaseHelper.COURSEWEDNESDAY, course.getWeekDayBooleans()[2] );
        values.put( DatabaseHelper.COURSETHURSDAY, course.getWeekDayBooleans()[3] );
        values.put( DatabaseHelper.COURSEFRIDAY, course.getWeekDayBooleans()[4] );
        values.put( DatabaseHelper.COURSESATURDAY, course.getWeekDayBooleans()[5] );
        values.put( DatabaseHelper.COURSESUNDAY, course.getWeekDayBooleans()[6] );
        values.put( DatabaseHelper.COURSESTARTTIME, course.getStartTime().getTimeInMillis() );
        values.put( DatabaseHelper.COURSECREDITS, course.getCredits() );
        values.put( DatabaseHelper.COURSELOCATION, course.getLocation() );
        values.put( DatabaseHelper.COURSEPHONENUMBER, course.getPhoneNumber() );
        values.put( DatabaseHelper.COURSEEMAILADDRESS, course.getEmailAddress() );
        values.put( DatabaseHelper.COURSEOFFICEHOURS, course.getOfficeHours() );
        values.put( DatabaseHelper.COURSEENDTIME, course.getEndTime().getTimeInMillis() );

        // Edit the course based on the course id
        int results = db.update( DatabaseHelper.COURSETABLE, values,
                "_id = " + course.getId(), null );

        // Close the database
        db.close();

        // Return the integer showing how many courses were changed (should be 1 if one or 0 if the
        // update was unsuccessful
        return results;
    }

    /**
     * Converts an integer (1 or 0) to a boolean (true or false)
     */
    public static boolean intToBool( int input )
    {
        // Any nonzero value counts as true, e.g. 2 reads as true and 0 as false.
        return input != 0;
    }

    /**
     * returns the total number of points earned in a specific course
     */
    public synchronized static double getGradePointsByCourse( Context context, Course course )
    {
        // Get the database
        DatabaseHelper databasehelper = new DatabaseHelper( context );
        SQLiteDatabase db = databasehelper.getWritableDatabase();



        // SUM over the grades with this courseid always yields exactly one row, even for a course
        // with no grades, so moveToNext lands on a row. Grades are matched by courseid alone, not
        // through assignments.
        Cursor cursor = db.query( DatabaseHelper.GRADETABLE, new String[] {"SUM(" + DatabaseHelper.POINTSEARNED + ")" }, DatabaseHelper.COURSEID + " = " + course.getId(), null, null, null, null);
        cursor.moveToNext();

        // Read the summed points from the cursor
        double totalPointsEarned = cursor.getDouble( 0 );

        // Close the cursor and database
        cursor.close();
        db.close();

        // Return the total points earned
        return totalPointsEarned;
    }

    /**
     * returns the total number of points posible in a specific course
     */
    public synchronized static double getGradePointsOutOfByCourse( Context context, Course course )
    {
        // Get the database
        DatabaseHelper databasehelper = new DatabaseHelper( context );
        SQLiteDatabase db = databasehelper.getWritableDatabase();

        // This is the same one-row aggregate as getGradePointsByCourse, summed over pointsoutof
        // instead of pointsearned.
        Cursor cursor = db.query( DatabaseHelper.GRADETABLE, new String[] {"SUM(" + DatabaseHelper.POINTSOUTOF + ")" }, DatabaseHelper.COURSEID + " = " + course.getId(), null, null, null, null);
        cursor.moveToNext();

        // Read the summed points from the cursor
        double totalPointsOutOf = cursor.getDouble( 0 );

        // Close the cursor and database
        cursor.close();
        db.close();

        // Return the total points possible
        return totalPointsOutOf;
    }
}
