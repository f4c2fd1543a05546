/*
 * Tests the course screens the way a user drives them: adding and editing courses, listing them,
 * viewing one, and deleting one together with its data. Each test seeds data through AppTest,
 * opens AddCourse, EditCourse, ViewCourses or CourseView, and drives its dialogs and buttons. It
 * then checks what CourseDAO and the related DAOs stored, or which intent the screen started. The
 * deletion test shows that removing a course also removes its assignments, their reminders and the
 * course's grades.
 */
package gene.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import classes.Assignment;
import classes.Course;
import classes.Reminder;
import database.AssignmentDAO;
import database.CourseDAO;
import database.GradeDAO;
import database.ReminderDAO;

import java.util.Calendar;

import org.junit.Test;

/** Add, list, view, edit and delete a course. */
public class CourseJobsTest extends AppTest {

	@Test
	public void addCourseThroughItsForm() {
		AddCourse form = open(AddCourse.class, null, 0);
		((EditText) form.findViewById(R.id.addcourse_coursenameedittext)).setText("Biology");
		// The days dialog is multi-choice: each choose toggles one day, and confirming writes the
		// short names in weekday order.
		tap(form, R.id.addcourse_coursedayslayout);
		choose("Monday");
		choose("Friday");
		confirm();
		assertEquals("Mon, Fri", text(form, R.id.addcourse_coursedays));

		// Picking a 9:30 start moves the end time to 10:20, 50 minutes later, because the end time
		// has not been set by hand.
		tap(form, R.id.addcourse_starttimelayout);
		((TimePickerDialog) dialog()).updateTime(9, 30);
		confirm();
		assertEquals("09:30 AM", text(form, R.id.addcourse_starttime));
		assertEquals("10:20 AM", text(form, R.id.addcourse_endtime));

		tap(form, R.id.addcourse_credits_layout);
		// Choosing "4" from the credits list is stored as 4.0.
		choose("4");
		((EditText) form.findViewById(R.id.addcourse_courselocationedittext)).setText("Hall 2");
		((EditText) form.findViewById(R.id.addcourse_coursephoneedittext)).setText("555-0100");
		((EditText) form.findViewById(R.id.addcourse_courseemailedittext)).setText("prof@uni.example");
		((EditText) form.findViewById(R.id.addcourse_courseofficehoursedittext)).setText("Tue 2pm");
		tap(form, R.id.addcourse_addbutton);

		Course saved = CourseDAO.getCourses(context).get(0);
		assertEquals("Biology", saved.getName());
		assertEquals("Mon, Fri", saved.getWeekDays());
		assertEquals("09:30 AM", saved.getStartTimeString("hh:mm a"));
		// The stored length is 50 × 60 × 1000 = 3,000,000 ms between start and end.
		assertEquals(50 * 60 * 1000, saved.getEndTime().getTimeInMillis() - saved.getStartTime().getTimeInMillis());
		assertEquals(4.0, saved.getCredits(), 0);
		assertEquals("Hall 2", saved.getLocation());
		assertEquals("555-0100", saved.getPhoneNumber());
		assertEquals("prof@uni.example", saved.getEmailAddress());
		assertEquals("Tue 2pm", saved.getOfficeHours());
		assertTrue(form.isFinishing());
	}

	@Test
	public void endTimeFollowsStartUntilSetByHandAndBlankNameIsRefused() {
		AddCourse form = open(AddCourse.class, null, 0);
		// Once the end time is set by hand to 14:00, a later change to the start time no longer
		// moves it.
		tap(form, R.id.addcourse_endtimelayout);
		((TimePickerDialog) dialog()).updateTime(14, 0);
		confirm();
		tap(form, R.id.addcourse_starttimelayout);
		((TimePickerDialog) dialog()).updateTime(9, 0);
		confirm();
		assertEquals("02:00 PM", text(form, R.id.addcourse_endtime));

		// The name was never filled in, so saving is refused with a toast and nothing is stored.
		tap(form, R.id.addcourse_addbutton);
		assertEquals("Course title cannot be blank!", toast());
		assertTrue(CourseDAO.getCourses(context).isEmpty());
		assertFalse(form.isFinishing());
	}

