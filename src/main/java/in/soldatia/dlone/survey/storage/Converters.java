/*
 * Lets Room store list-valued entity fields as text. Each pair of static methods turns an
 * ArrayList of one model type into a JSON string with Gson, and parses such a string back into a
 * list of that type. Room picks a converter by its exact parameter and return types, so a field of
 * type ArrayList<X> is handled by the pair written for X. The class is registered on AppDatabase
 * through @TypeConverters, which makes these conversions available to every entity and DAO in that
 * database.
 */
package in.soldatia.dlone.survey.storage;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.soldatia.dlone.community.models.Community;
import in.soldatia.dlone.community.models.CommunityType;
import in.soldatia.dlone.household.models.BeneficiaryModel;
import in.soldatia.dlone.household.models.QuestionModel;
import in.soldatia.dlone.interaction.models.ChatMessageModel;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.sales_module.models.CartModel;
import in.soldatia.dlone.sales_module.models.ProviderType;
import in.soldatia.dlone.sales_order.models.CancelReason;
import in.soldatia.dlone.sales_order.models.Policy;
import in.soldatia.dlone.survey.model.ProjectModel;
import in.soldatia.dlone.survey.model.ReferenceType;
import in.soldatia.dlone.survey.model.SurveyModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Converters {

    /**
     * Parses a JSON array into a list of ProjectModel. The TypeToken subclass keeps the generic
     * element type, which erasure would otherwise lose, so Gson builds ProjectModel objects rather
     * than generic maps. A null column value gives null, and so does the text "null".
     */
    @androidx.room.TypeConverter
    public static ArrayList<ProjectModel> fromString(String value) {
        Type listType = new TypeToken<ArrayList<ProjectModel>>() {
        }.getType();
        return new Gson().fromJson(value, listType);
    }

    /**
     * Writes the list as a JSON array, e.g. two projects become [{...},{...}]. A null list becomes
     * the text "null", which fromString turns back into null, so null survives a round trip.
     */
    @TypeConverter
    public static String fromArrayList(ArrayList<ProjectModel> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        return json;
    }


    /**
     * Same pattern as the ProjectModel pair, for SurveyModel lists; a new Gson is built on every
     * call, here and in all the converters below.
     */
    @androidx.room.TypeConverter
    public static ArrayList<SurveyModel> fromSurveyModel(String value) {
        Type listType = new TypeToken<ArrayList<SurveyModel>>() {
        }.getType();
        return new Gson().fromJson(value, listType);
    }

    @TypeConverter
    public static String fromSurveyArrayList(ArrayList<SurveyModel> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        return json;
    }


    @androidx.room.TypeConverter
    public static ArrayList<QuestionModel> fromQuestionModel(String value) {
        Type listType = new TypeToken<ArrayList<QuestionModel>>() {
        }.getType();
        return new Gson().fromJson(value, listType);
    }

    @TypeConverter
    public static String fromQuestionArrayList(ArrayList<QuestionModel> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        return json;
    }


    @androidx.room.TypeConverter
    public static ArrayList<BeneficiaryModel> fromBeneficiaryModel(String value) {
        Type listType = new TypeToken<ArrayList<BeneficiaryModel>>() {
        }.getType();
        return new Gson().fromJson(value, listType);
    }

    @TypeConverter
    public static String fromBeneficiaryArrayList(ArrayList<BeneficiaryModel> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        return json;
    }


    @androidx.room.TypeConverter
    public static ArrayList<ChatMessageModel> fromChatModel(String value) {
        Type listType = new TypeToken<ArrayList<ChatMessageModel>>() {
        }.getType();
        return new Gson().fromJson(value, listType);
    }

    @TypeConverter
    public static String fromChatArrayList(ArrayList<ChatMessageModel> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        return json;
    }

    //    Cart Table Converters
    @androidx.room.TypeConverter
    public static ArrayList<CartModel> fromCartModel(String value) {
        Type listType = new TypeToken<ArrayList<CartModel>>() {
        }.getType();
        return new Gson().fromJson(value, listType);
    }

    @TypeConverter
    public static String fromCartArrayList(ArrayList<CartModel> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        return json;
    }

    //   Reference model converter
    @TypeConverter
    public static String fromReferenceLis(ArrayList<ReferenceType> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        return json;
    }

    @androidx.room.TypeConverter
    public static ArrayList<ReferenceType> fromReferenceModel(String value) {
        Type listType = new TypeToken<ArrayList<ReferenceType>>() {
        }.getType();
        return new Gson().fromJson(value, listType);
    }

    //    Community model converters

    @TypeConverter
    public static String fromCommunityList(ArrayList<CommunityType> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        return json;
    }

    @androidx.room.TypeConverter
    public static ArrayList<CommunityType> fromCommunityTypeModel(String value) {
        Type listType = new TypeToken<ArrayList<CommunityType>>() {
        }.getType();
        return new Gson().fromJson(value, listType);
    }

    /**
     * Overloaded with the String-taking fromCommunity below; Java tells them apart by parameter
     * type and Room by the direction it needs, so renaming one does not affect the other.
     */
    @TypeConverter
    public static String fromCommunity(ArrayList<Community> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        return json;
    }

    /**
     * Parses stored text back into Community objects. The element type comes from the TypeToken,
     * so any JSON array is read as Community fields, and keys that match no field are dropped.
     */
    @androidx.room.TypeConverter
    public static ArrayList<Community> fromCommunity(String value) {
        Type listType = new TypeToken<ArrayList<Community>>() {
        }.getType();
        return new Gson().fromJson(value, listType);
    }

    //    Cancel reasons converters
    @TypeConverter
    public static String fromReason(ArrayList<CancelReason> reasons) {
        Gson gson = new Gson();
        String json = gson.toJson(reasons);
        return json;
    }

    /**
     * Reads back the text written by fromReason; an empty list is stored as "[]" and comes back as
     * an empty list, not null.
     */
    @androidx.room.TypeConverter
    public static ArrayList<CancelReason> fromReasons(String value) {
        Type type = new TypeToken<ArrayList<CancelReason>>() {
        }.getType();
        return new Gson().fromJson(value, type);
    }

    //    Modules converter
    @TypeConverter
    public static String fromModule(ArrayList<Modules> modules) {
        Gson gson = new Gson();
        String json = gson.toJson(modules);
        return json;
    }

    @androidx.room.TypeConverter
    public static ArrayList<Modules> fromModule(String value) {
        Type type = new TypeToken<ArrayList<Modules>>() {
        }.getType();
        return new Gson().fromJson(value, type);
    }

    //  ProviderType converters
    @TypeConverter
    public static String fromProvider(ArrayList<ProviderType> providerTypes) {
        Gson gson = new Gson();
        String json = gson.toJson(providerTypes);
        return json;
    }

    /**
     * Like fromModule and fromPolicy, this shares its name with the writer above; only the
     * parameter type separates the two.
     */
    @androidx.room.TypeConverter
    public static ArrayList<ProviderType> fromProvider(String value) {
        Type type = new TypeToken<ArrayList<ProviderType>>() {
        }.getType();
        return new Gson().fromJson(value, type);
    }

    //    Policy converters
    @TypeConverter
    public static String fromPolicy(ArrayList<Policy> policyArrayList) {
        Gson gson = new Gson();
        String json = gson.toJson(policyArrayList);
        return json;
    }

    @androidx.room.TypeConverter
    public static ArrayList<Policy> fromPolicy(String value) {
        Type type = new TypeToken<ArrayList<Policy>>() {
        }.getType();
        return new Gson().fromJson(value, type);
    }
}
