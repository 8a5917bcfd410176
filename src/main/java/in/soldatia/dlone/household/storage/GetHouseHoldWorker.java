/*
 * Downloads the household list for the session's set id one page at a time, turns each household
 * and its nested customer records into HouseHoldModel and BeneficiaryModel rows, and stores them
 * through OfflineDataDao. doWork starts the first Volley request and then blocks on a latch with a
 * count of one. Each parsed page advances pageNumber and, while pages remain, sends the next
 * request from inside the response callback, so the latch is released only by the final page, an
 * error response, a parse error or a network error. The failed flag carries the outcome back to
 * doWork, which turns it into a retry. After every stored page, beneficiaries are relinked to the
 * local row ids of their households.
 */
package in.soldatia.dlone.household.storage;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.household.models.BeneficiaryModel;
import in.soldatia.dlone.household.models.HouseHoldModel;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHouseHoldWorker extends Worker {

    public static final String TAG = GetHouseHoldWorker.class.getSimpleName();
    /**
     * Initial value for the location ids. The request URL uses the session's set id, which doWork
     * also checks to decide whether to fetch at all.
     */
    private Long setId = 1L;
    private Long countryId = setId;
    private String countryName = "";
    private String stateName = "";
    private Long stateId = setId;
    private Long districtId = setId;
    private Long blockId = setId;
    private String blockName = "";
    private String districtName = "";
    /**
     * pageNumber is the page the next request asks for, and it is read each time getHouseHoldList
     * builds its URL. pageCount stays 0 until the first response reports a positive count, and
     * from then on it counts the pages still to fetch, including the current one.
     */
    private int pageNumber = 1;
    private int pageCount = 0;
    private Context context;
    private SessionManager sessionManager;
    /**
     * Has a single count, so it must be counted down exactly once per run. The paging callbacks
     * therefore skip countDown on every page except the last.
     */
    private final CountDownLatch latch = new CountDownLatch(1);
    /**
     * Written in the Volley callbacks and read by doWork after the latch opens, so it is volatile
     * to keep the write visible across threads.
     */
    private volatile boolean failed = false;

    public GetHouseHoldWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        this.context = appContext;
        sessionManager = new SessionManager(context);
    }

    /**
     * Waits until every page has been handled in the Volley callbacks and asks for a retry when a
     * request or parse failed. When the session set id is -1 no request is made, yet this still
     * reports success.
     */
    @NonNull
    @Override
    public Result doWork() {
        if (sessionManager.getSetId() != -1L) {
            getHouseHoldList();
            try {
                // The wait has no timeout and ends only when a callback calls countDown.
                latch.await();
            } catch (InterruptedException e) {
                // An interrupted wait reports retry rather than success, because some pages may
                // already be stored while others are not.
                return Result.retry();
            }
            if (failed)
                return Result.retry();
        }
        return Result.success();

    }

    private void getHouseHoldList() {
        // Reads the current pageNumber field, which the response handler increments before it
        // calls this method again for the next page.
        String requestUrl = "https://api.household-sync.example/mobile/customerGroup/v1?setId=" + sessionManager.getSetId() + "&pageNumber=" + pageNumber;
        Log.i("HouseholdList ", requestUrl);
        // The DAO is fetched once per request and captured by the listener, which does all inserts
        // and updates from inside the callback.
        final OfflineDataDao offlineDataDao = AppDatabase.getDatabase(context).offlineDataDao();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, " Household Response " + response);
                        JSONObject rootJsonObject = null;
                        // Any JSONException stops the rest of the page. No household or
                        // beneficiary from this page is inserted, and the local-id linking step
                        // does not run.
                        try {
                            rootJsonObject = new JSONObject(response);
                            // A response without isError counts as success. One with isError set
                            // to true skips the whole block and still reaches countDown with
                            // failed unset, so doWork reports success without storing anything.
                            if (!rootJsonObject.has("isError") || !rootJsonObject.getBoolean("isError")) {
                                ArrayList<HouseHoldModel> houseHoldModelArrayList = new ArrayList<>();
                                ArrayList<BeneficiaryModel> pageBeneficiaries = new ArrayList<>();
                                JSONObject data = rootJsonObject.getJSONObject("data");
                                // Trace for a reported pageCount of 3. Page 1 sets pageCount to 3
                                // and asks for page 2. Page 2 takes the else branch, giving 2, and
                                // asks for page 3. Page 3 gives 1, which is not greater than 1, so
                                // the latch is released. If pageCount is missing or 0, the first
                                // page leaves -1 and fetching stops after one page.
                                if (data.has("pageCount") && data.getInt("pageCount") > 0 && pageCount == 0) {
                                    pageCount = data.getInt("pageCount");
                                    Log.i("pageCountNumber", String.valueOf(pageCount));
                                } else {
                                    pageCount = pageCount - 1;
                                }
                                pageNumber = pageNumber + 1;
                                Log.i("pageNumberCount", String.valueOf(pageNumber));
                                // The row list sits under data.data. An empty array still inserts
                                // empty lists and advances the paging.
                                JSONArray jSONArray = data.getJSONArray("data");
                                for (int i = 0; i < jSONArray.length(); i++) {
                                    JSONObject jsonObject = jSONArray.getJSONObject(i);
                                    HouseHoldModel houseHoldModel = new HouseHoldModel();
                                    // total and cusGroupId are required: getInt and getLong throw
                                    // JSONException when a key is missing, which ends the page and
                                    // marks the run as failed.
                                    houseHoldModel.setTotal(jsonObject.getInt("total"));
                                    houseHoldModel.setHouseHoldId(jsonObject.getLong("cusGroupId"));
                                    if (jsonObject.has("cusGroup") && !jsonObject.isNull("cusGroup"))
                                        houseHoldModel.setHouseHold(jsonObject.getString("cusGroup"));
                                    if (jsonObject.has("houseName") && !jsonObject.isNull("houseName"))
                                        houseHoldModel.setHouseName(jsonObject.getString("houseName"));
                                    if (jsonObject.has("houseImage") && !jsonObject.isNull("houseImage"))
                                        houseHoldModel.setHouseHoldImage(jsonObject.getString("houseImage"));
                                    if (jsonObject.has("mobile") && !jsonObject.isNull("mobile"))
                                        houseHoldModel.setMobile(jsonObject.getString("mobile"));
                                    if (jsonObject.has("address") && !jsonObject.isNull("address"))
                                        houseHoldModel.setAddress(jsonObject.getString("address"));
                                    if (jsonObject.has("relationTypeId") && !jsonObject.isNull("relationTypeId"))
                                        houseHoldModel.setRelationTypeId(jsonObject.getLong("relationTypeId"));
                                    if (jsonObject.has("relationName") && !jsonObject.isNull("relationName"))
                                        houseHoldModel.setRelationName(jsonObject.getString("relationName"));
                                    if (jsonObject.has("referenceName") && !jsonObject.isNull("referenceName"))
                                        houseHoldModel.setReferenceType(jsonObject.getString("referenceName"));
                                    if (jsonObject.has("referenceTypeId") && !jsonObject.isNull("referenceTypeId"))
                                        houseHoldModel.setReferenceTypeId(jsonObject.getLong("referenceTypeId"));
                                    // The location fields are worker-level state, not per-record
                                    // locals. They are reset for each record, so a record without
                                    // countryId (and likewise state, district and block) gets the
                                    // initial 1 or empty name.
                                    // For example, if row A has stateId 7 and row B has none, B is
                                    // stored with 1.
                                    countryId = stateId = districtId = blockId = setId;
                                    countryName = stateName = districtName = blockName = "";
                                    if (jsonObject.has("countryId") && !jsonObject.isNull("countryId"))
                                        countryId = jsonObject.getLong("countryId");
                                    houseHoldModel.setCountryId(countryId);
                                    if (jsonObject.has("countryName") && !jsonObject.isNull("countryName"))
                                        countryName = jsonObject.getString("countryName");
                                    houseHoldModel.setCountryName(countryName);
                                    if (jsonObject.has("stateId") && !jsonObject.isNull("stateId"))
                                        stateId = jsonObject.getLong("stateId");
                                    houseHoldModel.setStateId(stateId);
                                    if (jsonObject.has("stateName") && !jsonObject.isNull("stateName"))
                                        stateName = jsonObject.getString("stateName");
                                    houseHoldModel.setStateName(stateName);
                                    if (jsonObject.has("districtId") && !jsonObject.isNull("districtId"))
                                        districtId = jsonObject.getLong("districtId");
                                    houseHoldModel.setDistrictId(districtId);
                                    if (jsonObject.has("districtName") && !jsonObject.isNull("districtName"))
                                        districtName = jsonObject.getString("districtName");
                                    houseHoldModel.setDistrictName(districtName);
                                    if (jsonObject.has("blockName") && !jsonObject.isNull("blockName"))
                                        blockName = jsonObject.getString("blockName");
                                    houseHoldModel.setBlockName(blockName);
                                    if (jsonObject.has("blockId") && !jsonObject.isNull("blockId"))
                                        blockId = jsonObject.getLong("blockId");
                                    houseHoldModel.setBlockId(blockId);
                                    // villageId and villageName are read without a presence check,
                                    // so a row lacking either one fails the whole page.
                                    Long villageId = jsonObject.getLong("villageId");
                                    String villageName = jsonObject.getString("villageName");
                                    // Start as empty strings so that beneficiaries of a household
                                    // without a panchayat still get "" rather than a leftover
                                    // value.
                                    String panchayatId = "";
                                    String panchayatName = "";
                                    // panchayatName is read only when panchayatId is present, and
                                    // it must then exist too. The numeric id is stored as a
                                    // string.
                                    if (jsonObject.has("panchayatId") && !jsonObject.isNull("panchayatId")) {
                                        panchayatName = jsonObject.getString("panchayatName");
                                        panchayatId = "" + jsonObject.getLong("panchayatId");
                                        houseHoldModel.setPanchayatName(panchayatName);
                                        houseHoldModel.setPanchayatId(panchayatId);
                                    }
                                    houseHoldModel.setVillageName(villageName);
                                    houseHoldModel.setVillageId(villageId);
                                    // The row's own setId is required and is stored separately
                                    // from the session set id used in the request URL.
                                    houseHoldModel.setSetIds(jsonObject.getLong("setId"));
                                    if (jsonObject.has("createdBy") && !jsonObject.isNull("createdBy"))
                                        houseHoldModel.setCreatedBy(jsonObject.getString("createdBy"));
                                    if (jsonObject.has("createdByName") && !jsonObject.isNull("createdByName"))
                                        houseHoldModel.setCreatedByName(jsonObject.getString("createdByName"));
                                    if (jsonObject.has("createdByCode") && !jsonObject.isNull("createdByCode"))
                                        houseHoldModel.setCreatedByCode(jsonObject.getString("createdByCode"));
                                    if (jsonObject.has("uniqueId") && !jsonObject.isNull("uniqueId"))
                                        houseHoldModel.setUniqueId(jsonObject.getString("uniqueId"));
                                    if (jsonObject.has("lat"))
                                        houseHoldModel.setLat(jsonObject.getDouble("lat"));
                                    if (jsonObject.has("hashCode") && !jsonObject.isNull("hashCode"))
                                        houseHoldModel.setHashCode(jsonObject.getString("hashCode"));
                                    if (jsonObject.has("lng"))
                                        houseHoldModel.setLng(jsonObject.getDouble("lng"));
                                    if (jsonObject.has("altitude"))
                                        houseHoldModel.setAltitude(jsonObject.getDouble("altitude"));
                                    if (jsonObject.has("accuracy"))
                                        houseHoldModel.setAccuracy(jsonObject.getDouble("accuracy"));
                                    // The customer array is required. An empty array yields a
                                    // household with no beneficiaries.
                                    JSONArray jsonArray = jsonObject.getJSONArray("customer");
                                    ArrayList<BeneficiaryModel> beneficiaryModels = new ArrayList<>();
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        BeneficiaryModel beneficiaryModel = new BeneficiaryModel();
                                        JSONObject object = jsonArray.getJSONObject(j);
                                        if (object.has("customerId") && !object.isNull("customerId"))
                                            beneficiaryModel.setCustomerId(object.getLong("customerId"));
                                        if (object.has("photograph") && !object.isNull("photograph"))
                                            beneficiaryModel.setProfileImageUrl(object.getString("photograph"));
                                        if (object.has("firstName") && !object.isNull("firstName"))
                                            beneficiaryModel.setFirstName(object.getString("firstName"));
                                        if (object.has("middleName") && !object.isNull("middleName"))
                                            beneficiaryModel.setMiddleName(object.getString("middleName"));
                                        if (object.has("lastName") && !object.isNull("lastName"))
                                            beneficiaryModel.setLastName(object.getString("lastName"));
                                        if (object.has("mobile2") && !object.isNull("mobile2"))
                                            beneficiaryModel.setMobile(object.getString("mobile2"));
                                        if (object.has("email1") && !object.isNull("email1"))
                                            beneficiaryModel.setEmail(object.getString("email1"));
                                        if (object.has("gender") && !object.isNull("gender"))
                                            beneficiaryModel.setGender(object.getString("gender"));
                                        if (object.has("dateOfBirth") && !object.isNull("dateOfBirth")) {
                                            beneficiaryModel.setDateOfBirth(object.getString("dateOfBirth"));
                                            // Age is stored as a string of whole years computed by
                                            // getAge. The same helper turns dateOfMarriage into a
                                            // duration further down.
                                            beneficiaryModel.setAge(getAge(object.getString("dateOfBirth")));
                                        }
                                        if (object.has("uniqueId") && !object.isNull("uniqueId"))
                                            beneficiaryModel.setUniqueId(object.getString("uniqueId"));
                                        if (object.has("hashCode") && !object.isNull("hashCode"))
                                            beneficiaryModel.setHashCode(object.getString("hashCode"));
                                        if (object.has("lat"))
                                            beneficiaryModel.setLat(object.getDouble("lat"));
                                        if (object.has("lng"))
                                            beneficiaryModel.setLng(object.getDouble("lng"));
                                        if (object.has("altitude"))
                                            beneficiaryModel.setAltitude(object.getDouble("altitude"));
                                        if (object.has("accuracy"))
                                            beneficiaryModel.setAccuracy(object.getDouble("accuracy"));
                                        if (object.has("dateOfMarriage") && !object.isNull("dateOfMarriage")) {
                                            beneficiaryModel.setDateOfMarriage(object.getString("dateOfMarriage"));
                                            beneficiaryModel.setDuration(getAge(object.getString("dateOfMarriage")));
                                        }
                                        if (object.has("educationTypeId") && !object.isNull("educationTypeId"))
                                            beneficiaryModel.setEducationTypeId(object.getLong("educationTypeId"));
                                        if (object.has("educationType") && !object.isNull("educationType"))
                                            beneficiaryModel.setEducationTypeName(object.getString("educationType"));
                                        if (object.has("relationTypeId") && !object.isNull("relationTypeId"))
                                            beneficiaryModel.setRelationTypeId(object.getLong("relationTypeId"));
                                        if (object.has("relationName") && !object.isNull("relationName"))
                                            beneficiaryModel.setRelationName(object.getString("relationName"));
                                        if (object.has("relationTypeName") && !object.isNull("relationTypeName"))
                                            beneficiaryModel.setRelationTypeName(object.getString("relationTypeName"));
                                        if (object.has("relativeUniqueId") && !object.isNull("relativeUniqueId"))
                                            beneficiaryModel.setRelativeUniqueId(object.getString("relativeUniqueId"));
                                        if (object.has("village") && !object.isNull("village"))
                                            beneficiaryModel.setVillage(object.getInt("village"));
                                        if (object.has("couple") && !object.isNull("couple"))
                                            beneficiaryModel.setCouple(object.getInt("couple"));
                                        if (object.has("documentTypeId") && !object.isNull("documentTypeId"))
                                            beneficiaryModel.setDocumentTypeId(object.getLong("documentTypeId"));
                                        if (object.has("documentName") && !object.isNull("documentName"))
                                            beneficiaryModel.setDocumentTypeName(object.getString("documentName"));
                                        if (object.has("idProofNumber") && !object.isNull("idProofNumber"))
                                            beneficiaryModel.setUniqueNumber(object.getString("idProofNumber"));
                                        if (object.has("idProofPhoto") && !object.isNull("idProofPhoto"))
                                            beneficiaryModel.setDocumentUrl(object.getString("idProofPhoto"));
                                        if (object.has("consentForm") && !object.isNull("consentForm"))
                                            beneficiaryModel.setConsentUrl(object.getString("consentForm"));
                                        // When creator fields are absent or null, the beneficiary
                                        // gets "-1" as its creator and empty name and code, while
                                        // the household leaves these unset.
                                        if (object.has("createdBy") && !object.isNull("createdBy"))
                                            beneficiaryModel.setCreatedBy(object.getString("createdBy"));
                                        else
                                            beneficiaryModel.setCreatedBy("-1");
                                        if (object.has("createdByName") && !object.isNull("createdByName"))
                                            beneficiaryModel.setCreatedByName(object.getString("createdByName"));
                                        else
                                            beneficiaryModel.setCreatedByName("");
                                        if (object.has("createdByCode") && !object.isNull("createdByCode"))
                                            beneficiaryModel.setCreatedByCode(object.getString("createdByCode"));
                                        else
                                            beneficiaryModel.setCreatedByCode("");
                                        // Beneficiaries copy the location as it stands after their
                                        // household row was parsed, including any initial
                                        // default.
                                        beneficiaryModel.setCountryId(countryId);
                                        beneficiaryModel.setCountryName(countryName);
                                        beneficiaryModel.setStateName(stateName);
                                        beneficiaryModel.setStateId(stateId);
                                        beneficiaryModel.setDistrictId(districtId);
                                        beneficiaryModel.setBlockId(blockId);
                                        beneficiaryModel.setBlockName(blockName);
                                        beneficiaryModel.setPanchayatId(panchayatId);
                                        beneficiaryModel.setPanchayatName(panchayatName);
                                        beneficiaryModel.setVillageId(villageId);
                                        beneficiaryModel.setVillageName(villageName);
                                        // Links the beneficiary to the server id of its household.
                                        // The local row id is filled in later by
                                        // updateHouseHoldAndBeneficiary, once both lists are in
                                        // the database.
                                        beneficiaryModel.setHouseHoldId(jsonObject.getLong("cusGroupId"));
                                        // The household mobile is optional here, as it is for
                                        // the household itself.
                                        if (jsonObject.has("mobile") && !jsonObject.isNull("mobile"))
                                            beneficiaryModel.setHouseHoldMobile(jsonObject.getString("mobile"));
                                        beneficiaryModels.add(beneficiaryModel);
                                    }
                                    // Collected per household and written with the page,
                                    // only after every row has parsed.
                                    pageBeneficiaries.addAll(beneficiaryModels);
                                    houseHoldModelArrayList.add(houseHoldModel);
                                }
                                // Households are inserted before beneficiaries, and linking runs
                                // last because it reads the stored households back to get their
                                // local ids. Nothing from the page is written until every row has
                                // parsed.
                                offlineDataDao.insertHouseHold(houseHoldModelArrayList);
                                offlineDataDao.insertAllBeneficiary(pageBeneficiaries);
                                updateHouseHoldAndBeneficiary(offlineDataDao);
                                // Chains the next page from inside the callback. The return skips
                                // countDown, so doWork keeps waiting until a later page, or an
                                // error, releases the latch.
                                if (pageCount > 1) {
                                    getHouseHoldList();
                                    return;
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Only a JSONException is caught here. Setting failed before the
                            // countDown below makes doWork return retry.
                            failed = true;
                        }
                        latch.countDown();

                    }

                    // Whole years elapsed since a "yyyy-MM-dd..." date
                    private String getAge(String dateOfBirth) {
                        // Expects "yyyy-MM-dd" followed by anything. For example,
                        // "1990-05-17T00:00:00" splits into "1990", "05" and "17T00:00:00", and
                        // the first two characters of the last part give day 17. The month is
                        // shifted to Calendar's zero-based value, so 05 becomes 4.
                        String dateParts[] = dateOfBirth.split("-", 3);
                        // Both calendars start from the current instant. dob keeps today's time of
                        // day, and only its year, month and date are replaced.
                        Calendar dob = Calendar.getInstance();
                        Calendar today = Calendar.getInstance();
                        dob.set(Calendar.YEAR, Integer.parseInt(dateParts[0]));
                        dob.set(Calendar.MONTH, Integer.parseInt(dateParts[1]) - 1);
                        dob.set(Calendar.DATE, Integer.parseInt(dateParts[2].substring(0, 2)));
                        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
                        // One year is subtracted when this year's month and day have not yet
                        // reached the birth month and day. For example, born in May and checked in
                        // March of a year 34 later gives 34 - 1 = 33.
                        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                                || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                                && today.get(Calendar.DATE) < dob.get(Calendar.DATE))) {
                            age--;
                        }
                        Integer ageInt = age;
                        String ageS = ageInt.toString();
                        return ageS;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // Any Volley error, including the 30-second timeout, ends the run as
                        // failed. Pages stored before the error stay in the database.
                        failed = true;
                        latch.countDown();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request carries the session token with a JWT prefix, the selected language
                // name and id, and the device's local IP address, all read at send time.
                HashMap<String, String> header = new HashMap<>();
                header.put("Authorization", "JWT " + sessionManager.getSessionToken());
                header.put("language", sessionManager.getSelectedLanguage());
                header.put("lang", "" + sessionManager.getLanguageId());
                header.put("ipAddress", Utils.getLocalIpAddress());
                return header;
            }
        };

        // 30-second timeout, zero retries and a zero backoff multiplier. Each request makes one
        // attempt, and a timeout or error makes the work ask for a retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                0.0f));
        // Sends the request through AppController's shared request queue. The callbacks above run
        // later, while doWork waits on the latch.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Re-reads every stored household, not just the current page. For each one it loads the
     * beneficiaries whose household id matches the server id and writes the household's local id
     * into them, issuing one update per household, even when the list is empty. The work therefore
     * grows with the total number of stored households each time a page is saved.
     */
    private void updateHouseHoldAndBeneficiary(OfflineDataDao offlineDataDao) {
        HouseHoldModel[] houseHoldModels = offlineDataDao.getAllHouseHold();
        for (int hhm = 0; hhm < houseHoldModels.length; hhm++) {
            BeneficiaryModel[] beneficiaryModels = offlineDataDao.getBeneficiaryByHHId(houseHoldModels[hhm].getHouseHoldId());
            for (int bm = 0; bm < beneficiaryModels.length; bm++) {
                beneficiaryModels[bm].setHouseHoldLocalId(houseHoldModels[hhm].getId());
            }
            offlineDataDao.updateBeneficiaryList(beneficiaryModels);
        }

    }
}
