/*
 * A single write-only field; with no getter it is only read reflectively.
 */
package requests;

/**
 * The body of VehicleAuthentication/CheckVehicleAccessToken: the stored token to check.
 */
public class AccessTokenRequest {

    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
