/*
 * Data holder for a task's call-center details: location, agent, customer, plate and several call
 * identifiers.
 */
package app.model;

public class CallCenterInfo {
    private double longitude;
    private double latitude;
    private int agentId;
    private String agentFullName;
    private String customerName;
    private String customerSurname;
    private String plateNumber;
    private String mobilePhoneNumber;
    private int contactId;
    private String turkuazCallReferanceGuidId;
    private int turkuazCustomerId;
    private int customerId;
    private String turkuazCallGuid;
    private String makeCallOperationGuid;
    private int declareId;
    private String roadAssistanceToken;

    /**
     * Only accessor here; every other field is private with no setter.
     */
    public int getContactId() {
        return contactId;
    }
}
