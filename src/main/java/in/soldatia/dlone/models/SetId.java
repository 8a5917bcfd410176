/*
 * Maps the SET_ID Room table to a Serializable set with an id, a name, a hand-over status and a
 * village-survey flag, all held as nullable objects. Room builds rows through the four-argument
 * constructor, because the two-argument one is marked @Ignore. That shorter constructor leaves
 * both status strings null.
 */
package in.soldatia.dlone.models;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "SET_ID")
public class SetId implements Serializable {

    @PrimaryKey
    private Long id;
    private String name;
    /**
     * Both status values are free text; this class holds whatever string the server or a caller
     * writes and never interprets it.
     */
    private String handOverStatus;
    private String isVillageSurveyComplete;

    /**
     * Used only by code, not by Room; a set made this way reports null from both status getters
     * until they are set.
     */
    @Ignore
    public SetId(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Callers that build a set from the server response pass "" for the last two values.
     */
    public SetId(Long id, String name, String handOverStatus, String isVillageSurveyComplete) {
        this.id = id;
        this.name = name;
        this.handOverStatus = handOverStatus;
        this.isVillageSurveyComplete = isVillageSurveyComplete;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHandOverStatus() {
        return handOverStatus;
    }

    public void setHandOverStatus(String handOverStatus) {
        this.handOverStatus = handOverStatus;
    }

    public String getIsVillageSurveyComplete() {
        return isVillageSurveyComplete;
    }

    public void setIsVillageSurveyComplete(String isVillageSurveyComplete) {
        this.isVillageSurveyComplete = isVillageSurveyComplete;
    }
}
