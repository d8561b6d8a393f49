/*
 * Holds one session per application context. The constructor loads token, user data and status
 * from a private SharedPreferences file, each setter updates its field and writes through with
 * apply, and clear wipes the file and the cache and reloads the defaults. getInstance is the only
 * way in and replaces the instance when the application context changes. The cache lives only in
 * memory and is handed out as the live map.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The stored session: token, user data and status, kept in SharedPreferences so a restart finds
 * them, plus the in-memory response cache that every screen clears when it is created.
 */
public class AppInitializer {

    private static final String PREFERENCES = "session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_DATA = "userData";
    private static final String KEY_STATUS = "status";

    /**
     * Static, so every caller with the same application shares one set of values and one cache.
     */
    private static AppInitializer instance;

    private final Context context;
    private final Map<Object, Object> cache = new HashMap<>();
    private String token;
    private String userData;
    private String status;

    private AppInitializer(Context applicationContext) {
        context = applicationContext;
        refresh();
    }

    public static void init(Context context) {
        getInstance(context);
    }

    /**
     * One store per application; a new application (a restart) reads the stored values again.
     */
    public static synchronized AppInitializer getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        // A new instance also starts with an empty cache, dropping the old one.
        if (instance == null || instance.context != applicationContext) {
            instance = new AppInitializer(applicationContext);
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Reads the stored values again.
     */
    public void refresh() {
        SharedPreferences preferences = preferences();
        token = preferences.getString(KEY_TOKEN, null);
        userData = preferences.getString(KEY_USER_DATA, null);
        // Status defaults to "" while token and user data default to null.
        status = preferences.getString(KEY_STATUS, "");
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        // apply writes to disk later; the field is updated first, so getToken sees the new value
        // at once.
        preferences().edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * The session token; "" logs out.
     */
    public void setSession(String token) {
        setToken(token);
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
        preferences().edit().putString(KEY_USER_DATA, userData).apply();
    }

    /**
     * Never null: "" until a status is stored.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        // null is stored as "", keeping getStatus non-null.
        this.status = status == null ? "" : status;
        preferences().edit().putString(KEY_STATUS, this.status).apply();
    }

    /**
     * Drops the whole session.
     */
    public void clear() {
        // apply updates the in-memory preferences at once, so the refresh below already reads the
        // cleared values and gets null, null and "".
        preferences().edit().clear().apply();
        cache.clear();
        refresh();
    }

    public Map<Object, Object> getCache() {
        // The live map is returned, so a caller's changes are seen by every user of this instance.
        return cache;
    }
}
