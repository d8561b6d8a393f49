/*
 * Read-only holder with no setters or constructor, filled only by deserialisation. Keys absent
 * from the stored JSON leave null, or 0 for companyId. UserId arrives quoted, so it stays a
 * string.
 */
package user;

/**
 * The logged-in vehicle as stored in the session (AppInitializer.getUserData), read with Gson's
 * UPPER_CAMEL_CASE naming: {"Plate":..,"CompanyId":..,"CompanyName":..,"CustomerName":..,"UserId":..}.
 */
public class UserInfo {
    private String plate;
    private int companyId;
    private String companyName;
    private String customerName;
    private String userId;

    public int getCompanyId() {
        return companyId;
    }

    public String getPlate() {
        return plate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getUserId() {
        return userId;
    }
}
