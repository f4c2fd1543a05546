/*
 * Holds one assignment's course link, name, description, completion flag and due date, and turns
 * the due date into a short status label. Two derived values are cached lazily: the milliseconds
 * until due and the label built from them. setDueDate clears both, and setCompleted clears only
 * the label, so later reads rebuild what was cleared. The course name is looked up through
 * CourseDAO on first request and dropped when the course id changes.
 */
package classes;

import android.content.Context;
import android.text.format.DateUtils;

import database.CourseDAO;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Assignment {

	public static final String ASSIGNMENT_ID = "ASSIGNMENT_ID";
	private int id;
	private int courseId;
	private String courseName = null;
	private String name, description;
	private boolean completed;
	private Calendar dueDate;
	/**
	 * -1 means not yet computed. The first read fills it from the clock at that moment, and it is
	 * not refreshed as time passes until setDueDate resets it. An interval that is exactly -1 ms
	 * is therefore recomputed on every read.
	 */
	private long timeUntilDue = -1;
	private String timeUntilDueString = null;

	public Assignment() {
		this.description = null;
		this.completed = false;
	}

	public Assignment(int id, int courseId, String name, String description,
			Calendar dueDate, boolean completed) {
		this.id = id;
		this.courseId = courseId;
		this.name = name;
		this.description = description;
		this.dueDate = dueDate;
		this.completed = completed;
	}

	public Assignment(int courseId, String name, String description,
			Calendar dueDate, boolean completed) {
		this.courseId = courseId;
		this.name = name;
		this.description = description;
		this.dueDate = dueDate;
		this.completed = completed;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCourseId() {
		return this.courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
		// Dropping the cached name makes getCourseName fetch the name for the new id rather than
		// return the old course's name.
		this.courseName = null;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
		timeUntilDueString = null;
	}

	/**
	 * Any positive value marks the assignment completed. Zero or a negative value marks it not
	 * completed.
	 */
	public void setCompleted(int i) {
		if (i > 0)
			this.completed = true;
		else
			this.completed = false;
		timeUntilDueString = null;
	}

	public boolean isCompleted() {
		return this.completed;
	}
	
	public String getShortDescription() {
		// Needs a non-null description. Text longer than 30 characters is cut to 27 and gets
		// "...", so the result is 30 characters; a 40-character description becomes its first 27
		// plus "...".
		return (description.length() > 30) ? description.substring(0,27) + "..." : description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Calendar getDueDate() {
		return this.dueDate;
	}

	public long getDueDateLong() {
		return this.dueDate.getTimeInMillis();
	}

	public String getDueDateString(String dateformat) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
		return sdf.format(this.dueDate.getTimeInMillis());
	}

	public static String getDueDateString(Calendar dueDate, String dateformat) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
		return sdf.format(dueDate.getTimeInMillis());
	}

	public void setDueDate(Calendar dueDate) {
		this.dueDate = dueDate;

		// These need to be recalculated after the dueDate is changed
		timeUntilDue = -1;
		timeUntilDueString = null;
	}

	public void setDueDate(long time) {
		this.dueDate = Calendar.getInstance();
		this.dueDate.setTimeInMillis(time);

		// These need to be recalculated after the dueDate is changed
		timeUntilDue = -1;
		timeUntilDueString = null;
	}

	public long getTimeUntilDue() {
		if (timeUntilDue == -1) {
			// For example, due at 15:00 and first read at 13:00 gives 7,200,000 ms, which later
			// calls keep returning.
			timeUntilDue = dueDate.getTimeInMillis()
					- Calendar.getInstance().getTimeInMillis();
		}
		return timeUntilDue;
	}

	/**
	 * The checks run in order. Completed wins over everything, then Overdue (zero or less). Within
	 * one day it shows the time, or the weekday and time. Within seven days it shows the weekday
	 * and time, and anything later shows "MMM dd".
	 */
	public String getTimeUntilDueString() {
		// The clock is read on every call for the weekday check, but the interval itself comes
		// from the cache when one is present.
		Calendar currentDate = Calendar.getInstance();

		if (timeUntilDue == -1) {
			timeUntilDue = dueDate.getTimeInMillis()
					- currentDate.getTimeInMillis();
			timeUntilDueString = null;
		}

		// The label is rebuilt only when it was cleared, so a stored label is returned as is.
		if (timeUntilDueString == null) {

			if (completed)
				timeUntilDueString = "Completed";

			else if (timeUntilDue <= 0) {
				timeUntilDueString = "Overdue";
			}

			else if (timeUntilDue <= DateUtils.DAY_IN_MILLIS) {

				SimpleDateFormat sdf;

				// If the weekday for dueDate and currentDate are the same,
				// don't
				// output it
				if (dueDate.get(Calendar.DAY_OF_WEEK) == currentDate
						.get(Calendar.DAY_OF_WEEK))
					sdf = new SimpleDateFormat("hh:mm a");
				else
					sdf = new SimpleDateFormat("EEE hh:mm a");

				timeUntilDueString = sdf.format(dueDate.getTimeInMillis());
			}

			// if due date is less than or equal to 7 days, output the
			// day of week and time
			else if (timeUntilDue <= DateUtils.WEEK_IN_MILLIS) {

				SimpleDateFormat sdf = new SimpleDateFormat("EEE hh:mm a");
				timeUntilDueString = sdf.format(dueDate.getTimeInMillis());
			}

			// Output the due date in the format:
			// MMM dd
			else {
				timeUntilDueString = getDueDateString("MMM dd");
			}
		}

		return timeUntilDueString;
	}

	/**
	 * A cached string is not rebuilt here. getTimeUntilDueString keeps returning it until
	 * setDueDate or setCompleted clears it.
	 */
	public void setTimeUntilDue(long timeUntilDue) {
		this.timeUntilDue = timeUntilDue;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseName(Context context) {
		// The name is fetched once from CourseDAO and then reused until setCourseId clears it.
		if (courseName == null) {
			courseName = CourseDAO.getCourseNameById(context, courseId);
		}
		return this.courseName;
	}

	@Override
	public String toString() {
		return this.name;
	}

}
