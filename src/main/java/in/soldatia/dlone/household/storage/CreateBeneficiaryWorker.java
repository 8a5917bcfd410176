/*
 * Pushes locally stored households and their beneficiaries to the server as a background
 * WorkManager job, then writes the server-assigned ids back into the local Room tables. doWork
 * runs two independent passes over the same households from OfflineDataDao: a create pass that
 * first asks the server which beneficiary hash codes already exist, strips those, and POSTs the
 * rest, and an edit pass that PUTs changed records to the same endpoint. Both passes only enqueue
 * Volley requests, so their responses arrive after doWork has returned. The create pass reports
 * its outcome to the UI through local broadcasts, while the edit pass reports failures only to
 * Sentry. Each payload is also saved to a log file before sending when storage permission is
 * granted.
 */
package in.soldatia.dlone.household.storage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.mongodb.stitch.core.auth.providers.anonymous.AnonymousCredential;

import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.MyExtensionKt;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.household.models.BeneficiaryModel;
import in.soldatia.dlone.household.models.HouseHoldModel;
import in.soldatia.dlone.survey.storage.AppDatabase;

import io.sentry.Sentry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Worker whose constructor resolves the session and DAO once; every request method reads the
 * session for its headers, and both payload builders read it for the default setId.
 */
public class CreateBeneficiaryWorker extends Worker {

    /**
     * Log tag taken from the class's simple name.
     */
    private String TAG= CreateBeneficiaryWorker.class.getSimpleName();
    private SessionManager sessionManager;
    /**
     * Room DAO shared by both passes, used to read pending rows and to write back server ids in
     * updateLocalData.
     */
    private OfflineDataDao offlineDataDao;
    /**
     * Context kept for local broadcasts, the permission check and file writes; the Volley
     * callbacks run after doWork returns and still rely on it.
     */
    private Context context;

