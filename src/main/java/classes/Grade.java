/*
 * Holds one graded item: points earned and possible, its course, and optionally an assignment.
 * Constructors given no assignment store -1 in assignment_id, while the no-arg constructor leaves
 * it at 0. Percentage is computed as earned / possible * 100 at construction. getPercentage
 * recomputes it whenever it no longer matches the points, so a value passed to setPercentage lasts
 * only until the next read.
 */
package classes;

import android.content.Context;

import java.text.DecimalFormat;

public class Grade {
	public static final String GRADE_ID = "GRADE_ID";
	private int id,assignment_id;
	private String name;
	private int courseId;
	private double pointsEarned;
	private double pointsOutof;
	private double percentage;
	/**
	 * Gives at most two decimals in getGradeString, for example 86.666 becomes "86.67".
	 */
	private DecimalFormat df = new DecimalFormat ("#.##");

	public Grade() {

	}

	public Grade(int id, int assignment_id, String name, int courseId,
			double pointsEarned, double pointsOutof) {
		this.id = id;
		this.assignment_id = assignment_id;
		this.name = name;
		this.courseId = courseId;
		this.pointsEarned = pointsEarned;
		this.pointsOutof = pointsOutof;

		// For example, 18 of 20 gives 90.0. A pointsOutof of 0 gives Infinity or NaN under double
		// division rather than an exception.
		this.percentage = (this.pointsEarned / this.pointsOutof) * 100;
	}
	
	public Grade(int id, String name, int courseId,
			double pointsEarned, double pointsOutof) {
		this.id = id;
		this.name = name;
		this.assignment_id = -1;
		this.courseId = courseId;
		this.pointsEarned = pointsEarned;
		this.pointsOutof = pointsOutof;

		this.percentage = (this.pointsEarned / this.pointsOutof) * 100;
	}

	public Grade(String name, int courseId, double pointsEarned,
			double pointsOutof) {
		this.name = name;
		this.assignment_id = -1;
		this.courseId = courseId;
		this.pointsEarned = pointsEarned;
		this.pointsOutof = pointsOutof;

		this.percentage = (this.pointsEarned / this.pointsOutof) * 100;
	}

	public Grade(String name, int assignment_id, int courseId,
			double pointsEarned, double pointsOutof) {
		this.assignment_id = assignment_id;
		this.name = name;
		this.courseId = courseId;
		this.pointsEarned = pointsEarned;
		this.pointsOutof = pointsOutof;

		this.percentage = (this.pointsEarned / this.pointsOutof) * 100;

	}
	

	public int getAssignment_id() {
		return assignment_id;
	}

	public void setAssignment_id(int assignment_id) {
		this.assignment_id = assignment_id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCourseId() {
		return this.courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public double getPointsEarned() {
		return this.pointsEarned;
	}

	public void setPointsEarned(double pointsEarned) {
		this.pointsEarned = pointsEarned;
	}

	public double getPointsOutof() {
		return this.pointsOutof;
	}

	public void setPointsOutof(double pointsOutof) {
		this.pointsOutof = pointsOutof;
	}

	public double getPercentage() {
		// Check if percentage is up to date
		if (this.percentage != (this.pointsEarned / this.pointsOutof) * 100)
			this.percentage = (this.pointsEarned / this.pointsOutof) * 100;
		return this.percentage;
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}

	public String getGradeString(Context context) {
		// The text has the form "18.0 / 20.0     90%", using the percentage recomputed by
		// getPercentage.
		return pointsEarned + " / " + pointsOutof + "     " +  df.format(getPercentage()) + "%";
	}

	@Override
	public String toString() {
		return this.name;
	}
}
