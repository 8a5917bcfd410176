package in.soldatia.dlone.training.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One course of a training, parsed by CourseActivity from trainingCourses/v1 (COURSE_HDR_ID,
 * COURSE_NAME and its FILES). CourseAdapter hands it to CourseFragment in a Bundle, so it and its
 * documents are Serializable.
 */
public class CourseModel implements Serializable {

    private long courseId;
    private String courseName;
    private ArrayList<DocumentModel> documentList = new ArrayList<>();

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public ArrayList<DocumentModel> getDocumentList() {
        return documentList;
    }

    public void setDocumentList(ArrayList<DocumentModel> documentList) {
        this.documentList = documentList;
    }
}
