package in.soldatia.dlone.grouping.model;

/**
 * A project the user can build a DLE group for (ProjectByUser).
 */
public class ProjectModel {
    private long id;
    private String projectName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
