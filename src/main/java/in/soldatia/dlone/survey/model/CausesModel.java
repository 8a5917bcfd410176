package in.soldatia.dlone.survey.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One cause of a sub survey, as the survey definition sends it; the survey list shows a row per
 * cause.
 */
public class CausesModel implements Serializable {

    private Long id;
    private String cause;
    private String exitMessage;
    private Long subSurveyId;
    private String subMessage;

    public CausesModel(JSONObject causeObject, Long subSurveyId, String subMessage) throws JSONException {
        id = causeObject.getLong("causeId");
        cause = causeObject.getString("causeName");
        exitMessage = causeObject.optString("exitMessage", "");
        this.subSurveyId = subSurveyId;
        this.subMessage = subMessage;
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
}
