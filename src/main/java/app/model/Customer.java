/*
 * Customer record with id, name, surname and mobile number; getters expose all but customerId.
 */
package app.model;

public class Customer {

    private String customerId;
    private String name;
    private String surname;
    private String mobilePhoneNumber;

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }
}
