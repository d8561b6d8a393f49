/*
 * Pairs a CancelRequest with the assignment id it applies to; both are set only through setters,
 * and an unset cancel request stays null.
 */
package app.request;

import app.task.CancelRequest;

/**
 * A status change of one assignment, wrapping the cancel request.
 */
public class TaskStatusRequest {
    private CancelRequest cancelRequest;
    private int assignmentId;

    public void setCancelRequest(CancelRequest cancelRequest) {
        this.cancelRequest = cancelRequest;
    }

    public void setAssignmentId(int assignmentId) {
        this.assignmentId = assignmentId;
    }
}
