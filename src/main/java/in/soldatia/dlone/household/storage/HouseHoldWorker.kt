/*
 * Downloads the household list for the current set from the survey API and stores the households
 * and their beneficiaries in the local Room database for offline use. doWork checks the session's
 * set id and calls getHouseHoldList, which builds a GET request with session headers and hands it
 * to the app's Volley queue. The response listener turns each entry of "data" into a
 * HouseHoldModel and each entry of its "customer" array into a BeneficiaryModel. Beneficiaries are
 * inserted one household at a time and households in one batch at the end. The location fields on
 * the worker are shared by every household in a response. On success, houseHoldResponseTag is set
 * to "Workdone"; an error flag, a JSON failure or a network error resets householdApiCount to 0
 * instead. updateHouseHoldAndBeneficiary, called separately with a DAO, then links stored
 * beneficiaries to their stored households.
 */
package `in`.soldatia.dlone.household.storage

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.household.models.BeneficiaryModel
import `in`.soldatia.dlone.household.models.HouseHoldModel
import `in`.soldatia.dlone.survey.storage.AppDatabase
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject

/**
 * WorkManager runs doWork on a background thread, but the download itself only starts there.
 * Parsing and database writes happen later, in the Volley listeners, after doWork has already
 * returned.
 */
class HouseHoldWorker(val context: Context, params: WorkerParameters) :
    Worker(context, params) {


    /**
     * Result.success() is returned as soon as the request is queued, so the WorkManager result
     * says nothing about whether the download or parsing worked. The outcome is only visible
     * through houseHoldResponseTag and householdApiCount in the session.
     */
    override fun doWork(): Result {
        val setId: Long? = sessionManager.setId
        // Only a stored set id of exactly -1 skips the download. A null set id still fetches,
        // because getHouseHoldList falls back to the property setId of 1.
        if (setId == null || setId != -1L) {
            getHouseHoldList()
        }
        return Result.success()
    }

    /**
     * Created when the worker is constructed and used for the set id, the auth headers and the
     * outcome flags.
     */
    val sessionManager = SessionManager(context)
    /**
     * doWork's local val of the same name shadows this property, so it is only read as the URL
     * fallback.
     */
    val setId: Long = 1
    /**
     * These location values persist across households in one response. Each one is replaced only
     * when a household carries a non-null value for it. For example, if household A has stateId 7
     * and the next household B has none, B and all its beneficiaries get 7. The first household
     * without a value gets the initial 1 or "".
     */
    var countryId: Long = 1
    var countryName: String = ""
    var stateName: String = ""
    var stateId: Long = 1
    var districtId: Long = 1
    var blockId: Long = 1
    var blockName: String = ""
    var districtName: String = ""
    var pageCount = 0
    var pageNumber = 0


    /**
     * Resolves to the simple class name, "HouseHoldWorker", and is used as the log tag.
     */
    val TAG = HouseHoldWorker::class.java.simpleName

    fun getHouseHoldList() {
        // The query uses the session value checked in doWork, or the property setId of 1 when the
        // session holds none.
        val getHouseHoldListUrl = "https://api.survey-app.example/mobile/customerGroup/v1?setId=" + (sessionManager.setId ?: setId)
        Log.i("HouseholdList ", getHouseHoldListUrl)

        // The DAO is fetched before the request is built, so the response listener below can write
        // to it through the closure.
        val offlineDataDao: OfflineDataDao = AppDatabase.getDatabase(context).offlineDataDao()
        // An anonymous subclass is used so that getHeaders can be overridden to add the session
        // headers to this request.
        val strReq: StringRequest = object : StringRequest(

            Request.Method.GET, getHouseHoldListUrl,
            Response.Listener { response ->
                Log.i(TAG, " Household Response $response")
                try {
                    // The JSONObject constructor throws JSONException for a body that is not a
                    // JSON object, which lands in the catch below.
                    val jObj = JSONObject(response)

                    // A response without an "isError" key counts as success. When the key is true,
                    // nothing is written and the counter is reset.
                    if (jObj.has("isError") && jObj.getBoolean("isError")) {
                        sessionManager.householdApiCount = 0
                    } else {
                        val houseHoldModelList: MutableList<HouseHoldModel> =
                            java.util.ArrayList()
                        // "data" is required: if it is missing, getJSONArray throws and no
                        // household is stored.
                        val jsonArray = jObj.getJSONArray("data")
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val houseHoldModel = HouseHoldModel()
                            // The server "total" is only provisional and is replaced after the
                            // customer loop by the number of beneficiaries actually parsed.
                            houseHoldModel.setTotal(jsonObject.getInt("total"))
                            // cusGroupId is read with no presence check, so a missing id aborts
                            // the whole response. It is read again for each beneficiary to link it
                            // to this household.
                            houseHoldModel.setHouseHoldId(jsonObject.getLong("cusGroupId"))
                            if (jsonObject.has("cusGroup") && !jsonObject.isNull("cusGroup")) {
                                houseHoldModel.setHouseHold(jsonObject.getString("cusGroup"))
                            }

                            if (jsonObject.has("houseName") && !jsonObject.isNull("houseName")) {
                                houseHoldModel.setHouseName(jsonObject.getString("houseName"))
                            }
                            if (jsonObject.has("houseImage") && !jsonObject.isNull("houseImage")) {
                                houseHoldModel.setHouseHoldImage(jsonObject.getString("houseImage"))
                            }
                            if (jsonObject.has("mobile") && !jsonObject.isNull("mobile")) {
                                houseHoldModel.setMobile(jsonObject.getString("mobile"))
                            }
                            if (jsonObject.has("address") && !jsonObject.isNull("address")) {
                                houseHoldModel.setAddress(jsonObject.getString("address"))
                            }
                            if (jsonObject.has("relationTypeId") && !jsonObject.isNull("relationTypeId")) {
                                houseHoldModel.setRelationTypeId(jsonObject.getLong("relationTypeId"))
                            }
                            if (jsonObject.has("relationName") && !jsonObject.isNull("relationName")) {
                                houseHoldModel.setRelationName(jsonObject.getString("relationName"))
                            }
                            if (jsonObject.has("referenceName") && !jsonObject.isNull("referenceName")) {
                                houseHoldModel.setReferenceType(jsonObject.getString("referenceName"))
                            }
                            if (jsonObject.has("referenceTypeId") && !jsonObject.isNull("referenceTypeId")) {
                                houseHoldModel.setReferenceTypeId(jsonObject.getLong("referenceTypeId"))
                            }
                            // The value found here is written to the shared field before being
                            // copied, which is what lets later households inherit it.
                            if (jsonObject.has("countryId") && !jsonObject.isNull("countryId")
                            ) {
                                countryId = jsonObject.getLong("countryId")
                            }
                            houseHoldModel.setCountryId(countryId)
                            if (jsonObject.has("countryName") && !jsonObject.isNull("countryName")
                            ) {
                                countryName = jsonObject.getString("countryName")
                            }
                            houseHoldModel.setCountryName(countryName)
                            if (jsonObject.has("stateId") && !jsonObject.isNull("stateId")) {
                                stateId = jsonObject.getLong("stateId")
                            }
                            houseHoldModel.setStateId(stateId)
                            if (jsonObject.has("stateName") && !jsonObject.isNull("stateName")) {
                                stateName = jsonObject.getString("stateName")
                            }
                            houseHoldModel.setStateName(stateName)
                            if (jsonObject.has("districtId") && !jsonObject.isNull("districtId")) {
                                districtId = jsonObject.getLong("districtId")
                            }
                            houseHoldModel.setDistrictId(districtId)
                            if (jsonObject.has("districtName") && !jsonObject.isNull("districtName")
                            ) {
                                districtName = jsonObject.getString("districtName")
                            }
                            houseHoldModel.setDistrictName(districtName)
                            if (jsonObject.has("blockName") && !jsonObject.isNull("blockName")) {
                                blockName = jsonObject.getString("blockName")
                            }
                            houseHoldModel.setBlockName(blockName)
                            if (jsonObject.has("blockId") && !jsonObject.isNull("blockId")) {
                                blockId = jsonObject.getLong("blockId")
                            }
                            houseHoldModel.setBlockId(blockId)
                            // villageId and villageName are required on every household; a missing
                            // one throws JSONException and ends parsing.
                            val villageId = jsonObject.getLong("villageId")
                            val villageName = jsonObject.getString("villageName")
                            // These locals are reset to "" for each household, so unlike the
                            // location fields they never carry over. Beneficiaries of a household
                            // without panchayatId get "", while the household model's panchayat
                            // setters are not called at all.
                            var panchayatId: String? = ""
                            var panchayatName: String? = ""
                            if (jsonObject.has("panchayatId") && !jsonObject.isNull("panchayatId")) {
                                // Once panchayatId is present, panchayatName is read without its
                                // own check, so it must be present too.
                                panchayatName = jsonObject.getString("panchayatName")
                                // The numeric id is stored as text, for example 42 becomes "42".
                                panchayatId = "" + jsonObject.getLong("panchayatId")
                                houseHoldModel.setPanchayatName(panchayatName)
                                houseHoldModel.setPanchayatId(panchayatId)
                            }
                            houseHoldModel.setVillageName(villageName)
                            houseHoldModel.setVillageId(villageId)
                            // setId is required on each household.
                            houseHoldModel.setSetIds(jsonObject.getLong("setId"))

                            if (jsonObject.has("createdBy") && !jsonObject.isNull("createdBy")) {
                                houseHoldModel.setCreatedBy(jsonObject.getString("createdBy"))
                            }
                            if (jsonObject.has("createdByName") && !jsonObject.isNull("createdByName")
                            ) {
                                houseHoldModel.setCreatedByName(jsonObject.getString("createdByName"))
                            }
                            if (jsonObject.has("createdByCode") && !jsonObject.isNull("createdByCode")
                            ) {
                                houseHoldModel.setCreatedByCode(jsonObject.getString("createdByCode"))
                            }
                            if (jsonObject.has("uniqueId") && !jsonObject.isNull("uniqueId")) {
                                houseHoldModel.setUniqueId(jsonObject.getString("uniqueId"))
                            }
                            if (jsonObject.has("latitude") && !jsonObject.isNull("latitude")) {
                                // The value is read with getString, which in org.json also accepts
                                // a JSON number by turning it into its text, and is then
                                // converted. So both "22.57" and 22.57 give 22.57.
                                houseHoldModel.setLat(jsonObject.getString("latitude").toDouble())
                            }
                            if (jsonObject.has("hashCode") && !jsonObject.isNull("hashCode")) {
                                houseHoldModel.setHashCode(jsonObject.getString("hashCode"))
                            }

                            if (jsonObject.has("longitude") && !jsonObject.isNull("longitude")) {
                                houseHoldModel.setLng(jsonObject.getString("longitude").toDouble())
                            }
                            // Only the key's presence is checked here, unlike the string fields
                            // above. getDouble accepts a number or a numeric string.
                            if (jsonObject.has("altitude")) {
                                houseHoldModel.setAltitude(jsonObject.getDouble("altitude"))
                            }
                            if (jsonObject.has("accuracy")) {
                                houseHoldModel.setAccuracy(jsonObject.getDouble("accuracy"))
                            }
                            // "customer" is required. An empty array stores the household with
                            // total 0 and inserts no beneficiaries.
                            val beneficiary = jsonObject.getJSONArray("customer")
                            val customerModelList: MutableList<BeneficiaryModel> =
                                java.util.ArrayList()
                            for (j in 0 until beneficiary.length()) {
                                val customerObject = beneficiary.getJSONObject(j)
                                val customerModel = BeneficiaryModel()
                                if (customerObject.has("customerId") && !customerObject.isNull("customerId")) {
                                    customerModel.setCustomerId(customerObject.getLong("customerId"))
                                }
                                if (customerObject.has("photograph") && !customerObject.isNull("photograph")) {
                                    customerModel.setProfileImageUrl(customerObject.getString("photograph"))
                                }
                                if (customerObject.has("firstName") && !customerObject.isNull("firstName")) {
                                    customerModel.setFirstName(customerObject.getString("firstName"))
                                }
                                if (customerObject.has("middleName") && !customerObject.isNull("middleName")) {
                                    customerModel.setMiddleName(customerObject.getString("middleName"))
                                }
                                if (customerObject.has("lastName") && !customerObject.isNull("lastName")) {
                                    customerModel.setLastName(customerObject.getString("lastName"))
                                }
                                if (customerObject.has("mobile2") && !customerObject.isNull("mobile2")) {
                                    customerModel.setMobile(customerObject.getString("mobile2"))
                                }
                                if (customerObject.has("email1") && !customerObject.isNull("email1")) {
                                    customerModel.setEmail(customerObject.getString("email1"))
                                }
                                if (customerObject.has("gender") && !customerObject.isNull("gender")) {
                                    customerModel.setGender(customerObject.getString("gender"))
                                }
                                if (customerObject.has("dateOfBirth") && !customerObject.isNull("dateOfBirth")) {
                                    customerModel.setDateOfBirth(customerObject.getString("dateOfBirth"))
                                    // The same date string also gives the age in whole years
                                    // through getAge. For example, "1990-05-17" gives 29 on 11
                                    // March 2020.
                                    customerModel.setAge(getAge(customerObject.getString("dateOfBirth")))
                                }
                                if (customerObject.has("uniqueId") && !customerObject.isNull("uniqueId")) {
                                    customerModel.setUniqueId(customerObject.getString("uniqueId"))
                                }
                                if (customerObject.has("hashCode") && !customerObject.isNull("hashCode")) {
                                    customerModel.setHashCode(customerObject.getString("hashCode"))
                                }
                                if (customerObject.has("lat")) {
                                    customerModel.setLat(customerObject.getDouble("lat"))
                                }
                                if (customerObject.has("lng")) {
                                    customerModel.setLng(customerObject.getDouble("lng"))
                                }
                                if (customerObject.has("altitude")) {
                                    customerModel.setAltitude(customerObject.getDouble("altitude"))
                                }
                                if (customerObject.has("accuracy")) {
                                    customerModel.setAccuracy(customerObject.getDouble("accuracy"))
                                }
                                if (customerObject.has("dateOfMarriage") && !customerObject.isNull("dateOfMarriage")
                                ) {
                                    customerModel.setDateOfMarriage(customerObject.getString("dateOfMarriage"))
                                    // Duration uses the same whole-year count as age, here counted
                                    // from the marriage date.
                                    customerModel.setDuration(getAge(customerObject.getString("dateOfMarriage")))
                                }
                                if (customerObject.has("educationTypeId") && !customerObject.isNull("educationTypeId")
                                ) {
                                    customerModel.setEducationTypeId(customerObject.getLong("educationTypeId"))
                                }
                                if (customerObject.has("educationType") && !customerObject.isNull("educationType")
                                ) {
                                    customerModel.setEducationTypeName(customerObject.getString("educationType"))
                                }
                                if (customerObject.has("relationTypeId") && !customerObject.isNull("relationTypeId")
                                ) {
                                    customerModel.setRelationTypeId(customerObject.getLong("relationTypeId"))
                                }
                                if (customerObject.has("relationName") && !customerObject.isNull("relationName")
                                ) {
                                    customerModel.setRelationName(customerObject.getString("relationName"))
                                }
                                if (customerObject.has("relationTypeName") && !customerObject.isNull("relationTypeName")
                                ) {
                                    customerModel.setRelationTypeName(customerObject.getString("relationTypeName"))
                                }
                                if (customerObject.has("relativeUniqueId") && !customerObject.isNull("relativeUniqueId")
                                ) {
                                    customerModel.setRelativeUniqueId(customerObject.getString("relativeUniqueId"))
                                }
                                if (customerObject.has("documentTypeId") && !customerObject.isNull("documentTypeId")
                                ) {
                                    customerModel.setDocumentTypeId(customerObject.getLong("documentTypeId"))
                                }
                                if (customerObject.has("documentName") && !customerObject.isNull("documentName")
                                ) {
                                    customerModel.setDocumentTypeName(customerObject.getString("documentName"))
                                }
                                if (customerObject.has("idProofNumber") && !customerObject.isNull("idProofNumber")
                                ) {
                                    customerModel.setUniqueNumber(customerObject.getString("idProofNumber"))
                                }
                                // Village and Couple are read as integers.
                                if (customerObject.has("Village") && !customerObject.isNull("Village")) {
                                    customerModel.setVillage(customerObject.getInt("Village"))
                                }
                                if (customerObject.has("Couple") && !customerObject.isNull("Couple")) {
                                    customerModel.setCouple(customerObject.getInt("Couple"))
                                }
                                if (customerObject.has("idProofPhoto") && !customerObject.isNull("idProofPhoto")
                                ) {
                                    customerModel.setDocumentUrl(customerObject.getString("idProofPhoto"))
                                }
                                if (customerObject.has("consentForm") && !customerObject.isNull("consentForm")
                                ) {
                                    customerModel.setConsentUrl(customerObject.getString("consentForm"))
                                }
                                if (customerObject.has("createdBy") && !customerObject.isNull("createdBy")
                                ) {
                                    // createdBy is stored as text even when the server sends a
                                    // number.
                                    customerModel.setCreatedBy(customerObject.getString("createdBy"))
                                } else {
                                    // A missing createdBy is stored as "-1".
                                    customerModel.setCreatedBy("-1")
                                }
                                if (customerObject.has("customerAutoId") && !customerObject.isNull("customerAutoId")
                                ) {
                                    customerModel.setCustomerAutoId(customerObject.getString("customerAutoId"))
                                }
                                if (customerObject.has("createdByName") && !customerObject.isNull("createdByName")
                                ) {
                                    customerModel.setCreatedByName(customerObject.getString("createdByName"))
                                } else {
                                    // Missing creator name and code are stored as "" rather than
                                    // left unset.
                                    customerModel.setCreatedByName("")
                                }
                                if (customerObject.has("createdByCode") && !customerObject.isNull("createdByCode")
                                ) {
                                    customerModel.setCreatedByCode(customerObject.getString("createdByCode"))
                                } else {
                                    customerModel.setCreatedByCode("")
                                }

                                // Each beneficiary gets the household's location, including any
                                // values inherited from an earlier household through the shared
                                // fields.
                                customerModel.setCountryId(countryId)
                                customerModel.setCountryName(countryName)
                                customerModel.setStateName(stateName)
                                customerModel.setStateId(stateId)
                                customerModel.setDistrictId(districtId)
                                customerModel.setBlockId(blockId)
                                customerModel.setBlockName(blockName)
                                customerModel.setPanchayatId(panchayatId)
                                customerModel.setPanchayatName(panchayatName)
                                customerModel.setVillageId(villageId)
                                customerModel.setVillageName(villageName)
                                // The beneficiary is linked to its household by the server's
                                // cusGroupId. "mobile" is read here without a check, so a
                                // household with at least one customer but no mobile throws
                                // JSONException. A household with an empty customer array never
                                // reaches this line.
                                customerModel.setHouseHoldId(jsonObject.getLong("cusGroupId"))
                                customerModel.setHouseHoldMobile(jsonObject.getString("mobile"))
                                customerModelList.add(customerModel)
                            }
                            // Beneficiaries are written household by household, while households
                            // are written only after the whole loop. If a later household throws,
                            // the beneficiaries of earlier households are already stored but no
                            // household rows are.
                            offlineDataDao.insertAllBeneficiary(customerModelList)
                            // Replaces the server total with the parsed count, for example a
                            // server total of 5 with 3 customer entries stores 3.
                            houseHoldModel.setTotal(customerModelList.size)
                            Log.i(TAG, customerModelList.size.toString())
                            Log.i("Model ", customerModelList.size.toString())

                            houseHoldModelList.add(houseHoldModel)
                        }
                        offlineDataDao.insertHouseHold(houseHoldModelList);
                        // Set only after every household has parsed and been inserted; the
                        // isError, exception and network-error paths never set it.
                        sessionManager.houseHoldResponseTag = "Workdone"
                        Log.i(TAG, " Workdone")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // Resets householdApiCount to 0, the same as the isError and network-error
                    // paths do.
                    sessionManager.householdApiCount = 0
                }
            },
            Response.ErrorListener { error ->
                error.printStackTrace()
                Log.e(TAG, " error : $error.printStackTrace()")
                // Volley reports both connection failures and non-success HTTP status codes
                // through this listener.
                sessionManager.householdApiCount = 0
            }) {

            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val params: MutableMap<String, String> =
                    java.util.HashMap()
                // Volley calls getHeaders when it sends the request, so the token and language are
                // read from the session at send time, not when the request was built.
                params["Authorization"] = "JWT " + sessionManager.sessionToken
                val selectedLanguage: String = sessionManager.selectedLanguage
                params["language"] = selectedLanguage
                // The language id is sent as its decimal text.
                params["lang"] = "" + sessionManager.languageId
                val ipAddress = Utils.getLocalIpAddress()
                // The !! assertion means a null address throws NullPointerException while the
                // request's headers are being built.
                params["ipAddress"] = ipAddress!!
                return params
            }
        }
        // The request gets a 60 000 ms timeout, 0 retries and a backoff multiplier of 0, so it
        // makes exactly one attempt.
        strReq.retryPolicy = DefaultRetryPolicy(
            60000,
            0,
            0f
        )

// Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq)
    }

    /**
     * Expects a date that starts "YYYY-MM-DD" and returns the number of whole years from it to
     * now, as text. For example, "1990-05-17T00:00:00" splits with a limit of 3 into "1990", "05"
     * and "17T00:00:00". Any time suffix stays in the third part.
     */
    private fun getAge(date: String): String {
        val parts =
            date.split("-", ignoreCase = true, limit = 3).toTypedArray()
        val dob = Calendar.getInstance()
        dob[Calendar.YEAR] = parts[0].toInt()
        // Calendar months are zero-based
        dob[Calendar.MONTH] = parts[1].toInt() - 1
        // Keeps only the first two characters of the third part, so "17T00:00:00" gives day 17.
        // The day must therefore be written with two digits.
        val str = parts[2].substring(0, 2)
        dob[Calendar.DAY_OF_MONTH] = str.toInt()
        // The comparison is against the device's current date and time zone.
        val today = Calendar.getInstance()
        var age = today[Calendar.YEAR] - dob[Calendar.YEAR]
        // The birthday has not yet come this year, so one year is subtracted. For example, born on
        // 17 May and checked on 11 March thirty years later gives 30 - 1 = 29.
        if (today[Calendar.MONTH] < dob[Calendar.MONTH]
            || (today[Calendar.MONTH] == dob[Calendar.MONTH]
                    && today[Calendar.DAY_OF_MONTH] < dob[Calendar.DAY_OF_MONTH])) {
            age--
        }
        return age.toString()
    }

    /**
     * Copies each stored household's id onto the household-local-id field of every stored
     * beneficiary with the same server houseHoldId. It reads both tables, so it only finds links
     * once insertHouseHold and insertAllBeneficiary have stored rows.
     */
    fun updateHouseHoldAndBeneficiary(offlineDataDao: OfflineDataDao) {
        val houseHoldModels = offlineDataDao.allHouseHold
        for (i in houseHoldModels.indices) {
            val customerModels =
                offlineDataDao.getBeneficiaryByHHId(houseHoldModels[i]!!.houseHoldId)
            for (customerModel in customerModels) {
                customerModel.setHouseHoldLocalId(houseHoldModels[i]!!.id)
            }
            // The update runs once per household, even when the list is empty.
            offlineDataDao.updateBeneficiaryList(customerModels)
        }
    }
}
