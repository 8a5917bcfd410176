/*
 * Holds one dashboard entry's name, icon, count, background colour and type as a mutable
 * Serializable value. The constructor sets all five fields at once, and each getter or setter
 * reads or replaces a single field without checks.
 */
package in.soldatia.dlone.models;

import java.io.Serializable;

public class DashboardModel implements Serializable {

    private String name;
    private int dashIcon;
    private int count;
    private int dashBgColor;
    private String type;


    /**
     * No argument is validated, so a null name or type is stored as given and later returned by
     * the getters.
     */
    public DashboardModel(String name, int dashIcon, int count, int dashBgColor, String type) {
        this.name = name;
        this.dashIcon = dashIcon;
        this.count = count;
        this.dashBgColor = dashBgColor;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDashIcon() {
        return dashIcon;
    }

    public void setDashIcon(int dashIcon) {
        this.dashIcon = dashIcon;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDashBgColor() {
        return dashBgColor;
    }

    public void setDashBgColor(int dashBgColor) {
        this.dashBgColor = dashBgColor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