	@Test
	public void customCreditsTakeOnlyANumber() {
		AddCourse form = open(AddCourse.class, null, 0);
		tap(form, R.id.addcourse_credits_layout);
		choose("Custom...");
		// "Custom..." shows a bare EditText as the dialog's view. "x" does not parse, so the
		// credits stay at 3.0, while "3.5" is accepted.
		EditText hours = (EditText) shadowOf(dialog()).getView();
		hours.setText("x");
		confirm();
		assertEquals("3.0", text(form, R.id.addcourse_credits_textview));
		tap(form, R.id.addcourse_credits_layout);
		choose("Custom...");
		((EditText) shadowOf(dialog()).getView()).setText("3.5");
		confirm();
		assertEquals("3.5", text(form, R.id.addcourse_credits_textview));
	}

	@Test
	public void listShowsCoursesAndOpensThem() {
		ViewCourses list = open(ViewCourses.class, null, 0);
		// With no courses, the title reads 0 and the empty-list text is shown.
		assertEquals("Displaying 0 course(s)", text(list, R.id.viewcourses_title));
		assertTrue(shown(list, R.id.no_courses_textview));

		int biology = addCourse("Biology", 9, 3);
		addCourse("Chemistry", 11, 4);
		// The list is opened again to reload it. The rows show AppTest's default Mon, Wed schedule
		// starting at 09:00 AM.
		list = open(ViewCourses.class, null, 0);
		assertEquals("Displaying 2 course(s)", text(list, R.id.viewcourses_title));
		assertFalse(shown(list, R.id.no_courses_textview));
		ListView rows = list.findViewById(R.id.viewcourses_listview);
		shadowOf(rows).populateItems();
		assertEquals("Biology", ((TextView) rows.getChildAt(0).findViewById(R.id.customcourseview_course)).getText());
		assertEquals("Mon, Wed", ((TextView) rows.getChildAt(0).findViewById(R.id.customcourseview_weekdays)).getText());
		assertEquals("09:00 AM", ((TextView) rows.getChildAt(0).findViewById(R.id.customcourseview_time)).getText());

		// A short tap opens CourseView with the course's id under "courseid". A long press offers
		// Edit and View.
		shadowOf(rows).performItemClick(0);
		Intent view = started(list);
		assertEquals(CourseView.class.getName(), view.getComponent().getClassName());
		assertEquals(biology, view.getIntExtra("courseid", 0));

		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
		choose("Edit");
		assertEquals(EditCourse.class.getName(), started(list).getComponent().getClassName());
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
		choose("View");
		assertEquals(CourseView.class.getName(), started(list).getComponent().getClassName());

		// The add button and the options menu item both start AddCourse.
		tap(list, R.id.add_course_button);
		assertEquals(AddCourse.class.getName(), started(list).getComponent().getClassName());
		shadowOf(list).clickMenuItem(R.id.addcourse);
		assertEquals(AddCourse.class.getName(), started(list).getComponent().getClassName());
	}

