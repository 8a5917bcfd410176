/*
 * Inflates a course row through data binding and checks that binding a Course fills in its name
 * and its time span.
 */
package in.soldatia.dlone.databinding;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.soldatia.dlone.R;
import in.soldatia.dlone.training_attendance.models.Course;

@RunWith(RobolectricTestRunner.class)
public class ItemCourseListBindingTest {

    @Test
    public void theRowShowsTheCourseItIsGiven() {
        Context context = RuntimeEnvironment.getApplication();
        // as training_attendance.adapters.CourseAdapter inflates its rows
        ItemCourseListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.item_course_list, new FrameLayout(context), false);
        // Only name, start and end are set, which are the three values the two checked text views
        // are built from.
        Course course = new Course();
        course.setCourseName("Safe water");
        course.setStartTime("10:00");
        course.setEndTime("11:30");

        binding.setCourse(course);

        assertEquals("Safe water", binding.courseName.getText().toString());
        // The row joins start and end time with a hyphen, so 10:00 and 11:30 read "10:00-11:30".
        assertEquals("10:00-11:30", binding.duration.getText().toString());
    }
}
