/*
 * Lists every course from CourseDAO.getCourses. A tap opens CourseView with the course id under
 * the "courseid" extra, and a long press opens a fixed View, Edit and Delete dialog. Delete asks
 * for confirmation and, on success, removes the row from the in-memory list and updates the count
 * title and the empty-list text without reloading. onResume rebuilds the list and adapter from the
 * database so changes made in other screens appear, and onPause dismisses the last dialog stored
 * in alert.
 */
package gene.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import classes.Course;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import database.CourseDAO;

import java.util.ArrayList;

public class ViewCourses extends BaseActivity
{
	private Context context = this;
	private TextView title;
	private TextView noCoursesTextView;
	private ListView listview;
	private ArrayList<Course> courses;
	private CourseAdapter adapter;
	/**
	 * Only the most recently created dialog is kept here, and that is the one onPause dismisses.
	 */
	private AlertDialog alert;
	private ImageView addCourseButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewcourses);

		// Ads
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());

		listview = (ListView) findViewById(R.id.viewcourses_listview);
		title = (TextView) findViewById(R.id.viewcourses_title);
		addCourseButton = (ImageView) findViewById(R.id.add_course_button);
		noCoursesTextView = (TextView) findViewById(R.id.no_courses_textview);

		addCourseButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startActivity(new Intent(context, AddCourse.class));
			}
		});

		// onResume calls updateListView right after onCreate, so this first load is repeated
		// immediately.
		courses = CourseDAO.getCourses(context);
		adapter = new CourseAdapter(context, android.R.layout.simple_list_item_1, courses);
		listview.setAdapter(adapter);
		title.setText("Displaying " + courses.size() + " course(s)");

		if (courses.size() == 0)
			noCoursesTextView.setVisibility(View.VISIBLE);
		else
			noCoursesTextView.setVisibility(View.GONE);

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{

				// arg2 indexes courses directly because the adapter is backed by this same list;
				// index is captured for removing the row after a confirmed delete.
				final Course course = courses.get(arg2);
				final int index = arg2;
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(course.getName());
				builder.setIcon(R.drawable.book_icon);
				builder.setItems(new CharSequence[] { "View", "Edit", "Delete" }, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface arg0, int which)
					{
						// which is the position in the array literal above, so 0 is View, 1 is
						// Edit and 2 is Delete; the cases must stay in step with that order.
						switch (which)
						{
						case 0:
							Intent viewIntent = new Intent(context, CourseView.class);
							viewIntent.putExtra("courseid", course.getId());
							startActivity(viewIntent);
							break;
						case 1:
							Intent editIntent = new Intent(context, EditCourse.class);
							editIntent.putExtra("courseid", course.getId());
							startActivity(editIntent);
							break;
						case 2:
							final AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setTitle("Delete?");
							builder.setIcon(android.R.drawable.ic_delete);
							builder.setMessage("Are you sure you want to delete " + course.getName() + "?\n\nThis WILL delete all assignments and grades associated with it!");
							builder.setPositiveButton("Delete", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									// Only a result of exactly 0 is treated as a failed delete.
									long col = CourseDAO.deleteCourse(context, course);
									if (col == 0)
										Toast.makeText(context, "Error deleting course from database...", Toast.LENGTH_LONG).show();
									else
									{
										tracker.trackEvent(TRACKER_COURSE, TRACKER_DELETE, CLASS_TAG, 0);
										// Removing from the list shared with the adapter lets
										// notifyDataSetChanged redraw without a database query.
										courses.remove(index);
										adapter.notifyDataSetChanged();

										title.setText("Displaying " + courses.size() + " course(s)");

										if (courses.size() == 0)
											noCoursesTextView.setVisibility(View.VISIBLE);
										else
											noCoursesTextView.setVisibility(View.GONE);
									}
								}
							});
							builder.setNegativeButton("Cancel", null);
							alert = builder.create();
							alert.show();
							break;
						}

					}
				});
				alert = builder.create();
				alert.show();
				// Returning true consumes the long press, so the item click listener does not also
				// open CourseView.
				return true;
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				Course course = courses.get(arg2);
				Intent viewIntent = new Intent(context, CourseView.class);
				viewIntent.putExtra("courseid", course.getId());
				startActivity(viewIntent);
			}
		});
	}

	/**
	 * Creates a new list and adapter; the click listeners read the courses field when clicked, so
	 * they use the fresh list.
	 */
	public void updateListView()
	{
		courses = CourseDAO.getCourses(context);
		adapter = new CourseAdapter(context, android.R.layout.simple_list_item_1, courses);
		listview.setAdapter(adapter);
		title.setText("Displaying " + courses.size() + " course(s)");
		if (courses.size() == 0)
			noCoursesTextView.setVisibility(View.VISIBLE);
		else
			noCoursesTextView.setVisibility(View.GONE);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		updateListView();
	}

	@Override
	protected void onPause()
	{
		if (alert != null)
			if (alert.isShowing())
				alert.dismiss();
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.viewcoursesmenu, menu);
		return true;
	}

	/**
	 * Only the add entry is handled here; every other id is passed to the base class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.addcourse:
			startActivity(new Intent(context, AddCourse.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Holds the list given at construction, the same object the activity removes rows from.
	 */
	private class CourseAdapter extends ArrayAdapter<Course>
	{
		private ArrayList<Course> courses;

		public CourseAdapter(Context context, int textViewResourceId, ArrayList<Course> courses)
		{
			super(context, textViewResourceId, courses);
			this.courses = courses;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			// A recycled row view is reused, and a new one is inflated only when none is supplied.
			if (v == null)
			{
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.customcourseview, null);
			}

			Course course = courses.get(position);
			// Each child view is null-checked, so a layout missing one of these ids just leaves
			// that field unset.
			if (course != null)
			{
				TextView courseName = (TextView) v.findViewById(R.id.customcourseview_course);
				TextView weekDays = (TextView) v.findViewById(R.id.customcourseview_weekdays);
				TextView time = (TextView) v.findViewById(R.id.customcourseview_time);

				if (courseName != null)
					courseName.setText(course.getName());

				if (weekDays != null)
					weekDays.setText(course.getWeekDays());

				if (time != null)
					time.setText(course.getStartTimeString("hh:mm a"));
			}

			return v;
		}
	}
}
