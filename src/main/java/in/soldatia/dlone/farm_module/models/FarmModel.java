/*
 * Holds one farm cycle as it arrives in JSON and as it moves between screens. Gson fills the
 * annotated fields from keys such as farmId, cycleStart and surveyFlag, while the expense and
 * sales lists and the running totals go through plain accessors. Implementing Serializable lets
 * UnitAdapter put the whole model in an Intent extra. That only works if the objects in
 * expenseList and salesList are serializable too.
 */
package in.soldatia.dlone.farm_module.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FarmModel implements Serializable {
    /**
     * The JSON key farmId fills id, and the field name itself is not used as a key.
     */
    @SerializedName("farmId")
    private Long id;
    @SerializedName("setId")
    private Long setId;
    @SerializedName("cycleStart")
    private String startDate;
    @SerializedName("expEndDate")
    private String expectedEndDate;
    /**
     * Starts as an empty string, so a response without harvestDate leaves it empty, not null as
     * the other dates would be.
     */
    @SerializedName("harvestDate")
    private String harvestingDate = "";
    @SerializedName("cycleEnd")
    private String endDate;
    /**
     * output and weightPerBag are boxed and stay null when their keys are missing, while
     * numberOfBag is an int and falls back to 0.
     */
    @SerializedName("output")
    private Double output;
    @SerializedName("avgWeight")
    private Double weightPerBag;
    @SerializedName("bags")
    private int numberOfBag;
    /**
     * When true, UnitAdapter shows the enabled notification icon with a shake and makes the icon
     * open the project list.
     */
    @SerializedName("surveyFlag")
    private boolean isSurveyRequired = false;
    /**
     * These two lists carry no SerializedName, so Gson matches them by the field names expenseList
     * and salesList.
     */
    ArrayList<ExpenditureItems> expenseList;
    ArrayList<FarmSales> salesList;
    /**
     * The totals are keyed only by their field names and start at 0.0. UnitAdapter shows
     * totalIncome and a rounded totalOutput.
     */
    private double totalExpenditure = 0.0;
    private double totalOutput = 0.0;
    private double salesOutput = 0.0;
    private double selfConsumedOutput = 0.0;
    private double totalIncome = 0.0;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSetId() {
        return setId;
    }

    public void setSetId(Long setId) {
        this.setId = setId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getExpectedEndDate() {
        return expectedEndDate;
    }

    public void setExpectedEndDate(String expectedEndDate) {
        this.expectedEndDate = expectedEndDate;
    }

    public Double getOutput() {
        return output;
    }

    public void setOutput(Double output) {
        this.output = output;
    }

    public Double getWeightPerBag() {
        return weightPerBag;
    }

    public void setWeightPerBag(Double weightPerBag) {
        this.weightPerBag = weightPerBag;
    }

    public int getNumberOfBag() {
        return numberOfBag;
    }

    public void setNumberOfBag(int numberOfBag) {
        this.numberOfBag = numberOfBag;
    }

    public ArrayList<ExpenditureItems> getExpenseList() {
        return expenseList;
    }

    public void setExpenseList(ArrayList<ExpenditureItems> expenseList) {
        this.expenseList = expenseList;
    }

    public ArrayList<FarmSales> getSalesList() {
        return salesList;
    }

    public void setSalesList(ArrayList<FarmSales> salesList) {
        this.salesList = salesList;
    }

    public double getTotalExpenditure() {
        return totalExpenditure;
    }

    public void setTotalExpenditure(double totalExpenditure) {
        this.totalExpenditure = totalExpenditure;
    }

    public double getTotalOutput() {
        return totalOutput;
    }

    public void setTotalOutput(double totalOutput) {
        this.totalOutput = totalOutput;
    }

    public double getSalesOutput() {
        return salesOutput;
    }

    public void setSalesOutput(double salesOutput) {
        this.salesOutput = salesOutput;
    }

    public double getSelfConsumedOutput() {
        return selfConsumedOutput;
    }

    public void setSelfConsumedOutput(double selfConsumedOutput) {
        this.selfConsumedOutput = selfConsumedOutput;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getHarvestingDate() {
        return harvestingDate;
    }

    public void setHarvestingDate(String harvestingDate) {
        this.harvestingDate = harvestingDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public boolean isSurveyRequired() {
        return isSurveyRequired;
    }

    public void setSurveyRequired(boolean surveyRequired) {
        isSurveyRequired = surveyRequired;
    }
}
