/*
 * Holds one relative of a workforce record as a Serializable bean: a name, a number string, the
 * relation as id, type and function, the occupation as id, name and function, and a date of birth
 * and an age, both as text. Every field is nullable and independent.
 */
package in.soldatia.dlone.models;

import java.io.Serializable;

public class WorkForceRelation implements Serializable {

    private Long id;
    private String relativeName;
    /**
     * Text, so leading zeros and signs such as '+' are kept as entered.
     */
    private String number;
    /**
     * relationId, relationType and relationFunction are set separately; nothing checks that they
     * describe the same relation.
     */
    private Long relationId;
    private String relationType;
    private String relationFunction;
    /**
     * The occupation id, name and function are likewise independent; a caller must keep them
     * consistent.
     */
    private Long occupationId;
    private String occupationName;
    private String occupationFunction;
    /**
     * Date of birth and age are separate strings; age is never computed from dateOfBirth, so a
     * caller that changes one must update the other.
     */
    private String dateOfBirth;
    private String age;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRelativeName() {
        return relativeName;
    }

    public void setRelativeName(String relativeName) {
        this.relativeName = relativeName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Long getRelationId() {
        return relationId;
    }

    public void setRelationId(Long relationId) {
        this.relationId = relationId;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public String getRelationFunction() {
        return relationFunction;
    }

    public void setRelationFunction(String relationFunction) {
        this.relationFunction = relationFunction;
    }

    public Long getOccupationId() {
        return occupationId;
    }

    public void setOccupationId(Long occupationId) {
        this.occupationId = occupationId;
    }

    public String getOccupationName() {
        return occupationName;
    }

    public void setOccupationName(String occupationName) {
        this.occupationName = occupationName;
    }

    public String getOccupationFunction() {
        return occupationFunction;
    }

    public void setOccupationFunction(String occupationFunction) {
        this.occupationFunction = occupationFunction;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
