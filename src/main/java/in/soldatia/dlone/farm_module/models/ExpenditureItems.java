package in.soldatia.dlone.farm_module.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One expenditure item of a farm: the item (id, name, unit), the quantity used and its price per
 * unit. FarmExpenditureActivity fills it from items/v1 (or from a farm's expenses when editing) and
 * posts the list with Gson to farmExpense/v1.1, so the SerializedName keys are the ones farmDash/v1
 * sends its expenses back with (itemId, itemName, itemUnit, farmExpId, quantity, rate). It travels
 * inside FarmModel and as the "expenditure" extra, hence Serializable.
 */
public class ExpenditureItems implements Serializable {
    @SerializedName("itemId")
    private Long id;
    @SerializedName("setId")
    private Long setId;
    @SerializedName("farmId")
    private Long farmId;
    /**
     * Set only for an expense already stored for the farm (null for a new one).
     */
    @SerializedName("farmExpId")
    private Long farmExpId;
    @SerializedName("itemName")
    private String name;
    @SerializedName("itemUnit")
    private String unit;
    @SerializedName("quantity")
    private double quantity;
    @SerializedName("rate")
    private double price;

    public void setId(Long id) {
        this.id = id;
    }

    public void setSetId(Long setId) {
        this.setId = setId;
    }

    public void setFarmId(Long farmId) {
        this.farmId = farmId;
    }

    public void setFarmExpId(Long farmExpId) {
        this.farmExpId = farmExpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