    public CreateBeneficiaryWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context=context;
        sessionManager=new SessionManager(context);
        offlineDataDao= AppDatabase.getDatabase(context).offlineDataDao();
    }

    /**
     * Create is queued before edit, but since each pass only enqueues its request, the server may
     * receive or answer them in either order. Success is returned as soon as both are queued, so
     * WorkManager never retries on network or server failure; those surface only through
     * broadcasts and Sentry. A JSONException while building the edit request skips only the edit
     * pass.
     */
    @NonNull
    @Override
    public Result doWork() {
        createBeneficiaryRequest();
        try {
            editBeneficiaryRequest();
        } catch (JSONException e) {
            e.printStackTrace();
            Sentry.captureException(e);
        }
        return Result.success();
    }

    /**
     * Builds {"requestType":"edit","data":[...]} from households that already have a server id. A
     * household goes in with its beneficiaries when any of them are flagged edited (flag value 1),
     * or alone when only the household itself has isEdit == 1; households without a server id are
     * left to the create pass.
     */
    private void editBeneficiaryRequest() throws JSONException {
        HouseHoldModel[] houseHoldList=offlineDataDao.getAllHouseHold();
        JSONObject editReqObj=new JSONObject();
        editReqObj.put("requestType","edit");
        JSONArray dataArray=new JSONArray();
        for (int i = 0; i <houseHoldList.length ; i++) {
            HouseHoldModel houseHoldModel=houseHoldList[i];
            JSONObject houseHoldWithBenef=null;
            if (houseHoldModel.getHouseHoldId()!=null){
                BeneficiaryModel[] beneficiaryList=offlineDataDao.getEditedBeneficiaryByHouseHoldId(houseHoldModel.getHouseHoldId(),1);
                if (beneficiaryList!=null&&beneficiaryList.length>0){
                    try {
                        // Gson leaves null fields out by default, so has("setId") is false when
                        // the model's setId is null, and the session's setId is filled in instead.
                        houseHoldWithBenef=new JSONObject(new Gson().toJson(houseHoldModel));
                        if (!houseHoldWithBenef.has("setId")){
                            houseHoldWithBenef.put("setId",sessionManager.getSetId());
                        }
                        // Beneficiaries are nested under "beneficiary", the key that
                        // checkForAlreadyCreated, updateCreateRequest and updateLocalData all
                        // read.
                        houseHoldWithBenef.put("beneficiary", new JSONArray(new Gson().toJson(beneficiaryList)));
                        dataArray.put(houseHoldWithBenef);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    if (houseHoldModel.getIsEdit()==1){
                        try {
                            houseHoldWithBenef=new JSONObject(new Gson().toJson(houseHoldModel));
                            dataArray.put(houseHoldWithBenef);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        editReqObj.put("data",dataArray);
        // With nothing pending no PUT is made; the request goes out only when at least one
        // household was collected.
        if (dataArray.length()>0) {
            Log.e(TAG," Edit Request params " + editReqObj.toString());
            editHouseHoldAndBeneficiaryRequest(editReqObj);
        }
    }

    /**
     * Builds {"data":[...]} for the create pass. A household is sent with its not-yet-created
     * beneficiaries, looked up by the household's local id, or alone when none are pending but it
     * still has no server id, so the household itself gets created. For example, a household that
     * has a server id and no pending beneficiaries is left out entirely.
     */
    private void createBeneficiaryRequest(){
        HouseHoldModel[] houseHoldList=offlineDataDao.getAllHouseHold();
        JSONArray houseHoldArrayWithBenef=new JSONArray();
        for (int i = 0; i <houseHoldList.length ; i++) {
            HouseHoldModel houseHoldModel=houseHoldList[i];
            JSONObject houseHoldWithBenef;
            BeneficiaryModel[] beneficiaryList=offlineDataDao.getNonCreatedBeneficiaryByHHLocalId(houseHoldModel.getId());
            if (beneficiaryList!=null&&beneficiaryList.length>0){
                try {
                    houseHoldWithBenef=new JSONObject(new Gson().toJson(houseHoldModel));
                    if (!houseHoldWithBenef.has("setId")){
                        houseHoldWithBenef.put("setId",sessionManager.getSetId());
                    }
                    houseHoldWithBenef.put("beneficiary", new JSONArray(new Gson().toJson(beneficiaryList)));
                    houseHoldArrayWithBenef.put(houseHoldWithBenef);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Sentry.captureException(e);
                }
            }else {
                if (houseHoldModel.getHouseHoldId()==null){
                    try {
                        houseHoldWithBenef=new JSONObject(new Gson().toJson(houseHoldModel));
                        houseHoldArrayWithBenef.put(houseHoldWithBenef);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Sentry.captureException(e);
                    }
                }
            }
        }
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("data",houseHoldArrayWithBenef);
        } catch (JSONException e) {
            e.printStackTrace();
            Sentry.captureException(e);
        }
        // An empty array ends the create pass here with no server call at all.
        if (houseHoldArrayWithBenef.length()>0) {
            Log.e(TAG,"Create Request params " + requestParams.toString());
            checkForAlreadyCreated(requestParams);
        }else {
            Log.e("Empty list", "Found");
        }
    }

    /**
     * Collects every beneficiary's hashCode into {"type":"BENEFICIARY","keys":[{"key":...}]} for
     * the existence check. If any beneficiary lacks hashCode, getString throws, "keys" is never
     * put, and the check is still sent carrying only the type.
     */
    private void checkForAlreadyCreated(JSONObject requestParams) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("type","BENEFICIARY");
            JSONArray objKeyArray = new JSONArray();
            JSONArray houseHoldArray = requestParams.getJSONArray("data");
            for (int i = 0; i <houseHoldArray.length() ; i++) {
                JSONObject houseHoldObject = houseHoldArray.getJSONObject(i);
                // Households sent without beneficiaries carry no "beneficiary" key and contribute
                // no keys.
                if (houseHoldObject.has("beneficiary") && !houseHoldObject.isNull("beneficiary")) {
                    JSONArray beneficiaryArray = houseHoldObject.getJSONArray("beneficiary");
                    for (int j = 0; j <beneficiaryArray.length() ; j++) {
                        JSONObject beneficiaryObject =  beneficiaryArray.getJSONObject(j);
                        JSONObject beneficiaryObj = new JSONObject();
                        beneficiaryObj.put("key",beneficiaryObject.getString("hashCode"));
                        objKeyArray.put(beneficiaryObj);
                    }
                }
            }
            requestObject.put("keys",objKeyArray);
        } catch (JSONException e) {
            e.printStackTrace();
            Sentry.captureException(e);
        }
        Log.e("Request Object Check ",requestObject.toString());
        makeRequestToCheckAlreadyCreatedBeneficiary(requestObject,requestParams);
    }

    /**
     * POSTs the key list and, on reply, picks the next step: with a non-null data.keys array the
     * create payload is first trimmed by updateCreateRequest, otherwise it is sent unchanged. A
     * missing "data" object, a parse error or a network error ends the pass with a "syncedError"
     * broadcast and no create request.
     */
    private void makeRequestToCheckAlreadyCreatedBeneficiary(JSONObject requestObject ,JSONObject requestParams) {
        String checkCreatedUrl="https://api.sync-service.example/mobile/getHashKeyStatus";
        JsonObjectRequest jsonObjectRequest= new JsonObjectRequest(Request.Method.POST, checkCreatedUrl, requestObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Check Hashcode Res",response.toString());
                        try {
                            JSONObject resObject = response.getJSONObject("data");
                            if (resObject.has("keys") && ! resObject.isNull("keys")) {
                                updateCreateRequest(resObject.getJSONArray("keys"), requestParams);
                            }else {
                                createHouseHoldAndBeneficiaryRequest(requestParams);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Sentry.captureException(e);
                            sendSyncError("JSON Parsing Error");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Sentry.captureException(error);
                sendSyncError("Waiting for Server Response");
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Same header set as the other two requests: JWT session token, selected language
                // name, language id and the device's local IP address.
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };
        // 30-second timeout with zero retries and a zero backoff multiplier, so a slow or failed
        // call surfaces once as an error instead of being resent.
        jsonObjectRequest.setRetryPolicy(new
                DefaultRetryPolicy(30000, 0, 0));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Drops from each household's beneficiary array every entry whose hashCode matches, ignoring
     * case, a returned key whose isExist is true. For example, beneficiaries [A,B,C] with response
     * keys B (isExist true) and C (isExist false) collect indexes [1] and leave [A,C]. A household
     * whose beneficiaries are all removed stays in the payload with an empty array. The trimmed
     * payload is then sent through createHouseHoldAndBeneficiaryRequest.
     */
    private void updateCreateRequest(JSONArray resObjectArray, JSONObject requestParams) throws JSONException {
        JSONArray houseHoldArray = requestParams.getJSONArray("data");
        for (int i = 0; i <houseHoldArray.length() ; i++) {
            JSONObject houseHoldObject = houseHoldArray.getJSONObject(i);
            if (houseHoldObject.has("beneficiary") && !houseHoldObject.isNull("beneficiary")) {
                JSONArray beneficiaryArray = houseHoldObject.getJSONArray("beneficiary");
                List<Integer> indexArrayList = new ArrayList<>();
                for (int j = 0; j <beneficiaryArray.length() ; j++) {
                    JSONObject beneficiaryObject =  beneficiaryArray.getJSONObject(j);
                    for (int k = 0; k <resObjectArray.length() ; k++) {
                        JSONObject resObject = resObjectArray.getJSONObject(k);
                        if (resObject.getBoolean("isExist") && beneficiaryObject.getString("hashCode").equalsIgnoreCase(resObject.getString("key"))) {
                            indexArrayList.add(j);
                        }
                    }
                }
                // remove from the end so earlier indexes stay valid
                for (int l = indexArrayList.size() - 1; l >= 0 ; l--) {
                    beneficiaryArray.remove(indexArrayList.get(l));
                }
                houseHoldObject.put("beneficiary", beneficiaryArray);
            }
        }
        Log.e("Final Request obj ", requestParams.toString());
        createHouseHoldAndBeneficiaryRequest(requestParams);
    }

    /**
     * Saves the payload to file, then POSTs it to the /v1 create path. length() counts top-level
     * keys, so the request is skipped only when "data" could not be put. A reply with isError true
     * forwards its msg as a sync error; any other reply is applied by updateLocalData in create
     * mode, after which "houseHoldSynced" is broadcast.
     */
    private void createHouseHoldAndBeneficiaryRequest(JSONObject requestParams){
        String createCusUrl="https://api.sync-service.example/mobile/createhouseholdandcustomer";
        writeFile(requestParams);
        if (requestParams.length()>0) {
            JsonObjectRequest jsonObjectRequest= new JsonObjectRequest(Request.Method.POST, createCusUrl+"/v1", requestParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                        Log.e(TAG," Create House res : "+response);
                    try {
                        if (response.has("isError") && response.getBoolean("isError")){
                            sendSyncError(response.getString("msg"));
                        }else {
                            updateLocalData(response,0);
                            // Sent only after updateLocalData completes; if it throws, the "JSON
                            // Parsing Error" sync error is broadcast instead, though rows updated
                            // before the throw stay updated.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("houseHoldSynced"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Sentry.captureException(e);
                        sendSyncError("JSON Parsing Error");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    Sentry.captureException(error);
                    sendSyncError("Waiting for Server Response");
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                    headers.put("language", sessionManager.getSelectedLanguage());
                    headers.put("lang", "" + sessionManager.getLanguageId());
                    headers.put("ipAddress", Utils.getLocalIpAddress());
                    return headers;
                }
            };
            jsonObjectRequest.setRetryPolicy(new
                    DefaultRetryPolicy(30000, 0, 0));
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        }
    }

    /**
     * Saves a copy of the payload only when WRITE_EXTERNAL_STORAGE is granted; when denied nothing
     * is written and the request still proceeds. On SDK levels above Q the JSON goes into its own
     * file under a DLONE/HouseHold Logs folder in the public DCIM directory, and a "mydir" folder
     * is created in app-private storage; on older levels writing is handed to
     * MyExtensionKt.writeInFile with the workforce id.
     */
    private void writeFile(JSONObject requestParams) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {    // Android 11 and above
                try {
                    String extr = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
                    File folder = new File(extr, "DLONE");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                    File file1 = new File(folder, "HouseHold Logs");
                    if (!file1.exists()) {
                        file1.mkdirs();
                    }
                    // File name carries the current time in milliseconds, so each call normally
                    // produces a new file rather than appending.
                    file1 = new File(file1, "HouseHold_" + System.currentTimeMillis() + ".json");
                    FileOutputStream fileOutputStream;
                    try {
                        fileOutputStream = new FileOutputStream(file1);
                        // The writer is closed before the stream; closing it flushes its buffered
                        // text into the file stream first.
                        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                        outputStreamWriter.write(requestParams.toString());
                        outputStreamWriter.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Log.e("Exception", "File write failed: " + e.getMessage());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                }

                // getFilesDir() - /data/user/0/PackageName/files
                File file = new File(context.getFilesDir(), "mydir");
                if (!file.exists()) {
                    file.mkdir();
                }
            } else {
                MyExtensionKt.writeInFile(requestParams.toString(), sessionManager.getWorkforceId());
            }
        }
    }

    private void insertMongoDoc(JSONObject requestParams) {
        AppController.stitchClient.getAuth().loginWithCredential(new AnonymousCredential())
                .continueWithTask(task -> {
                    if (!task.isSuccessful()) {
                        Log.e("STITCH", "Login failed!");
                        throw task.getException();
                    }
                    Document doc = new Document();
                    doc.put("owner_id", task.getResult().getId());
                    doc.put("Wf Id", sessionManager.getWorkforceId());
                    doc.put("data", requestParams.toString());
                    return AppController.getMongoCollection().insertOne(doc);
                }).continueWithTask(task -> {
            if (task.isSuccessful()) {
                final List<Document> docs = new ArrayList<>();
                return AppController.getMongoCollection().find(new Document("owner_id", AppController.stitchClient.getAuth().getUser().getId())).limit(100).into(docs);
            } else {
                Log.e("STITCH", "Update failed!");
                Sentry.captureException(task.getException());
                throw task.getException();
            }
        }).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.d("STITCH", "Found docs: " + task.getResult().toString());
            } else {
                Log.e("STITCH", "Error: " + task.getException().toString());
                task.getException().printStackTrace();
                Sentry.captureException(task.getException());
            }
        });
    }

    /**
     * Broadcasts "syncedError" with the text under the "syncErrorMessage" extra; the create pass
     * uses it for server error messages, parse failures and network errors alike.
     */
    private void sendSyncError(String message) {
        Intent intent=new Intent("syncedError");
        intent.putExtra("syncErrorMessage",message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * PUTs the edit payload to the same /v1 path the create pass POSTs to, after saving it to
     * file. A reply without isError, or with isError false, is applied via updateLocalData in edit
     * mode; an isError reply or a network error broadcasts nothing and leaves local rows
     * unchanged, and parse failures go only to Sentry.
     */
    private void editHouseHoldAndBeneficiaryRequest(JSONObject requestParams){
        String createCusUrl= "https://api.sync-service.example/mobile/createhouseholdandcustomer";
        writeFile(requestParams);
        JsonObjectRequest jsonObjectRequest= new JsonObjectRequest(Request.Method.PUT, createCusUrl+"/v1", requestParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                    Log.e(TAG,"  EDit House res : "+response);
                    try {
                        if (!response.has("isError") || !response.getBoolean("isError")){
                            updateLocalData(response,1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Sentry.captureException(e);
                    }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Sentry.captureException(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT "+sessionManager.getSessionToken());
                headers.put("language",sessionManager.getSelectedLanguage());
                headers.put("lang",""+sessionManager.getLanguageId());
                headers.put("ipAddress",Utils.getLocalIpAddress());
                return headers;
            }
        };
        jsonObjectRequest.setRetryPolicy(new
                DefaultRetryPolicy(30000, 0, 0));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Writes server ids back into Room: create replies nest the list at data.data, edit replies at
     * data. Each household entry is matched by its local "id"; when it has a non-null cusGroupId,
     * that value and the mobile are kept for its beneficiaries, houseName is copied and isEdit
     * reset to 0. Each beneficiary entry with a non-null customerId gets that id, isEdit 0 and,
     * where available, the household's id and mobile; entries without customerId are left
     * untouched.
     */
    private void updateLocalData(JSONObject response, int isEdit) throws JSONException {
        JSONArray houseHoldList = null;
        if (isEdit==0) {
            houseHoldList = response.getJSONObject("data").getJSONArray("data");
        }else {
            houseHoldList=response.getJSONArray("data");
        }
        if (houseHoldList!=null){
            for (int j=0; j<houseHoldList.length(); j++){
                JSONObject houseHoldObj =houseHoldList.getJSONObject(j);
                Long houseHoldLocalId=houseHoldObj.getLong("id");
                Long houseHoldId = null;
                HouseHoldModel houseHoldModel=offlineDataDao.getHouseHoldByLocalId(houseHoldLocalId);
                // Stays empty when there is no cusGroupId, but then houseHoldId is null too, so
                // the empty mobile is never copied to a beneficiary.
                String houseHoldMobile="";
                if (houseHoldObj.has("cusGroupId") && !houseHoldObj.isNull("cusGroupId")) {
                    houseHoldId=houseHoldObj.getLong("cusGroupId");
                    houseHoldMobile=houseHoldObj.getString("mobile");
                    // The value stored is cusGroupId, and it is stored on the household only when
                    // the reply also carries a non-null houseHoldId.
                    if (houseHoldObj.has("houseHoldId") && !houseHoldObj.isNull("houseHoldId")) {
                        houseHoldModel.setHouseHoldId(houseHoldId);
                    }
                    if (houseHoldObj.has("houseName") && !houseHoldObj.isNull("houseName")) {
                        houseHoldModel.setHouseName(houseHoldObj.getString("houseName"));
                    }
                    houseHoldModel.setIsEdit(0);
                    int isHouseHoldUpdated=offlineDataDao.updateHouseHold(houseHoldModel);
                    Log.e(TAG," Data updated "+isHouseHoldUpdated);
                }

                if (houseHoldObj.has("beneficiary") && !houseHoldObj.isNull("beneficiary")) {
                    JSONArray beneficiaryList = houseHoldObj.getJSONArray("beneficiary");
                    for (int k=0; k<beneficiaryList.length(); k++){
                        JSONObject beneficiaryObj =beneficiaryList.getJSONObject(k);
                        Long beneficiaryLocalId=beneficiaryObj.getLong("id");
                        BeneficiaryModel beneficiaryModel=offlineDataDao.getBeneficiaryByLocalId(beneficiaryLocalId);
                        if (beneficiaryObj.has("customerId") && !beneficiaryObj.isNull("customerId")) {
                            beneficiaryModel.setCustomerId(beneficiaryObj.getLong("customerId"));
                            // A null or -1 cusGroupId leaves the beneficiary's household id and
                            // mobile as they were, while its customerId and isEdit are still
                            // updated; the Long is unboxed for the -1 comparison.
                            if (houseHoldId!=null && houseHoldId!=-1){
                                beneficiaryModel.setHouseHoldId(houseHoldId);
                                beneficiaryModel.setHouseHoldMobile(houseHoldMobile);
                            }
                            beneficiaryModel.setIsEdit(0);
                            offlineDataDao.updateBeneficiary(beneficiaryModel);
                        }
                    }
                }
            }
        }
    }
}
