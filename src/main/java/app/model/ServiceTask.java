/*
 * Service task record linking a vehicle, customer, company and call-center info with location,
 * pricing, status, dates and average distance and time. Getters cover only amount, the two
 * averages, customer, plate and call-center info.
 */
package app.model;

public class ServiceTask {

    private int id;
    private String plateNumber;
    private String brand;
    private String modelName;
    private String chasis;
    private double longitude;
    private double latitude;
    private int servicePriceId;
    private int helpType;
    private double amount;
    private Customer customer;
    private int taskStatus;
    private CallCenterInfo turkuazInformation;
    private Vehicle vehicleOutModel;
    private String endOfTaskDescription;
    private String description;
    private Company company;
    /**
     * Dates are kept as plain strings and are never parsed here.
     */
    private String startDate;
    private String createDate;
    private double avgKm;
    private double avgTime;


    public double getAmount() {
        return amount;
    }

    public double getAvgKm() {
        return avgKm;
    }

    public double getAvgTime() {
        return avgTime;
    }

    public Customer getCustomer() {
        return customer;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    /**
     * Returns the turkuazInformation field under the getter name getCallCenterInfo.
     */
    public CallCenterInfo getCallCenterInfo() {
        return turkuazInformation;
    }
}
