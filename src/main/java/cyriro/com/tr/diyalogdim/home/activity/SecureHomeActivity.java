/*
 * Runs the home screen of a logged-in vehicle and keeps it linked to a SignalR hub and to fused
 * location updates. onCreate binds the drawer and toolbar views, copies the plate and other user
 * data into static fields and loads the first fragment. It also asks for the assigned task count
 * to fill the badges and starts connectHub on a background thread. Each started connection logs
 * the vehicle in, answers server location requests from the static latitude and longitude, and
 * posts a notification for each new task. While shouldReconnect is true, a closed connection is
 * rebuilt through connectHub. A GoogleApiClient connected in onResume feeds location updates into
 * those coordinates, and onDestroy turns off reconnecting, stops the hub and removes the updates.
 */
package cyriro.com.tr.diyalogdim.home.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;

import cyriro.com.tr.diyalogdim.R;
import cyriro.com.tr.diyalogdim.common.LocationService;
import cyriro.com.tr.diyalogdim.common.OnClearFromRecentService;
import cyriro.com.tr.diyalogdim.components.textviews.BaseTextView;

import app.ui.overlay.RequestManager;
import app.ui.overlay.BaseActivity;
import app.ui.overlay.OverlayMode;
import dashboard.TaskInformation;
import app.fragments.HomeFragment;
import app.fragments.SettingsFragment;
import app.fragments.TaskHistoryFragment;
import storage.AppInitializer;
import user.UserInfo;

import java.util.concurrent.ExecutionException;

import microsoft.aspnet.signalr.client.Action;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler;
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler2;
import microsoft.aspnet.signalr.client.transport.AutomaticTransport;
import microsoft.aspnet.signalr.client.transport.ClientTransport;
import microsoft.aspnet.signalr.client.transport.LongPollingTransport;

import util2.GsonFactory;
import util2.PermissionUtils;

