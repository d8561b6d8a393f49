/*
 * Four fields set one by one and never read back here; unset ints stay 0 and an unset description
 * stays null when the body is built.
 */
package app.task;

/**
 * Body of Task/ChangeTaskStatus when a task is cancelled: the new status with the reason given.
 */
public class CancelRequest {
    private int status;
    private String description;
    private int taskId;
    private int vehicleId;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }
}
