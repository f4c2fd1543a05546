/*
 * Gives Robolectric tests a base of shared helpers, all working against the application context.
 * Subclasses seed rows through the DAOs, launch an activity with an optional int extra, and drive
 * the most recent AlertDialog. They can also click views and then read back text, visibility, the
 * next started intent and the last toast. Every helper that clicks calls idle() afterwards, so the
 * work those clicks post to the main looper has run before the test asserts.
 */
package gene.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import classes.Assignment;
import classes.Course;
import classes.Grade;

import database.AssignmentDAO;
import database.CourseDAO;
import database.GradeDAO;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the app's tests: data set up through the DAOs, and a user's taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The course starts today at the given hour on the minute and ends 50 minutes later. The day
	 * flags make it meet on Monday and Wednesday, which the list tests read back as "Mon, Wed".
	 * The DAO's row id is returned as an int.
	 */
	protected int addCourse(String name, int hour, double credits) {
		Calendar start = Calendar.getInstance();
		start.set(Calendar.HOUR_OF_DAY, hour);
		start.set(Calendar.MINUTE, 0);
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.MINUTE, 50);
		return (int) CourseDAO.addCourse(context, new Course(name, start, end,
				new boolean[] { true, false, true, false, false, false, false }, credits, "", "", "", ""));
	}

	/**
	 * The due date is the current moment moved by daysFromNow days; a negative value gives a past
	 * date. Every seeded assignment gets the same description, which the list tests assert.
	 */
	protected int addAssignment(int courseId, String name, int daysFromNow, boolean completed) {
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DAY_OF_MONTH, daysFromNow);
		return (int) AssignmentDAO.addAssignment(context, new Assignment(courseId, name, "Read chapter 4", due, completed));
	}

	protected int addGrade(String name, int courseId, double score, double outOf) {
		return (int) GradeDAO.addGrade(context, new Grade(name, courseId, score, outOf));
	}

	/**
	 * A null key launches the activity with no extra. setup() takes the activity through create,
	 * start and resume before returning it.
	 */
	protected static <T extends Activity> T open(Class<T> screen, String key, int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		if (key != null)
			intent.putExtra(key, id);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Runs every task queued on the main looper, so posted dialog and list work has finished
	 * before the test asserts.
	 */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps the row of the latest list dialog that shows this label. */
	protected static void choose(String label) {
		// The row index is found by matching the label against the dialog's items, so tests choose
		// rows by their text rather than their position.
		ShadowAlertDialog dialog = shadowOf(dialog());
		shadowOf(dialog()).clickOnItem(Arrays.asList(dialog.getItems()).indexOf(label));
		idle();
	}

	/**
	 * The button comes from the most recent AlertDialog, so the dialog the test wants must be the
	 * last one shown.
	 */
	protected static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	protected static void confirm() {
		press(DialogInterface.BUTTON_POSITIVE);
	}

	protected static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Robolectric removes the intent it returns from its queue, so each call gives the next
	 * activity started, or null when none is left.
	 */
	protected static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Returns the text of the most recent toast, so a test reads the toast right after the step
	 * that shows it.
	 */
	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