public class SecureHomeActivity

    extends BaseActivity

    implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Request code used by both permission request paths; onRequestPermissionsResult acts only on
     * this code.
     */
    private static final int PERMISSIONS_CODE = 1111;

    /**
     * Request code handed to startResolutionForResult when the location client connection fails
     * with a resolution.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    /**
     * Sent as the type value both in the hub query string and as the first argument of the
     * loginVehicleSignalR call.
     */
    private static final String DANISMAN_ARAMIYOR = "EmergencyVehicles";

    private DrawerLayout drawerLayout;

    private RelativeLayout leftDrawer;

    private ActionBarDrawerToggle drawerToggle;

    private RelativeLayout homeFragmentContainer;

    /**
     * Customer that location updates are pushed to; onLocationChanged sends only while this is
     * non-zero. It is public and static, so code outside this class can set it.
     */
    public static int customerId;

    private BaseTextView drawerPlate;

    private BaseTextView drawerCustomerName;

    private RelativeLayout activeTasksItem;

    private RelativeLayout allTasksItem;

    private RelativeLayout settingsItem;

    private LinearLayout hamburgerMenu;

    private RelativeLayout diyalogWheel;

    private LinearLayout dimPhoneNumber;

    /**
     * Current coordinates, written by onConnected from the last known fix and by
     * onLocationChanged, and read by sendPositionToDim; both stay 0.0 until the first fix arrives.
     */
    public static double latitude;

    public static double longitude;

    private GoogleApiClient googleApiClient;

    private LocationRequest locationRequest;

    private static int companyId;

    /**
     * Set by connectHub: "Passive" for stored status "0", otherwise "Active". It is read again
     * later by the login call in the connected handler.
     */
    private String vehicleStatus;

    /**
     * Connection id pushed by the server through getdimconnectionid and attached to every
     * sendPositionToCustomer call; until the server pushes one, the initial value is sent.
     */
    private static String dimConnectionId = "";

    /**
     * Filled from stored user data in onCreate before connectHub is started, then used in the
     * query string, the login call and sendPositionToDim.
     */
    public static String plate;

    public static int selectedPage;

    private static String customerName;

    /**
     * Proxy and connection are static and replaced on every connectHub call, so the static send
     * and logout methods always act on the most recently built connection.
     */
    private static HubProxy hubProxy;

    public static HubConnection hubConnection;

    /**
     * The closed handler reconnects only while this is true. logOutVehicle sets it to false on
     * success and onDestroy before it stops the link; onCreate sets it back to true when a new
     * session sets up its link.
     */
    public static boolean shouldReconnect = true;

    public ImageView drawerStatus;

    public RelativeLayout toolbarBadge;

    public RelativeLayout activeTaskBadge;

    public BaseTextView toolbarBadgeText;

    public BaseTextView activeTaskBadgeNumber;

    private ProgressBar activeBar;

    private ProgressBar completedBar;

    private ProgressBar cancelledBar;

    private BaseTextView activeCount;

    private BaseTextView completedCount;

    private BaseTextView cancelledCount;

    private LinearLayout drawerChart;

    /**
     * Parses the stored user data JSON into UserInfo in onCreate.
     */
    private final Gson jsonParser = GsonFactory.createGson();

    /**
     * Set when the permission result is a denial and consumed in onResumeFragments. Permission
     * results can arrive before the activity has resumed, and committing a dialog fragment after
     * state is saved throws.
     */
    private boolean locationDialogPending = false;

    private float lastSlideOffset = 0f;

    /**
     * Rechosen on every connectHub call from the current network type.
     */
    private ClientTransport transport;

    /**
     * Asks the hub to log the given plate out. The connection is disabled and stopped only in the
     * success callback, so a failed logout leaves both the link and the reconnect flag as they
     * were. hubProxy must already have been created by connectHub.
     */
    public static void logOutVehicle(String plate) {

        hubProxy.invoke("logOutVehicleSignalR", plate).done(new Action<Void>() {

            @Override
            public void run(Void aVoid) {

                android.util.Log.v("SIGNALR", "Call disconnected Succeed");

                // Cleared before stop() because stopping fires the closed handler, which checks
                // this flag before calling connectHub.
                shouldReconnect = false;

                hubConnection.stop();

            }

        }).onError(new ErrorCallback() {

            @Override
            public void onError(Throwable throwable) {

                android.util.Log.v("SIGNALR", "Call disconnected Failed");

            }

        });

    }

    /**
     * Builds a new connection and proxy, registers every server handler, picks a transport and
     * then blocks until start finishes. Because of that blocking wait it must run off the main
     * thread; onCreate and the closed handler both call it through AsyncTask.execute.
     */
    public void connectHub() {


        final String status = AppInitializer.getInstance(SecureHomeActivity.this).getStatus();

        // Only "0" maps to Passive; any other stored value, including the "1" and "2" that
        // onCreate shows green, maps to Active.
        if (status.contentEquals("0")) {

            vehicleStatus = "Passive";

        } else {

            vehicleStatus = "Active";

        }

        // Example: plate "34ABC12" with status "1" gives
        // "plate=34ABC12&status=Active&type=EmergencyVehicles".
        final String queryString = "plate=" + plate + "&status=" + vehicleStatus + "&type=" + DANISMAN_ARAMIYOR;

        // The logger prints each client log message to standard output.
        hubConnection = new HubConnection("https://signalr-host.example/signalr", queryString, false, new Logger() {

            @Override
            public void log(String message, LogLevel level) {

                System.out.println(message);
            }

        });

        // The handlers below are registered on this proxy before start is called at the end of the
        // method.
        hubProxy = hubConnection.createHubProxy("diyalogHub");

        logOutVehicle(plate);

        // This runs after each successful start, so every new connection logs the vehicle in
        // again. A failed login stops the connection, and its closed handler rebuilds the whole
        // connection through connectHub.
        hubConnection.connected(new Runnable() {

            @Override
            public void run() {

                hubProxy.invoke("loginVehicleSignalR", DANISMAN_ARAMIYOR, vehicleStatus, plate).done(new Action<Void>() {

                    @Override
                    public void run(Void aVoid) {

                        Log.e("loginVehicleSignalR", "loginVehicleSignalR");

                    }

                }).onError(new ErrorCallback() {

                    @Override
                    public void onError(Throwable throwable) {

                        // Stopping fires the closed handler, so a failed login turns into a full
                        // rebuild while shouldReconnect is true.
                        hubConnection.stop();

                        Log.v("SignalR", "Can not connect to chat hub");

                    }

                });

            }

        });

        // The server asks for this vehicle's position on behalf of a connection and a task. The
        // reply goes out at once with whatever latitude and longitude hold, which may still be
        // 0.0.
        hubProxy.on("requestforlocation", new SubscriptionHandler2<String, String>() {

            @Override
            public void run(String dimConnection, String taskId) {

                sendPositionToDim(dimConnection, taskId);

            }

        }, String.class, String.class);

        // Only the id is kept; the Boolean is declared so the two-argument signature matches, but
        // it is not read.
        hubProxy.on("getdimconnectionid", new SubscriptionHandler2<String, Boolean>() {

            @Override
            public void run(String dimId, Boolean isSendPosition) {

                dimConnectionId = dimId;

            }

        }, String.class, Boolean.class);

        // Every newTask event posts under notification id 0, so a later task replaces the earlier
        // notification instead of adding one.
        hubProxy.on("newTask", new SubscriptionHandler() {

            @Override
            public void run() {

                Intent intent = new Intent(getApplicationContext(), SecureHomeActivity.class);

                // CLEAR_TOP with SINGLE_TOP brings back an existing instance of this activity and
                // hands it the intent through onNewIntent, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // With request code 0 and FLAG_UPDATE_CURRENT, each event reuses one PendingIntent
                // and updates it.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

                NotificationCompat.Builder notification = new NotificationCompat.Builder(SecureHomeActivity.this)

                    .setNumber(1)

                    .setSmallIcon(R.drawable.ic_launcher)

                    .setContentText("Detaylarını görüntülemek ve işlem yapmak için tıklayın.")

                    .setContentIntent(pendingIntent)

                    .setAutoCancel(true);

                notification.setContentTitle("Yeni Görev İsteği");

                notificationManager.notify(0, notification.build());

            }

        });

        // The rebuild goes to the AsyncTask pool because connectHub blocks while starting.
        // Exceptions that escape connectHub are only logged here.
        hubConnection.closed(new Runnable() {

            @Override
            public void run() {

                if (shouldReconnect) {

                    AsyncTask.execute(new Runnable() {

                        @Override
                        public void run() {

                            try {

                                connectHub();

                            } catch (Exception e) {

                                Log.e("closed", "closed");

                            }

                        }

                    });

                }

            }

        });


        // Long polling is used when Wi-Fi reports connected; otherwise AutomaticTransport
        // negotiates the transport.
        final ConnectivityManager connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        final NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (mWifi.isConnected()) {

            transport = new LongPollingTransport(hubConnection.getLogger());

            Log.v("WIFI", "wifi connection established");

        } else {

            transport = new AutomaticTransport(hubConnection.getLogger());

            Log.v("MOBILE", "mobile connestion established");

        }

        try {

            // get() blocks until start completes. Interruption and execution failure are printed,
            // not rethrown, so in those cases the caller sees connectHub return normally.
            hubConnection.start(transport).get();

        } catch (InterruptedException | ExecutionException e) {

            e.printStackTrace();

        }

    }

    /**
     * Sends the coordinates as strings together with the stored connection id; onLocationChanged
     * calls this on each update once customerId is set.
     */
    private static void sendPositionToCustomer(int custId, String lat, String lng) {

        hubProxy.invoke("sendPositionToCustomer", custId, lat, lng, dimConnectionId).done(new Action<Void>() {

            @Override
            public void run(Void aVoid) {

                android.util.Log.v("SIGNALR", "Call disconnected Succeed");

            }

        }).onError(new ErrorCallback() {

            @Override
            public void onError(Throwable throwable) {

                android.util.Log.v("SIGNALR", "Call disconnected Failed");

            }

        });

    }

    /**
     * Unlike sendPositionToCustomer, this passes the coordinates as doubles and adds the plate and
     * the task id; the requestforlocation handler calls it.
     */
    public static void sendPositionToDim(String dimId, String taskId) {

        hubProxy.invoke("sendPositionToDim", dimId, plate, latitude, longitude, taskId).done(new Action<Void>() {

            @Override
            public void run(Void aVoid) {

                android.util.Log.v("SignalR", "Get All Message Call SUCCEED");

            }

        }).onError(new ErrorCallback() {

            @Override
            public void onError(Throwable throwable) {

                Log.v("SignalR", " Call Get All Message FAILED");

            }

        });

    }

    /**
     * onResumeFragments() Показываем отложенный диалог после того как активити возобновилось
     */
    @Override
    protected void onResumeFragments() {

        super.onResumeFragments();

        // By the time fragments resume, saved state has been restored, so the dialog's fragment
        // commit is allowed. Clearing the flag afterwards shows the dialog once per denial.
        if (locationDialogPending) {

            showDialog();

            locationDialogPending = false;

        }

    }

    private void showDialog() {

        PermissionUtils.LocationDeniedDialog.newInstance(true).show(getSupportFragmentManager(), "dialog");

    }

    /**
     * Checks fine and coarse location separately and requests each missing one through
     * PermissionUtils under PERMISSIONS_CODE. If both are missing, two requests are issued one
     * after the other.
     */
    private void requestLocationPermissions() {

        // Если не дали разрешение на местоположение
        int fineLocationPermission = ContextCompat

            .checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);

        if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {

            PermissionUtils

                .requestPermissionWithRationale(this, PERMISSIONS_CODE, android.Manifest.permission.ACCESS_FINE_LOCATION, true);

        }

        // Если не дали разрешение на местоположение
        int coarseLocationPermission = ContextCompat

            .checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);

        if (coarseLocationPermission != PackageManager.PERMISSION_GRANTED) {

            PermissionUtils

                .requestPermissionWithRationale(this, PERMISSIONS_CODE, android.Manifest.permission.ACCESS_COARSE_LOCATION, true);

        }

    }

    /**
     * Uses drawerChart, hamburgerMenu and the bar and count views directly, so it must run after
     * onCreate has bound them; onCreate calls it after those findViewById calls.
     */
    private void setupDrawer() {

        homeFragmentContainer = findViewById(R.id.home_fragment_container);

        drawerLayout = findViewById(R.id.drawer_layout);

        leftDrawer = findViewById(R.id.left_drawer);

        // The chart stays hidden until the first statistics response has filled it.
        drawerChart.setVisibility(View.INVISIBLE);

        hamburgerMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (drawerLayout.isDrawerOpen(Gravity.START)) {

                    drawerLayout.closeDrawer(Gravity.START);

                } else {

                    drawerLayout.openDrawer(Gravity.START);

                }

            }

        });

        drawerLayout = findViewById(R.id.drawer_layout);

        drawerLayout.setStatusBarBackgroundColor(this.getResources().getColor(R.color.drawerColor));

        // ActionBarDrawerToggle ties together the proper interactions
        // between the navigation drawer and the action bar app icon.
        drawerToggle = new ActionBarDrawerToggle(this,
            drawerLayout,

            R.string.common_button_continue,

            R.string.common_button_cancel

        )

        {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

                super.onDrawerSlide(drawerView, slideOffset);

                // The content slides with the drawer. With a 300 px drawer, an offset of 0.5
                // shifts it 150 px, and at 1 it sits fully beside the open drawer.
                float moveFactor = (leftDrawer.getWidth() * slideOffset);

                homeFragmentContainer.setTranslationX(moveFactor);

                // Statistics are requested each time the drawer reaches fully open, so every
                // reopening fetches them again.
                if (slideOffset == 1) {

                    SecureHomeActivity.this

                        .new RequestBuilder<>(RequestManager.RequestConstants.apiBaseUrl, "Dashboard/GetDashboardTaskInformation", TaskInformation.class)

                        .setOverlayMode(OverlayMode.NONE)

                        .setResponseListener(new RequestManager.ResponseCallback<TaskInformation>() {

                            @Override
                            public void onSuccess(TaskInformation response) {

                                int activeTask = response.getActive();

                                int cancelledTask = response.getCancelled();

                                int completedTask = response.getCompleted();

                                // Percentages use integer division. For active 3, cancelled 1 and
                                // completed 4, sum is 8 and the bars get 37, 12 and 50, which need
                                // not add up to 100. Each division runs only when its own count is
                                // positive, so an all-zero response never divides by zero.
                                Integer sum = activeTask + cancelledTask + completedTask;

                                if (activeTask > 0) {

                                    activeBar.setProgress((activeTask * 100) / sum);

                                } else {

                                    activeBar.setProgress(0);

                                }

                                if (cancelledTask > 0) {

                                    cancelledBar.setProgress((cancelledTask * 100) / sum);

                                } else {

                                    cancelledBar.setProgress(0);

                                }

                                if (completedTask > 0) {

                                    completedBar.setProgress((completedTask * 100) / sum);

                                } else {

                                    completedBar.setProgress(0);

                                }

                                activeCount.setText(Integer.toString(activeTask));

                                completedCount.setText(Integer.toString(completedTask));

                                cancelledCount.setText(Integer.toString(cancelledTask));

                                // The chart becomes visible only after all bars and counts are
                                // set.
                                drawerChart.setVisibility(View.VISIBLE);

                            }

                        })

                        .get();

                }

            }

        };

        // Registers the toggle so that its onDrawerSlide override receives slide events.
        drawerLayout.setDrawerListener(drawerToggle);

    }

    /**
     * Each entry shows a fragment in home_fragment_container and closes the drawer. The three
     * drawer items call cancelRequests first; the toolbar wheel does not.
     */
    private void setupMenuListeners() {

        diyalogWheel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Argument 1 is the same one onNewIntent uses; the active-tasks item and onCreate
                // use 0.
                addFragment(HomeFragment.newInstance(1), R.id.home_fragment_container);

                drawerLayout.closeDrawer(Gravity.START);

            }

        });

        activeTasksItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                cancelRequests();

                addFragment(HomeFragment.newInstance(0), R.id.home_fragment_container);

                drawerLayout.closeDrawer(Gravity.START);

            }

        });

        allTasksItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                cancelRequests();

                addFragment(TaskHistoryFragment.newInstance(), R.id.home_fragment_container);

                drawerLayout.closeDrawer(Gravity.START);

            }

        });

        settingsItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                cancelRequests();

                addFragment(SettingsFragment.newInstance(), R.id.home_fragment_container);

                drawerLayout.closeDrawer(Gravity.START);
            }

        });

        dimPhoneNumber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);

                intent.setData(Uri.parse("tel:" + getString(R.string.dim_phone_number)));

                startActivity(intent);

            }

        });

    }

    /**
     * The order of steps matters. Views are bound before setupDrawer and setupMenuListeners use
     * them. The plate is read before connectHub builds its query string on the background thread.
     * The SignalR platform component is loaded before any HubConnection is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_activity_home);

        cancelRequests();

        startService(new Intent(getApplicationContext(), OnClearFromRecentService.class));

        startService(new Intent(getApplicationContext(), LocationService.class));

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawerPlate = findViewById(R.id.drawer_plate);

        drawerCustomerName = findViewById(R.id.drawer_customer_name);

        dimPhoneNumber = findViewById(R.id.drawer_dim_phone_number);

        activeTasksItem = findViewById(R.id.drawer_menu_item_active_tasks);

        allTasksItem = findViewById(R.id.drawer_menu_item_all_tasks);

        settingsItem = findViewById(R.id.drawer_menu_item_settings);

        hamburgerMenu = getToolbar().findViewById(R.id.toolbar_hamburger_menu);

        diyalogWheel = getToolbar().findViewById(R.id.diyalog_wheel);

        drawerStatus = findViewById(R.id.drawer_status);

        toolbarBadge = getToolbar().findViewById(R.id.toolbar_badge);

        activeTaskBadge = findViewById(R.id.drawer_active_task_badge);

        toolbarBadgeText = getToolbar().findViewById(R.id.toolbar_badge_text);

        activeTaskBadgeNumber = findViewById(R.id.drawer_active_task_badge_number);

        drawerChart = findViewById(R.id.drawer_chart);

        activeBar = findViewById(R.id.active_bar);

        activeCount = findViewById(R.id.active_count);

        completedBar = findViewById(R.id.completed_bar);

        completedCount = findViewById(R.id.completed_count);

        cancelledBar = findViewById(R.id.cancelled_bar);

        cancelledCount = findViewById(R.id.cancelled_count);

        // "1" or "2" shows the green status dot and "0" the red one; any other value leaves the
        // dot's background unchanged.
        final String status = AppInitializer.getInstance(SecureHomeActivity.this).getStatus();

        if (status.contentEquals("1") || status.contentEquals("2")) {

            drawerStatus.setBackgroundResource(R.drawable.drawable_drawer_status_green);

        } else if (status.contentEquals("0")) {

            drawerStatus.setBackgroundResource(R.drawable.drawable_drawer_status_red);

        }

        setupDrawer();

        setupMenuListeners();

        AppInitializer.getInstance(SecureHomeActivity.this).refresh();

        String userInfoJson = AppInitializer.getInstance(this).getUserData();

        // The parsed user data fills the static plate, companyId and customerName. connectHub and
        // the send methods later read plate from its static field.
        UserInfo userInfo = jsonParser.fromJson(userInfoJson, UserInfo.class);

        companyId = userInfo.getCompanyId();

        plate = userInfo.getPlate();

        customerName = userInfo.getCustomerName();

        drawerPlate.setText(plate);

        drawerCustomerName.setText(userInfo.getCustomerName());

        FragmentManager fragmentManager = getSupportFragmentManager();

        // replace clears whatever that container holds, so the first screen is always
        // HomeFragment(0).
        fragmentManager

            .beginTransaction()

            .replace(R.id.home_fragment_container, HomeFragment.newInstance(0))

            .commit();

        // A positive count shows both badges with the number; zero or less hides both badges.
        new RequestBuilder<>(RequestManager.RequestConstants.apiBaseUrl, "TaskStatus/GetVehicleAssignTaskCount", Integer.class)

            .setOverlayMode(OverlayMode.NONE)

            .setResponseListener(new RequestManager.ResponseCallback<Integer>() {

                @Override
                public void onSuccess(Integer response) {

                    if (response > 0) {

                        activeTaskBadge.setVisibility(View.VISIBLE);

                        toolbarBadge.setVisibility(View.VISIBLE);

                        toolbarBadgeText.setText(response.toString());

                        activeTaskBadgeNumber.setText(response.toString());

                    } else {

                        activeTaskBadge.setVisibility(View.GONE);

                        toolbarBadge.setVisibility(View.GONE);

                    }

                }

            })

            .get();

        // Must come before the first HubConnection is built in connectHub.
        Platform.loadPlatformComponent(new AndroidPlatformComponent());

        shouldReconnect = true;
        AsyncTask.execute(new Runnable() {

            @Override
            public void run() {

                try {

                    // Exceptions from the first connect attempt are dropped; after a start,
                    // reconnecting is left to the closed handler.
                    connectHub();

                } catch (Exception ignored) {

                }

            }

        });

        // Passive vehicles are taken to Settings. Posting to the Handler runs addFragment on a
        // later main-thread message, after onCreate has returned.
        if (status.contentEquals("0")) {

            Handler myHandler = new Handler();

            myHandler.post(new Runnable() {

                @Override
                public void run() {

                    addFragment(SettingsFragment.newInstance(), R.id.home_fragment_container);

                }

            });

        }

        // Built here but connected in onResume; onConnected then starts location updates.
        googleApiClient = new GoogleApiClient.Builder(SecureHomeActivity.this).addConnectionCallbacks(SecureHomeActivity.this)

            .addOnConnectionFailedListener(SecureHomeActivity.this)

            .addApi(LocationServices.API)

            .build();

        // Asks for a new fix about every 10 s and accepts them as often as every 2 s.
        locationRequest = LocationRequest.create()

            // Use high accuracy
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)

            .setInterval(10000)

            .setFastestInterval(2000);

    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // Reached when the new-task notification brings this instance back; it shows the same
        // HomeFragment(1) screen as the toolbar wheel.
        addFragment(HomeFragment.newInstance(1), R.id.home_fragment_container);

    }

    @Override
    public void onDestroy() {

        Log.d("DESTROY", "DARARARARARARARA");

        super.onDestroy();

        // The hub link and the location updates end with this screen; a new one sets them up
        // again. Reconnecting is turned off first, so stopping the link opens no new one.
        shouldReconnect = false;
        if (hubConnection != null)
            hubConnection.stop();

        // Updates are removed only while the client is connected; disconnect runs in every case.
        if (googleApiClient.isConnected())
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        googleApiClient.disconnect();

    }

    @Override
    public void onStop() {

        Log.d("DESTROY", "DARARARARARARARA");

        super.onStop();

    }

    @Override
    public void onPause() {

        super.onPause();

        Log.v(getClass().getSimpleName(), "onPause()");

    }

    @Override
    public void onResume() {

        super.onResume();

        // Connects on every resume; onConnected follows once the client is connected.
        googleApiClient.connect();

    }

    /**
     * The permission request runs only when both permissions are missing. With just one of them
     * granted, the method goes on to read the last fix and request updates. That last fix seeds
     * the coordinates, so position replies have values before the first update arrives.
     */
    @Override
    public void onConnected(Bundle bundle) {

        // Если не дали разрешение на местоположение
        int fineLocationPermission = ContextCompat

            .checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        int coarseLocationPermission = ContextCompat

            .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        if ((fineLocationPermission != PackageManager.PERMISSION_GRANTED)

            && (coarseLocationPermission != PackageManager.PERMISSION_GRANTED)) {

            // The answer comes back through onRequestPermissionsResult with PERMISSIONS_CODE.
            requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest

                .permission.ACCESS_COARSE_LOCATION }, PERMISSIONS_CODE);

            // Выходим, чтобы запросить разрешение
            return;

        }

        android.location.Location myLoc =

            LocationServices

                .FusedLocationApi

                .getLastLocation(googleApiClient);

        LocationServices

            .FusedLocationApi

            .requestLocationUpdates(googleApiClient, locationRequest, this);

        if (myLoc != null) {

            latitude = myLoc.getLatitude();

            longitude = myLoc.getLongitude();

        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        // When Play services offers a resolution, its screen is started with request code 9000;
        // otherwise the error code is only logged and nothing is retried.
        if (connectionResult.hasResolution()) {

            try {

                connectionResult.startResolutionForResult(this, CONNECTION_FAILURE_RESOLUTION_REQUEST);

            } catch (IntentSender.SendIntentException e) {

                e.printStackTrace();

            }

        } else {

            Log.e("Error", "Location services connection failed with code " + connectionResult.getErrorCode());

        }

    }

    @Override
    public void onConnectionSuspended(int flag) {

        // A suspension is only logged; updates resume only if the client connects again and
        // onConnected runs.
        Log.v("Error", "Location services connection SUSPENDED");

    }

    @Override
    public void onLocationChanged(android.location.Location location) {

        // A null location keeps the previous coordinates, and the send below still runs with them.
        if (location != null) {

            latitude = location.getLatitude();

            longitude = location.getLongitude();

        }

        // Zero means no customer is set; while it is non-zero, every update is pushed.
        if (customerId != 0){

            sendPositionToCustomer(customerId, String.valueOf(latitude), String.valueOf(longitude));

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for any other request code are left to the super call.
        switch (requestCode) {

            case PERMISSIONS_CODE:

                // When both are granted, requestLocationPermissions finds nothing left to request,
                // and reconnecting runs onConnected again, which now starts the updates. Any denial
                // defers the dialog to onResumeFragments.
                if (PermissionUtils

                    .isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)

                    &&

                    PermissionUtils

                        .isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                    requestLocationPermissions();

                    // Reconnecting runs onConnected again, and now that permission is held, it
                    // starts the updates.
                    googleApiClient.reconnect();

                } else {

                    // Устанавливаем флаг, сигнализирующий, что нужно показать диалоговое окно отклонения
                    // разрешения (которое мы покажем в onResumeFragments)
                    locationDialogPending = true;

                }

                break;

        }

    }

}
