/*
 * Drives the grade screens the way a user does. Tests open each screen with open, fill its fields
 * with fill, and press buttons with tap. Each test then reads GradeDAO to see what was stored. The
 * list tests expand a course group and act on its rows through clicks and long-press menus. The
 * last two tests call the Course weight and weekday rules directly, since the GPA and the course
 * rows rest on them.
 */
package gene.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import classes.Course;
import classes.Grade;
import database.AssignmentDAO;
import database.CourseDAO;
import database.GradeDAO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Add, list, view, edit and delete grades, and the rules that they rest on. */
public class GradeJobsTest extends AppTest {

	/**
	 * All three grade forms use the same field ids, so one helper fills AddGrade and EditGrade
	 * alike.
	 */
	private static void fill(Activity form, String title, String score, String outOf) {
		((EditText) form.findViewById(R.id.addgrade_gradetitle)).setText(title);
		((EditText) form.findViewById(R.id.addgrade_scoreedittext)).setText(score);
		((EditText) form.findViewById(R.id.addgrade_outofedittext)).setText(outOf);
	}

	@Test
	public void addGradeFromTheGradesTabWithTheCoursePicker() {
		addCourse("Biology", 9, 3);
		int chemistry = addCourse("Chemistry", 11, 4);
		ViewGrades list = open(ViewGrades.class, null, 0);
		tap(list, R.id.add_grade_button);
		// The add button only starts AddGrade, so the form is then opened separately to test it.
		assertEquals(AddGrade.class.getName(), started(list).getComponent().getClassName());

		AddGrade form = open(AddGrade.class, null, 0);
		// With no assignment id in the intent, the form opens by asking for a course in a dialog
		// titled "Course".
		assertEquals("Course", shadowOf(dialog()).getTitle());
		choose("Chemistry");
		fill(form, "Midterm", "45", "50");
		// The percentage label updates as the fields change: 45 out of 50 gives " = 90%".
		assertEquals(" = 90%", text(form, R.id.addgrade_percenttextview));
		tap(form, R.id.addgrade_addbutton);

		assertTrue(form.isFinishing());
		Grade saved = GradeDAO.getGradesByCourseId(context, chemistry).get(0);
		assertEquals("Midterm", saved.getName());
		assertEquals(45, saved.getPointsEarned(), 0);
		assertEquals(50, saved.getPointsOutof(), 0);
		// A grade added from the Grades tab belongs to no assignment, so its stored assignment id
		// is -1.
		assertEquals(-1, saved.getAssignment_id());
	}

	/**
	 * The first grade is added with the completion setting at its default, which marks the
	 * assignment complete. With the setting off, a second grade leaves its assignment open.
	 */
	@Test
	public void addGradeForAnAssignmentMarksItCompleteWhileTheSettingIsOn() {
		addCourse("Biology", 9, 3);
		int chemistry = addCourse("Chemistry", 11, 4);
		int lab = addAssignment(chemistry, "Lab", 1, false);
		AddGrade form = open(AddGrade.class, "ASSIGNMENT_ID", lab);
		assertEquals("Lab", ((EditText) form.findViewById(R.id.addgrade_gradetitle)).getText().toString());
		// Position 1 is Chemistry, the second course added, so the form has picked the
		// assignment's own course.
		assertEquals(1, ((Spinner) form.findViewById(R.id.addgrade_coursespinner)).getSelectedItemPosition());
		fill(form, "Lab", "9", "10");
		tap(form, R.id.addgrade_addbutton);
		assertEquals(lab, GradeDAO.getGradeByAssignmentId(context, lab).getAssignment_id());
		assertTrue(AssignmentDAO.getAssignmentById(context, lab).isCompleted());

		// commit writes the setting at once, so the next form reads it as off.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("completegradedpref", false).commit();
		int essay = addAssignment(chemistry, "Essay", 1, false);
		form = open(AddGrade.class, "ASSIGNMENT_ID", essay);
		fill(form, "Essay", "7", "10");
		tap(form, R.id.addgrade_addbutton);
		assertEquals(7, GradeDAO.getGradeByAssignmentId(context, essay).getPointsEarned(), 0);
		// The grade is still saved with the setting off; only the assignment's completion is left
		// alone.
		assertFalse(AssignmentDAO.getAssignmentById(context, essay).isCompleted());
	}

