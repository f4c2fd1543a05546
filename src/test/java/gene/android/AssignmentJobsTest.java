/*
 * Tests the assignment screens the way a user drives them: adding, listing, long-press actions,
 * the detail view and editing. They also test the Assignment and Reminder rules behind the
 * due-date text and the alarm times. Each test seeds courses and assignments through AppTest,
 * opens an activity, fills fields and dialogs, and then checks what AssignmentDAO and ReminderDAO
 * stored. Scheduled alarms are read from the shadow AlarmManager. Each expected trigger time is
 * the due millis minus the reminder count times the unit length in milliseconds.
 */
package gene.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import classes.Assignment;
import classes.Grade;
import classes.Reminder;
import database.AssignmentDAO;
import database.GradeDAO;
import database.ReminderDAO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Add, list, act on, view and edit assignments. */
public class AssignmentJobsTest extends AppTest {

	/**
	 * Reads the shadow AlarmManager of the application context, so the list holds every alarm that
	 * is still scheduled, whichever screen set it.
	 */
	private List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/**
	 * The lookup takes an Assignment, so a bare one is built that carries only the id. The tests
	 * treat a null result as "no reminder stored".
	 */
	private static Reminder reminderOf(int assignmentId) {
		Assignment assignment = new Assignment();
		assignment.setId(assignmentId);
		return ReminderDAO.getReminderByAssignment(RuntimeEnvironment.getApplication(), assignment);
	}

	@Test
	public void addAssignmentWithReminderThroughItsForm() {
		// Biology is added first, so the spinner starts on it and the form's default time is
		// Biology's 09:00 AM.
		addCourse("Biology", 9, 3);
		int chemistry = addCourse("Chemistry", 14, 4);
		AddAssignment form = open(AddAssignment.class, null, 0);
		assertEquals("09:00 AM", text(form, R.id.addassignment_time));
		((Spinner) form.findViewById(R.id.addassignment_coursespinner)).setSelection(1);
		// The spinner listener runs only after the looper is idled. Position 1 is Chemistry, so
		// with no time picked yet the time moves to 02:00 PM.
		idle();
		assertEquals("02:00 PM", text(form, R.id.addassignment_time));
		((EditText) form.findViewById(R.id.addassignment_assignmentnameedittext)).setText("Lab report");
		((EditText) form.findViewById(R.id.addassignment_description)).setText("Titration");

		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 3);
		// Picks a date three days ahead. The date dialog changes only the date, so the saved due
		// time stays at the course's 02:00 PM.
		tap(form, R.id.addassignment_duedatelayout);
		((DatePickerDialog) dialog()).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		confirm();
		assertEquals(Assignment.getDueDateString(day, "MM/dd/yyyy"), text(form, R.id.addassignment_duedate));

		tap(form, R.id.addassignment_reminderlayout);
		EditText number = shadowOf(dialog()).getView().findViewById(R.id.remindmealert_numberedittext);
		Button unit = shadowOf(dialog()).getView().findViewById(R.id.remindmealert_togglebutton);
		assertEquals("24", number.getText().toString());
		List<String> units = new ArrayList<String>();
		// The unit's text is read before each tap. The unit starts at hour(s), the first tap turns
		// it to minute(s) and the second to day(s).
		for (int i = 0; i < 3; i++) {
			units.add(unit.getText().toString());
			unit.performClick();
		}
		assertEquals(Arrays.asList("hour(s)", "minute(s)", "day(s)"), units);
		// After the three taps the unit reads hour(s) again, as the text check and the stored
		// reminder below confirm.
		number.setText("2");
		confirm();
		assertEquals("2 hour(s) before", text(form, R.id.addassignment_remindertimetextview));
		assertTrue(((ToggleButton) form.findViewById(R.id.addassignment_remindertogglebutton)).isChecked());
		tap(form, R.id.addassignment_addbutton);

