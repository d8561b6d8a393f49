package server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Endpoints of the API server stand-in (see ApiServer) through which a vehicle acts on its tasks
 * and on itself: agree to or deny a task, begin, complete or cancel it, have the work approved,
 * change the vehicle's status and log out. A task's "Status" moves as the app acts on it:
 * 20 waiting for confirmation, 30 accepted, 35 on the road, 50 done, DENIED when the vehicle
 * denies it, or whatever status a Task/ChangeTaskStatus body carries (100 = cancelled).
 */
final class TaskActionEndpoints {

    /** A task the vehicle denied: back with the dispatcher, on no vehicle's list. */
    static final int DENIED = 10;

    private TaskActionEndpoints() {
    }

    static void register(final ApiServer server) {
        server.on("Task/AgreedTask", call -> {
            Map<String, Object> task = task(server, call.param("taskId"));
            if (task == null || ApiServer.status(task) != 20) {
                return false;
            }
            task.put("Status", 30);
            if (call.vehicle != null) {
                call.vehicle.status = "2";
            }
            return true;
        });
        server.on("Task/DenyTask", call -> {
            Map<String, Object> task = task(server, call.param("taskId"));
            if (task == null || ApiServer.status(task) != 20) {
                return false;
            }
            task.put("Status", DENIED);
            task.put("Description", call.param("description"));
            return true;
        });
        server.on("VehicleHub/BeginTask", call -> {
            Map<String, Object> task = task(server, call.param("TaskId"));
            if (task == null || ApiServer.status(task) != 30) {
                throw new ApiServer.Refusal("TASK", "Görev başlatılamadı");
            }
            task.put("Status", 35);
            task.put("AssignmentId", Integer.parseInt(call.param("AssignmentId")));
            task.put("UserId", Integer.parseInt(call.param("UserId")));
            return new LinkedHashMap<>(task);
        });
        server.on("VehicleHub/ChangeTaskStatus", call -> {
            Map<String, Object> task = task(server, call.param("taskId"));
            if (task == null || ApiServer.status(task) != 35) {
                return false;
            }
            task.put("Status", 50);
            return true;
        });
        server.on("Task/ChangeTaskStatus", call -> {
            // The body is the assignment's status change: {"CancelRequest": {...}, "AssignmentId": n}.
            JsonObject change = call.json().getAsJsonObject("CancelRequest");
            Map<String, Object> task = change == null ? null : task(server, change.get("TaskId").getAsString());
            if (task == null) {
                return false;
            }
            task.put("Status", change.get("Status").getAsInt());
            task.put("Description", change.get("Description").getAsString());
            return true;
        });
        server.on("Location/ApprovelWork", call -> {
            Map<String, Object> task = task(server, call.param("taskId"));
            if (task == null || ApiServer.status(task) != 50) {
                throw new ApiServer.Refusal("TASK", "Görev tamamlanmamış");
            }
            task.put("Approved", "1".equals(call.param("approve")));
            if (call.vehicle != null && "1".equals(call.param("approve"))) {
                call.vehicle.status = "1";
            }
            return true;
        });
        server.on("Vehicle/ChangeStatus", call -> {
            ApiServer.Vehicle vehicle = ApiServer.vehicleOf(call);
            vehicle.status = call.param("newStatus");
            Map<String, Object> company = new LinkedHashMap<>();
            company.put("Id", vehicle.companyId);
            company.put("Name", vehicle.companyName);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("PlateNumber", vehicle.plate);
            answer.put("Token", vehicle.token);
            answer.put("VehicleStatus", Integer.parseInt(vehicle.status));
            answer.put("Company", company);
            return answer;
        });
        server.on("VehicleAuthentication/LogOut", call -> {
            if (call.vehicle == null) {
                return false;
            }
            call.vehicle.loggedIn = false;
            call.vehicle.token = null;
            return true;
        });
    }

    private static Map<String, Object> task(ApiServer server, String taskId) {
        return taskId == null ? null : server.tasks.get(Integer.parseInt(taskId));
    }
}
