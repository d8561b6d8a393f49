/*
 * Holds one task's data as plain mutable state with no checks. Every setter stores its argument as
 * given, null included, and every getter returns the stored reference. Nothing here copies values,
 * so screens handed the same Task object share one state. Fields never set read as 0 or null.
 */
package tasks;

import com.google.android.gms.maps.model.LatLng;

/**
 * One task as the task list hands it to the confirm, details, route and summary screens.
 * plate, servicePrice and assignmentId have no setter: nothing in the app fills them.
 */
public class Task {

    private String customerName;
    /**
     * Kept as text, although the tests build it from an integer reference with String.valueOf.
     */
    private String taskId;
    /**
     * A Google Maps LatLng. The route screen puts its target marker at this position.
     */
    private LatLng location;
    private String note;
    private String description;
    private String contact;
    private String addressDescription;
    private String time;
    private String phone;
    /**
     * Numeric code that the task screens branch on. The tests use 20, 30, 35, 50 and 100 and check
     * how each action moves it.
     */
    private int status;
    private int vehicleId;
    private int sequence;
    private String plate;
    private String servicePrice;
    private int assignmentId;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAddressDescription() {
        return addressDescription;
    }

    public void setAddressDescription(String addressDescription) {
        this.addressDescription = addressDescription;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getPlate() {
        return plate;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public int getAssignmentId() {
        return assignmentId;
    }
}
