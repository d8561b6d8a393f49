/*
 * Holds three ids set one by one; there are no getters, so the fields can only be read
 * reflectively, as by a JSON serializer. Unset ids stay 0.
 */
package app.request;

/**
 * Body of VehicleHub/BeginTask: which assignment of which task the user begins.
 */
public class BeginTaskRequest {
    private int assignmentId;
    private int taskId;
    private int userId;

    public void setAssignmentId(int assignmentId) {
        this.assignmentId = assignmentId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
