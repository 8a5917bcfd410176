package in.soldatia.dlone.survey.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One cause of a sub survey, as the survey definition sends it; the survey list shows a row per
 * cause, and SurveyActivity shows the questions of its sections.
 */
public class CausesModel implements Serializable {

    private Long id;
    private String cause;
    private String exitMessage;
    private Long subSurveyId;
    private String subMessage;
    private ArrayList<SectionModel> sectionList = new ArrayList<>();

    public CausesModel(JSONObject causeObject, Long subSurveyId, String subMessage) throws JSONException {
        id = causeObject.getLong("causeId");
        cause = causeObject.getString("causeName");
        exitMessage = causeObject.optString("exitMessage", "");
        this.subSurveyId = subSurveyId;
        this.subMessage = subMessage;
        JSONArray sections = causeObject.optJSONArray("sections");
        for (int i = 0; sections != null && i < sections.length(); i++) {
            sectionList.add(new SectionModel(sections.getJSONObject(i), id, exitMessage));
        }
    }

    public Long getId() {
        return id;
    }

    public String getCause() {
        return cause;
    }

    public String getExitMessage() {
        return exitMessage;
    }

    public ArrayList<SectionModel> getSectionList() {
        return sectionList;
    }
}
