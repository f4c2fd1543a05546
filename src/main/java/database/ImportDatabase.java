package database;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import gene.android.Preferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies homeworkplanner.db from the SD card backup folder over the app's database file.
 * doInBackground returns true on success. On failure it leaves the text to show in errorMessage
 * for onPostExecute.
 */
public class ImportDatabase extends AsyncTask<String,Void,Boolean>{

	public static final String CLASS_TAG = ImportDatabase.class.getSimpleName();

	private ProgressDialog dialog;
	private Context context;
	private String errorMessage = "Import Failed!";// default message, unless this is set
	private GoogleAnalyticsTracker tracker;

	public ImportDatabase(Context context) {

		this.context = context;
		dialog = new ProgressDialog(context);
		dialog.setIndeterminate(false);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);


		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start("UA-XXXXXXXX-X", 20, context);
	}

	protected void onPreExecute(){
		dialog.setMessage("Importing Database");
		dialog.show();
	}

	@Override
	protected Boolean doInBackground(String... args) {

		try {
			File backUp = new File(BackupDatabase.SDCARD_BACKUP_PATH+"/homeworkplanner.db");



			if(!backUp.exists()){//backup does not exist
				errorMessage = "Import of database failed! A backup does not exist!";
				Log.e(CLASS_TAG, "back up does not exist!");
				// The last argument tells the failures apart: 0 no backup, 1 newer version, 2 I/O
				// error.
				tracker.trackEvent(Preferences.TRACKER_PREFERENCE, Preferences.TRACKER_IMPORT_DATABASE_FAILURE,
						CLASS_TAG, 0);
				return false;// return message
			}

			Log.e(CLASS_TAG, "back up exists!");

			long dbVersion = getDatabaseVersion(backUp);

			DatabaseHelper dbh = new DatabaseHelper(context);// Gives us a hint on what our db version is...
			long ver  = dbh.getReadableDatabase().getVersion();
			// The helper is closed before the copy below writes over the same file.
			dbh.close();
			Log.d(ImportDatabase.class.getName(), "The current database version is " + ver);

			// A version of 0 is not treated as newer, so it passes. If the header read fails, buf
			// stays zeros and the version reads as 0.
			if(dbVersion > ver && dbVersion != 0){// the backup comes from a newer database version
				errorMessage = "Import of database failed! The backup database is not compatible with this version of Assignment Planner!";
				tracker.trackEvent(Preferences.TRACKER_PREFERENCE, Preferences.TRACKER_IMPORT_DATABASE_FAILURE,
						CLASS_TAG, 1);
				return false;
			}


			// Open the file we want to copy to
			File internalDB = new File(DatabaseHelper.getDatabasePath(context));
			copy(backUp, internalDB);


		} catch (IOException e) {
			errorMessage = "Import of database failed! Please check that the SD card is available!";
			e.printStackTrace();
			tracker.trackEvent(Preferences.TRACKER_PREFERENCE, Preferences.TRACKER_IMPORT_DATABASE_FAILURE,
					CLASS_TAG, 2);
			return false;
		}
		tracker.trackEvent(Preferences.TRACKER_PREFERENCE, Preferences.TRACKER_IMPORT_DATABASE_SUCCESS,
				CLASS_TAG, 0);
		return true;
	}

	/**
	 * Runs on the UI thread after doInBackground, so the dialog and toast can be touched here.
	 */
	protected void onPostExecute(Boolean result) {
		// closes the progress dialog
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// Displays the message
		if(result){// import was successful
			Toast.makeText(context, "Import successful!", Toast.LENGTH_SHORT).show();
		}
		else{// the import failed
			Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
		}
		// Stops the analytics tracking
		tracker.stop();
	}

	/**
	 * Copies the file from over the file to. BackupDatabase copies the other way with it.
	 */
	static void copy(File from, File to) throws IOException {
		try (InputStream myInput = new FileInputStream(from); OutputStream myOutput = new FileOutputStream(to)) {
			// copy however many bytes you want to each time...1024 here
			byte[] buffer = new byte[1024];
			int length;
			// Copies in chunks of up to 1024 bytes until read returns -1 at end of file.
			while ((length = myInput.read(buffer)) > 0){
				myOutput.write(buffer, 0, length);
			}
			// flush output
			myOutput.flush();
		}
	}

	/**
	 * Gets the version of the passed in file
	 * @param backUp - the file that contains the database version
	 * @return - the version of the database
	 */
	public long getDatabaseVersion(File backUp) {
		// SQLite keeps user_version as a 4-byte big-endian integer at offset 60 of the file
		// header. This is the value getVersion returns. 70 bytes covers offsets 60 to 63.
		byte buf[] = new byte[70];
		try {
			FileInputStream ip = new FileInputStream(backUp);
			ip.read(buf, 0, 70);// reads the first 70 bytes of the file header
			ip.close();


		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		byte dbversion[] = new byte[4];
		for(int i = 0; i < dbversion.length; i++)// 4 bytes long
		{
			dbversion[i] = buf[i + 60];// database version starts after 60 bytes
		}

		long dbVersion = unsignedIntToLong(dbversion);

		Log.d(ImportDatabase.class.getName(), "The importing database version is " + dbVersion);

		return dbVersion;
	}

	/**
	 * Takes in 4 bytes and converts it to a long due to the fact that 
	 * Java's default implementation is single type signed.
	 * @param b - 4 bytes to be converted to a long
	 * @return - long that represents the 4 bytes. 
	 */
	public static final long unsignedIntToLong(byte[] b) 
	{
		long l = 0;

		// Big-endian: bytes 00 00 00 05 give 5. Masking with 0xFF stops sign extension, so FF FF
		// FF FF gives 4294967295 rather than -1.
		l |= b[0] & 0xFF;
		l <<= 8;
		l |= b[1] & 0xFF;
		l <<= 8;
		l |= b[2] & 0xFF;
		l <<= 8;
		l |= b[3] & 0xFF;

		return l;
	}
}