	@Test
	public void viewCourseShowsItsRowsAndActions() {
		Calendar start = Calendar.getInstance();
		start.set(Calendar.HOUR_OF_DAY, 13);
		start.set(Calendar.MINUTE, 0);
		Calendar end = (Calendar) start.clone();
		end.set(Calendar.HOUR_OF_DAY, 14);
		// The location is a single space and the office hours are null, and both rows are hidden.
		// The phone number is present, so its row is shown.
		int id = (int) CourseDAO.addCourse(context, new Course("Physics", start, end,
				new boolean[] { false, true, false, true, false, false, false }, 4, " ", "555-0100", "prof@uni.example", null));

		CourseView view = open(CourseView.class, "courseid", id);
		assertEquals("Physics", text(view, R.id.courseview_coursetitletextview));
		// The day flags at positions 1 and 3 give "Tue, Thu", and 13:00 to 14:00 is shown as 01:00
		// PM to 02:00 PM.
		assertEquals("Tue, Thu 01:00 PM - 02:00 PM", text(view, R.id.courseview_coursetimetextview));
		assertEquals("4.0", text(view, R.id.courseview_coursecreditstextview));
		assertFalse(shown(view, R.id.courseview_locationlayout));
		assertFalse(shown(view, R.id.courseview_officehourslayout));
		assertTrue(shown(view, R.id.courseview_phonelayout));
		assertEquals("prof@uni.example", text(view, R.id.courseview_courseemailtextview));
		assertFalse(shown(view, R.id.courseview_gradelayout));

		addGrade("Lab 1", id, 45, 50);
		view = open(CourseView.class, "courseid", id);
		assertTrue(shown(view, R.id.courseview_gradelayout));
		// 45 out of 50 is 0.9, shown as "90%" after the raw scores.
		assertEquals("45.0 / 50.0     90%", text(view, R.id.courseview_gradetextview));

		tap(view, R.id.courseview_callbutton);
		Intent call = started(view);
		// The call button starts a dial intent for the course's phone number. The email button
		// starts a chooser whose inner intent carries the address.
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:555-0100", call.getDataString());
		tap(view, R.id.courseview_emailbutton);
		Intent mail = started(view).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("prof@uni.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		shadowOf(view).clickMenuItem(R.id.menu_option_edit);
		assertEquals(id, started(view).getIntExtra("courseid", 0));
	}

	@Test
	public void editCourseSavesTheChanges() {
		int id = addCourse("Biology", 9, 3);
		EditCourse form = open(EditCourse.class, "courseid", id);
		EditText name = form.findViewById(R.id.addcourse_coursenameedittext);
		assertEquals("Biology", name.getText().toString());
		// The edit form opens filled with the stored course. Only the name and credits change, so
		// the start time stays at 09:00 AM.
		assertEquals("Mon, Wed", text(form, R.id.addcourse_coursedays));
		name.setText("Microbiology");
		tap(form, R.id.addcourse_credits_layout);
		choose("5");
		tap(form, R.id.addcourse_addbutton);

		Course saved = CourseDAO.getCourseById(context, id);
		assertEquals("Microbiology", saved.getName());
		assertEquals(5.0, saved.getCredits(), 0);
		assertEquals("09:00 AM", saved.getStartTimeString("hh:mm a"));
		assertTrue(form.isFinishing());
	}

	@Test
	public void deleteCourseFromListOrViewRemovesItsAssignmentsRemindersAndGrades() {
		// Biology gets an assignment, a reminder on it and a grade, while Chemistry stays empty.
		// Biology is at position 0, so the long-press delete removes it.
		int biology = addCourse("Biology", 9, 3);
		int homework = addAssignment(biology, "Homework", 2, false);
		ReminderDAO.addReminder(context, new Reminder(homework, 1, "day(s)"));
		addGrade("Quiz", biology, 8, 10);
		int chemistry = addCourse("Chemistry", 11, 4);

		ViewCourses list = open(ViewCourses.class, null, 0);
		ListView rows = list.findViewById(R.id.viewcourses_listview);
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		choose("Delete");
		confirm();
		assertEquals("Displaying 1 course(s)", text(list, R.id.viewcourses_title));
		assertNull(AssignmentDAO.getAssignmentById(context, homework));
		assertTrue(GradeDAO.getGradesByCourseId(context, biology).isEmpty());
		assertEquals(0, AssignmentDAO.getAssignments(context, null).size());
		// The reminder lookup needs an Assignment, so one is built that carries the deleted
		// assignment's id.
		assertNull(ReminderDAO.getReminderByAssignment(context, new Assignment(homework, biology, "", "", null, false)));

		// Deleting from the view's menu, after confirmation, finishes the screen and leaves no
		// courses at all.
		CourseView view = open(CourseView.class, "courseid", chemistry);
		shadowOf(view).clickMenuItem(R.id.menu_option_delete);
		confirm();
		assertTrue(view.isFinishing());
		assertTrue(CourseDAO.getCourses(context).isEmpty());
	}
}
