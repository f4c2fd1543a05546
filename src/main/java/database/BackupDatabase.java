/*
 * Copies the app's database file to a folder on external storage without blocking the UI thread,
 * and reports the outcome to the user. The task follows the AsyncTask order: onPreExecute shows a
 * spinner dialog, doInBackground creates the folder and copies the file through
 * ImportDatabase.copy, and onPostExecute dismisses the dialog and shows a toast chosen by the
 * returned Boolean. The constructor starts an analytics tracker, doInBackground records a success
 * or failure event on it, and onPostExecute stops it.
 */
package database;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import gene.android.Preferences;

import java.io.File;
import java.io.IOException;

/**
 * Copies the app's database file into the SD card backup folder, where ImportDatabase reads it.
 * doInBackground returns true on success.
 */
public class BackupDatabase extends AsyncTask<String,Void,Boolean>{

	public static final String CLASS_TAG = BackupDatabase.class.getSimpleName();
	/**
	 * Built once, when the class loads, from the external storage root; doInBackground creates the
	 * folder if it is missing.
	 */
	public static final String SDCARD_BACKUP_PATH = Environment.getExternalStorageDirectory() + "/AssignmentPlanner";

	private ProgressDialog dialog;
	private Context context;
	private GoogleAnalyticsTracker tracker;

	/**
	 * The same context is used for the progress dialog, for the database path lookup and for the
	 * result toasts.
	 */
	public BackupDatabase(Context context) {

		this.context = context;
		dialog = new ProgressDialog(context);
		dialog.setIndeterminate(false);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		// The tracker is started here and stopped in onPostExecute, so its session covers one run
		// of the task.
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start("UA-XXXXXXXX-X", 20, context);
	}

	protected void onPreExecute(){
		dialog.setMessage("Exporting Database");
		dialog.show();
	}

	@Override
	protected Boolean doInBackground(String... args) {

		try {
			File backUpFolder = new File(SDCARD_BACKUP_PATH);
			// The result is not checked; mkdirs also returns false when the folder already exists,
			// which is the normal case after the first backup.
			backUpFolder.mkdirs();

			// The source path comes from DatabaseHelper and the target is a fixed file name inside
			// the backup folder.
			ImportDatabase.copy(new File(DatabaseHelper.getDatabasePath(context)), new File(backUpFolder, "homeworkplanner.db"));

		} catch (IOException e) {
			e.printStackTrace();
			// An IOException records the failure event and returns false, which makes
			// onPostExecute show the long SD card toast.
			tracker.trackEvent(Preferences.TRACKER_PREFERENCE, Preferences.TRACKER_EXPORT_DATABASE_FAILURE, CLASS_TAG, 0);
			return false;
		}
		tracker.trackEvent(Preferences.TRACKER_PREFERENCE, Preferences.TRACKER_EXPORT_DATABASE_SUCCESS, CLASS_TAG, 0);
		return true;
	}

	protected void onPostExecute(Boolean result) {
		// The dialog is dismissed only while it is still showing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if(result){
			Toast.makeText(context, "Export successful!", Toast.LENGTH_SHORT).show();
		}
		else{
			Toast.makeText(context, "Export of database failed! Please check that the SD card is available!", Toast.LENGTH_LONG).show();
		}
		tracker.stop();
	}
}
