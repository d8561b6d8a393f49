package server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Endpoints of the API server stand-in (see ApiServer): the version check, the token check and
 * the vehicle login. The version fields live in server.store ("version", "supportedVersion",
 * "updateMessage", "updateUrl"); the defaults let the app (version 1.0.3) through.
 */
final class SessionEndpoints {

    private SessionEndpoints() {
    }

    static void register(final ApiServer server) {
        server.store.put("version", "1.0.3");
        server.store.put("supportedVersion", "1.0.3");
        server.store.put("updateMessage", "Uygulamanın yeni sürümünü yüklemeniz gerekiyor.");
        server.store.put("updateUrl", "http://127.0.0.1/indir/diyalogdim.apk");

        server.on("Mobile/GetSystemInfo", call -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("Version", server.store.get("version"));
            info.put("SupportedVersion", server.store.get("supportedVersion"));
            info.put("Message", server.store.get("updateMessage"));
            info.put("Url", server.store.get("updateUrl"));
            return info;
        });

        server.on("VehicleAuthentication/CheckVehicleAccessToken",
                call -> server.vehicleByToken(call.param("Token")) != null);

        server.on("VehicleAuthentication/Login", call -> {
            ApiServer.Vehicle vehicle = server.vehicles.get(String.valueOf(call.param("Plate")));
            if (vehicle == null || !vehicle.password.equals(call.param("Password"))) {
                throw new ApiServer.Refusal("1", "Plaka veya şifre hatalı.");
            }
            vehicle.token = UUID.randomUUID().toString();
            vehicle.loggedIn = true;

            Map<String, Object> user = new LinkedHashMap<>();
            user.put("Plate", vehicle.plate);
            user.put("CompanyId", vehicle.companyId);
            user.put("CompanyName", vehicle.companyName);
            user.put("CustomerName", vehicle.customerName);
            user.put("UserId", String.valueOf(vehicle.userId));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("Token", vehicle.token);
            result.put("Status", vehicle.status);
            result.put("User", user);
            return result;
        });
    }
}
