package server;

/** Endpoints of the API server stand-in (see ApiServer). */
final class TaskActionEndpoints {

    private TaskActionEndpoints() {
    }

    static void register(final ApiServer server) {
    }
}
