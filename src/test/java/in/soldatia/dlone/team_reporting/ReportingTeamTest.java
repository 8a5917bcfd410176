/*
 * Checks the My Teams screens under Robolectric against a stub backend. It covers walking the
 * reporting tree down and back, the extras handed to a member's details screen, and the details
 * tiles leading to households, beneficiaries and survey responses. Lists fill in asynchronously
 * from backend answers, so the shows helper polls a list until it holds exactly the expected rows
 * before any click. Activities started by a click are built by hand from the intent Robolectric
 * recorded. The tall-screen qualifier keeps every row laid out, since the helpers read rows by
 * child index.
 */
package in.soldatia.dlone.team_reporting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.models.SubmittedSurveyResponse;
import in.soldatia.dlone.survey.activity.SurveyResponseActivity;
import in.soldatia.dlone.team_reporting.activity.MyTeamsBeneficiary;
import in.soldatia.dlone.team_reporting.activity.MyTeamsHouseHold;
import in.soldatia.dlone.team_reporting.activity.ReportingTeamActivity;
import in.soldatia.dlone.team_reporting.activity.TeamDetailsActivity;
import stubbackend.StubBackend;

/** My Teams (menu "My Teams"): walking the reporting tree, a member's dashboard and households. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay every row out
public class ReportingTeamTest {

    private StubBackend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.freshDatabase(context);
        TestBackend.logIn(context, backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits until the list shows exactly the rows whose view id holds these texts. */
    private static RecyclerView shows(Activity activity, int listId, int id, String... texts) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        TestBackend.waitFor(() -> {
            // A missing adapter or a different child count fails the round, so a partly filled
            // list keeps the wait going, and extra rows fail too.
            if (list.getAdapter() == null || list.getChildCount() != texts.length) return false;
            // Compares the texts in order, row i against texts[i].
            for (int i = 0; i < texts.length; i++) if (!text(list.getChildAt(i), id).equals(texts[i])) return false;
            return true;
        });
        return list;
    }

    @Test
    public void theTeamIsWalkedDownAndBackAndALeafOpensItsDetails() throws Exception {
        JsonObject sale = new JsonObject();   // the user's own sale, not her team's
        sale.addProperty("amount", 250);
        sale.addProperty("qty", 2);
        sale.addProperty("byWfId", 101);
        // The sale is made by workforce 101 and stored under the key "saleId". The zero sales
        // tiles asserted for Meena below show that it is not counted toward her.
        backend.put("sales", "saleId", sale);
        Modules modules = new Modules();
        modules.setName("My Teams");
        ReportingTeamActivity team = Robolectric.buildActivity(ReportingTeamActivity.class,
                new Intent(context, ReportingTeamActivity.class).putExtra("modulePermission", modules)).setup().get();
        RecyclerView list = shows(team, R.id.team_list, R.id.name, "Sunil Jadhav");   // the user's own reports
        assertEquals("DL1002", text(list.getChildAt(0), R.id.user_code));

        // Clicking a member who has reports reloads the same list with that member's team.
        list.getChildAt(0).performClick();
        shows(team, R.id.team_list, R.id.name, "Meena Shinde");   // Sunil's team
        list.getChildAt(0).performClick();                         // Meena has no team below her
        // A member without reports starts TeamDetailsActivity instead, after a backend round trip.
        // So the test peeks until an intent is queued, then takes it.
        TestBackend.waitFor(() -> shadowOf(team).peekNextStartedActivity() != null);
        Intent details = shadowOf(team).getNextStartedActivity();
        assertEquals(TeamDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(103L, details.getLongExtra("workforceId", -1));
        assertEquals("Meena Shinde", details.getStringExtra("name"));
        assertEquals(2, details.getIntExtra("houseHold", -1));    // reportingDetail
        assertEquals(3, details.getIntExtra("beneficiary", -1));
        assertEquals(1, details.getIntExtra("survey", -1));       // entries of detail[]
        assertEquals(1, details.getIntExtra("response", -1));
        // Each sales tile extra has to be present as the int 0. The default of -1 makes a missing
        // extra fail.
        for (String tile : new String[] {"salesAmount", "collectionAmount", "outstandingAmount", "paymentAmount",
                "incomeAmount", "orderCount"}) {
            assertEquals(tile, 0, details.getIntExtra(tile, -1));  // getSalesTile: nothing sold or collected yet
        }

        // Back goes up one level and restores the user's own reports.
        team.onBackPressed();
        shows(team, R.id.team_list, R.id.name, "Sunil Jadhav");
    }

    @Test
    public void aMembersTilesOpenHerHouseholdsTheirBeneficiariesAndResponses() throws Exception {
        Intent intent = new Intent(context, TeamDetailsActivity.class)   // as ReportingTeamActivity sends it
                .putExtra("houseHold", 2).putExtra("beneficiary", 3).putExtra("survey", 1).putExtra("response", 1)
                .putExtra("workforceId", 103L).putExtra("salesAmount", 0).putExtra("collectionAmount", 0)
                .putExtra("outstandingAmount", 0).putExtra("paymentAmount", 0).putExtra("incomeAmount", 0)
                .putExtra("orderCount", 0).putExtra("name", "Meena Shinde");
        TeamDetailsActivity details = Robolectric.buildActivity(TeamDetailsActivity.class, intent).setup().get();
        RecyclerView tiles = details.findViewById(R.id.dashboard_tiles);
        // Ten tiles in all. The first four show the counts passed in, in the order Household,
        // Beneficiary, Response, Survey, so Response comes before Survey.
        TestBackend.waitFor(() -> tiles.getChildCount() == 10);
        String[] counts = new String[4];
        for (int i = 0; i < 4; i++) counts[i] = text(tiles.getChildAt(i), R.id.dashboard_name) + " " + text(tiles.getChildAt(i), R.id.count);
        assertEquals("[Household 2, Beneficiary 3, Response 1, Survey 1]", Arrays.toString(counts));

        // Tile 0 is Household, which opens this member's households.
        tiles.getChildAt(0).performClick();
        MyTeamsHouseHold households = Robolectric.buildActivity(MyTeamsHouseHold.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // Both of Meena's households are listed, each under its id prefixed with "#".
        RecyclerView rows = shows(households, R.id.house_hold_list, R.id.house_hold_id, "#4002", "#4003");
        assertEquals("Created By : Meena Shinde (DL1003)", text(rows.getChildAt(0), R.id.created_by));
        rows.getChildAt(0).findViewById(R.id.beneficiary_count).performClick();   // "2 Beneficiaries"
        MyTeamsBeneficiary beneficiaries = Robolectric.buildActivity(MyTeamsBeneficiary.class,
                shadowOf(households).getNextStartedActivity()).setup().get();
        shows(beneficiaries, R.id.house_hold_list, R.id.name, "Rekha Gaikwad", "Anil Gaikwad");

        tiles.getChildAt(2).performClick();   // Response
        // The response list is started only after a backend request, so the test waits for the
        // intent.
        TestBackend.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent responses = shadowOf(details).getNextStartedActivity();
        assertEquals(SurveyResponseActivity.class.getName(), responses.getComponent().getClassName());
        // getSerializableExtra returns a Serializable, so the cast to the list type is unchecked.
        @SuppressWarnings("unchecked")
        ArrayList<SubmittedSurveyResponse> list = (ArrayList<SubmittedSurveyResponse>) responses.getSerializableExtra("response");
        assertEquals(2, list.size());   // the project's header, then its survey
        assertEquals("Healthy Families", list.get(0).getProjectName());
        assertEquals("Household baseline", list.get(1).getSurveyName());
        assertEquals(1, list.get(1).getCount());
    }
}
