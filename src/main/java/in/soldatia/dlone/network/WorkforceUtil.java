/*
 * Turns one edited workforce record into a JSON request and queues it for upload.
 * createWorkforceRequestObject puts the given item into a single-element list on the matching
 * Workforce field, adds the ids and a device snapshot from NetworkUtils, serialises it with Gson,
 * then appends actionType and tabType. workforceEditOrRemoveRequest takes that JSON and hands it
 * to WorkManager, which runs EditWorkforceWorker once a network connection exists.
 */
package in.soldatia.dlone.network;

import android.content.Context;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;

import in.soldatia.dlone.models.Contact;
import in.soldatia.dlone.models.Email;
import in.soldatia.dlone.models.WorkForceAddress;
import in.soldatia.dlone.models.WorkForceAssignedArea;
import in.soldatia.dlone.models.WorkForceBank;
import in.soldatia.dlone.models.WorkForceDocument;
import in.soldatia.dlone.models.WorkForceEducation;
import in.soldatia.dlone.models.WorkForceRelation;
import in.soldatia.dlone.models.Workforce;
import in.soldatia.dlone.models.WorkforceEmployment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkforceUtil {


    /**
     * Dispatch uses exact class equality, so a subclass of a listed model matches no branch. An
     * unmatched type yields a Workforce carrying only the ids, type and network information.
     * objects must be non-null because getClass is called on it.
     */
    public static JSONObject createWorkforceRequestObject(
            String wfID, String workforceType, String setID, String actionType, String tabType, Object objects, Context context) {
        Workforce workforce = new Workforce();
        workforce.setWfId(wfID);
        workforce.setSetId(setID);
        workforce.setWorkforceType(workforceType);
        // Device readings are taken fresh on each call, so the snapshot reflects the moment the
        // request is built.
        workforce.setNetworkInformation(NetworkUtils.storeNetworkInformation(context));
        if (objects.getClass() == WorkForceAddress.class) {
            ArrayList<WorkForceAddress> list = new ArrayList<>();
            list.add((WorkForceAddress) objects);
            workforce.setWorkForceAddresses(list);
        } else if (objects.getClass() == WorkForceEducation.class) {
            ArrayList<WorkForceEducation> list = new ArrayList<>();
            list.add((WorkForceEducation) objects);
            workforce.setWorkForceEducations(list);
        } else if (objects.getClass() == Contact.class) {
            ArrayList<Contact> list = new ArrayList<>();
            list.add((Contact) objects);
            workforce.setWorkForcePhone(list);
        } else if (objects.getClass() == Email.class) {
            ArrayList<Email> list = new ArrayList<>();
            list.add((Email) objects);
            workforce.setWorkForceEmail(list);
        } else if (objects.getClass() == WorkForceRelation.class) {
            ArrayList<WorkForceRelation> list = new ArrayList<>();
            list.add((WorkForceRelation) objects);
            workforce.setWorkForceRelations(list);
        } else if (objects.getClass() == WorkForceBank.class) {
            ArrayList<WorkForceBank> list = new ArrayList<>();
            list.add((WorkForceBank) objects);
            workforce.setWorkForceBanks(list);
        } else if (objects.getClass() == WorkForceDocument.class) {
            ArrayList<WorkForceDocument> list = new ArrayList<>();
            list.add((WorkForceDocument) objects);
            workforce.setWorkForceDocuments(list);
        } else if (objects.getClass() == WorkforceEmployment.class) {
            ArrayList<WorkforceEmployment> list = new ArrayList<>();
            list.add((WorkforceEmployment) objects);
            workforce.setWorkforceEmployment(list);
        } else if (objects.getClass() == WorkForceAssignedArea.class) {
            ArrayList<WorkForceAssignedArea> list = new ArrayList<>();
            list.add((WorkForceAssignedArea) objects);
            workforce.setWorkForceAreas(list);
        }
        // Stays null and is returned as null if the JSON step throws, and
        // workforceEditOrRemoveRequest would then fail on toString.
        JSONObject workforceObject = null;
        try {
            // Gson output is parsed back into a JSONObject so that keys absent from the Workforce
            // model can be added before sending.
            workforceObject = new JSONObject(new Gson().toJson(workforce));
            workforceObject.put("actionType", actionType);
            workforceObject.put("tabType", tabType);
            Log.e("Created Wf params ", tabType + " with action " + actionType + workforceObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return workforceObject;
    }


    /**
     * The object is stored as a string under the key "workforce" because WorkManager Data carries
     * only simple values such as strings. The worker reads the JSON back from its input data.
     */
    public static void workforceEditOrRemoveRequest(JSONObject workforceObject, Context context) {
        Data data = new Data.Builder().putString("workforce", workforceObject.toString()).build();
        // CONNECTED holds the work until any network is available, and WorkManager keeps the
        // queued request across app restarts.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(EditWorkforceWorker.class)
                .setInputData(data)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context).enqueue(oneTimeWorkRequest);
    }


}
