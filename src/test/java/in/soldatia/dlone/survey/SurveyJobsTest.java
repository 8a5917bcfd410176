/*
 * Drives the survey screens under Robolectric against a stub backend seeded with SEEDED responses.
 * Each test goes from the project list, through the selection screen its survey type needs, into
 * SurveyActivity, then checks what the backend and the local tables hold after submitting. setUp
 * logs in, grants location, sets the set and language ids and fetches survey definitions and
 * counters. It waits for one stored survey and the individual count for 5011 before any screen
 * opens. Screens are chained by reading the intent each one started and building the next from it,
 * and the rows and snackbar helpers poll until views catch up.
 */
package in.soldatia.dlone.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.community.models.Community;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.survey.activity.AddFormInSurveyActivity;
import in.soldatia.dlone.survey.activity.CommunityBeneficiaryActivity;
import in.soldatia.dlone.survey.activity.DLEProfileActivity;
import in.soldatia.dlone.survey.activity.ProjectListActivity;
import in.soldatia.dlone.survey.activity.SelectBeneficiaryActivity;
import in.soldatia.dlone.survey.activity.SurveyAnalyticsActivity;
import in.soldatia.dlone.survey.activity.SurveyBeneficiaryListActivity;
import in.soldatia.dlone.survey.activity.SurveyCommunitySelectionActivity;
import in.soldatia.dlone.survey.activity.SurveyActivity;
import in.soldatia.dlone.survey.activity.SurveyFinishedActivity;
import in.soldatia.dlone.survey.activity.SurveyListActivity;
import in.soldatia.dlone.survey.activity.WorkForceCodeActivity;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.Utils;
import stubbackend.StubBackend;

