/*
 * Checks two database jobs on the app's own database file. The first test builds a version-1
 * schema by hand, then lets DatabaseHelper open it, so the upgrade path runs before any DAO reads
 * it. The upgraded rows must keep their values, and the newer tables and columns must accept
 * writes. The second test checks that DummyDataGenerator spreads its assignments over the courses
 * already added.
 */
package gene.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import classes.Assignment;
import classes.Course;
import classes.Grade;
import classes.Reminder;

import database.AssignmentDAO;
import database.CourseDAO;
import database.DatabaseHelper;
import database.GradeDAO;
import database.ReminderDAO;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

import tests.DummyDataGenerator;

/** The database is upgraded in place, and sample data is generated. */
public class DatabaseJobsTest extends AppTest {

	@Test
	public void versionOneDatabaseOpensAtVersionSixWithItsRowsKept() {
		// openOrCreateDatabase cannot create the file if the databases folder does not exist yet,
		// so the folder is made first.
		context.getDatabasePath("homeworkplanner.db").getParentFile().mkdirs();
		// The hand-made file uses the same name that DatabaseHelper opens, so the helper finds it
		// and upgrades it instead of creating a new one.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("homeworkplanner.db"), null);
		old.execSQL("create table courses(_id integer primary key autoincrement, name text not null, monday integer,"
				+ " tuesday integer, wednesday integer, thursday integer, friday integer, saturday integer, sunday integer, time integer)");
		old.execSQL("create table assignments(_id integer primary key autoincrement, name text not null,"
				+ " assignmentdescription text not null, courseid integer not null, assignmentduedate integer)");
		old.execSQL("create table grades(_id integer primary key autoincrement, gradename text not null,"
				+ " courseid integer not null, pointsearned real, pointsoutof real)");
		old.execSQL("insert into courses values (1, 'Biology', 1, 0, 1, 0, 0, 0, 0, 36000000)");
		old.execSQL("insert into assignments values (1, 'Lab', 'Titration', 1, 1000000000000)");
		old.execSQL("insert into grades values (1, 'Quiz', 1, 9, 10)");
		// Stamping version 1 makes the helper see an older file and run its upgrade steps up to
		// version 6.
		old.setVersion(1);
		old.close();

		// Opening through the helper is what runs the upgrade, so every DAO call below sees the
		// version-6 schema.
		assertEquals(6, new DatabaseHelper(context).getReadableDatabase().getVersion());
		Course biology = CourseDAO.getCourses(context).get(0);
		assertEquals("Biology", biology.getName());
		// The old row has monday and wednesday set to 1, so only those two days are named.
		assertEquals("Mon, Wed", biology.getWeekDays());
		// The version-1 table has only a start time, so the upgrade must derive an end time: the
		// old 36000000 plus 3000000 ms.
		assertEquals(36000000 + 3000000, biology.getEndTime().getTimeInMillis());
		Assignment lab = AssignmentDAO.getAssignmentById(context, 1);
		assertEquals("Titration", lab.getDescription());
		// The version-1 assignments table has no completion column, so the upgraded row must read
		// as not completed.
		assertFalse(lab.isCompleted());
		// The old row holds 9 earned out of 10, which is 90 percent.
		assertEquals(90, GradeDAO.getGradesByCourseId(context, 1).get(0).getPercentage(), 0);
		// The test reads -1 as a failed insert, so a real id shows that the reminders table exists
		// after the upgrade.
		assertTrue(ReminderDAO.addReminder(context, new Reminder(1, 1, "day(s)")) != -1);
		GradeDAO.addGrade(context, new Grade("Lab", 1, 1, 8, 10));
		// Reading the grade back by assignment 1 shows that the upgraded grades table stores a
		// link to an assignment.
		assertEquals(1, GradeDAO.getGradeByAssignmentId(context, 1).getAssignment_id());
	}

	@Test
	public void sampleDataAddsAHundredAssignmentsOverTheCourses() {
		// The second argument to addCourse is the hour that the due times are checked against
		// below.
		int biology = addCourse("Biology", 9, 3);
		int chemistry = addCourse("Chemistry", 14, 4);
		DummyDataGenerator.generate(context);

		List<Assignment> assignments = AssignmentDAO.getAssignments(context, null);
		// Exactly 100 assignments are expected, all made by the generator, since none were added
		// before it ran.
		assertEquals(100, assignments.size());
		Calendar latest = Calendar.getInstance();
		// The upper bound is 30 days from now, so every generated due date must fall within that
		// window.
		latest.add(Calendar.DAY_OF_MONTH, 30);
		for (Assignment assignment : assignments) {
			assertTrue(Arrays.asList(biology, chemistry).contains(assignment.getCourseId()));
			int hour = assignment.getDueDate().get(Calendar.HOUR_OF_DAY);
			// Each due date takes the hour of its own course: 9 for Biology and 14 for Chemistry.
			assertEquals(assignment.getCourseId() == biology ? 9 : 14, hour);
			assertTrue(assignment.getDueDate().before(latest));
		}
	}
}