		assertTrue(form.isFinishing());
		Assignment saved = AssignmentDAO.getAssignments(context, null).get(0);
		assertEquals("Lab report", saved.getName());
		assertEquals("Titration", saved.getDescription());
		assertEquals(chemistry, saved.getCourseId());
		assertFalse(saved.isCompleted());
		assertEquals(Assignment.getDueDateString(day, "MM/dd/yyyy") + " 02:00 PM", saved.getDueDateString("MM/dd/yyyy hh:mm a"));
		Reminder reminder = reminderOf(saved.getId());
		assertEquals(2, reminder.getInteger());
		assertEquals("hour(s)", reminder.getUnits());
		assertEquals(1, alarms().size());
		// 2 hours is 2 × 3,600,000 = 7,200,000 ms, so the single alarm fires that long before the
		// stored due millis.
		assertEquals(saved.getDueDateLong() - 2 * 3600000, alarms().get(0).triggerAtTime);
	}

	@Test
	public void blankTitleIsRefusedAndWithNoCourseAddCourseIsOffered() {
		ViewAssignments list = open(ViewAssignments.class, null, 0);
		tap(list, R.id.add_assignment_button);
		// With no course stored, the add button shows this dialog instead of the form, and
		// confirming it starts AddCourse.
		assertEquals("No courses available", shadowOf(dialog()).getTitle());
		confirm();
		assertEquals(AddCourse.class.getName(), started(list).getComponent().getClassName());

		addCourse("Biology", 9, 3);
		shadowOf(list).clickMenuItem(R.id.addassignment);
		assertEquals(AddAssignment.class.getName(), started(list).getComponent().getClassName());
		AddAssignment form = open(AddAssignment.class, null, 0);
		((EditText) form.findViewById(R.id.addassignment_assignmentnameedittext)).setText("   ");
		tap(form, R.id.addassignment_addbutton);
		assertEquals("Assignment title cannot be blank!", toast());
		assertFalse(form.isFinishing());
		assertTrue(AssignmentDAO.getAssignments(context, null).isEmpty());
	}

	@Test
	public void assignmentAddedFromTheTabWithoutReminderShowsInItsList() {
		addCourse("Biology", 9, 3);
		// TabManager opens ViewAssignments as its current tab. The form is then built from the
		// intent that the add button started.
		TabManager tabs = Robolectric.buildActivity(TabManager.class).setup().get();
		ViewAssignments list = (ViewAssignments) tabs.getCurrentActivity();
		tap(list, R.id.add_assignment_button);
		AddAssignment form = Robolectric.buildActivity(AddAssignment.class, started(list)).setup().get();
		((EditText) form.findViewById(R.id.addassignment_assignmentnameedittext)).setText("Essay");
		tap(form, R.id.addassignment_addbutton);
		assertTrue(form.isFinishing());
		assertTrue(alarms().isEmpty());

		// The list is reloaded by hand after the insert, so it shows the new row.
		list.updateListView();
		Assignment saved = AssignmentDAO.getAssignments(context, null).get(0);
		assertNull(reminderOf(saved.getId()));
		ListView rows = list.findViewById(R.id.viewassignments_listview);
		// populateItems makes the adapter create the row views, so getChildAt returns real rows.
		shadowOf(rows).populateItems();
		assertEquals("Essay", ((TextView) rows.getChildAt(0).findViewById(R.id.customassignmentview_name)).getText());
		assertEquals("Biology", ((TextView) rows.getChildAt(0).findViewById(R.id.customassignmentview_course)).getText());
		assertEquals(saved.getTimeUntilDueString(), ((TextView) rows.getChildAt(0).findViewById(R.id.customassignmentview_duedate)).getText());
	}

	private static List<String> names(ViewAssignments list) {
		ListView rows = list.findViewById(R.id.viewassignments_listview);
		List<String> names = new ArrayList<String>();
		// Each name is taken from the adapter item's toString, which the assertions treat as the
		// assignment's name.
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			names.add(rows.getAdapter().getItem(i).toString());
		return names;
	}

	@Test
	public void listFollowsTheSortAndCompletedSettings() {
		int biology = addCourse("Biology", 9, 3);
		int chemistry = addCourse("Chemistry", 11, 3);
		// The assignments are due in 1 day, in 3 days (already completed) and in 10 days. The
		// default order puts Lab first and Essay second.
		addAssignment(chemistry, "Lab", 1, false);
		addAssignment(biology, "Essay", 3, true);
		addAssignment(biology, "Reading about the cell membrane and its proteins", 10, false);

		ViewAssignments list = open(ViewAssignments.class, null, 0);
		assertEquals("Displaying 3 assignment(s)", text(list, R.id.viewassignments_title));
		assertFalse(shown(list, R.id.no_assignments_textview));
		assertEquals("Lab", names(list).get(0));
		assertEquals("Essay", names(list).get(1));
		ListView rows = list.findViewById(R.id.viewassignments_listview);
		shadowOf(rows).populateItems();
		assertEquals("Biology", ((TextView) rows.getChildAt(1).findViewById(R.id.customassignmentview_course)).getText());
		assertEquals("Read chapter 4", ((TextView) rows.getChildAt(1).findViewById(R.id.customassignmentview_description)).getText());
		// A completed row shows "Completed" in place of the due text, and only that row shows the
		// check icon.
		assertEquals("Completed", ((TextView) rows.getChildAt(1).findViewById(R.id.customassignmentview_duedate)).getText());
		assertTrue(rows.getChildAt(1).findViewById(R.id.customassignmentview_checkbox_icon).isShown());
		assertFalse(rows.getChildAt(0).findViewById(R.id.customassignmentview_checkbox_icon).isShown());

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Sorting by course puts Chemistry's Lab after Biology's two assignments, so it ends up
		// third.
		prefs.edit().putString("sortbypref", "Course").commit();
		list = open(ViewAssignments.class, null, 0);
		assertEquals("Lab", names(list).get(2));
		// Sorting by due date would put Essay second, but the completed-last setting moves it to
		// the end.
		prefs.edit().putString("sortbypref", "Due Date").putBoolean("completedlastref", true).commit();
		list = open(ViewAssignments.class, null, 0);
		assertEquals("Essay", names(list).get(2));
		// Hiding completed items drops Essay, and the count in the title follows the shorter list.
		prefs.edit().putBoolean("hidecompletepref", true).commit();
		list = open(ViewAssignments.class, null, 0);
		assertEquals(2, names(list).size());
		assertFalse(names(list).contains("Essay"));
		assertEquals("Displaying 2 assignment(s)", text(list, R.id.viewassignments_title));
	}

	private static void longPress(ViewAssignments list, int position) {
		ListView rows = list.findViewById(R.id.viewassignments_listview);
		// Calls the long-click listener directly with a null view and a position, without
		// dispatching a touch.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, position, 0);
	}

	@Test
	public void longPressMenuActsOnTheAssignment() {
		int biology = addCourse("Biology", 9, 3);
		int id = addAssignment(biology, "Lab", 1, false);
		ViewAssignments list = open(ViewAssignments.class, null, 0);

		longPress(list, 0);
		// An incomplete assignment with no grade and no reminder gets these six items. The later
		// steps show that the menu changes with that state.
		assertEquals(Arrays.asList("View", "Edit", "Delete", "Add Grade", "Set Reminder", "Mark As Completed"),
				Arrays.asList(shadowOf(dialog()).getItems()));
		choose("Add Grade");
		assertEquals(id, started(list).getIntExtra("ASSIGNMENT_ID", 0));
		longPress(list, 0);
		choose("Set Reminder");
		Intent reminder = started(list);
		assertEquals(EditAssignment.class.getName(), reminder.getComponent().getClassName());
		assertTrue(reminder.getBooleanExtra(EditAssignment.ADD_REMINDER, false));
		longPress(list, 0);
		choose("Mark As Completed");
		assertTrue(AssignmentDAO.getAssignmentById(context, id).isCompleted());

		// Once a grade and a reminder exist and the assignment is completed, the menu no longer
		// offers "Add Grade". It offers "Mark As Incomplete" and "Remove Reminder" instead.
		GradeDAO.addGrade(context, new Grade("Lab", id, biology, 9, 10));
		Reminder set = new Reminder(id, 1, "day(s)");
		ReminderDAO.addReminder(context, set);
		// The alarm is scheduled here so that the next steps can show that removing the reminder
		// also cancels its alarm.
		set.createAlarm(context, AssignmentDAO.getAssignmentById(context, id).getDueDate(), (AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		longPress(list, 0);
		List<CharSequence> items = Arrays.asList(shadowOf(dialog()).getItems());
		assertFalse(items.contains("Add Grade"));
		choose("Mark As Incomplete");
		assertFalse(AssignmentDAO.getAssignmentById(context, id).isCompleted());
		longPress(list, 0);
		choose("Remove Reminder");
		// Removing the reminder asks for confirmation first, and then deletes both the stored row
		// and the alarm.
		confirm();
		assertNull(reminderOf(id));
		assertTrue(alarms().isEmpty());
		longPress(list, 0);
		choose("View");
		assertEquals(AssignmentView2.class.getName(), started(list).getComponent().getClassName());
		longPress(list, 0);
		choose("Edit");
		assertEquals(EditAssignment.class.getName(), started(list).getComponent().getClassName());
		longPress(list, 0);
		choose("Delete");
		// Deleting after confirmation refreshes the list, so the title reads 0 and the empty-list
		// text appears.
		confirm();
		assertNull(AssignmentDAO.getAssignmentById(context, id));
		assertEquals("Displaying 0 assignment(s)", text(list, R.id.viewassignments_title));
		assertTrue(shown(list, R.id.no_assignments_textview));
	}

	@Test
	public void viewAssignmentShowsDetailsAndItsButtonsAct() {
		int biology = addCourse("Biology", 9, 3);
		int id = addAssignment(biology, "Lab", 1, false);
		// A stored reminder of 2 hour(s) is shown as "2 hour(s) before due". The grade row stays
		// hidden while the assignment has no grade.
		ReminderDAO.addReminder(context, new Reminder(id, 2, "hour(s)"));
		AssignmentView2 view = open(AssignmentView2.class, "ASSIGNMENT_ID", id);
		assertEquals("Lab", text(view, R.id.assignmentview_titletextview));
		assertEquals("Biology", text(view, R.id.assignmentview_coursetextview));
		assertEquals("Read chapter 4", text(view, R.id.assignmentview_descriptiontextview));
		assertEquals(AssignmentDAO.getAssignmentById(context, id).getDueDateString("MMM dd yyyy hh:mm a"),
				text(view, R.id.assignmentview_duedatetextview));
		assertEquals("Incomplete", text(view, R.id.assignmentview_statustextview));
		assertEquals("2 hour(s) before due", text(view, R.id.assignmentview_remindertextview));
		assertFalse(shown(view, R.id.assignmentview_gradelayout));

		// The check button toggles the stored completed flag in both directions and swaps the
		// button's icon.
		tap(view, R.id.assignmentview_checkbutton);
		assertEquals("Completed", text(view, R.id.assignmentview_statustextview));
		assertEquals(R.drawable.check_48, shadowOf(((ImageButton) view.findViewById(R.id.assignmentview_checkbutton)).getDrawable()).getCreatedFromResId());
		assertTrue(AssignmentDAO.getAssignmentById(context, id).isCompleted());
		tap(view, R.id.assignmentview_checkbutton);
		assertFalse(AssignmentDAO.getAssignmentById(context, id).isCompleted());

		// Without a grade the grade button starts AddGrade. Once a grade exists it starts
		// EditGrade, carrying that grade's id.
		tap(view, R.id.assignmentview_gradebutton);
		assertEquals(AddGrade.class.getName(), started(view).getComponent().getClassName());
		int grade = (int) GradeDAO.addGrade(context, new Grade("Lab", id, biology, 9, 10));
		tap(view, R.id.assignmentview_gradebutton);
		Intent edit = started(view);
		assertEquals(EditGrade.class.getName(), edit.getComponent().getClassName());
		assertEquals(grade, edit.getIntExtra("GRADE_ID", 0));
		tap(view, R.id.assignmentview_reminderbutton);
		assertTrue(started(view).getBooleanExtra(EditAssignment.ADD_REMINDER, false));
		shadowOf(view).clickMenuItem(R.id.menu_option_edit);
		assertEquals(EditAssignment.class.getName(), started(view).getComponent().getClassName());

		shadowOf(view).clickMenuItem(R.id.menu_option_delete);
		// Deleting from the view's menu, after confirmation, finishes the screen and removes the
		// row.
		confirm();
		assertTrue(view.isFinishing());
		assertNull(AssignmentDAO.getAssignmentById(context, id));
	}

	/** Sets the Remind Me dialog's number, taps its unit button, and presses Ok. */
	private static void remindMe(Activity form, String number, int unitTaps) {
		// Each tap on the unit button moves the unit one step through hour(s), minute(s) and
		// day(s), starting from the unit the form already holds.
		tap(form, R.id.addassignment_reminderlayout);
		((EditText) shadowOf(dialog()).getView().findViewById(R.id.remindmealert_numberedittext)).setText(number);
		for (int i = 0; i < unitTaps; i++)
			shadowOf(dialog()).getView().findViewById(R.id.remindmealert_togglebutton).performClick();
		confirm();
	}

	@Test
	public void editAssignmentAddsChangesAndRemovesItsReminder() {
		int biology = addCourse("Biology", 9, 3);
		int id = addAssignment(biology, "Lab", 3, false);
		long due = AssignmentDAO.getAssignmentById(context, id).getDueDateLong();

		EditAssignment form = open(EditAssignment.class, "ASSIGNMENT_ID", id);
		EditText name = form.findViewById(R.id.addassignment_assignmentnameedittext);
		assertEquals("Lab", name.getText().toString());
		name.setText("Lab report");
		// Two taps from the default hour(s) select day(s).
		remindMe(form, "1", 2);
		tap(form, R.id.addassignment_addbutton);
		assertEquals("Lab report", AssignmentDAO.getAssignmentById(context, id).getName());
		assertEquals("day(s)", reminderOf(id).getUnits());
		// 1 day is 24 × 3,600,000 = 86,400,000 ms before the due time.
		assertEquals(due - 24 * 3600000L, alarms().get(0).triggerAtTime);

		form = open(EditAssignment.class, "ASSIGNMENT_ID", id);
		assertEquals("1 day(s) before", text(form, R.id.addassignment_remindertimetextview));
		// The form reopens with day(s), so two taps go through hour(s) to minute(s).
		remindMe(form, "30", 2);
		tap(form, R.id.addassignment_addbutton);
		assertEquals(30, reminderOf(id).getInteger());
		assertEquals("minute(s)", reminderOf(id).getUnits());
		// Changing the reminder replaces the alarm instead of adding one: there is still a single
		// alarm, now 30 × 60,000 = 1,800,000 ms before the due time.
		assertEquals(1, alarms().size());
		assertEquals(due - 30 * 60000L, alarms().get(0).triggerAtTime);

		form = open(EditAssignment.class, "ASSIGNMENT_ID", id);
		// Turning the toggle off and saving deletes the stored reminder and cancels its alarm.
		tap(form, R.id.addassignment_remindertogglebutton);
		tap(form, R.id.addassignment_addbutton);
		assertNull(reminderOf(id));
		assertTrue(alarms().isEmpty());

		// The ADD_REMINDER extra makes the edit screen open the Remind Me dialog as soon as it
		// starts.
		Intent intent = new Intent(context, EditAssignment.class).putExtra("ASSIGNMENT_ID", id).putExtra(EditAssignment.ADD_REMINDER, true);
		Robolectric.buildActivity(EditAssignment.class, intent).setup();
		assertEquals("Remind Me", shadowOf(dialog()).getTitle());
	}

	@Test
	public void restoredEditShowsTheDueTimeOfTheCoursePicked() {
		int biology = addCourse("Biology", 9, 3);
		addCourse("Chemistry", 14, 3);
		int id = addAssignment(biology, "Lab", 2, false);
		Intent intent = new Intent(context, EditAssignment.class).putExtra("ASSIGNMENT_ID", id);
		// recreate() rebuilds the activity from its saved state. The spinner listener must still
		// move the time after the rebuild, giving Chemistry's 02:00 PM.
		EditAssignment form = Robolectric.buildActivity(EditAssignment.class, intent).setup().recreate().get();
		idle();
		((Spinner) form.findViewById(R.id.addassignment_coursespinner)).setSelection(1);
		idle();
		assertEquals("02:00 PM", text(form, R.id.addassignment_time));
	}

	@Test
	public void recreatedEditChangesOrRemovesTheStoredReminder() {
		int id = addAssignment(addCourse("Biology", 9, 3), "Lab", 3, false);
		ReminderDAO.addReminder(context, new Reminder(id, 1, "day(s)"));
		Intent intent = new Intent(context, EditAssignment.class).putExtra("ASSIGNMENT_ID", id);
		// After a re-creation, saving must still update the stored reminder, and turning the
		// toggle off must still remove it together with its alarm.
		EditAssignment form = Robolectric.buildActivity(EditAssignment.class, intent).setup().recreate().get();
		remindMe(form, "30", 2);
		tap(form, R.id.addassignment_addbutton);
		assertEquals(30, reminderOf(id).getInteger());

		form = Robolectric.buildActivity(EditAssignment.class, intent).setup().recreate().get();
		tap(form, R.id.addassignment_remindertogglebutton);
		tap(form, R.id.addassignment_addbutton);
		assertNull(reminderOf(id));
		assertTrue(alarms().isEmpty());
	}

	@Test
	public void remindMeRefusesANumberThatDoesNotParse() {
		addCourse("Biology", 9, 3);
		AddAssignment form = open(AddAssignment.class, null, 0);
		// "soon" does not parse as a number, so the reminder text keeps its default of 24 hour(s)
		// and the toggle stays off.
		remindMe(form, "soon", 0);
		assertEquals("24 hour(s) before", text(form, R.id.addassignment_remindertimetextview));
		assertFalse(((ToggleButton) form.findViewById(R.id.addassignment_remindertogglebutton)).isChecked());
	}

	@Test
	public void timeUntilDueNamesCompletedOverdueSameDayWeekAndLater() {
		Calendar now = Calendar.getInstance();
		Assignment assignment = new Assignment(1, "Lab", "", (Calendar) now.clone(), true);
		// setTimeUntilDue fixes the remaining time by hand. The completed state wins over a
		// negative value, while an incomplete assignment with a negative value reads "Overdue".
		assignment.setTimeUntilDue(-1000);
		assertEquals("Completed", assignment.getTimeUntilDueString());

		assignment = new Assignment(1, "Lab", "", (Calendar) now.clone(), false);
		assignment.setTimeUntilDue(-1000);
		assertEquals("Overdue", assignment.getTimeUntilDueString());

		assignment.setDueDate((Calendar) now.clone());
		// With time left, the text depends on the due date. A due date today shows only the time,
		// tomorrow adds the weekday, and 10 days ahead shows month and day. In every case the same
		// 3,600,000 is kept as the remaining time.
		assignment.setTimeUntilDue(3600000);
		assertEquals(assignment.getDueDateString("hh:mm a"), assignment.getTimeUntilDueString());

		Calendar tomorrow = (Calendar) now.clone();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		assignment.setDueDate(tomorrow);
		assignment.setTimeUntilDue(3600000);
		assertEquals(assignment.getDueDateString("EEE hh:mm a"), assignment.getTimeUntilDueString());

		Calendar later = (Calendar) now.clone();
		later.add(Calendar.DAY_OF_MONTH, 10);
		assignment.setDueDate(later);
		assertEquals(assignment.getDueDateString("MMM dd"), assignment.getTimeUntilDueString());
		// Completed overrides the date-based text even for a due date in the future.
		assignment.setCompleted(true);
		assertEquals("Completed", assignment.getTimeUntilDueString());
	}

	@Test
	public void reminderAlarmIsSetItsUnitsBeforeTheDate() {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The due time is 10 days ahead. Each reminder has a count of 3, so the expected triggers
		// are 3 days, 3 hours and 3 minutes before it; for example, 3 hours is 10,800,000 ms.
		long due = Calendar.getInstance().getTimeInMillis() + 10 * 86400000L;
		String[] units = { "day(s)", "hour(s)", "minute(s)" };
		long[] millis = { 86400000L, 3600000L, 60000L };
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(due);
		for (int i = 0; i < units.length; i++) {
			// Each reminder uses its own id, and each check reads the next scheduled alarm from
			// the shadow.
			new Reminder(i + 1, 3, units[i]).createAlarm(context, date, am);
			assertEquals(due - 3 * millis[i], shadowOf(am).getNextScheduledAlarm().triggerAtTime);
		}
		new Reminder(1, 3, units[0]).cancelAlarm(context, date, am);
		// The same Calendar is passed to every call, so this checks that computing and cancelling
		// alarms leaves the due date's millis unchanged.
		assertEquals(due, date.getTimeInMillis());
	}
}
