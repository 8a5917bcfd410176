/*
 * Serializable holder for a communication type, contact number and selection marker.
 */
package in.soldatia.dlone.models;

import java.io.Serializable;

public class WorkforceContact implements Serializable {
    private String communicationType;
    private String contactNo;
    private int selected = 0;
}
