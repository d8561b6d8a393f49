/*
 * Vehicle record extending BaseModel, holding identifiers, plate, phone, owning company, a token
 * and integer status and type codes. Getters expose every field except id and brandName.
 */
package app.model;

import base.BaseModel;

public class Vehicle extends BaseModel {

    private int id;
    private String brandName;
    private String phoneNumber;
    /**
     * String identifier kept separate from the int id field.
     */
    private String vehicleId;
    private String plateNumber;
    private Company company;
    private String token;
    private int vehicleStatus;
    private int vehicleType;

    public Company getCompany() {
        return company;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getToken() {
        return token;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public int getVehicleStatus() {
        return vehicleStatus;
    }

    public int getVehicleType() {
        return vehicleType;
    }
}
