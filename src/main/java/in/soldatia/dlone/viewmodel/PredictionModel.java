/*
 * A plain mutable holder for one prediction entry, with text fields for display and two numeric
 * ids. Every field is set through its setter and starts null, or 0 for the longs.
 */
package in.soldatia.dlone.viewmodel;

/**
 * One prediction of the notifications sheet (getMyCauseRbfPredictions).
 */
public class PredictionModel {
    private String prediction;
    private String category;
    /**
     * The address is kept as given; nothing here checks that it is valid.
     */
    private String imageUrl;
    private String surveyName;
    /**
     * hhId and surveyId are primitive longs, so an unset id reads as 0 and cannot be told apart
     * from a real id of 0.
     */
    private long hhId;
    private long surveyId;
    private String villageName;
    /**
     * This is free text, and this class neither checks nor restricts its values.
     */
    private String status;

    public String getPrediction() {
        return prediction;
    }

    public void setPrediction(String prediction) {
        this.prediction = prediction;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
    }

    public long getHhId() {
        return hhId;
    }

    public void setHhId(long hhId) {
        this.hhId = hhId;
    }

    public long getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(long surveyId) {
        this.surveyId = surveyId;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
