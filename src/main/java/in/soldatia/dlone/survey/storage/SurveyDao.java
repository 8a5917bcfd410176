package in.soldatia.dlone.survey.storage;

import in.soldatia.dlone.survey.model.ProjectModel;

import java.util.ArrayList;

/**
 * Local storage access for {@link ProjectModel} entries.
 */
public interface SurveyDao {
    ProjectModel[] getAll();

    /**
     * Looks up a single stored project by its id.
     */
    ProjectModel getProbjectById(Long id);

    void insertAll(ArrayList<ProjectModel> projectModels);

    void deleteAll();
}
