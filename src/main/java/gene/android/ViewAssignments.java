/*
 * Shows the assignments returned by AssignmentDAO.getAssignmentsWithPreferences in a list. A tap
 * opens the assignment view, and a long press opens an action dialog for that assignment. The
 * dialog's entries come from buildMenuItems, based on the assignment's current grade, reminder and
 * completion state. Each chosen label is mapped back to an action code through actionMap, so
 * createActionMap must run before any dialog click. Actions either start another activity with the
 * assignment id, or change the database and then refresh the list, the count title, the empty-list
 * text and the three home screen widgets; onResume repeats that refresh whenever the activity
 * returns to the foreground.
 */
package gene.android;

import android.app.AlarmManager;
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

import classes.Assignment;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import database.AssignmentDAO;
import database.CourseDAO;
import database.GradeDAO;
import database.ReminderDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import widget.AssignmentsWidget2by2;
import widget.AssignmentsWidget2by4;
import widget.AssignmentsWidget4by4;

public class ViewAssignments extends BaseActivity
{
	private Context context = this;
	private TextView title;
	private ListView listview;
	private ArrayList<Assignment> assignments;
	private AssignmentAdapter adapter;
	/**
	 * Holds only the most recently created dialog, which is the one onPause dismisses.
	 */
	private AlertDialog alert;
	private ImageView addAssignmentButton;
	private TextView noAssignmentsTextView;