/**
 * The survey module (menu "Survey"): projects, their surveys by type (individual, consumer, village, DLE),
 * filling one in with its rules, the upload and the count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay every row out
public class SurveyJobsTest {

    /** The responses the backend is seeded with; a new one is stored after them. */
    public static final int SEEDED = 14;

    private StubBackend backend;
    private Context context;
    /**
     * A fresh database per test, so local rows and counts start empty and hold only what setUp and
     * the test fetch.
     */
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        db = TestBackend.freshDatabase(context);
        // Both location permissions are granted up front, so the screens find them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);   // as granted on the first screens that ask
        SessionManager session = TestBackend.logIn(context, backend);
        session.setSetId(1L);
        session.setLanguageId(1L);   // English, as SelectLanguageActivity stores it
        // the survey definitions and counters Home and Splash fetch
        Utils.startGetSurveyWorker(context);
        Utils.getSurveyResponseCount(context);
        // Both fetches run as background work; waiting on their stored results keeps a test from
        // opening a screen before the data is there.
        TestBackend.waitFor(() -> db.surveyDao().getAll().length == 1 && db.surveyCountDao().getIndividualCount(5011L) != null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Polls until the adapter is set, reports count items, and all count rows are laid out as
     * children; the tall screen qualifier lets every row be laid out. Children are then read by
     * position.
     */
    static RecyclerView rows(Activity activity, int id, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count);
        return list;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads the intent the from screen started, checks it targets screen, and builds and sets up
     * that activity from it; throws if from started nothing.
     */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The row of the survey list whose survey name is the given one. */
    static View surveyRow(RecyclerView list, String name) {
        // Scans only the laid-out children; the first match wins, and if none matches an
        // AssertionError names the missing survey.
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.survey_name).equals(name)) return list.getChildAt(i);
        throw new AssertionError("no survey " + name);
    }

    /** Opens the menu's project list, the project, and taps the named survey. */
    static SurveyListActivity surveyList() throws InterruptedException {
        // Expects exactly one project; tapping its card must start SurveyListActivity, which is
        // returned with no survey chosen yet.
        ProjectListActivity projects = Robolectric.buildActivity(ProjectListActivity.class).setup().get();
        RecyclerView list = rows(projects, R.id.project_list, 1);
        list.getChildAt(0).findViewById(R.id.project_card).performClick();
        return next(projects, SurveyListActivity.class);
    }

    @Test
    public void aSurveyIsFilledStoredUploadedAndCounted() throws Exception {
        ProjectListActivity projects = Robolectric.buildActivity(ProjectListActivity.class).setup().get();
        RecyclerView list = rows(projects, R.id.project_list, 1);
        assertEquals("Healthy Families", text(list.getChildAt(0), R.id.project_name));
        assertEquals("5 Surveys", text(list.getChildAt(0), R.id.survey_count));
        list.getChildAt(0).findViewById(R.id.project_card).performClick();

        SurveyListActivity surveys = next(projects, SurveyListActivity.class);
        list = rows(surveys, R.id.survey_list, 5);
        View baseline = surveyRow(list, "Household baseline");
        assertEquals("Health", text(baseline, R.id.cause_image));
        assertEquals("Unlimited (Unlimited)", text(baseline, R.id.frequency));
        assertEquals("Baseline Type", text(baseline, R.id.survey_type));
        assertEquals("Count : 1", text(baseline, R.id.survey_count));
        assertEquals("Monthly (Limit : 5)", text(surveyRow(list, "Consumer needs"), R.id.frequency));
        baseline.findViewById(R.id.card_view).performClick();

        SurveyActivity survey = next(surveys, SurveyActivity.class);
        RecyclerView questions = rows(survey, R.id.question_list, 1);
        View name = questions.getChildAt(0);
        assertEquals("Name of the respondent", text(name, R.id.question));
        // A blank text answer is refused with a snackbar, and the list stays at one row until an
        // answer is given.
        name.findViewById(R.id.submit).performClick();   // blank
        assertEquals("Field Cannot be blank", snackbar(survey));
        ((EditText) name.findViewById(R.id.answer)).setText("Lata Pawar");
        name.findViewById(R.id.submit).performClick();

        // Confirming the first answer makes the list grow to two rows; waiting for that count
        // makes the second row safe to read.
        questions = rows(survey, R.id.question_list, 2);
        View fuel = questions.getChildAt(1);
        assertEquals("Does the family use clean cooking fuel?", text(fuel, R.id.question));
        RadioGroup choices = fuel.findViewById(R.id.radio_group);
        assertEquals("No", ((RadioButton) choices.getChildAt(1)).getText().toString());
        ((RadioButton) choices.getChildAt(0)).setChecked(true);
        // The screen's own submit, found by its position next to the list; it must be visible
        // before the tap.
        View submit = surveySubmit(survey);
        assertEquals(View.VISIBLE, submit.getVisibility());
        submit.performClick();

        // stored, then sent by SurveyResponseWorker: the server holds it and the local table is empty
        TestBackend.waitFor(() -> backend.records("surveyResponses").size() == SEEDED + 1 && db.responseDao().getAll().length == 0);
        // A new response is appended after the seeded ones, so index SEEDED is this one, and its
        // answers follow question order.
        JsonArray answers = backend.records("surveyResponses").get(SEEDED).getAsJsonArray("response");
        assertEquals(2, answers.size());
        assertEquals("Lata Pawar", answer(answers, 0));
        assertEquals("Yes", answer(answers, 1));
        assertEquals(51, answers.get(0).getAsJsonObject().get("causesId").getAsInt());

        SurveyFinishedActivity finished = next(survey, SurveyFinishedActivity.class);
        assertEquals("Thank You!", text(finished.getWindow().getDecorView(), R.id.thanks_text));
        assertEquals("Thank you", text(finished.getWindow().getDecorView(), R.id.response_text));
        // The local individual count for 5011 has risen from 1 to 2 by the time the finished
        // screen shows.
        assertEquals(2, db.surveyCountDao().getIndividualCount(5011L).getCount());
        finished.findViewById(R.id.finished).performClick();
        assertTrue(finished.isFinishing());

        db.clearAllTables();   // as a logout clears them; the next start (Splash) fetches the counters again
        Utils.getSurveyResponseCount(context);
        TestBackend.waitFor(() -> db.surveyCountDao().getIndividualCount(5011L) != null);
        // The server now counts the uploaded response too, so refetching after the tables are
        // cleared still gives 2.
        assertEquals(2, db.surveyCountDao().getIndividualCount(5011L).getCount());
    }

    @Test
    public void aConsumerSurveyPicksAHouseholdMemberAfterHerListAndAnalytics() throws Exception {
        Utils.storeHouseHoldData(context);   // the households Home fetches
        // Three beneficiaries are stored once the household fetch completes; the selection screen
        // reads them locally.
        TestBackend.waitFor(() -> db.offlineDataDao().getAllBeneficiary().length == 3);
        SurveyListActivity surveys = surveyList();
        surveyRow(rows(surveys, R.id.survey_list, 5), "Consumer needs").findViewById(R.id.card_view).performClick();

        SelectBeneficiaryActivity select = next(surveys, SelectBeneficiaryActivity.class);
        assertEquals("2 household are displaying", text(select.getWindow().getDecorView(), R.id.countTV));
        ExpandableListView households = select.findViewById(R.id.list);
        ((EditText) select.findViewById(R.id.search_Key)).setText("Pawar");
        // Typing the search key filters the expandable list to one household group, which appears
        // only after the filter runs.
        TestBackend.waitFor(() -> households.getChildCount() == 1);
        View pawar = households.getChildAt(0);
        assertEquals("Pawar House", text(pawar, R.id.house_hold_name));
        assertEquals("2 beneficiaries", text(pawar, R.id.beneficiary_count));
        pawar.findViewById(R.id.beneficiary_count).performClick();

        // Kept so the members screen can be built again later from the same intent.
        Intent toMembers = shadowOf(select).getNextStartedActivity();
        SurveyBeneficiaryListActivity members = Robolectric.buildActivity(SurveyBeneficiaryListActivity.class, toMembers).setup().get();
        RecyclerView list = rows(members, R.id.beneficiary_list_survey, 2);
        assertEquals("2 Beneficiaries are displaying", text(members.getWindow().getDecorView(), R.id.count_survey));
        View lata = list.getChildAt(0);
        assertEquals("Lata Pawar", text(lata, R.id.name));
        // The badge shows only after a count arrives from the server, so the test waits for it to
        // become visible.
        TestBackend.waitFor(() -> lata.findViewById(R.id.survey_count).getVisibility() == View.VISIBLE);
        assertEquals("2", text(lata, R.id.survey_count));   // her responses to this sub-survey, from the server
        // The second member has no count for this survey, so the badge stays hidden for that row.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.survey_count).getVisibility());

        View ramesh = list.getChildAt(1);
        ramesh.findViewById(R.id.rel_survey).performClick();   // he has had this survey 5 times, its limit
        assertEquals("Survey limit reached", ShadowToast.getTextOfLatestToast());
        ramesh.findViewById(R.id.analytics).performClick();
        next(members, SurveyAnalyticsActivity.class);   // he has no responses in this project
        // The analytics fetch for him fails, which is reported only by a later toast, so the test
        // polls for that text.
        TestBackend.waitFor(() -> "Error while fetching Survey Analytics".equals(ShadowToast.getTextOfLatestToast()));

        lata.findViewById(R.id.analytics).performClick();
        SurveyAnalyticsActivity analytics = next(members, SurveyAnalyticsActivity.class);
        // Her analytics list two rows; the first is the baseline survey with a count of 1.
        RecyclerView counts = rows(analytics, R.id.analytics_list, 2);
        assertEquals("Household baseline", text(counts.getChildAt(0), R.id.name));
        assertEquals("1", text(counts.getChildAt(0), R.id.select));

        lata.findViewById(R.id.rel_survey).performClick();
        Intent start = shadowOf(members).getNextStartedActivity();
        // The start intent carries her beneficiary id and her household's unique id for the survey
        // to store.
        assertEquals(3101L, start.getLongExtra("beneficiaryId", -1));
        assertEquals("HH-3001", start.getStringExtra("houseHoldUniqueId"));
        SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class, start).setup().get();
        View name = rows(survey, R.id.question_list, 1).getChildAt(0);
        assertEquals("Name of the respondent", text(name, R.id.question));
        answerText(name, "Lata Pawar");
        ((RadioButton) ((RadioGroup) rows(survey, R.id.question_list, 2).getChildAt(1).findViewById(R.id.radio_group)).getChildAt(0)).setChecked(true);
        surveySubmit(survey).performClick();
        TestBackend.waitFor(() -> backend.records("surveyResponses").size() == SEEDED + 1);

        // back on her household's list, and in her analytics, her new response counts
        SurveyBeneficiaryListActivity again = Robolectric.buildActivity(SurveyBeneficiaryListActivity.class, toMembers).setup().get();
        View her = rows(again, R.id.beneficiary_list_survey, 2).getChildAt(0);
        // Rebuilt from the same intent, her badge rises from 2 to 3 once the new response is
        // counted.
        TestBackend.waitFor(() -> "3".equals(text(her, R.id.survey_count)));
        her.findViewById(R.id.analytics).performClick();
        analytics = next(again, SurveyAnalyticsActivity.class);
        counts = rows(analytics, R.id.analytics_list, 2);
        assertEquals("Consumer needs", text(counts.getChildAt(1), R.id.name));
        // Her Consumer needs count matches the new badge value of 3.
        assertEquals("3", text(counts.getChildAt(1), R.id.select));
    }

    @Test
    public void aVillageSurveyPicksACommunityCountedForItsSubSurvey() throws Exception {
        Utils.getCommunity(context);   // the communities Home fetches
        TestBackend.waitFor(() -> db.communityDao().getCommunityList().length == 2);
        SurveyListActivity surveys = surveyList();
        surveyRow(rows(surveys, R.id.survey_list, 5), "Village sanitation").findViewById(R.id.card_view).performClick();

        SurveyCommunitySelectionActivity select = next(surveys, SurveyCommunitySelectionActivity.class);
        RecyclerView list = rows(select, R.id.community_list, 1);   // the Village communities only
        View mandal = list.getChildAt(0);
        assertEquals("Wagholi Mahila Mandal", text(mandal, R.id.community_name));
        assertEquals("Count:1", text(mandal, R.id.surveyFilled));   // its surveys of this sub-survey
        select.findViewById(R.id.next).performClick();
        // Pressing next with no community selected shows a snackbar and starts nothing.
        assertEquals("Please Select Community", snackbar(select));

        mandal.findViewById(R.id.beneficiary_count).performClick();
        CommunityBeneficiaryActivity beneficiaries = next(select, CommunityBeneficiaryActivity.class);
        // The community's beneficiary screen lists one member, read by her name field.
        assertEquals("Lata Pawar", text(rows(beneficiaries, R.id.beneficiary_list, 1).getChildAt(0), R.id.beneficiary_name));

        mandal.findViewById(R.id.select).performClick();
        select.findViewById(R.id.next).performClick();
        Intent start = shadowOf(select).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), start.getComponent().getClassName());
        // The chosen community travels as a serializable extra, with its survey count of 1 passed
        // alongside.
        assertEquals(6001L, (long) ((Community) start.getSerializableExtra("community")).getCommunityId());
        assertEquals(1, start.getIntExtra("surveyFilled", -1));
        SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class, start).setup().get();
        View toilets = rows(survey, R.id.question_list, 1).getChildAt(0);
        assertEquals("Number of toilets in use", text(toilets, R.id.question));
        answerText(toilets, "3");
        surveySubmit(survey).performClick();
        next(survey, SurveyFinishedActivity.class);   // counts it for the sub-survey's communities
        // Read straight after the finished screen starts, the local community counter for 5031
        // holds this one response.
        assertEquals(1, db.surveyCountDao().getCommunityCount(5031L).getCount());
        TestBackend.waitFor(() -> backend.records("surveyResponses").size() == SEEDED + 1);
        JsonObject answered = backend.records("surveyResponses").get(SEEDED).getAsJsonArray("response").get(0).getAsJsonObject();
        // Each answer sent carries the community's id and unique id.
        assertEquals(6001, answered.get("communityId").getAsInt());
        assertEquals("CMM-1", answered.get("communityUniqueId").getAsString());
    }

    @Test
    public void aDleSurveyFindsTheWorkforceByCodeAndItsSurveyFollowsTheChosenTopic() throws Exception {
        SurveyListActivity surveys = surveyList();
        surveyRow(rows(surveys, R.id.survey_list, 5), "DLE review").findViewById(R.id.card_view).performClick();

        WorkForceCodeActivity search = next(surveys, WorkForceCodeActivity.class);
        search.findViewById(R.id.btnContinue).performClick();
        // An empty code is rejected by a toast before any lookup.
        assertEquals("Please enter workforce code", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.search_workforce)).setText("DL4040");   // nobody's code
        search.findViewById(R.id.btnContinue).performClick();
        TestBackend.waitFor(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown code shows a toast only after the lookup returns, and no screen is started.
        assertNull(shadowOf(search).peekNextStartedActivity());
        ((EditText) search.findViewById(R.id.search_workforce)).setText("DL1002");
        search.findViewById(R.id.btnContinue).performClick();
        // A known code starts the profile screen only after its lookup returns, so the test waits
        // for the start.
        TestBackend.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);

        DLEProfileActivity profile = next(search, DLEProfileActivity.class);
        View screen = profile.getWindow().getDecorView();
        assertEquals("Sunil Jadhav", text(screen, R.id.dleNameTxt));
        assertEquals("9800000002", text(screen, R.id.number));
        assertEquals("Lonikand", text(screen, R.id.Village));
        profile.findViewById(R.id.submitSurvey).performClick();
        Intent start = shadowOf(profile).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("DL1002", start.getStringExtra("DLE WORKFORCE"));
        // The profile hands the workforce code and the sub-survey id on to the survey.
        assertEquals(5041L, start.getLongExtra("subSurveyId", -1));

        SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class, start).setup().get();
        answerText(rows(survey, R.id.question_list, 1).getChildAt(0), "12");
        View topics = rows(survey, R.id.question_list, 2).getChildAt(1);
        GridLayout boxes = topics.findViewById(R.id.checkbox_parent);
        // Each grid cell is a ViewGroup whose second child is the checkbox; cell 0 is Spacing and
        // cell 1 Nutrition.
        CheckBox spacing = (CheckBox) ((ViewGroup) boxes.getChildAt(0)).getChildAt(1);
        CheckBox nutrition = (CheckBox) ((ViewGroup) boxes.getChildAt(1)).getChildAt(1);
        nutrition.setChecked(true);
        spacing.setChecked(true);   // one topic at most
        assertEquals("Please select 1 options", snackbar(survey));
        // The refused tick is undone by the screen as well as reported.
        assertFalse(spacing.isChecked());
        nutrition.setChecked(false);   // the refused tick leaves room for one
        spacing.setChecked(true);
        assertTrue(spacing.isChecked());
        topics.findViewById(R.id.submit).performClick();
        View method = rows(survey, R.id.question_list, 3).getChildAt(2);   // the hidden follow-up of "Spacing"
        assertEquals("Did the couple choose a method?", text(method, R.id.question));
        ((RadioButton) ((RadioGroup) method.findViewById(R.id.radio_group)).getChildAt(0)).setChecked(true);
        surveySubmit(survey).performClick();
        TestBackend.waitFor(() -> backend.records("surveyResponses").size() == SEEDED + 1);
        JsonObject stored = backend.records("surveyResponses").get(SEEDED);
        assertEquals("DL1002", stored.get("wfCode").getAsString());
        // Three answers are sent: the number, the chosen topic and its follow-up question.
        assertEquals(3, stored.getAsJsonArray("response").size());
        assertEquals("Spacing", answer(stored.getAsJsonArray("response"), 1));
    }

    /** Types the answer into a text row and confirms it with the row's own button. */
    static void answerText(View row, String answer) {
        ((EditText) row.findViewById(R.id.answer)).setText(answer);
        // The row's own submit is used; the screen's submit shares its id, which is why the search
        // is scoped to the row.
        row.findViewById(R.id.submit).performClick();
    }

    @Test
    public void aCalculatedAnswerAndARepeatedFormAreStoredWithTheSurvey() throws Exception {
        SurveyListActivity surveys = surveyList();
        surveyRow(rows(surveys, R.id.survey_list, 5), "Child spacing").findViewById(R.id.card_view).performClick();
        SurveyActivity survey = next(surveys, SurveyActivity.class);
        answerText(rows(survey, R.id.question_list, 1).getChildAt(0), "26");
        answerText(rows(survey, R.id.question_list, 2).getChildAt(1), "30");
        // With 26 and 30 entered, the calculated third row cannot be confirmed, so the second
        // answer is changed first.
        assertFalse(rows(survey, R.id.question_list, 3).getChildAt(2).findViewById(R.id.submit).isEnabled());
        answerText(rows(survey, R.id.question_list, 3).getChildAt(1), "19");   // corrected
        ShadowLooper.idleMainLooper();   // the calculated row is drawn again
        View years = rows(survey, R.id.question_list, 3).getChildAt(2);
        assertEquals("7", text(years, R.id.answer));   // 5501-5502
        years.findViewById(R.id.submit).performClick();

        View children = rows(survey, R.id.question_list, 4).getChildAt(3);
        ((Spinner) children.findViewById(R.id.answer)).setSelection(2);   // "2": a form for each child
        // Idling lets the spinner's selection be delivered before the row is confirmed.
        ShadowLooper.idleMainLooper();
        children.findViewById(R.id.submit).performClick();
        // The row submit starts the repeated-form screen; its intent is kept to return the result
        // to the survey.
        Intent formIntent = shadowOf(survey).getNextStartedActivity();
        AddFormInSurveyActivity form = Robolectric.buildActivity(AddFormInSurveyActivity.class, formIntent).setup().get();
        form.clickImage(0, 21);   // a photo question's camera, left with Back and no photo
        // Delivers a cancelled camera result with no data, which the form must tolerate without a
        // photo.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // Each pass answers the form's single name row and submits it; after the second pass the
        // form holds a result intent for the survey.
        for (String child : new String[] {"Ravi", "Meera"}) {
            answerText(rows(form, R.id.question_list, 1).getChildAt(0), child);
            surveySubmit(form).performClick();   // "Add Another Form", then "Continue"
        }
        // Hands the form's result back to the survey as if the form had finished with RESULT_OK.
        shadowOf(survey).receiveResult(formIntent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);   // the list is laid out again
        assertEquals("Number of children", text(rows(survey, R.id.question_list, 4).getChildAt(3), R.id.question));   // its row once

        surveySubmit(survey).performClick();
        TestBackend.waitFor(() -> backend.records("surveyResponses").size() == SEEDED + 1);
        JsonArray answers = backend.records("surveyResponses").get(SEEDED).getAsJsonArray("response");
        // The calculated answer is sent as the text "7", third in question order.
        assertEquals("7", answer(answers, 2));
        // A dropdown answer lists all options; index 2 is the option "2" and carries the filled
        // forms.
        JsonObject chosen = answers.get(3).getAsJsonObject().getAsJsonArray("answerList").get(2).getAsJsonObject();
        assertEquals(1, chosen.get("selected").getAsInt());   // a dropdown sends its options with the choice marked
        assertEquals("2", chosen.get("option").getAsString());
        JsonArray forms = chosen.getAsJsonArray("formAnswers");
        // formAnswers holds one array per filled form in the order filled, so Meera's form is
        // second.
        assertEquals(2, forms.size());
        assertEquals("Meera", forms.get(1).getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("answerList")
                .get(0).getAsJsonObject().get("option").getAsString());
    }

    @Test
    public void aFormShowsEachQuestionOnceAndItsCalculatedOptionsFollowTheirSource() throws Exception {
        // Gson parses this into a list of maps, with numbers as doubles, passed as a serializable
        // extra. Option 921 of question 92 points at hidden question 93, and question 94's options
        // follow the answer to 92.
        ArrayList<?> questions = new Gson().fromJson("["   // as a dropdown option hands its form on
                + "{'id': 91, 'questionType': 1, 'languageId': 1, 'question': 'Name of the child', 'optionsList': []},"
                + "{'id': 92, 'questionType': 2, 'languageId': 1, 'question': 'Services the child uses', 'optionsList': ["
                + "  {'id': 921, 'option': 'School', 'isQuestion': 1, 'nextQuestionId': 93}, {'id': 922, 'option': 'Anganwadi'}]},"
                + "{'id': 93, 'questionType': 15, 'languageId': 1, 'question': 'School dates', 'isHidden': 1, 'optionsList': []},"
                + "{'id': 94, 'questionType': 2, 'languageId': 1, 'question': 'Free of cost', 'inputValue': 'auto_calculate', 'formula': '92',"
                + "  'optionsList': [{'id': 941, 'option': 'School'}, {'id': 942, 'option': 'Anganwadi'}]}]", ArrayList.class);
        AddFormInSurveyActivity form = Robolectric.buildActivity(AddFormInSurveyActivity.class,
                new Intent(context, AddFormInSurveyActivity.class).putExtra("questions", questions).putExtra("option", "1")).setup().get();
        RecyclerView list = rows(form, R.id.question_list, 1);
        // Records the start position of every insertion the adapter reports after the first row.
        List<Integer> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start);
            }
        });
        answerText(list.getChildAt(0), "Ravi");
        View services = rows(form, R.id.question_list, 2).getChildAt(1);
        // One insertion at position 1 shows the next question was announced once, at its own
        // place.
        assertEquals(List.of(1), inserted);   // the next question is told to the list once, where it stands
        GridLayout boxes = services.findViewById(R.id.checkbox_parent);
        ((CheckBox) ((ViewGroup) boxes.getChildAt(1)).getChildAt(1)).setChecked(true);   // Anganwadi
        services.findViewById(R.id.submit).performClick();
        GridLayout free = rows(form, R.id.question_list, 3).getChildAt(2).findViewById(R.id.checkbox_parent);
        // With only Anganwadi ticked, the calculated row offers one checkbox.
        assertEquals(1, free.getChildCount());   // only what the child uses

        ((CheckBox) ((ViewGroup) boxes.getChildAt(1)).getChildAt(1)).setChecked(false);
        ((CheckBox) ((ViewGroup) boxes.getChildAt(0)).getChildAt(1)).setChecked(true);   // School instead: its dates follow
        services.findViewById(R.id.submit).performClick();
        // Submitting the same answer a second time must not add the follow-up row again; the list
        // settles at four rows.
        services.findViewById(R.id.submit).performClick();   // the same answer given again
        RecyclerView shown = rows(form, R.id.question_list, 4);
        assertEquals("School dates", text(shown.getChildAt(3), R.id.question));
        free = shown.getChildAt(2).findViewById(R.id.checkbox_parent);
        // The calculated row now offers School, the one option the child uses.
        assertEquals("School", ((CheckBox) ((ViewGroup) free.getChildAt(0)).getChildAt(1)).getText().toString());
    }

    @Test
    public void aFormsVoiceNoteIsUploadedAsItWasRecorded() throws Exception {
        Utils.getAWSData(context);   // the upload credentials, as Home fetches them
        // Polls until the credentials fetch has stored a key in a new session manager instance.
        TestBackend.waitFor(() -> !new SessionManager(context).getAWSKey().isEmpty());
        ArrayList<?> questions = new Gson().fromJson("[{'id': 95, 'questionType': 30, 'languageId': 1, 'question': 'Voice note', 'optionsList': []}]", ArrayList.class);
        AddFormInSurveyActivity form = Robolectric.buildActivity(AddFormInSurveyActivity.class,
                new Intent(context, AddFormInSurveyActivity.class).putExtra("questions", questions).putExtra("option", "1")).setup().get();
        // The arguments are the row position 0 and the question's type 30 from the JSON above.
        form.uploadFile(0, 30);   // the question's record button
        File note = new File(context.getCacheDir(), "AUD_20240305_090000.mp3");
        Files.write(note.toPath(), new byte[4096]);   // what the recorder wrote
        // The recorder's result carries the file path under "audioFile"; the form uploads what
        // that path holds.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("audioFile", note.getPath()));
        // Exactly one object reaches the backend for the single note.
        TestBackend.waitFor(() -> backend.records("s3objects").size() == 1);
        assertEquals(4096, backend.records("s3objects").get(0).get("size").getAsInt());   // the recording, not an image made of it
    }

    /** The screen's own submit button (each text row has one of the same id). */
    static View surveySubmit(Activity survey) {
        // Relies on layout order: the list's parent holds the screen's submit button as its third
        // child.
        return ((ViewGroup) survey.findViewById(R.id.question_list).getParent()).getChildAt(2);
    }

    static String answer(JsonArray answers, int index) {
        // Reads the option text of the first answerList entry, which for a text row is the typed
        // value.
        return answers.get(index).getAsJsonObject().getAsJsonArray("answerList").get(0).getAsJsonObject().get("option").getAsString();
    }

    /** The text of the snackbar shown now. */
    static String snackbar(Activity activity) throws InterruptedException {
        // Polls until a snackbar text view is attached to the activity, then returns its text.
        TestBackend.waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }
}
