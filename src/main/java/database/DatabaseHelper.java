package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Owns the schema of homeworkplanner.db. The constants below are the stored column names, so
 * renaming one breaks every existing install that already holds the old name.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{

    //STATIC FINAL: Database name and version
    private static final String DATABASE_NAME = "homeworkplanner.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs. Each new version
     * needs its own oldVersion check there, and onCreate must produce the same columns in the same
     * order.
     */
    private static final int DATABASE_VERSION = 6;

    //STATIC FINAL: Fields from COURSETABLE that will be stored in separate columns in the database.
    public static final String COURSETABLE = "courses";
    public static final String COURSENAME = "name";
    public static final String COURSEMONDAY = "monday";
    public static final String COURSETUESDAY = "tuesday";
    public static final String COURSEWEDNESDAY = "wednesday";
    public static final String COURSETHURSDAY = "thursday";
    public static final String COURSEFRIDAY = "friday";
    public static final String COURSESATURDAY = "saturday";
    public static final String COURSESUNDAY = "sunday";
    public static final String COURSESTARTTIME = "time";
    public static final String COURSECREDITS = "coursecredits";
    public static final String COURSELOCATION = "courselocation";
    public static final String COURSEPHONENUMBER = "coursephonenumber";
    public static final String COURSEEMAILADDRESS = "courseemailaddress";
    public static final String COURSEOFFICEHOURS = "courseofficehours";
    public static final String COURSEENDTIME = "endtime";

    //STATIC FINAL: Fields from ASSINGMENTTABLE that will be stored in separate columns in the database.
    public static final String ASSIGNMENTTABLE = "assignments";
    /**
     * Assignments and courses both use the column name "name"; the two constants differ only on
     * the Java side.
     */
    public static final String ASSIGNMENTNAME = "name";
    public static final String ASSIGNMENTDESCRIPTION = "assignmentdescription";
    /**
     * Used in both the assignments and grades tables as the link to courses._id.
     */
    public static final String COURSEID = "courseid";
    public static final String ASSIGNMENTDUEDATE = "assignmentduedate";
    public static final String ASSIGNMENTCOMPLETED = "assignmentcompleted";


    //STATIC FINAL: Fields from GRADETABLE that will be stored in separate columns in the database.
    public static final String GRADETABLE = "grades";
    public static final String GRADENAME = "gradename";
    public static final String POINTSEARNED = "pointsearned";
    public static final String POINTSOUTOF = "pointsoutof";
    /**
     * Used in both the grades and reminders tables as the link to assignments._id.
     */
    public static final String ASSIGNMENTID = "assignmentid";

    public static final String REMINDERTABLE = "reminders";
    public static final String REMINDERINTEGER = "notifyinteger";
    public static final String REMINDERUNITS = "notifyunits";


    /**
     * Constructor: takes in the context and passes it to super (SQLiteOpenHelper)
     * along with the database name, cursor factory (null), and version
     */
    public DatabaseHelper( Context context )
    {
        super( context, DATABASE_NAME, null, DATABASE_VERSION );
    }

    /**
     * Method called first time the app is run so tables are created for the first
     * use of the database
     * Layout:
     * COURSE
     * create table courses(
     *      _id integer primary key autoincrement,
     *      name text not null,
     *      monday integer,
     *      tuesday integer,
     *      wednesday integer,
     *      thursday integer,
     *      friday integer,
     *      saturday integer,
     *      sunday integer,
     *      time integer,
     *      coursecredits integer,
     *      courselocation text,
     *      coursephonenumber text,
     *      courseemailaddress text,
     *      courseofficehours text,
     *      endtime integer
     *      );
     * ASSIGNMENT
     * create table assignments (
     *      _id integer primary key autoincrement,
     *      name text not null,
     *      assignmentdescription text not null,
     *      courseid integer not null,
     *      assignmentduedate integer,
     *      assignmentcompleted integer,
     *      FOREIGN KEY(courseid) REFERENCES courses(_id)
     *      );
     *  GRADE
     *  create table grades (
     *      _id integer primary key autoincrement,
     *      gradename text not null,
     *      courseid integer not null,
     *      pointsearned real,
     *      pointsoutof real,
     *      assignmentid integer,
     *      FOREIGN KEY(courseid) REFERENCES courses(_id)
     *      );
     *
     *  REMINDER
     *  create table reminders(
     *      _id integer primary key autoincrement,
     *      assignmentid integer,
     *      notifyinteger integer,
     *      notifyunits text not null,
     *      FOREIGN KEY(assignmentid) REFERENCES assignments(_id)
     *  );
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Runs only when no database file exists; existing installs get their columns through
        // onUpgrade instead. The column order written here fixes the positional indexes that the
        // DAOs read.
        String courseString =
                        "create table " + COURSETABLE + "( " +
                        "_id" +
                        " integer primary key autoincrement, " +
                        COURSENAME +
                        " text not null, " +
                        COURSEMONDAY +
                        " integer, " +
                        COURSETUESDAY +
                        " integer, " +
                        COURSEWEDNESDAY +
                        " integer, " +
                        COURSETHURSDAY +
                        " integer, " +
                        COURSEFRIDAY +
                        " integer, " +
                        COURSESATURDAY +
                        " integer, " +
                        COURSESUNDAY +
                        " integer, " +
                        COURSESTARTTIME +
                        " integer, " +
                        COURSECREDITS +
                        " integer, " +
                        COURSELOCATION +
                        " text, " +
                        COURSEPHONENUMBER +
                        " text, " +
                        COURSEEMAILADDRESS +
                        " text, " +
                        COURSEOFFICEHOURS +
                        " text, " +
                        COURSEENDTIME +
                        " integer" +
                        " );";
        Log.d( "EventsData", "onCreate: " + courseString );
        db.execSQL( courseString );

        String assignmentString =
                "create table " + ASSIGNMENTTABLE + "( " +
                        "_id" +
                        " integer primary key autoincrement, " +
                        ASSIGNMENTNAME +
                        " text not null, " +
                        ASSIGNMENTDESCRIPTION +
                        " text not null, " +
                        COURSEID +
                        " integer not null, " +
                        ASSIGNMENTDUEDATE +
                        " integer, " +
                        ASSIGNMENTCOMPLETED +
                        " integer, " +
                        "FOREIGN KEY(" + COURSEID + ") REFERENCES " + COURSETABLE + "(_id)" +
                        ");";
        Log.d( "EventsData", "onCreate: " + assignmentString );
        db.execSQL( assignmentString );

        String gradeString =
                "create table " + GRADETABLE + "( " +
                        "_id" +
                        " integer primary key autoincrement, " +
                        GRADENAME +
                        " text not null, " +
                        COURSEID +
                        " integer not null, " +
                        POINTSEARNED +
                        " real, " +
                        POINTSOUTOF +
                        " real, " +
                        ASSIGNMENTID +
                        " integer, " +
                        "FOREIGN KEY(" + COURSEID + ") REFERENCES " + COURSETABLE + "(_id)" +
                        ");";
        Log.d( "EventsData", "onCreate: " + gradeString );
        db.execSQL( gradeString );

        // Reminders point at assignments._id, while assignments and grades point at courses._id.
        String reminderString =
                "create table " + REMINDERTABLE + "( " +
                        "_id" +
                        " integer primary key autoincrement, " +
                        ASSIGNMENTID +
                        " integer, " +
                        REMINDERINTEGER +
                        " integer, " +
                        REMINDERUNITS +
                        " text not null, " +
                        "FOREIGN KEY(" + ASSIGNMENTID + ") REFERENCES " + ASSIGNMENTTABLE + "(_id)" +
                        ");";
        Log.d( "EventsData", "onCreate: " + reminderString );
        db.execSQL( reminderString );

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // SQLiteOpenHelper calls onUpgrade only for a higher version, and this check keeps it a
        // no-op otherwise. The blocks below are separate ifs, not else-ifs, so every step above
        // the old version runs in order. For example, a version 3 database runs the 3 -> 4, 4 -> 5
        // and 5 -> 6 steps.
        if( oldVersion < newVersion)
        {
            // Add the assignmentid field to the grades table and the course credits field to the courses table
            // 1 -> 2
            if( oldVersion < 2 )
            {
                String sql = new StringBuilder().append( "alter table " )
                        .append( GRADETABLE )
                        .append( " ADD COLUMN " )
                        .append( ASSIGNMENTID )
                        .append( ";" )
                        .toString();
                db.execSQL( sql );

                // Add the course credits field to the courses table
                sql = new StringBuilder().append( "alter table " )
                        .append( COURSETABLE )
                        .append( " ADD COLUMN " )
                        .append( COURSECREDITS )
                        .append( ";" )
                        .toString();
                db.execSQL( sql );

                Log.d( "EventsData", "onUpgrade\t: " + sql );
            }
            // 2 -> 3
            if( oldVersion < 3 )
            {
                // Create the reminders table
                String reminderString =
                        "create table " + REMINDERTABLE + "( " +
                                "_id" +
                                " integer primary key autoincrement, " +
                                ASSIGNMENTID +
                                " integer, " +
                                REMINDERINTEGER +
                                " integer, " +
                                REMINDERUNITS +
                                " text not null, " +
                                "FOREIGN KEY(" + ASSIGNMENTID + ") REFERENCES " + ASSIGNMENTTABLE + "(_id)" +
                                ");";
                Log.d( "EventsData", "onCreate: " + reminderString );
                db.execSQL( reminderString );

            }
            // 3 -> 4
            if( oldVersion < 4 )
            {
                // The default of 0 gives rows that existed before this version a not-completed
                // value, so the "assignmentcompleted = 0" filter keeps them.
                String sql = new StringBuilder().append( "alter table " )
                        .append( ASSIGNMENTTABLE )
                        .append( " ADD COLUMN " )
                        .append( ASSIGNMENTCOMPLETED )
                        .append( " INTEGER DEFAULT '0';" )
                        .toString();

                db.execSQL( sql );
            }
            // 4 -> 5
            if( oldVersion < 5 )
            {
                // Add course location, phonenumber, email address, and office hours to the courses table
                String sql = new StringBuilder().append( "alter table " )
                        .append( COURSETABLE )
                        .append( " ADD COLUMN " )
                        .append( COURSELOCATION )
                        .append( ";" )
                        .toString();
                db.execSQL( sql );

                sql = new StringBuilder().append( "alter table " )
                        .append( COURSETABLE )
                        .append( " ADD COLUMN " )
                        .append( COURSEPHONENUMBER )
                        .append( ";" )
                        .toString();
                db.execSQL( sql );

                sql = new StringBuilder().append( "alter table " )
                        .append( COURSETABLE )
                        .append( " ADD COLUMN " )
                        .append( COURSEEMAILADDRESS )
                        .append( ";" )
                        .toString();
                db.execSQL( sql );

                sql = new StringBuilder().append( "alter table " )
                        .append( COURSETABLE )
                        .append( " ADD COLUMN " )
                        .append( COURSEOFFICEHOURS )
                        .append( ";" )
                        .toString();
                db.execSQL( sql );

            }
            // 5 -> 6
            if( oldVersion < 6 )
            {
                // Add the course end time column to the course table
                String sql = new StringBuilder().append( "alter table " )
                        .append( COURSETABLE )
                        .append( " ADD COLUMN " )
                        .append( COURSEENDTIME )
                        .append( ";" )
                        .toString();

                // ADD COLUMN leaves endtime NULL in every existing row; the UPDATE below fills it
                // in.
                db.execSQL( sql );

                // Add 50 minutes to the course start time and store the resulting value in the end time
                sql = new StringBuilder().append( "UPDATE " )
                        .append( COURSETABLE )
                        .append( " SET " )
                        .append( COURSEENDTIME )
                        .append( " = " )
                        .append( "( " )
                        .append( COURSESTARTTIME )
                        .append( " + 3000000 )" )
                        .append( ";" )
                        .toString();

                // This must run after the column exists. 3000000 ms is 50 × 60 × 1000, so a course
                // starting at 36000000 gets an end time of 39000000.
                db.execSQL( sql );
            }
        }
    }

    /**
     * This method returns the path of the database file that the app opens
     */
    public static String getDatabasePath(Context context)
    {
        return context.getDatabasePath( DATABASE_NAME ).getPath();
    }
}
