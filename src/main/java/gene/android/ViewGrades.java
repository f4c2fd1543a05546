package gene.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import classes.Course;
import classes.Grade;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import database.CourseDAO;
import database.GradeDAO;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Purpose: This class contains our ExpandableListView of our courses and their 
 * respective grades. 
 *
 */
public class ViewGrades extends BaseActivity implements AdapterView.OnItemLongClickListener {

    /**
     * Numbers in the course and grade counts are written here on create and on every refresh.
     */
    private TextView title;
    private TextView gpaText;
    private ExpandableListView elv;
    private Context context = this;
    private GradeAdapter adapter;
    private int gradecount;
    private AlertDialog alert;
    // The grades contained in each course. Each index of grades corresponds to 
    // the course at the same index of courses. Thus, index 0 would correspond
    // to arrayList of grades for the course at index 0 of courses
    private ArrayList<Course> courses;
    /**
     * Always the same length as courses, since the GradeAdapter constructor fills both in one
     * pass. The adapter's getChildrenCount and getChild index into it by group position.
     */
    private ArrayList<ArrayList<Grade>> grades;
    // Create the decimal formatted used for the GPA rounding 
    private DecimalFormat df = new DecimalFormat("#.###");
    private ImageView addGradeButton;
    private TextView noGradesTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewgrades);

        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest());

        this.title = (TextView) findViewById(R.id.viewgrades_title);
        this.gpaText = (TextView) findViewById(R.id.viewgrades_gpatextview);
        this.elv = (ExpandableListView) 
                findViewById(R.id.viewgrades_expandablelistview);
        addGradeButton = (ImageView) findViewById(R.id.add_grade_button);
        noGradesTextView = (TextView) findViewById(R.id.no_grades_textview);

        addGradeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                attemptAddGrade();

            }
        });

        // Each GradeAdapter constructor reloads courses and grades from the database, so this must
        // run before courses.size() is read below.
        adapter = new GradeAdapter();
        // This builds a second GradeAdapter, which reloads the shared courses and grades lists
        // again. Both adapters read those same outer fields.
        elv.setAdapter(new GradeAdapter());

        gradecount = GradeDAO.gradesCount(context);

        title.setText("Displaying " + courses.size() + " course(s) and "
                + gradecount + " grade(s)");
        gpaText.setText("GPA: " + df.format(calculateGPA()));

        // If there are no courses or grades, then display text saying so
        if (gradecount == 0 && !coursesExist()) {
            noGradesTextView.setVisibility(View.VISIBLE);
        } else {
            noGradesTextView.setVisibility(View.GONE);
        }

        elv.setOnItemLongClickListener(this);

        elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {
                // This uses the adapter field to find the grade behind the clicked row.
                Grade grade = adapter.getChild(groupPosition, childPosition);

                Intent viewIntent = new Intent(context, GradeView.class);
                viewIntent.putExtra(Grade.GRADE_ID, grade.getId());
                startActivity(viewIntent);

                // Returning false reports the click as not handled.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate too, and again after returning from view, edit or add screens, so
        // counts and GPA reflect database changes made there.
        refreshList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This method gets called when the menu button is clicked. We
        // inflate (build the layout xml into a menu object) the menu and
        // add it to the menu passed to us in the callback.

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.viewgradesmenu, menu);
        return true;
    }

    /**
     * This method is called when an item of the menu is selected.
     * We check the id of the item select in a switch statement, and do the
     * appropriate task.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;

        switch (item.getItemId()) {
            case R.id.viewgradesmenu_addgrade:
                attemptAddGrade();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Update the course list to the the newly updated data
     *  from updated database
     */
    public void refreshList() {

        // Same steps as onCreate. The GradeAdapter constructors are what reload the lists from the
        // database.
        adapter = new GradeAdapter();
        elv.setAdapter(new GradeAdapter());
        gradecount = GradeDAO.gradesCount(context);

        title.setText("Displaying " + courses.size() + " course(s) and " +
                gradecount + " grade(s)");
        gpaText.setText("GPA: " + df.format(calculateGPA()));
        // If there are no courses or grades, then display text saying so
        if (gradecount == 0 && !coursesExist()) {
            noGradesTextView.setVisibility(View.VISIBLE);
        } else {
            noGradesTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Method that checks that courses are currently in the database
     * @return True if there is at least one course, False otherwise
     */
    public boolean coursesExist() {
        // Queries the database directly rather than the cached courses list, so it reflects rows
        // added since the last refresh.
        return CourseDAO.getCourses(context).size() > 0;
    }

    /*
     * Return the GPA for ALL the courses, weighted by credit hours.
     * Courses with a weight of -1 are skipped.
     */
    public double calculateGPA() {
        double total = 0;
        double creditHours = 0;      
        for (int i = 0; i < courses.size(); i++) {
            Course c = courses.get(i);
            // A weight of -1 excludes the course from both sums, so it neither adds credits nor
            // points.
            if (c.getWeight(context) != -1) {
                creditHours += c.getCredits();
                total += c.getWeight(context) * c.getCredits();
            }
        }
                // Example: weight 4.0 with 3 credits and weight 3.0 with 1 credit gives (12 + 3) /
                // 4 = 3.75. With no counted courses, creditHours stays 0 and the GPA is 0.
                return creditHours == 0 ? 0 : total / creditHours;
    }

    @Override
    protected void onPause() {

        // Whichever dialog was created last is held in alert. Dismissing it here keeps a showing
        // dialog from outliving the activity's window.
        if (alert != null && alert.isShowing()) {
            alert.dismiss();
        }

        super.onPause();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
            long id) {

        // The id is read as a packed expandable position. Only grade rows open the menu, and
        // course rows fall through.
        if (ExpandableListView.getPackedPositionType(id) == ExpandableListView
                .PACKED_POSITION_TYPE_CHILD) {

            final int groupPosition = ExpandableListView.getPackedPositionGroup(id);
            final int childPosition = ExpandableListView.getPackedPositionChild(id);

            final Grade grade = adapter.getChild(groupPosition, childPosition);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(grade.getName());
            builder.setIcon(R.drawable.grade_icon);
            // The which value in the click handler is the index into this array: 0 View, 1 Edit, 2
            // Delete.
            builder.setItems(new CharSequence[] { "View", "Edit", "Delete" },
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    Intent viewIntent = new Intent(context, GradeView.class);
                                    viewIntent.putExtra(Grade.GRADE_ID, grade.getId());
                                    startActivity(viewIntent);
                                    break;
                                case 1:
                                    Intent editIntent = new Intent(context, EditGrade.class);
                                    editIntent.putExtra(Grade.GRADE_ID, grade.getId());
                                    startActivity(editIntent);
                                    break;
                                case 2:
                                    AlertDialog.Builder deleteAlert = new AlertDialog.Builder(context);
                                    deleteAlert.setTitle("Delete?");
                                    deleteAlert
                                            .setIcon(android.R.drawable.ic_delete);
                                    deleteAlert.setMessage("Are you sure you want to delete "
                                            + grade.getName() + "?");

                                    deleteAlert
                                            .setPositiveButton("Delete", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface arg0,
                                                        int arg1) {

                                                    // Deletion is tracked before the row is removed from
                                                    // the database.
                                                    tracker.trackEvent(TRACKER_GRADE,
                                                            TRACKER_DELETE, CLASS_TAG, 0);

                                                    GradeDAO.deleteGrade(context,
                                                            grade);
                                                    // Rebuilds the lists from the database so the
                                                    // deleted grade disappears and the counts and GPA
                                                    // change.
                                                    refreshList();

                                                }

                                            });
                                    deleteAlert.setNegativeButton("Cancel", null);
                                    // Replaces the options dialog in alert so onPause can dismiss
                                    // the confirmation.
                                    alert = deleteAlert.create();
                                    alert.show();

                                    break;
                            }
                        }
                    });
            alert = builder.create();
            alert.show();
            return true;
        }
        return false;
    }

    /**
     * Method for attempting to add an grade.
     * Checks if a course corresponding to the grade exists, and if
     * not it prompts the use if they'd like to add that course  
     */
    private void attemptAddGrade() {
        // A grade needs a course, so with no course in the database the user is offered the course
        // screen instead.
        if (coursesExist()) {
            startActivity(new Intent(context, AddGrade.class));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("No courses available");
            builder.setMessage("You must add a course before adding an grade");
            builder.setPositiveButton("Add Course", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    startActivity(new Intent(context, AddCourse.class));

                }

            });
            builder.setNegativeButton("Cancel", null);

            alert = builder.create();
            alert.show();
        }
    }

    /**
     * Groups are courses and children are their grades. The constructor writes the outer
     * activity's courses and grades fields rather than keeping its own copies.
     */
    public class GradeAdapter extends BaseExpandableListAdapter {

        /**
         * Constructor that sets properly sets up the information
         * that goes into this adapter.
         */
        public GradeAdapter() {
            courses = CourseDAO.getCourses(context);

            grades = new ArrayList<ArrayList<Grade>>();
            // Create the two dimensional ArrayList of grades for each course.
            // By setting up the arraylist like this, based on each index, we
            // can determine which course the grade belongs to 
            for (int i = 0; i < courses.size(); i++) {
                grades.add(GradeDAO.getGradesByCourseId(context,
                        courses.get(i).getId()));
            }
        }

        @Override
        public Grade getChild(int groupPosition, int childPosition) {
            // The group position picks the course's grade list, then the child position picks the
            // grade within it.
            return grades.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return grades.get(groupPosition).size();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            View v = convertView;

            // A recycled row is reused as is, and only a missing one is inflated.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Remember the layout selected should have 2 TextViews in
                // order to set properly!
                v = vi.inflate(android.R.layout.simple_expandable_list_item_2, null);
            }

            Grade grade = getChild(groupPosition, childPosition);
            if (grade != null) {
                TextView text1 = (TextView) v.findViewById(android.R.id.text1);
                TextView text2 = (TextView) v.findViewById(android.R.id.text2);

                text1.setSingleLine();
                text2.setSingleLine();

                text1.setText(grade.getName());
                text2.setText(grade.getGradeString(context));

            }
            return v;
        }

        @Override
        public Course getGroup(int groupPosition) {
            return courses.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return courses.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Courses use the same two-line layout, with name on text1 and grade string on
                // text2.
                v = vi.inflate(android.R.layout.simple_expandable_list_item_2, null);
            }

            Course course = getGroup(groupPosition);
            if (course != null) {
                TextView text1 = (TextView) v.findViewById(android.R.id.text1);
                text1.setSingleLine();

                TextView text2 = (TextView) v.findViewById(android.R.id.text2);
                text2.setSingleLine();

                text1.setText(course.getName());
                text2.setText(course.getGradeString(context));
            }
            return v;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

    }

}
