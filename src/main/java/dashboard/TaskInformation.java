package dashboard;

/**
 * Answer of Dashboard/GetDashboardTaskInformation: the vehicle's task counts for the drawer chart
 * (JSON "Active", "Cancelled", "Completed").
 */
public class TaskInformation {
    private int active;
    private int cancelled;
    private int completed;

    public int getActive() {
        return active;
    }

    public int getCancelled() {
        return cancelled;
    }

    public int getCompleted() {
        return completed;
    }
}
