/*
 * Shows the settings screen built from the preferences XML. It keeps the sort-by summary and the
 * enabled state of the completed-last box in step with the user's choices. Database export and
 * import each run as a new async task, but only after the user confirms in a dialog. An analytics
 * tracker is started in onCreate, used by the handlers and updateCheckBoxes, and stopped in
 * onDestroy, so those methods depend on onCreate having run first.
 */
package gene.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import database.BackupDatabase;
import database.ImportDatabase;

public class Preferences extends PreferenceActivity {

	/**
	 * Used both as the tracked page name and as the label on every event this screen sends.
	 */
	public static final String CLASS_TAG = Preferences.class.getSimpleName();

	private CheckBoxPreference completedLastCheckBox;
	private CheckBoxPreference hideCompletedCheckBox;
	private Preference exportDatabase;
	private Preference importDatabase;
	private ListPreference sortByPreference;

	private GoogleAnalyticsTracker tracker;

	/**
	 * Category and action strings passed to the tracker's trackEvent calls.
	 */
	public static final String TRACKER_COMPLETE_GRADED = "completed graded";
	public static final String TRACKER_COMPLETED_LAST = "completed last";
	public static final String TRACKER_PREFERENCE = "preference";
	public static final String TRACKER_HIDE_COMPLETED = "hide completed assignments";
	public static final String TRACKER_SORT_BY = "sort by";
	public static final String TRACKER_EXPORT_DATABASE = "export database"; 
	public static final String TRACKER_EXPORT_DATABASE_SUCCESS = "export database success";
	public static final String TRACKER_EXPORT_DATABASE_FAILURE = "export database failure";
	public static final String TRACKER_IMPORT_DATABASE = "import database"; 
	public static final String TRACKER_IMPORT_DATABASE_SUCCESS = "import database success";
	public static final String TRACKER_IMPORT_DATABASE_FAILURE = "import database failure";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the findPreference calls, which look up keys in the inflated XML; the
		// casts assume those keys have the matching preference types.
		addPreferencesFromResource(R.xml.preferences);

		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start("UA-XXXXXXXX-X", 20, this);
		tracker.trackPageView(CLASS_TAG);

		completedLastCheckBox = (CheckBoxPreference) findPreference("completedlastref");
		hideCompletedCheckBox = (CheckBoxPreference) findPreference("hidecompletepref");
		// The handler re-reads the checkbox state through updateCheckBoxes, and returning false
		// leaves the default click handling in place.
		hideCompletedCheckBox.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				updateCheckBoxes();
				return false;
			}
		});

		sortByPreference = (ListPreference) findPreference("sortbypref");
		// Shows the stored value as the summary when the screen opens; updateSortBy does the same
		// thing.
		sortByPreference.setSummary(sortByPreference.getValue());
		sortByPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// The summary is taken from newValue because this runs before the value is stored,
				// and returning true lets the change be saved.
				sortByPreference.setSummary(newValue.toString());
				return true;
			}
		});

		exportDatabase = findPreference("exportdatabase");
		exportDatabase.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				tracker.trackEvent(TRACKER_PREFERENCE, TRACKER_EXPORT_DATABASE, CLASS_TAG, 0);

				showExportDatabaseDialog();

				return true;
			}
		});
		importDatabase = findPreference("importdatabase"); 
		importDatabase.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				tracker.trackEvent(TRACKER_PREFERENCE, TRACKER_IMPORT_DATABASE, CLASS_TAG, 0); 
				
				showImportDatabaseDialog();

				return true;
			}
		});
		
		// Sets the initial enabled state from the saved checkbox, which also sends one
		// hide-completed event each time the screen is created.
		updateCheckBoxes();
	}

	public void updateCheckBoxes() {
		// Completed-last is disabled while hide-completed is checked and enabled otherwise; the
		// event value records the state, 0 when checked and 1 when unchecked.
		if (hideCompletedCheckBox.isChecked()) {
			tracker.trackEvent(TRACKER_PREFERENCE, TRACKER_HIDE_COMPLETED, CLASS_TAG, 0);
			completedLastCheckBox.setEnabled(false);
		} else {
			tracker.trackEvent(TRACKER_PREFERENCE, TRACKER_HIDE_COMPLETED, CLASS_TAG, 1);
			completedLastCheckBox.setEnabled(true);
		}
	}
	
	/**
	 * Reloads the summary from the currently stored sort value.
	 */
	public void updateSortBy() {
		sortByPreference.setSummary(sortByPreference.getValue());
	}
	
	private void showImportDatabaseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Import Database");
		builder.setIcon(R.drawable.warning_icon);
		builder.setMessage("Are you sure you want to Import a Database?" + 
				"\n\nThis WILL OVERWRITE all current data!"); 
		
		builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// A fresh task is built for each confirmation with this activity as its context;
				// Cancel has a null listener, so it only closes the dialog.
				ImportDatabase task = new ImportDatabase(Preferences.this);
				task.execute();
			}
		});
		
		builder.setNegativeButton("Cancel", null);
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void showExportDatabaseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Export Database");
		builder.setIcon(R.drawable.warning_icon);
		builder.setMessage("Are you sure you want to export the database?" + 
				"\n\nThis WILL OVERWRITE any previous exported databases!"); 
		
		builder.setPositiveButton("Export", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Runs only on Export; as with import, a new task instance is needed for each run.
				BackupDatabase task = new BackupDatabase(Preferences.this);
				task.execute();
			}
		});
		
		builder.setNegativeButton("Cancel", null);
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the tracker started in onCreate before the activity is torn down.
		tracker.stop();
		super.onDestroy();
	}
}
