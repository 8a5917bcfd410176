package in.soldatia.dlone.training.models;

/**
 * One row of the training list (TrainingListActivity, TrainingAdapter): either a project header
 * (type getTrainingHeader(), only the project set) or a training of that project (type
 * getTrainingDetail()). The header rows carry empty training texts and a null trainingId.
 */
public class TrainingModel {

    private static final int TRAINING_HEADER = 0;
    private static final int TRAINING_DETAIL = 1;

    private int type;
    private String projectName;
    private Long projectId;
    private String trainingName;
    private Long trainingId;
    private String trainingType;
    private String venue;
    private String date;

    public TrainingModel(int type, String projectName, Long projectId, String trainingName, Long trainingId,
                         String trainingType, String venue, String date) {
        this.type = type;
        this.projectName = projectName;
        this.projectId = projectId;
        this.trainingName = trainingName;
        this.trainingId = trainingId;
        this.trainingType = trainingType;
        this.venue = venue;
        this.date = date;
    }

    /**
     * Row type of a project header; TrainingAdapter gives it view type 0.
     */
    public static int getTrainingHeader() {
        return TRAINING_HEADER;
    }

    /**
     * Row type of a training; TrainingAdapter gives it view type 1.
     */
    public static int getTrainingDetail() {
        return TRAINING_DETAIL;
    }

    public int getType() {
        return type;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getTrainingName() {
        return trainingName;
    }

    public Long getTrainingId() {
        return trainingId;
    }

    public String getTrainingType() {
        return trainingType;
    }

    public String getVenue() {
        return venue;
    }

    public String getDate() {
        return date;
    }
}
