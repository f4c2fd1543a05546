/*
 * Base activity for the app's screens that handles analytics. On creation it gets the shared
 * tracker, starts it with the current activity, and records a page view named after the concrete
 * subclass. On destruction it stops the tracker. Subclasses reach the tracker through the
 * protected field and log events with the category and action constants below.
 */
package gene.android;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class BaseActivity extends Activity{
	
	protected GoogleAnalyticsTracker tracker;
	/**
	 * getClass() runs on the actual instance, so this holds the subclass name (for example
	 * "CourseView"), not "BaseActivity". It is used both as the page-view name and as the label of
	 * every event.
	 */
	protected String CLASS_TAG = this.getClass().getSimpleName();
	protected final static boolean isPaidVersion = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start("UA-00000000-0", 20, this);
		tracker.trackPageView(CLASS_TAG);
	}
	
	@Override
	protected void onDestroy() {
		// The tracker is stopped before the framework's own teardown, balancing the start call
		// made in onCreate.
		tracker.stop();
		super.onDestroy();
	}
	
	/**
	 * These constants are passed to trackEvent as category and action pairs, for example
	 * (TRACKER_COURSE, TRACKER_DELETE) when a course is removed.
	 */
	protected static final String TRACKER_FACEBOOK = "facebook";
	protected static final String TRACKER_TWITTER = "twitter";
	protected static final String TRACKER_EMAIL = "email";
	protected static final String TRACKER_EDIT = "edit";
	protected static final String TRACKER_DELETE = "delete";
	protected static final String TRACKER_MARK_COMPLETED = "mark_completed";
	protected static final String TRACKER_MARK_INCOMPLETED = "mark_incompleted";
	protected static final String TRACKER_ABOUT = "about";
	protected static final String TRACKER_ASSIGNMENT = "assignment";
	protected static final String TRACKER_ADD = "add";
	protected static final String TRACKER_RATE = "rate";
	protected static final String TRACKER_COURSE = "course";
	protected static final String TRACKER_GRADE = "grade";
	protected static final String TRACKER_REMINDER = "reminder";
}
