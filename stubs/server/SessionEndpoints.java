package server;

/** Endpoints of the API server stand-in (see ApiServer). */
final class SessionEndpoints {

    private SessionEndpoints() {
    }

    static void register(final ApiServer server) {
    }
}
