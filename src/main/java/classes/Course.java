/*
 * Holds a course's schedule, contact details, credit count and grade totals, and formats them for
 * display. The schedule is a start and end time plus a seven-slot weekday array indexed Monday to
 * Sunday. Grade points and points possible are loaded lazily through CourseDAO, with -1 meaning
 * not loaded. The percentage and a 4.0-scale weight are derived from them and cached the same way.
 * Nothing in the class resets these caches to -1; only the setters change them. Credits are 3
 * unless a constructor or setCredits gives another value.
 */
package classes;

import android.content.Context;

import database.CourseDAO;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Course {

	/**
	 * The order here defines weekDayBooleans: index 0 is Monday and index 6 is Sunday.
	 */
	private static final String[] weekDayStrings = { "Monday", "Tuesday",
			"Wednesday", "Thursday", "Friday", "Saturday", "Sunday" };
	private int id;
	private String name;
	private Calendar startTime, endTime;
	private boolean[] weekDayBooleans;
	/**
	 * -1 marks a value not yet loaded or computed. A real total of -1 would be fetched again on
	 * every read.
	 */
	private double points = -1, outOf = -1, percentage = -1;
	/**
	 * The pattern gives at most two decimals, so 87.666 formats as "87.67" and 90.0 as "90".
	 */
	private DecimalFormat df = new DecimalFormat ("#.##");
	private double credits = 3;
	private String location,phoneNumber,emailAddress,officeHours;

	public Course() {
		// Only the seven-day array is set up, with all days false. The name and the times stay
		// null.
		weekDayBooleans = new boolean[7];
	}

	public Course(int id, String name, Calendar startTime, Calendar endTime,
			boolean[] weekDayBooleans) {
		this.id = id;
		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
		this.weekDayBooleans = weekDayBooleans;
		this.credits = 3;
	}

	public Course(int id, String name, Calendar startTime, Calendar endTime,
			boolean[] weekDayBooleans, double credits) {
		this.id = id;
		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
		this.weekDayBooleans = weekDayBooleans;
		this.credits = credits;
	}
	
	public Course(int id, String name, Calendar startTime, Calendar endTime,
			boolean[] weekDayBooleans, double credits,String location,String phoneNumber,String emailAddress, String officeHours) {
		this.id = id;
		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
		this.weekDayBooleans = weekDayBooleans;
		this.credits = credits;
		this.location = location;
		this.phoneNumber = phoneNumber;
		this.emailAddress = emailAddress;
		this.officeHours = officeHours;
	}

	public Course(String name, Calendar startTime, Calendar endTime,
			boolean[] weekDayBooleans) {

		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
		this.weekDayBooleans = weekDayBooleans;
		this.credits = 3;
	}

	public Course(String name, Calendar startTime, Calendar endTime,
			boolean[] weekDayBooleans, double credits) {

		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
		this.weekDayBooleans = weekDayBooleans;
		this.credits = credits;
	}
	
	public Course(String name, Calendar startTime, Calendar endTime,
			boolean[] weekDayBooleans, double credits,String location,String phoneNumber,String emailAddress, String officeHours) {

		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
		this.weekDayBooleans = weekDayBooleans;
		this.credits = credits;
		this.location = location;
		this.phoneNumber = phoneNumber;
		this.emailAddress = emailAddress;
		this.officeHours = officeHours;
	}

	public double getCredits() {
		return this.credits;
	}

	public void setCredits(double credits) {
		this.credits = credits;
	}

	/**
	 * On the first call the value comes from CourseDAO, and later calls return the stored value.
	 */
	public double getPoints(Context context) {
		if (points == -1)
			points = CourseDAO.getGradePointsByCourse(context, this);
		return this.points;
	}

	public void setPoints(double points) {
		this.points = points;
	}

	public double getOutOf(Context context) {
		if (outOf == -1)
			outOf = CourseDAO.getGradePointsOutOfByCourse(context, this);
		return this.outOf;
	}

	public void setOutOf(double outOf) {
		this.outOf = outOf;
	}

	public double getPercentage(Context context) {
		// points / outOf * 100, so 45 of 50 gives 90.0. The result is cached, so a later setPoints
		// or setOutOf does not change it without setPercentage. An outOf of 0 gives Infinity or
		// NaN under double division rather than an exception.
		if (percentage == -1)
			percentage = (this.getPoints(context)/this.getOutOf(context))*100.0;
		return this.percentage;
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Calendar getStartTime() {
		return this.startTime;
	}

	public String getStartTimeString(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(this.startTime.getTimeInMillis());
	}

	public static String getStartTimeString(Calendar startTime, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(startTime.getTimeInMillis());
	}

	public Calendar getEndTime() {
		return this.endTime;
	}

	public String getEndTimeString(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(this.endTime.getTimeInMillis());
	}

	public static String getEndTimeString(Calendar endTime, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(endTime.getTimeInMillis());
	}

	public void setEndTime(Calendar endTime) {
		this.endTime = endTime;
	}

	public void setEndTime(long time) {
		// A fresh Calendar in the default time zone and locale is built, so any Calendar stored
		// earlier is not changed.
		this.endTime = Calendar.getInstance();
		this.endTime.setTimeInMillis(time);
	}

	public void setStartTime(Calendar startTime) {
		this.startTime = startTime;
	}

	public void setStartTime(long time) {
		this.startTime = Calendar.getInstance();
		this.startTime.setTimeInMillis(time);
	}

	public boolean[] getWeekDayBooleans() {
		return this.weekDayBooleans;
	}

	public void setWeekDayBooleans(boolean[] weekDayBooleans) {
		this.weekDayBooleans = weekDayBooleans;
	}

	public static String[] getWeekDayStrings() {
		return weekDayStrings;
	}

	/**
	 * Joins three-letter abbreviations in Monday-first order. For example, Monday and Wednesday
	 * set gives "Mon, Wed", all seven give "everyday", and none gives the empty string.
	 */
	public String getWeekDays() {
		boolean empty = true;
		String weekday = "";
		int count = 0;
		for (int i = 0; i < weekDayBooleans.length; ++i) {
			if (weekDayBooleans[i]) {
				++count;
				if (empty) {
					weekday += weekDayStrings[i].substring(0, 3);

					empty = false;
				} else {
					weekday += ", " + weekDayStrings[i].substring(0, 3);
				}
			}
		}
		if (count == 0)
			weekday = "";
		if (count == 7)
			weekday = "everyday";
		return weekday;
	}

	/**
	 * Works like the instance method on the given array, except that no selected days gives "none"
	 * instead of "".
	 */
	public static String getWeekDays(boolean[] weekDayBooleans) {
		boolean empty = true;
		String weekday = "";
		int count = 0;
		for (int i = 0; i < weekDayBooleans.length; ++i) {
			if (weekDayBooleans[i]) {
				++count;
				if (empty) {
					weekday += weekDayStrings[i].substring(0, 3);
					empty = false;
				} else {
					weekday += ", " + weekDayStrings[i].substring(0, 3);
				}
			}
		}
		if (count == 0)
			weekday = "none";
		if (count == 7)
			weekday = "everyday";
		return weekday;
	}
	
	public String getGradeString(Context context)
	{
		// The text has the form "45.0 / 50.0     90%", with five spaces before the percentage.
		return getPoints(context) + " / " + getOutOf(context) + "     " +  df.format(getPercentage(context)) + "%";
	}

	@Override
	public String toString() {
		return this.name;
	}

	public double getWeight(Context context) {
		double per = getPercentage(context);
		// Checks thresholds from the top down, so 88.5 gives 3.33 and 59.9 gives 0. Only NaN fails
		// every comparison and reaches -1.
		return per >= 93 ? 4.0 : per >= 90 ? 3.67 : per >= 87 ? 3.33 : per >= 83 ? 3.0 : per >= 80 ? 2.67 : per >= 77 ? 2.33 : per >= 73 ? 2.0 : per >= 70 ? 1.67 : per >= 67 ? 1.33 : per >= 63 ? 1.0 : per >= 60 ? 0.67 : per < 60 ? 0 : -1;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getOfficeHours() {
		return officeHours;
	}

	public void setOfficeHours(String officeHours) {
		this.officeHours = officeHours;
	}

}