	/**
	 * Keys must match the labels buildMenuItems adds exactly: an unknown label makes actionMap.get
	 * return null, and unboxing that into an int in the dialog click handler throws.
	 */
	private Map<String, Integer> actionMap;
	/**
	 * These codes are only compared in the dialog switch, never against list positions, so they
	 * just need to be distinct from one another.
	 */
	private static final int OPTION_VIEW = 69;
	private static final String OPTION_VIEW_STRING = "View";
	private static final int OPTION_EDIT = 70;
	private static final String OPTION_EDIT_STRING = "Edit";
	private static final int OPTION_DELETE = 71;
	private static final String OPTION_DELETE_STRING = "Delete";
	private static final int OPTION_ADD_GRADE = 72;
	private static final String OPTION_ADD_GRADE_STRING = "Add Grade";
	private static final int OPTION_ADD_REMINDER = 73;
	private static final String OPTION_ADD_REMINDER_STRING = "Set Reminder";
	private static final int OPTION_REMOVE_REMINDER = 74;
	private static final String OPTION_REMOVE_REMINDER_STRING = "Remove Reminder";
	private static final int OPTION_MARK_COMPLETE = 75;
	private static final String OPTION_MARK_COMPLETE_STRING = "Mark As Completed";
	private static final int OPTION_MARK_INCOMPLETE = 76;
	private static final String OPTION_MARK_INCOMPLETE_STRING = "Mark As Incomplete";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewassignments);

		// Ads
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());

		// Built before any listener is attached, so the map is ready by the time the long-press
		// dialog handles a click.
		createActionMap();

		// Widgets
		title = (TextView) findViewById(R.id.viewassignments_title);
		listview = (ListView) findViewById(R.id.viewassignments_listview);
		addAssignmentButton = (ImageView) findViewById(R.id.add_assignment_button);
		noAssignmentsTextView = (TextView) findViewById(R.id.no_assignments_textview);

		addAssignmentButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				attemptToAddAssignment();
			}
		});

		// Android calls onResume right after onCreate, so updateListView loads the list again
		// immediately after this first load.
		assignments = AssignmentDAO.getAssignmentsWithPreferences(context);

		if (assignments.size() == 0)
			noAssignmentsTextView.setVisibility(View.VISIBLE);
		else
			noAssignmentsTextView.setVisibility(View.GONE);

		adapter = new AssignmentAdapter(context, android.R.layout.simple_list_item_1, assignments);
		listview.setAdapter(adapter);

		title.setText("Displaying " + assignments.size() + " assignment(s)");

		updateHomeScreenWidgets();

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// arg2 is the row position, which indexes assignments directly because the adapter
				// is backed by this same list; index is captured so the delete confirmation can
				// later remove the same row.
				final Assignment assignment = assignments.get(arg2);
				final int index = arg2;
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(assignment.getName());
				builder.setIcon(R.drawable.assignments_icon);

				// The array has five or six entries depending on state, so a dialog position
				// cannot identify an action; for example, when a grade exists, Set Reminder sits
				// at position 3 instead of 4, which is why the chosen label is looked up instead.
				final CharSequence[] menu = buildMenuItems(assignment);

				builder.setItems(menu, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						int action = actionMap.get(menu[which]);
						switch (action)
						{
						// View
						case OPTION_VIEW:
						{
							Intent viewIntent = new Intent(context, AssignmentView2.class);
							viewIntent.putExtra(Assignment.ASSIGNMENT_ID, assignment.getId());
							startActivity(viewIntent);
							break;
						}

						// Edit
						case OPTION_EDIT:
						{
							Intent editIntent = new Intent(context, EditAssignment.class);
							editIntent.putExtra(Assignment.ASSIGNMENT_ID, assignment.getId());
							startActivity(editIntent);
							break;
						}

						// Delete
						case OPTION_DELETE:
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setTitle("Delete?");
							builder.setIcon(android.R.drawable.ic_delete);
							builder.setMessage("Are you sure you want to delete " + assignment.getName() + "?\n\nThis will not affect any grades added for this assignment");
							builder.setPositiveButton("Delete", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									// A result of zero or less is treated as a failed delete; on
									// success the row is removed from the list the adapter shares,
									// so notifyDataSetChanged redraws it without a database
									// reload.
									if (AssignmentDAO.deleteAssignment(context, assignment) <= 0)
										Toast.makeText(context, "Error deleting assignment from database", Toast.LENGTH_LONG).show();
									else
									{
										tracker.trackEvent(TRACKER_ASSIGNMENT, TRACKER_DELETE, CLASS_TAG, 0);
										assignments.remove(index);
										adapter.notifyDataSetChanged();
										title.setText("Displaying " + assignments.size() + " assignment(s)");
										updateHomeScreenWidgets();

										if (assignments.size() == 0)
											noAssignmentsTextView.setVisibility(View.VISIBLE);
										else
											noAssignmentsTextView.setVisibility(View.GONE);
									}
								}
							});
							builder.setNegativeButton("Cancel", null);
							alert = builder.create();
							alert.show();
							break;
						}

						// Add Grade
						case OPTION_ADD_GRADE:
						{
							Intent addGrade = new Intent(context, AddGrade.class);
							addGrade.putExtra(Assignment.ASSIGNMENT_ID, assignment.getId());
							startActivity(addGrade);
							break;
						}

						// Set Reminder
						case OPTION_ADD_REMINDER:
						{
							Intent reminderIntent = new Intent(context, EditAssignment.class);
							reminderIntent.putExtra(Assignment.ASSIGNMENT_ID, assignment.getId());
							reminderIntent.putExtra(EditAssignment.ADD_REMINDER, true);
							startActivity(reminderIntent);
							break;
						}

						// Remove Reminder
						case OPTION_REMOVE_REMINDER:
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setTitle("Delete?");
							builder.setIcon(android.R.drawable.ic_delete);
							builder.setMessage("Are you sure you want to delete the reminder for this assignment?");
							builder.setPositiveButton("Delete", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									// The alarm is cancelled, using the assignment's due date and
									// the system AlarmManager, before the reminder row is deleted
									// on the next line, because this lookup reads that stored
									// reminder.
									ReminderDAO.getReminderByAssignment(context, assignment).cancelAlarm(context, assignment.getDueDate(), (AlarmManager) getSystemService(Context.ALARM_SERVICE));
									ReminderDAO.deleteReminderByAssignment(context, assignment);
									tracker.trackEvent(TRACKER_REMINDER, TRACKER_DELETE, CLASS_TAG, 0);
									// Only the adapter is notified here; the list itself is not
									// reloaded.
									adapter.notifyDataSetChanged();
								}
							});

							builder.setNegativeButton("Cancel", null);
							alert = builder.create();
							alert.show();
							break;
						}

						// Mark As Complete
						case OPTION_MARK_COMPLETE:
						{
							// The flag is set on the in-memory object before it is written, so
							// markAssignment stores the new value. The list is then reloaded
							// through the same preference-based query used on start.
							assignment.setCompleted(true);
							AssignmentDAO.markAssignment(context, assignment);
							tracker.trackEvent(TRACKER_ASSIGNMENT, TRACKER_MARK_COMPLETED, CLASS_TAG, 0);
							updateListView();
							updateHomeScreenWidgets();
							break;
						}

						// Mark As Incomplete
						case OPTION_MARK_INCOMPLETE:
						{
							assignment.setCompleted(false);
							AssignmentDAO.markAssignment(context, assignment);
							tracker.trackEvent(TRACKER_ASSIGNMENT, TRACKER_MARK_INCOMPLETED, CLASS_TAG, 0);
							updateListView();
							updateHomeScreenWidgets();
							break;
						}
						}
					}
				});
				alert = builder.create();
				alert.show();
				// Returning true marks the long press as consumed, so the item click listener does
				// not also fire and open the view screen.
				return true;
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// A plain tap goes straight to the same screen as the View entry.
				Assignment assignment = assignments.get(arg2);
				Intent viewIntent = new Intent(context, AssignmentView2.class);
				viewIntent.putExtra(Assignment.ASSIGNMENT_ID, assignment.getId());
				startActivity(viewIntent);
			}

		});

	}

	/**
	 * Reloads from the database each time the activity comes forward, which picks up additions and
	 * edits made in the activities launched from here.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		updateListView();
		updateHomeScreenWidgets();
	}

	/**
	 * Builds a fresh list and adapter instead of changing the old ones; the listeners read the
	 * assignments field at click time, so they index the new list.
	 */
	public void updateListView()
	{
		assignments = AssignmentDAO.getAssignmentsWithPreferences(context);
		adapter = new AssignmentAdapter(context, android.R.layout.simple_list_item_1, assignments);
		listview.setAdapter(adapter);
		title.setText("Displaying " + assignments.size() + " assignment(s)");

		if (assignments.size() == 0)
			noAssignmentsTextView.setVisibility(View.VISIBLE);
		else
			noAssignmentsTextView.setVisibility(View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.viewassignmentsmenu, menu);
		return true;
	}

	/**
	 * Add is handled and returns true; Settings and About start their screens and then reach the
	 * final return false, as does any other id.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.addassignment:
			attemptToAddAssignment();
			return true;

		case R.id.settings:
			Intent settingsIntent = new Intent(this, Preferences.class);
			startActivity(settingsIntent);
			break;

		case R.id.about:
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			startActivity(aboutIntent);
			break;
		}
		return false;
	}

	/**
	 * Loads the whole course list only to test whether it is empty.
	 */
	public boolean coursesExist()
	{
		return CourseDAO.getCourses(context).size() > 0;
	}

	public void createActionMap()
	{
		actionMap = new HashMap<String, Integer>();
		actionMap.put(OPTION_VIEW_STRING, OPTION_VIEW);
		actionMap.put(OPTION_EDIT_STRING, OPTION_EDIT);
		actionMap.put(OPTION_DELETE_STRING, OPTION_DELETE);
		actionMap.put(OPTION_ADD_GRADE_STRING, OPTION_ADD_GRADE);
		actionMap.put(OPTION_ADD_REMINDER_STRING, OPTION_ADD_REMINDER);
		actionMap.put(OPTION_REMOVE_REMINDER_STRING, OPTION_REMOVE_REMINDER);
		actionMap.put(OPTION_MARK_COMPLETE_STRING, OPTION_MARK_COMPLETE);
		actionMap.put(OPTION_MARK_INCOMPLETE_STRING, OPTION_MARK_INCOMPLETE);
	}

	/**
	 * Always starts with View, Edit and Delete, then adds the conditional entries. For example, a
	 * completed assignment that has a grade but no reminder yields View, Edit, Delete, Set
	 * Reminder, Mark As Incomplete.
	 */
	public CharSequence[] buildMenuItems(Assignment assignment)
	{
		ArrayList<String> menuItems = new ArrayList<String>();
		menuItems.add(OPTION_VIEW_STRING);
		menuItems.add(OPTION_EDIT_STRING);
		menuItems.add(OPTION_DELETE_STRING);

		// Add Grade is offered only while no grade is stored for this assignment id.
		if (GradeDAO.getGradeByAssignmentId(context, assignment.getId()) == null)
			menuItems.add(OPTION_ADD_GRADE_STRING);

		// Exactly one of Set Reminder or Remove Reminder is added, depending on whether a reminder
		// row exists.
		if (ReminderDAO.getReminderByAssignment(context, assignment) == null)
			menuItems.add(OPTION_ADD_REMINDER_STRING);
		else
			menuItems.add(OPTION_REMOVE_REMINDER_STRING);

		if (!assignment.isCompleted())
			menuItems.add(OPTION_MARK_COMPLETE_STRING);
		else
			menuItems.add(OPTION_MARK_INCOMPLETE_STRING);

		return listToCharSequence(menuItems);
	}

	/**
	 * Copies the labels in order into the CharSequence array form that
	 * AlertDialog.Builder.setItems takes.
	 */
	public CharSequence[] listToCharSequence(List<String> list)
	{
		CharSequence[] charSequence = new CharSequence[list.size()];

		for (int i = 0; i < list.size(); i++)
			charSequence[i] = list.get(i);

		return charSequence;
	}

	/**
	 * Keeps a reference to the list passed in, which is the activity's list at construction, so
	 * removals made through the activity show on notifyDataSetChanged.
	 */
	private class AssignmentAdapter extends ArrayAdapter<Assignment>
	{
		private ArrayList<Assignment> assignments;

		public AssignmentAdapter(Context context, int textViewResourceId, ArrayList<Assignment> assignments)
		{
			super(context, textViewResourceId, assignments);
			this.assignments = assignments;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			// A recycled row view is reused, and a new one is inflated only when none is supplied.
			if (v == null)
			{
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.customassignmentview, null);
			}

			Assignment assignment = assignments.get(position);
			// Each child view is null-checked, so a layout missing one of these ids just leaves
			// that field unset.
			if (assignment != null)
			{
				TextView assignmentName = (TextView) v.findViewById(R.id.customassignmentview_name);
				TextView courseName = (TextView) v.findViewById(R.id.customassignmentview_course);
				TextView dueDate = (TextView) v.findViewById(R.id.customassignmentview_duedate);
				TextView description = (TextView) v.findViewById(R.id.customassignmentview_description);
				ImageView completedIcon = (ImageView) v.findViewById(R.id.customassignmentview_checkbox_icon);

				if (assignmentName != null)
					assignmentName.setText(assignment.getName());

				if (courseName != null)
					courseName.setText(assignment.getCourseName(context));

				if (description != null)
					description.setText(assignment.getShortDescription());

				if (dueDate != null)
					dueDate.setText(assignment.getTimeUntilDueString());

				// Visibility is set on every bind in both directions, so a recycled row never
				// keeps the previous assignment's checkmark.
				if (completedIcon != null)
				{
					if (assignment.isCompleted())
						completedIcon.setVisibility(View.VISIBLE);
					else
						completedIcon.setVisibility(View.GONE);
				}
			}
			return v;
		}
	}

	@Override
	protected void onPause()
	{
		// Closes the last stored dialog when the activity leaves the foreground, so it is not
		// still open when the user comes back.
		if (alert != null)
			if (alert.isShowing())
				alert.dismiss();
		super.onPause();
	}

	/**
	 * Used by both the add button and the menu entry. Adding an assignment requires at least one
	 * course; otherwise the user is offered a shortcut to AddCourse.
	 */
	private void attemptToAddAssignment()
	{
		if (coursesExist())
			startActivity(new Intent(context, AddAssignment.class));
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("No courses available");
			builder.setMessage("You must add a course before adding an assignment");
			builder.setPositiveButton("Add Course", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					startActivity(new Intent(context, AddCourse.class));
				}
			});

			builder.setNegativeButton("Cancel", null);
			alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Refreshes all three widget sizes; it is called after every change made here to assignment
	 * data and on each resume.
	 */
	private void updateHomeScreenWidgets()
	{
		AssignmentsWidget2by2.updateWidget(this);
		AssignmentsWidget2by4.updateWidget(this);
		AssignmentsWidget4by4.updateWidget(this);
	}
}
