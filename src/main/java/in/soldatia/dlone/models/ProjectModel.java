package in.soldatia.dlone.models;

/**
 * A project row of the workforce's official data. It has the same shape as ClusterModel; the
 * project name is held in clusterName.
 */
public class ProjectModel extends ClusterModel {

    public ProjectModel(int type, String projectName, String date, String month, int status) {
        super(type, projectName, date, month, status);
    }
}