	/**
	 * A blank title and a non-numeric score each give their own toast. The form stays open, and
	 * the database keeps what it had: nothing on add, and the old grade on edit.
	 */
	@Test
	public void gradeFormsRefuseABlankTitleAndScoresThatAreNotNumbers() {
		int biology = addCourse("Biology", 9, 3);
		AddGrade form = open(AddGrade.class, null, 0);
		fill(form, "", "9", "10");
		tap(form, R.id.addgrade_addbutton);
		assertEquals("Grade title cannot be blank!", toast());
		fill(form, "Quiz", "nine", "10");
		tap(form, R.id.addgrade_addbutton);
		assertEquals("Score and total points must be valid!", toast());
		assertFalse(form.isFinishing());
		assertEquals(0, GradeDAO.gradesCount(context));

		int id = addGrade("Quiz", biology, 9, 10);
		EditGrade edit = open(EditGrade.class, "GRADE_ID", id);
		fill(edit, "Quiz", "x", "10");
		tap(edit, R.id.addgrade_addbutton);
		assertEquals("Score and total points must be valid!", toast());
		fill(edit, "", "8", "10");
		tap(edit, R.id.addgrade_addbutton);
		assertEquals("Grade title cannot be blank!", toast());
		// Both refused edits leave the stored grade at its original 9 points.
		assertEquals(9, GradeDAO.getGradeById(context, id).getPointsEarned(), 0);
	}

	@Test
	public void listGradesWithCountsAndCreditWeightedGpa() {
		ViewGrades list = open(ViewGrades.class, null, 0);
		// With no courses or grades, the list shows its empty-state text.
		assertTrue(shown(list, R.id.no_grades_textview));

		int biology = addCourse("Biology", 9, 3);
		int chemistry = addCourse("Chemistry", 11, 4);
		addCourse("Physics", 13, 4);
		int midterm = addGrade("Midterm", biology, 45, 50);
		addGrade("Final", chemistry, 80, 100);
		list = open(ViewGrades.class, null, 0);
		assertFalse(shown(list, R.id.no_grades_textview));
		// The title counts all three courses, although Physics has no grade. The GPA below is
		// 3.0986 shown rounded to three decimals.
		assertEquals("Displaying 3 course(s) and 2 grade(s)", text(list, R.id.viewgrades_title));
		// (3.67 * 3 + 2.67 * 4) / 7; Physics has no grades and is left out.
		assertEquals("GPA: 3.099", text(list, R.id.viewgrades_gpatextview));

		ExpandableListView courses = list.findViewById(R.id.viewgrades_expandablelistview);
		// Expanding Biology makes flat position 1 its first grade, Midterm, because position 0 is
		// the group row itself.
		courses.expandGroup(0);
		courses.performItemClick(null, 1, courses.getAdapter().getItemId(1));
		Intent view = started(list);
		assertEquals(GradeView.class.getName(), view.getComponent().getClassName());
		// The view screen is told which grade to show through the GRADE_ID extra.
		assertEquals(midterm, view.getIntExtra("GRADE_ID", 0));

		// Choosing an option closes the menu, so each option needs its own long press on the same
		// row.
		courses.getOnItemLongClickListener().onItemLongClick(courses, null, 1, courses.getAdapter().getItemId(1));
		choose("Edit");
		assertEquals(EditGrade.class.getName(), started(list).getComponent().getClassName());
		courses.getOnItemLongClickListener().onItemLongClick(courses, null, 1, courses.getAdapter().getItemId(1));
		choose("View");
		assertEquals(GradeView.class.getName(), started(list).getComponent().getClassName());
		courses.getOnItemLongClickListener().onItemLongClick(courses, null, 1, courses.getAdapter().getItemId(1));
		choose("Delete");
		// Delete asks for confirmation first, and the row is removed only after the dialog is
		// accepted.
		confirm();
		assertEquals("Displaying 3 course(s) and 1 grade(s)", text(list, R.id.viewgrades_title));
		// Only Chemistry's 80 percent is left, which falls in the 2.67 band, so the GPA equals
		// that weight.
		assertEquals("GPA: 2.67", text(list, R.id.viewgrades_gpatextview));

		shadowOf(list).clickMenuItem(R.id.viewgradesmenu_addgrade);
		assertEquals(AddGrade.class.getName(), started(list).getComponent().getClassName());
	}

