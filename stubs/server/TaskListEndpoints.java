package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the API server stand-in (see ApiServer): the calling vehicle's task list, its
 * assigned-task count, its dashboard counts, and the task history. The task endpoints answer from
 * server.tasks (a task belongs to the vehicle whose plate is its "Plate"); the history is the list
 * of task maps in server.store under "history".
 */
final class TaskListEndpoints {

    private TaskListEndpoints() {
    }

    static void register(final ApiServer server) {
        server.on("Task/GetVehicleActiveTaskList", call -> tasksOf(server, call));

        // The count fills the badge of the "active tasks" menu item, which opens the list of
        // accepted, on-the-road and done tasks (statuses 30, 35 and 50).
        server.on("TaskStatus/GetVehicleAssignTaskCount", call -> {
            int count = 0;
            for (Map<String, Object> task : tasksOf(server, call)) {
                int status = ApiServer.status(task);
                if (status == 30 || status == 35 || status == 50) {
                    count++;
                }
            }
            return count;
        });

        // Active: waiting for confirmation, accepted or on the road; completed: 50; cancelled: 100.
        server.on("Dashboard/GetDashboardTaskInformation", call -> {
            int active = 0;
            int completed = 0;
            int cancelled = 0;
            for (Map<String, Object> task : tasksOf(server, call)) {
                int status = ApiServer.status(task);
                if (status == 20 || status == 30 || status == 35) {
                    active++;
                } else if (status == 50) {
                    completed++;
                } else if (status == 100) {
                    cancelled++;
                }
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("Active", active);
            info.put("Completed", completed);
            info.put("Cancelled", cancelled);
            return info;
        });

        server.on("Vehicle/GetVehicleHistoryTasks", call -> {
            ApiServer.vehicleOf(call);
            @SuppressWarnings("unchecked")
            List<Object> history = (List<Object>) server.store.get("history");
            if (history == null) {
                return Collections.emptyList();
            }
            String size = call.param("size");
            int limit = size == null ? history.size() : Integer.parseInt(size);
            return new ArrayList<>(history.subList(0, Math.min(limit, history.size())));
        });
    }

    /** The calling vehicle's tasks, by TaskRef. */
    private static List<Map<String, Object>> tasksOf(ApiServer server, ApiServer.Call call)
            throws ApiServer.Refusal {
        String plate = ApiServer.vehicleOf(call).plate;
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (Map<String, Object> task : server.tasks.values()) {
            if (plate.equals(task.get("Plate"))) {
                tasks.add(task);
            }
        }
        tasks.sort(Comparator.comparingInt((Map<String, Object> task) -> ((Number) task.get("TaskRef")).intValue()));
        return tasks;
    }
}
