package tests;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import classes.Course;

import database.CourseDAO;
import database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DummyDataGenerator {

  /**
   * Number of assignment rows inserted per call to generate.
   */
  static final int NUM_ASSIGNMENTS = 100;

  /**
   * Generates all the dummy data
   * @param context - current context
   */
  public static void generate(Context context) {
    DatabaseHelper dbHelper = new DatabaseHelper(context);
    SQLiteDatabase db = dbHelper.getWritableDatabase();

    // Every assignment is attached to one of these courses. With an empty table, none is added.
    List<Course> courses = getCourses(db);
    ContentValues values = new ContentValues();

    for (int i = 0; i < NUM_ASSIGNMENTS && !courses.isEmpty(); i++) {
      Course course = randomCourse(courses);

      values.put(DatabaseHelper.ASSIGNMENTNAME, getAssignmentTitle());
      values.put(DatabaseHelper.ASSIGNMENTDESCRIPTION, "");
      values.put(DatabaseHelper.COURSEID, course.getId());
      values.put(DatabaseHelper.ASSIGNMENTDUEDATE, getDueDate(course).getTimeInMillis());
      values.put(DatabaseHelper.ASSIGNMENTCOMPLETED, 0);

      db.insert(DatabaseHelper.ASSIGNMENTTABLE, null, values);
      // One ContentValues is reused, so it is cleared after each insert to start the next row
      // empty.
      values.clear();
    }

    // Close the database
    db.close();
  }

  /**
   * Gets a list of all the Courses
   * @param db - database
   * @return A list of courses
   */
  public static List<Course> getCourses(SQLiteDatabase db) {
    // Declare the courses arrayList
    List<Course> courses = new ArrayList<Course>();

    // Query courses
    Cursor cursor = db.query(DatabaseHelper.COURSETABLE, null, null, null, null, null, null);

    // While we have more rows to process
    while (cursor.moveToNext()) {
      // Columns are read by index, so this assumes the table's column order: id, name, seven
      // weekday flags, start time, credits, location, phone, email, office hours.
      Course course = new Course();
      boolean[] weekDayBooleans = new boolean[7];

      course.setId(cursor.getInt(0));
      course.setName(cursor.getString(1));
      weekDayBooleans[0] = CourseDAO.intToBool(cursor.getInt(2));
      weekDayBooleans[1] = CourseDAO.intToBool(cursor.getInt(3));
      weekDayBooleans[2] = CourseDAO.intToBool(cursor.getInt(4));
      weekDayBooleans[3] = CourseDAO.intToBool(cursor.getInt(5));
      weekDayBooleans[4] = CourseDAO.intToBool(cursor.getInt(6));
      weekDayBooleans[5] = CourseDAO.intToBool(cursor.getInt(7));
      weekDayBooleans[6] = CourseDAO.intToBool(cursor.getInt(8));
      course.setWeekDayBooleans(weekDayBooleans);
      course.setStartTime(cursor.getLong(9));
      course.setCredits(cursor.getDouble(10));
      course.setLocation(cursor.getString(11));
      course.setPhoneNumber(cursor.getString(12));
      course.setEmailAddress(cursor.getString(13));
      course.setOfficeHours(cursor.getString(14));

      // Add the course to the arrayList
      courses.add(course);
    }
    // Closed before returning since the courses are already copied into Course objects.
    cursor.close();

    return courses;
  }

  /**
   * Picks a random course from the provided Course list
   * @param courses - list of courses
   * @return A random course
   */
  public static Course randomCourse(List<Course> courses) {
    // Math.random() is in [0, 1), so the index is 0 to size - 1. For size 4, 0.99 gives index 3.
    int random = (int) (Math.random() * courses.size());
    return courses.get(random);
  }

  /**
   * Returns an assignment title
   * @return assignment title
   */
  public static String getAssignmentTitle() {
    String[] titles = new String[] {
        "Homework",
        "Exam",
        "Project",
        "Paper",
        "Quiz",
        "Test",
        "Read"
    };

    int random = (int) (Math.random() * titles.length);
    return titles[random];
  }

  /**
   * Returns a random due date, with the start time set as the course's start time
   * @param course - assignment's course
   * @return a date up to 29 days from the current date
   */
  public static Calendar getDueDate(Course course) {
    Calendar cal = Calendar.getInstance();
    Calendar courseCal = course.getStartTime();
    // Only hour and minute come from the course. Seconds and milliseconds stay those of the
    // current moment.
    cal.set(Calendar.HOUR_OF_DAY, courseCal.get(Calendar.HOUR_OF_DAY));
    cal.set(Calendar.MINUTE, courseCal.get(Calendar.MINUTE));
    // Gives 0 to 29 whole days, e.g. 0.999 * 30 = 29.97 truncates to 29.
    int random = (int) (Math.random() * 30);
    cal.add(Calendar.DATE, random);
    return cal;
  }

}
