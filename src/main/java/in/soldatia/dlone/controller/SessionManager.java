/*
 * Keeps the signed-in user's profile, settings, counters and cached server responses as key/value
 * pairs in one private SharedPreferences file. Each instance opens that file in its constructor
 * and keeps one editor. The setters stage values on that editor and commit them synchronously
 * before returning. Each getter reads its key back with a fixed default when the key is absent.
 * Keys are plain string literals, so a getter sees a setter's value only where both use the same
 * literal. clearData wipes every key at once, after which every getter returns its default.
 */
package in.soldatia.dlone.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.soldatia.dlone.interaction.models.ChatMessageModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SessionManager {

    /**
     * Read handle used by every getter; a value committed through editor is visible here as soon
     * as commit returns.
     */
    private SharedPreferences pref;
    /**
     * A single editor made once and reused by the setters; each setter commits right after its
     * put, so no staged change is left over for a later call to write.
     */
    private SharedPreferences.Editor editor;
    private Context _context;
    /**
     * Only this app can read the file.
     */
    private int PRIVATE_MODE = Context.MODE_PRIVATE;
    /**
     * Name of the backing file; renaming it would start from an empty file and lose every value
     * already saved under the old name.
     */
    private static final String PREF_NAME = "deliveryBoy";


    /**
     * Opening the file and creating the editor here lets every method assume pref and editor are
     * set; a null context throws NullPointerException on the getSharedPreferences call.
     */
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Removes every key, FirstRun included, so isFirstRun returns true once more afterwards; the
     * Long getters then return -1, int counters 0, strings their defaults, and booleans false
     * except isAreaFetched, which defaults to true.
     */
    public void clearData() {
        editor.clear();
        editor.commit();
    }

    public void setSelectedLAnguage(String language) {
        editor.putString("languageSelected", language);
        editor.commit();
    }

    /**
     * Returns "ENGLISH" until setSelectedLAnguage has stored a value.
     */
    public String getSelectedLanguage() {
        return pref.getString("languageSelected", "ENGLISH");
    }

    /**
     * languageId is unboxed for putLong, so passing null throws NullPointerException. The same
     * applies to setSetId and setSaasId.
     */
    public void setLanguageId(Long languageId) {
        editor.putLong("languageId", languageId);
        editor.commit();
    }

    /**
     * Returns -1 when no id is stored; the primitive long from getLong is boxed, so the result is
     * never null, and the same holds for getSetId, getWorkforceId, getSaasId and getUserId.
     */
    public Long getLanguageId() {
        return pref.getLong("languageId", -1);
    }

    public String getLanguageContent() {
        // Falls back to "english.txt" when no content name has been saved.
        return pref.getString("languageContent", "english.txt");
    }

    public void setLanguageContent(String languageContent) {
        editor.putString("languageContent", languageContent);
        editor.commit();

    }

    public void setFirstName(String firstName) {
        editor.putString("firstName", firstName);
        editor.commit();
    }

    public String getFirstName() {
        return pref.getString("firstName", "");
    }
    public void setpayuResponse(String payuresponse) {
        editor.putString("payuresponse", payuresponse);
        editor.commit();
    }

    public String getpayuResponse() {
        return pref.getString("payuresponse", "");
    }
    /**
     * The key is "payurstatus", and getpayustatus reads the same literal, so both must change
     * together if it is renamed.
     */
    public void setpayustatus(String payustatus) {
        editor.putString("payurstatus", payustatus);
        editor.commit();
    }
    public String getpayustatus() {
        return pref.getString("payurstatus", "");
    }

    public void setpayUTag(String payUTag) {
        editor.putString("payutag", payUTag);
        editor.commit();
    }

    public String getpayUTag() {
        return pref.getString("payutag", "");
    }


    public String getHouseHoldResponseTag() {
        return pref.getString("householdrestag", "");
    }

    public void setHouseHoldResponseTag( String resTag) {
        editor.putString("householdrestag", resTag);
        editor.commit();
    }

    public void setLastName(String lastName) {
        editor.putString("lastName", lastName);
        editor.commit();
    }

    public String getLastName() {
        return pref.getString("lastName", "");
    }

    public void setUniqueId(String uniqueId) {
        editor.putString("uniqueId", uniqueId);
        editor.commit();
    }

    public void setEmailId(String emailId) {
        editor.putString("emailId", emailId);
        editor.commit();
    }

    public String getEmailId() {
        return pref.getString("emailId", "");
    }

    /**
     * Stored under "phoneNumber", a different key from "mobile", so getMobile does not return a
     * number saved here.
     */
    public void setPhone(String phone) {
        editor.putString("phoneNumber", phone);
        editor.commit();
    }

    public String getSessionToken() {
        return pref.getString("sessionToken", "");
    }

    public void setSessionToken(String sessionToken) {
        editor.putString("sessionToken", sessionToken);
        editor.commit();
    }

    public void setSetId(Long setId) {
        editor.putLong("setId", setId);
        editor.commit();
    }

    public Long getSetId() {
        return pref.getLong("setId", -1);
    }

    /**
     * Appends rather than replaces: the stored list is decoded, messageList is added to its end,
     * and the whole list is re-encoded and committed. With A and B stored and C passed in, the
     * saved JSON holds A, B, C; passing the same list twice stores its messages twice.
     */
    public void setChatList(ArrayList<ChatMessageModel> messageList) {

        ArrayList<ChatMessageModel> tempList = getChatList();
        // getChatList yields null while nothing is stored, so on the first call the input list is
        // written on its own.
        if (tempList != null) {

            // A null messageList at this point throws NullPointerException from addAll.
            tempList.addAll(messageList);
            messageList = tempList;
        }


        Gson gson = new Gson();
        String json = gson.toJson(messageList);
        editor.putString("messageList", json);
        editor.commit();
    }

    /**
     * Decodes the JSON saved by setChatList into a new list on each call, so edits to the returned
     * list are not saved unless passed through setChatList. While the key is absent the JSON is
     * "", and Gson returns null for it rather than an empty list.
     */
    public ArrayList<ChatMessageModel> getChatList() {

        Gson gson = new Gson();
        String json = pref.getString("messageList", "");
        // The anonymous TypeToken subclass carries the generic type, so Gson builds
        // ChatMessageModel elements instead of generic maps.
        ArrayList<ChatMessageModel> obj = gson.fromJson(json, new TypeToken<ArrayList<ChatMessageModel>>() {
        }.getType());
        return obj;


    }

    public String getSaasName() {
        return pref.getString("saasName", "");
    }

    public void setSaasName(String saasName) {
        editor.putString("saasName", saasName);
        editor.commit();
    }

    public String getSetName() {
        return pref.getString("setName", "");
    }

    public void setSetName(String setName) {
        editor.putString("setName", setName);
        editor.commit();
    }


    public String getWorkforceCode() {
        return pref.getString("workforceCode", "");
    }

    public void setWorkforoceCode(String workforceCode) {
        editor.putString("workforceCode", workforceCode);
        editor.commit();
    }

    public String getMobile() {
        return pref.getString("mobile", "");
    }

    public void setMobile(String mobile) {
        editor.putString("mobile", mobile);
        editor.commit();
    }

    public String getProjectName() {
        return pref.getString("projectName", "");
    }

    public void setProjectName(String projectName) {
        editor.putString("projectName", projectName);
        editor.commit();
    }


    public String getRole() {
        return pref.getString("role", "");
    }

    public void setRole(String role) {
        editor.putString("role", role);
        editor.commit();
    }

    /**
     * Takes a primitive long, so unlike setSetId and setSaasId it cannot receive null.
     */
    public void setWorkforceId(long workforceId) {
        editor.putLong("workforceId", workforceId);
        editor.commit();
    }

    public Long getWorkforceId() {
        return pref.getLong("workforceId", -1);
    }

    public void setSaasId(Long saasId) {
        editor.putLong("saasId", saasId);
        editor.commit();
    }

    public Long getSaasId() {
        return pref.getLong("saasId", -1);
    }

    public void setUserPic(String userPicUrl) {
        editor.putString("userPicUrl", userPicUrl);
        editor.commit();
    }

    public String getUserPic() {
        return pref.getString("userPicUrl", "");
    }

    /**
     * Both values are staged on the shared editor and written by one commit, so key and secret are
     * saved together.
     */
    public void setAwsCred(String awsKey, String awsSecret) {
        editor.putString("awsKey", awsKey);
        editor.putString("awsSecret", awsSecret);
        editor.commit();
    }

    public String getAWSKey() {
        return pref.getString("awsKey", "");
    }

    public String getAWSSecret() {
        return pref.getString("awsSecret", "");
    }

    public void setFcmToken(String fcmToken) {
        editor.putString("fcmToken", fcmToken);
        editor.commit();
    }

    public String getFcmToken() {
        return pref.getString("fcmToken", "");
    }

    /**
     * Returns true only when FirstRun is absent or true, and then stores false. It uses apply on a
     * new editor, which updates the in-memory value at once and writes to disk in the background,
     * so a second call in the same process already gets false. After clearData it returns true
     * again.
     */
    public boolean isFirstRun(Context ctx) {
        boolean firstRun = pref.getBoolean("FirstRun", true);
        if (firstRun) {
            pref.edit().putBoolean("FirstRun", false).apply();
        }

        return firstRun;
    }

    public void setBeatWorkforce(String workforce) {
        // The key comes from Constants instead of a literal, so getBeatWorkforceResponse must go
        // on using that same constant.
        editor.putString(Constants.Beat_WORKFORCE_RESPONSE, workforce);
        editor.commit();
    }

    public String getBeatWorkforceResponse() {
        return pref.getString(Constants.Beat_WORKFORCE_RESPONSE, "");
    }


    public void setBeatPurpose(String purpose) {
        editor.putString("beatPurposeResponse", purpose);
        editor.commit();
    }

    public String getBeatPurposeResponse() {
        return pref.getString("beatPurposeResponse", "");
    }

    /**
     * This flag and the three that follow default to false, so each field counts as optional until
     * a value is stored.
     */
    public void setBeneficiaryDobMandatory(boolean dobRequired) {
        editor.putBoolean("dobMandatory", dobRequired);
        editor.commit();
    }


    public boolean getBeneficiaryDobMandatory() {
        return pref.getBoolean("dobMandatory", false);
    }

    public void setBeneficiaryDOMMandatory(boolean domRequired) {
        editor.putBoolean("domMandatory", domRequired);
        editor.commit();
    }

    public boolean getBeneficiaryDomMandatory() {
        return pref.getBoolean("domMandatory", false);
    }


    public void setBeneficiaryProfilePicMandatory(boolean profilePicRequired) {
        editor.putBoolean("profilePicMandatory", profilePicRequired);
        editor.commit();
    }

    public boolean getBeneficiaryProfilePicMandatory() {
        return pref.getBoolean("profilePicMandatory", false);
    }


    public void setBeneficiaryIdProofMandatory(boolean idProofRequired) {
        editor.putBoolean("idProofMandatory", idProofRequired);
        editor.commit();
    }

    public boolean getBeneficiaryIdProofMandatory() {
        return pref.getBoolean("idProofMandatory", false);
    }

    /**
     * Defaults to false, so a fresh or cleared file reads as not logged out.
     */
    public void setLogout(boolean isLogout) {
        editor.putBoolean("Logout", isLogout);
        editor.commit();
    }

    public boolean getLogout() {
        return pref.getBoolean("Logout", false);
    }

    public void setUserId(long userId) {
        editor.putLong("userId", userId);
        editor.commit();
    }

    /**
     * These int counters and the API and visit counts below read 0 when never set; setters
     * overwrite rather than add, so incrementing takes a get, an add and a set.
     */
    public int getCoupleCount() {
        return pref.getInt("couplecount", 0);
       }

    public void setCoupleCount(int count) {
        editor.putInt("couplecount", count);
        editor.commit();
    }

    public int getVillageCount() {
        return pref.getInt("villagecount", 0);
    }

    public void setVillageCount(int count) {
        editor.putInt("villagecount", count);
        editor.commit();
    }

    public String getMediclaim() {
        return pref.getString("mediclaim", "");
    }

    public void setMediclaim(String mediclaim) {
        editor.putString("mediclaim", mediclaim);
        editor.commit();
    }


    public String getMediclaimDescription() {
        return pref.getString("mediclaimDesc", "");
    }

    public void setMediclaimDescription(String mediclaimDescription) {
        editor.putString("mediclaimDesc", mediclaimDescription);
        editor.commit();
    }

    public String getUserWorkForceType() {
        return pref.getString("userWfType", "");
    }

    public void setUserWorkForceType(String userWfType) {
        editor.putString("userWfType", userWfType);
        editor.commit();
    }

    public String getTimer() {
        return pref.getString("timer", "");
    }

    /**
     * Stores today's date in the device's default time zone, formatted as "yyyy-MM-dd " with a
     * trailing space. getTimer therefore returns ten date characters plus a space, and any
     * comparison must include that space.
     */
    public void setTimer() {
        Date date;
        Calendar cal;
        String formattedDate;
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
        formattedDate = df.format(new Date());
        try {
            // Parsing the text just formatted gives midnight of today, which the calendar moves
            // forward one day; the value written under "timer" is formattedDate, today's text.
            date = df.parse(formattedDate);
            cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_YEAR, 1);
            date = cal.getTime();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd ");
            dft.format(new Date(date.getTime()));
            editor.putString("timer", formattedDate);
            editor.commit();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    public Long getUserId() {
        return pref.getLong("userId", -1);
    }


    /**
     * Defaults to true, so before setAreaFetched is ever called the area counts as already
     * fetched.
     */
    public boolean isAreaFetched() {
        return pref.getBoolean("areaFetched", true);
    }

    public void setAreaFetched(boolean isFetched) {
        editor.putBoolean("areaFetched", isFetched);
        editor.commit();

    }

    public void setHouseholdApiCount(int count) {
        editor.putInt("householdapicount", count);
        editor.commit();
        }

    public int getHouseholdApiCount() {
        return pref.getInt("householdapicount", 0);

    }

    public void setCommunityApiCount(int count) {
        editor.putInt("communityapicount", count);
        editor.commit();

    }

    public int getCommunityApiCoun() {
        return pref.getInt("communityapicount", 0);

    }

    public int getCommunityDataCount() {
        return pref.getInt("communitycount", 0);

    }

    public void setCommunityDataCount(int count) {
        editor.putInt("communitycount", count);
        editor.commit();

    }

    public int getStroreVisitCount() {
        return pref.getInt("storevisitcount", 0);

    }

    public void setStoreVisitCount(int count) {
        editor.putInt("storevisitcount", count);
        editor.commit();

    }
    public int getSurveyApiCount() {
        return pref.getInt("surveyapicount", 0);
    }

    public void setSurveyApiCount(int count) {
        editor.putInt("surveyapicount", count);
        editor.commit();

    }


    /**
     * Keeps a raw string payload under "updatedata"; this setter and the couple and insert setters
     * below replace the previous payload whole, and "" is what the getters return when none is
     * stored.
     */
    public void setUpdateData(String data) {
        editor.putString("updatedata", data);
        editor.commit();

    }

    public String getUpdateData() {
        return pref.getString("updatedata", "");

    }

    public void setUpdateCoupleData(String data) {
        editor.putString("updatecoupledata", data);
        editor.commit();

    }

    public String getUpdateCoupleData() {
        return pref.getString("updatecoupledata", "");

    }

    public void SetInsertCoupleData(String data) {
        editor.putString("insertcoupledata", data);
        editor.commit();
    }

    public String getInsertCoupleData() {
        return pref.getString("insertcoupledata", "");

    }

    public void SetInsertData(String data) {
        editor.putString("insertdata", data);
        editor.commit();
    }

    public String getInsertData() {
        return pref.getString("insertdata", "");

    }

    public String getBankAdded() {
        return pref.getString("bankadded", "");

    }

    public void setBankAdded(String status) {
        editor.putString("bankadded", status);
        editor.commit();
    }

    public String getEducationUpdate() {
        return pref.getString("educationadded", "");

    }

    public void setEducationUpdate(String status) {
        editor.putString("educationadded", status);
        editor.commit();
    }


    public String getKycUpdate() {
        return pref.getString("kycadded", "");

    }

    public void setKycUpdate(String status) {
        editor.putString("kycadded", status);
        editor.commit();
    }

    public String getJoiningUpdate() {
        return pref.getString("Joiningadded", "");

    }

    public void setJoiningUpdate(String status) {
        editor.putString("Joiningadded", status);
        editor.commit();
    }

    public String getExperience() {
        return pref.getString("experienceadded", "");

    }

    public void setExperience(String status) {
        editor.putString("experienceadded", status);
        editor.commit();
    }

    public void setPictureFlag(String status) {
        editor.putString("Hrfalg", status);
        editor.commit();
    }

    public String getPictureFlag() {
        return pref.getString("Hrfalg", "");

    }


    /**
     * The location is stored exactly as given under "WFLoc", with no parsing or checks.
     */
    public void SetGeoloc(String location) {
        editor.putString("WFLoc", location);
        editor.commit();

    }

    public String getGeoloc() {
        return pref.getString("WFLoc", "");

    }
}
