package server;

/** Endpoints of the API server stand-in (see ApiServer). */
final class TaskListEndpoints {

    private TaskListEndpoints() {
    }

    static void register(final ApiServer server) {
    }
}
