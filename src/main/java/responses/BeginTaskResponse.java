/*
 * A read-only task record with no setters or constructor, so every value comes from Gson; a
 * missing key leaves null for strings and 0 for numbers.
 */
package responses;

/**
 * A task as the server sends it: an entry of Task/GetVehicleActiveTaskList and the result of
 * VehicleHub/BeginTask. Gson fills the fields from their UpperCamelCase JSON names.
 */
public class BeginTaskResponse {

    private String taskRef;
    private int status;
    private int vehicleId;
    private int customerId;
    private String customerName;
    private String address;
    /**
     * Kept as the raw string sent, not parsed into a date.
     */
    private String date;
    private String detail;
    private String note;
    private String contact;
    private int phone;
    /**
     * Both coordinates read 0.0 when absent, so a task without a position looks like one at 0,0.
     */
    private double latitude;
    private double longitude;
    /**
     * Returned as received; nothing here orders tasks by it.
     */
    private int sequence;

    public String getTaskRef() {
        return taskRef;
    }

    public int getStatus() {
        return status;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getAddress() {
        return address;
    }

    public String getDate() {
        return date;
    }

    public String getDetail() {
        return detail;
    }

    public String getNote() {
        return note;
    }

    public String getContact() {
        return contact;
    }

    public int getPhone() {
        return phone;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getSequence() {
        return sequence;
    }
}
