/*
 * Background job that downloads the area hierarchy for the session's set and replaces the local
 * copy. doWork checks the session's set id, its area flag and a force flag passed as input. If
 * they allow it, doWork queues a Volley GET and returns success without waiting. The response
 * handler clears all six area tables, parses the country, state, district, block, panchayat and
 * village arrays into entities, inserts them and clears the session flag. Request headers are
 * filled from the session whenever Volley asks for them.
 */
package in.soldatia.dlone.household.storage;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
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
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAreaWorker extends Worker {
    public static final String TAG = GetAreaWorker.class.getSimpleName();
    private Context context;
    private SessionManager sessionManager;
    /**
     * Read from the boolean input key attendanceForceFully, default false. When true, the fetch
     * runs even if the session's area flag is false.
     */
    private boolean forcefully = false;

    public GetAreaWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        this.context = context;
        sessionManager = new SessionManager(context);
        Data data = workerParams.getInputData();
        forcefully = data.getBoolean("attendanceForceFully", false);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Runs only when the set id is not -1 and either the area flag or the force input is true.
        // Example: set id 7, flag false and no force input means nothing is requested. Success is
        // returned at once in every case, before any response arrives, so a later network or parse
        // failure never marks the work as failed.
        if (sessionManager.getSetId() != -1 && (sessionManager.isAreaFetched() || forcefully)) {
            getAssignedAreaRequest();
        }
        return Result.success();
    }

    private void getAssignedAreaRequest() {
        final AreaDao areaDao = AppDatabase.getDatabase(context).areaDao();
        String url = "https://api.fieldapp.example/mobile/WorkforceArea/v1?setId=" + sessionManager.getSetId();
        Log.i(TAG, " Area URL " + url);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.i(TAG, " Area Response " + response);

                try {
                    JSONObject rootJsonObject = new JSONObject(response);
                    // A body with isError true is dropped, and the stored areas stay as they were.
                    if (rootJsonObject.has("isError") && rootJsonObject.getBoolean("isError")) {
                    } else {
                        // All six tables are emptied before the data object is read. A missing key
                        // or a malformed entry below then throws JSONException after the deletes,
                        // which leaves the tables empty until a later run succeeds.
                        areaDao.deleteCountry();
                        areaDao.deleteState();
                        areaDao.deleteDistrict();
                        areaDao.deleteBlock();
                        areaDao.deletePanchayat();
                        areaDao.deleteVillage();
                        JSONObject dataObject = rootJsonObject.getJSONObject("data");

                        // getJSONArray, getLong and getString throw on a missing key. One
                        // incomplete entry at any level therefore aborts the whole parse, and none
                        // of the six lists is inserted.
                        JSONArray countryJsonArray = dataObject.getJSONArray("COUNTRY");
                        ArrayList<CountryEntity> countryEntityTypeArrayList = new ArrayList<>();
                        for (int i = 0; i < countryJsonArray.length(); i++) {
                            CountryEntity countryEntity = new CountryEntity();
                            JSONObject typeObject = countryJsonArray.getJSONObject(i);
                            countryEntity.setId(typeObject.getLong("countryId"));
                            countryEntity.setName(typeObject.getString("countryName"));
                            countryEntityTypeArrayList.add(countryEntity);
                        }

                        JSONArray stateJsonArray = dataObject.getJSONArray("STATE");
                        ArrayList<StateEntity> stateEntityTypeArrayList = new ArrayList<>();
                        for (int i = 0; i < stateJsonArray.length(); i++) {
                            JSONObject typeObject = stateJsonArray.getJSONObject(i);
                            StateEntity stateEntity = new StateEntity();
                            stateEntity.setId(typeObject.getLong("stateId"));
                            stateEntity.setName(typeObject.getString("stateName"));
                            // Each child level keeps its parent's id: states keep the country,
                            // districts the state, and blocks the district.
                            stateEntity.setCountryId(typeObject.getLong("countryId"));
                            stateEntityTypeArrayList.add(stateEntity);
                        }

                        JSONArray districtJsonArray = dataObject.getJSONArray("DISTRICT");
                        ArrayList<DistrictEntity> districtEntityArrayList = new ArrayList<>();
                        for (int i = 0; i < districtJsonArray.length(); i++) {
                            JSONObject typeObject = districtJsonArray.getJSONObject(i);
                            DistrictEntity districtEntity = new DistrictEntity();
                            districtEntity.setId(typeObject.getLong("districtId"));
                            districtEntity.setName(typeObject.getString("districtName"));
                            districtEntity.setStateId(typeObject.getLong("stateId"));
                            districtEntityArrayList.add(districtEntity);
                        }

                        JSONArray blockJsonArray = dataObject.getJSONArray("BLOCK");
                        ArrayList<BlockEntity> blockEntityArrayList = new ArrayList<>();
                        for (int i = 0; i < blockJsonArray.length(); i++) {
                            JSONObject typeObject = blockJsonArray.getJSONObject(i);
                            BlockEntity blockEntity = new BlockEntity();
                            blockEntity.setId(typeObject.getLong("blockId"));
                            blockEntity.setName(typeObject.getString("blockName"));
                            blockEntity.setDistrictId(typeObject.getLong("districtId"));
                            blockEntityArrayList.add(blockEntity);
                        }

                        JSONArray panchayatJsonArray = dataObject.getJSONArray("PANCHAYAT");
                        ArrayList<PanchayatEntity> panchayatEntityArrayList = new ArrayList<>();
                        for (int i = 0; i < panchayatJsonArray.length(); i++) {
                            JSONObject typeObject = panchayatJsonArray.getJSONObject(i);
                            PanchayatEntity panchayatEntity = new PanchayatEntity();
                            // A panchayat entry with no panchayatId, or a JSON null one, is left
                            // out entirely rather than stored without a key.
                            if (typeObject.has("panchayatId") && !typeObject.isNull("panchayatId")) {
                                panchayatEntity.setId(typeObject.getLong("panchayatId"));
                                panchayatEntity.setName(typeObject.getString("panchayatName"));
                                panchayatEntity.setBlockId(typeObject.getLong("blockId"));
                                panchayatEntityArrayList.add(panchayatEntity);
                            }
                        }

                        JSONArray villageJsonArray = dataObject.getJSONArray("VILLAGE");
                        ArrayList<VillageEntity> villageEntityArrayList = new ArrayList<>();
                        for (int i = 0; i < villageJsonArray.length(); i++) {
                            JSONObject typeObject = villageJsonArray.getJSONObject(i);
                            VillageEntity villageEntity = new VillageEntity();
                            villageEntity.setId(typeObject.getLong("villageId"));
                            villageEntity.setName(typeObject.getString("villageName"));
                            villageEntity.setBlockId(typeObject.getLong("blockId"));
                            // Unlike a panchayat, a village without a panchayat is still kept.
                            // setPanchayatId is simply not called, so the entity keeps its
                            // default.
                            if (typeObject.has("panchayatId") && !typeObject.isNull("panchayatId")) {
                                villageEntity.setPanchayatId(typeObject.getLong("panchayatId"));
                            }
                            villageEntityArrayList.add(villageEntity);
                        }

                        // Inserts start only after every array has parsed, and they go from the
                        // top level down.
                        areaDao.insertCountry(countryEntityTypeArrayList);
                        areaDao.insertState(stateEntityTypeArrayList);
                        areaDao.insertDistrict(districtEntityArrayList);
                        areaDao.insertBlock(blockEntityArrayList);
                        areaDao.insertPanchayat(panchayatEntityArrayList);
                        areaDao.insertVillage(villageEntityArrayList);

                        // With the flag cleared, a later run without the force input skips the
                        // fetch until something sets the flag again.
                        sessionManager.setAreaFetched(false);
                    }
                } catch (JSONException e) {
                    // Parse failures are only printed, because the worker has already reported
                    // success.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are printed only. Nothing is retried beyond the retry policy.
                error.printStackTrace();
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The token is sent with a JWT prefix, and the language id is turned into a string
                // by concatenation. These values are read from the session each time Volley asks
                // for headers.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };
        // Sets a 30000 ms socket timeout, zero retries and no backoff multiplier, so a slow or
        // failed request is abandoned after one attempt.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

}