	@Test
	public void viewEditAndDeleteAGrade() {
		int biology = addCourse("Biology", 9, 3);
		int id = addGrade("Midterm", biology, 45, 50);
		GradeView view = open(GradeView.class, "GRADE_ID", id);
		assertEquals("Midterm", text(view, R.id.gradeview_titletextview));
		assertEquals("Biology", text(view, R.id.gradeview_coursetextview));
		// The grade line shows both scores as decimals, then the percentage: 45 out of 50 is 90
		// percent.
		assertEquals("45.0 / 50.0     90%", text(view, R.id.gradeview_gradetextview));
		tap(view, R.id.gradeview_editbutton);
		assertEquals(id, started(view).getIntExtra("GRADE_ID", 0));
		shadowOf(view).clickMenuItem(R.id.menu_option_edit);
		assertEquals(EditGrade.class.getName(), started(view).getComponent().getClassName());

		EditGrade edit = open(EditGrade.class, "GRADE_ID", id);
		assertEquals("45.0", ((EditText) edit.findViewById(R.id.addgrade_scoreedittext)).getText().toString());
		assertEquals(" = 90%", text(edit, R.id.addgrade_percenttextview));
		fill(edit, "Midterm exam", "40", "50");
		tap(edit, R.id.addgrade_addbutton);
		assertTrue(edit.isFinishing());
		Grade saved = GradeDAO.getGradeById(context, id);
		assertEquals("Midterm exam", saved.getName());
		assertEquals(80, saved.getPercentage(), 0);

		view = open(GradeView.class, "GRADE_ID", id);
		// A second GradeView for the same grade is set up and paused, as if it sat behind in the
		// back stack.
		ActivityController<GradeView> behind = Robolectric.buildActivity(GradeView.class, view.getIntent()).setup().pause();
		shadowOf(view).clickMenuItem(R.id.menu_option_delete);
		confirm();
		assertTrue(view.isFinishing());
		assertEquals(0, GradeDAO.gradesCount(context));
		// When the paused screen resumes, its grade is gone, so it must finish instead of showing
		// stale data.
		assertTrue(behind.resume().get().isFinishing());
	}

	@Test
	public void courseWeightFollowsTheGradeBandsAndIsMinusOneForNoGrades() {
		// The values sit on and just below each band edge, so 92.9 drops from 4.0 to 3.67. NaN
		// stands for a course with no grades and must give -1.
		double[] percentages = { 93, 92.9, 90, 87, 83, 80, 77, 73, 70, 67, 63, 60, 59.9, Double.NaN };
		double[] weights = { 4.0, 3.67, 3.67, 3.33, 3.0, 2.67, 2.33, 2.0, 1.67, 1.33, 1.0, 0.67, 0, -1 };
		for (int i = 0; i < percentages.length; i++) {
			Course course = new Course();
			course.setPercentage(percentages[i]);
			assertEquals("at " + percentages[i], weights[i], course.getWeight(context), 0);
		}
		int empty = addCourse("Empty", 9, 3);
		// A stored course with no grades loads with a weight of -1, the same as the NaN case.
		assertEquals(-1, CourseDAO.getCourseById(context, empty).getWeight(context), 0);
	}

	@Test
	public void weekDaysNameNoneSomeOrAllDays() {
		Course course = new Course();
		// A new course names no days as an empty string, while the static form names the same
		// empty day set as "none".
		assertEquals("", course.getWeekDays());
		assertEquals("none", Course.getWeekDays(course.getWeekDayBooleans()));
		// The array starts on Monday, so indexes 0, 2 and 4 give Mon, Wed and Fri.
		boolean[] some = { true, false, true, false, true, false, false };
		course.setWeekDayBooleans(some);
		assertEquals("Mon, Wed, Fri", course.getWeekDays());
		assertEquals("Mon, Wed, Fri", Course.getWeekDays(some));
		boolean[] all = { true, true, true, true, true, true, true };
		course.setWeekDayBooleans(all);
		// When all seven days are set, the days are summed up as "everyday" instead of listed.
		assertEquals("everyday", course.getWeekDays());
		assertEquals("everyday", Course.getWeekDays(all));
	}
}
