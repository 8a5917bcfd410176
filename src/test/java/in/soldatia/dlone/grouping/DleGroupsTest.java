/*
 * Tests for the DLE group screens against a stub backend: the group list, a group's member list
 * and creating a group. Before each test the backend starts and the user logs in with set 1;
 * tearDown stops the backend. menuIntent builds the list's launch intent with a "DLE Group"
 * Modules permission, and filled polls until a list has both data and laid-out rows. Later screens
 * are built from the intents each tap records, since Robolectric does not launch them.
 */
package in.soldatia.dlone.grouping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.grouping.activity.AddDleGroupActivity;
import in.soldatia.dlone.grouping.activity.DleGroupDetailActivity;
import in.soldatia.dlone.grouping.activity.DleGroupsActivity;
import in.soldatia.dlone.models.Modules;
import stubbackend.StubBackend;

/** DLE groups (menu "DLE Group"): the list, a new group, a group's members. */
@RunWith(RobolectricTestRunner.class)
public class DleGroupsTest {

    private StubBackend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.logIn(context, backend).setSetId(1L);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Passes a Modules value named "DLE Group" under "modulePermission" with create, edit, delete
     * and display all set to true.
     */
    private static Intent menuIntent(Context context) {
        Modules modules = new Modules();
        modules.setName("DLE Group");
        modules.setCreate(true);
        modules.setEdit(true);
        modules.setDelete(true);
        modules.setDisplay(true);
        return new Intent(context, DleGroupsActivity.class).putExtra("modulePermission", modules);
    }

    /**
     * Waits on all three conditions because an adapter can report items before layout has created
     * any child views, and the tests read children directly.
     */
    private static RecyclerView filled(Activity activity, int id) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void groupsAreListedAndOpenTheirMembers() throws Exception {
        DleGroupsActivity groups = Robolectric.buildActivity(DleGroupsActivity.class, menuIntent(context)).setup().get();
        RecyclerView list = filled(groups, R.id.groups_list);
        TextView name = list.getChildAt(0).findViewById(R.id.group_name);
        assertEquals("Wagholi DLEs", name.getText().toString());

        list.getChildAt(0).findViewById(R.id.parent).performClick();
        // The detail intent comes from the row tap and carries whatever the list puts in it to
        // pick the group.
        Intent detailIntent = shadowOf(groups).getNextStartedActivity();
        DleGroupDetailActivity detail = Robolectric.buildActivity(DleGroupDetailActivity.class, detailIntent).setup().get();
        RecyclerView members = filled(detail, R.id.user_list);
        // The seeded group has two members.
        assertEquals(2, members.getAdapter().getItemCount());
        assertEquals("Asha  Patil", ((TextView) members.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aNewGroupIsSavedWithTheTickedMembers() throws Exception {
        DleGroupsActivity groups = Robolectric.buildActivity(DleGroupsActivity.class, menuIntent(context)).setup().get();
        groups.findViewById(R.id.create_group).performClick();
        Intent addIntent = shadowOf(groups).getNextStartedActivity();
        AddDleGroupActivity add = Robolectric.buildActivity(AddDleGroupActivity.class, addIntent).setup().get();
        RecyclerView users = filled(add, R.id.user_list);   // the first project's workers
        ((CheckBox) users.getChildAt(1).findViewById(R.id.selected)).performClick();

        // A menu item with id 1 is passed straight to onOptionsItemSelected, which the test uses
        // as the save action.
        MenuItem save = new RoboMenuItem(1);
        add.onOptionsItemSelected(save);
        TestBackend.waitFor(add::isFinishing);

        // the group list now holds it, under its project's name, and it opens its one member
        DleGroupsActivity listed = Robolectric.buildActivity(DleGroupsActivity.class, menuIntent(context)).setup().get();
        RecyclerView list = listed.findViewById(R.id.groups_list);
        // Two groups means the seeded one plus the new one; the new one is expected at index 1.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("Healthy Families", ((TextView) list.getChildAt(1).findViewById(R.id.group_name)).getText().toString());
        list.getChildAt(1).findViewById(R.id.parent).performClick();
        DleGroupDetailActivity detail = Robolectric.buildActivity(DleGroupDetailActivity.class,
                shadowOf(listed).getNextStartedActivity()).setup().get();
        RecyclerView members = filled(detail, R.id.user_list);
        // The single member is the user ticked above.
        assertEquals(1, members.getAdapter().getItemCount());
        assertEquals("Sunil  Jadhav", ((TextView) members.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }
}
