/*
 * Company record with contact, location, type and status fields, of which only name is exposed.
 */
package app.model;

public class Company {

    private int id;
    private String name;
    private String phoneNumber;
    private String address;
    private int companyType;
    private int externalCompanyId;
    private double longitude;
    private double latitude;
    private int status;

    public String getName() {
        return name;
    }
}
