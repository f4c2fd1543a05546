package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import classes.Course;
import classes.Grade;

import java.util.ArrayList;

/**
 * Static helpers over the "grades" table. Each method opens its own database through
 * DatabaseHelper and closes it before returning. All methods are synchronized on the class, so
 * only one runs at a time.
 */
public class GradeDAO {

	public static synchronized long addGrade(Context context, Grade grade){
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(DatabaseHelper.GRADENAME, grade.getName());
		values.put(DatabaseHelper.COURSEID, grade.getCourseId());
		values.put(DatabaseHelper.POINTSEARNED, grade.getPointsEarned());
		values.put(DatabaseHelper.POINTSOUTOF, grade.getPointsOutof());
		values.put(DatabaseHelper.ASSIGNMENTID, grade.getAssignment_id());

		long id = db.insert(DatabaseHelper.GRADETABLE, null, values); // executes the insert and gets the id or returns -1


		db.close();
		return id;
	}

	public static synchronized int gradesCount(Context context){
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();

		String sql = "SELECT COUNT(*) FROM grades";
		SQLiteStatement statement = db.compileStatement(sql);
		// COUNT(*) comes back as a long and is narrowed to int.
		int count = (int)statement.simpleQueryForLong();

		db.close();
		return count;
	}


	public static synchronized ArrayList<Grade> getGradesByCourseId(Context context, int courseId){

		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();

		ArrayList<Grade> grades = new ArrayList<Grade>();


		// courseId is an int, so this yields a plain numeric condition such as "courseid = 7".
		String where = DatabaseHelper.COURSEID + " = " + courseId;

		Cursor cursor = db.query(
				DatabaseHelper.GRADETABLE,
				null,
				where,
				null, //where args
				null,
				null,
				null); // order by


		// Column positions follow the table order: 0 _id, 1 name, 2 course id, 3 points earned, 4
		// points out of, 5 assignment id. Reordering the table columns shifts every field read
		// here.
		while(cursor.moveToNext()){
			Grade grade = new Grade(
					cursor.getInt(0),	// _id
					cursor.getInt(5),	// assignment id
					cursor.getString(1),// grade name
					cursor.getInt(2),	// course id
					cursor.getDouble(3),// point earned
					cursor.getDouble(4));// point out of

			grades.add(grade);
		}
		cursor.close();
		db.close();

		return grades;
	}

	public static synchronized Grade getGradeByAssignmentId(Context context, int assignment_id){
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();

		Grade grade = null;

		String where = DatabaseHelper.ASSIGNMENTID + " = " + assignment_id;

		Cursor cursor = db.query(
				DatabaseHelper.GRADETABLE,
				null,
				where,
				null,
				null, 
				null,
				null);

		// Only the first matching row is used. Returns null when no grade has this assignment id.
		if (cursor.moveToNext()){
			grade = new Grade(
					cursor.getInt(0),	// _id
					cursor.getInt(5),	// assignment id
					cursor.getString(1),// grade name
					cursor.getInt(2),	// course id
					cursor.getDouble(3),// point earned
					cursor.getDouble(4));// point out of
		}

		cursor.close();
		db.close();
		return grade;

	}


	/**
	 * Returns the number of rows removed, which is 0 when the course has no grades.
	 */
	public static synchronized int deleteGradesByCourse(Context context, Course course){
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();

		String where = DatabaseHelper.COURSEID + " = " + course.getId();

		int count = db.delete(
				DatabaseHelper.GRADETABLE, // table name
				where, // where phrase
				null); // where args

		db.close();// closing the database

		return count;
	}

	public static synchronized int deleteGrade(Context context, Grade grade){
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();

		String where = "_id = " + grade.getId();

		int count = db.delete(
				DatabaseHelper.GRADETABLE, // table name
				where, // where phrase
				null); // where args

		db.close();// closing the database

		return count;
	}


	public static synchronized Grade getGradeById(Context context, int id){
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();


		String where = "_id = " + id;

		Cursor cursor = db.query(
				DatabaseHelper.GRADETABLE,
				null,
				where,
				null, //where args
				null,
				null,
				null); // order by

		Grade grade = null;
		// The five-argument constructor is used here, so column 5 (assignment id) is not read.
		// Returns null when no grade has this id.
		if (cursor.moveToNext()){
			grade = new Grade(
					cursor.getInt(0),	// _id
					cursor.getString(1),// name
					cursor.getInt(2),	// course id
					cursor.getDouble(3),// point earned
					cursor.getDouble(4));// point out of
		}

		cursor.close();
		db.close();
		return grade;
	}


	public static synchronized int editGrade(Context context, Grade grade){
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();

		ContentValues values = new ContentValues();

		// assignmentid is not written, so the update leaves that column as it was.
		values.put(DatabaseHelper.GRADENAME, grade.getName());
		values.put(DatabaseHelper.COURSEID, grade.getCourseId());
		values.put(DatabaseHelper.POINTSEARNED, grade.getPointsEarned());
		values.put(DatabaseHelper.POINTSOUTOF, grade.getPointsOutof());

		String where = "_id = " + grade.getId();
		int count = db.update(DatabaseHelper.GRADETABLE, // table name
				values, // updated values
				where, // where phrase
				null); // where args

		db.close();
		return count;	
	}
}
