package in.soldatia.dlone.training.models;

import java.io.Serializable;

/**
 * One file of a course (an element of FILES in trainingCourses/v1): its type (Video, Audio, Images
 * or a document), name, URL (videoUrl for the DOCUMENT_URL_MP of a video) and whether a local copy
 * is known (isDownloaded 1, at offlinePath). offlinePath starts empty, not null, because
 * MaterialAdapter tests it with isEmpty() once a download has been queued.
 */
public class DocumentModel implements Serializable {

    private long documentId;
    private String documentType;
    private String documentName;
    private String documentUrl;
    private String videoUrl;
    private int isDownloaded;
    private String offlinePath = "";

    public void setDocumentId(long documentId) {
        this.documentId = documentId;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(int isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public String getOfflinePath() {
        return offlinePath;
    }

    public void setOfflinePath(String offlinePath) {
        this.offlinePath = offlinePath;
    }
}
