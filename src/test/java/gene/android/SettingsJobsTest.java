/*
 * Exercises the settings screen through its rows, as a user taps them. The before step makes
 * AsyncTask work run inline and removes any earlier backup file. That way, export and import
 * finish before their toasts are read, and each test starts with no backup. The tests check the
 * list options and their dependencies, a round trip of export then import, the refusals of a bad
 * import, and the About rows.
 */
package gene.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import database.BackupDatabase;
import database.CourseDAO;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The settings, with the database export and import, and the About screen. */
public class SettingsJobsTest extends AppTest {

	/**
	 * The backup has the same file name as the live database and sits in the folder BackupDatabase
	 * exports to.
	 */
	private final File backup = new File(BackupDatabase.SDCARD_BACKUP_PATH, "homeworkplanner.db");

	@Before
	public void runTasksInPlace() {
		// Running tasks in place makes each export or import complete within the click and its
		// confirmation.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		backup.delete();
	}

	/** Taps the settings row with this key, as the user does. */
	private static void click(Preferences settings, String key) {
		ListView rows = settings.getListView();
		ListAdapter adapter = rows.getAdapter();
		// The adapter is scanned for the row with this key. Only a matching row is clicked, and an
		// unknown key clicks nothing.
		for (int i = 0; i < adapter.getCount(); i++)
			if (key.equals(((Preference) adapter.getItem(i)).getKey()))
				rows.performItemClick(null, i, i);
		idle();
	}

	@Test
	public void settingsOpenFromTheAssignmentsMenuAndSetTheListOptions() {
		ViewAssignments list = open(ViewAssignments.class, null, 0);
		shadowOf(list).clickMenuItem(R.id.settings);
		assertEquals(Preferences.class.getName(), started(list).getComponent().getClassName());

		Preferences settings = open(Preferences.class, null, 0);
		Preference sortBy = settings.findPreference("sortbypref");
		// Before any choice, the sort setting's summary shows its default, "Due Date".
		assertEquals("Due Date", sortBy.getSummary());
		click(settings, "sortbypref");
		choose("Course");
		assertEquals("Course", sortBy.getSummary());
		assertEquals("Course", PreferenceManager.getDefaultSharedPreferences(context).getString("sortbypref", null));

		assertTrue(settings.findPreference("completedlastref").isEnabled());
		click(settings, "hidecompletepref");
		assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hidecompletepref", false));
		// Hiding completed assignments disables the option to list them last, and clearing it
		// enables that option again.
		assertFalse(settings.findPreference("completedlastref").isEnabled());
		click(settings, "hidecompletepref");
		assertTrue(settings.findPreference("completedlastref").isEnabled());
		click(settings, "completedlastref");
		assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("completedlastref", false));
		// Grading an assignment marks it complete by default.
		assertTrue(((CheckBoxPreference) settings.findPreference("completegradedpref")).isChecked());
	}

	@Test
	public void exportThenImportBringsTheExportedDataBack() {
		int biology = addCourse("Biology", 9, 3);
		Preferences settings = open(Preferences.class, null, 0);
		click(settings, "exportdatabase");
		confirm();
		assertEquals("Export successful!", toast());
		assertTrue(backup.exists());

		// The changes after the export let the import prove it replaces the live data: only
		// Biology must remain.
		addCourse("Chemistry", 11, 4);
		CourseDAO.deleteCourse(context, CourseDAO.getCourseById(context, biology));
		click(settings, "importdatabase");
		confirm();
		assertEquals("Import successful!", toast());
		assertEquals(1, CourseDAO.getCourses(context).size());
		assertEquals("Biology", CourseDAO.getCourses(context).get(0).getName());
	}

	@Test
	public void importRefusesAMissingBackupOrOneFromANewerDatabase() throws Exception {
		addCourse("Biology", 9, 3);
		Preferences settings = open(Preferences.class, null, 0);
		click(settings, "importdatabase");
		// The import is confirmed first, and only then is the missing backup reported.
		confirm();
		assertEquals("Import of database failed! A backup does not exist!", toast());

		click(settings, "exportdatabase");
		confirm();
		RandomAccessFile file = new RandomAccessFile(backup, "rw");
		// In the SQLite file format, the user version is a 4-byte big-endian integer at offset 60,
		// and RandomAccessFile writes ints big-endian. Writing 7 marks the backup as newer than
		// version 6.
		file.seek(60);
		file.writeInt(7);
		file.close();
		addCourse("Chemistry", 11, 4);
		click(settings, "importdatabase");
		confirm();
		assertEquals("Import of database failed! The backup database is not compatible with this version of Assignment Planner!", toast());
		// A refused import leaves the live database as it was, with both courses.
		assertEquals(2, CourseDAO.getCourses(context).size());
	}

	@Test
	public void aboutRowsOpenTheirLinksAndMail() {
		ViewAssignments list = open(ViewAssignments.class, null, 0);
		shadowOf(list).clickMenuItem(R.id.about);
		assertEquals(AboutActivity.class.getName(), started(list).getComponent().getClassName());

		AboutActivity about = open(AboutActivity.class, null, 0);
		tap(about, R.id.rate_me_layout);
		Intent rate = started(about);
		// The rate row opens a view intent on the app's store page.
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=gene.android", rate.getDataString());
		tap(about, R.id.facebook_layout);
		assertEquals("http://www.facebook.com/sample.page", started(about).getDataString());
		tap(about, R.id.twitter_layout);
		assertEquals("http://twitter.com/#!/samplehandle", started(about).getDataString());
		tap(about, R.id.email_developer_layout);
		Intent chooser = started(about);
		// The mail row goes through a chooser, and the mail intent with its recipient sits inside
		// it as an extra.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("developer@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}
}
