/*
 * Shows a map with a marker at the task's location and draws the directions between that point and
 * the device position held in SecureHomeActivity. onCreateView inflates the views and asks for the
 * map. onMapReady sets up the map, fits the camera and calls fetchRoute. The background
 * RouteFetchTask downloads the directions JSON and passes it to parseRoutes on the main thread,
 * which fills the shared routes list and draws one polyline per route with only the first visible.
 * The alternative label cycles through those routes using routeIndex, and the redraw button
 * removes them and fetches again. The fragment's lifecycle callbacks are forwarded to the MapView.
 */
package app.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import androidx.appcompat.app.AppCompatActivity;

import app.task.RouteInfo;
import tasks.Task;
import app.ui.overlay.BaseFragment;
import cyriro.com.tr.diyalogdim.R;
import cyriro.com.tr.diyalogdim.components.buttons.BaseButton;
import cyriro.com.tr.diyalogdim.components.textviews.BaseTextView;
import cyriro.com.tr.diyalogdim.home.activity.SecureHomeActivity;
import util2.GsonFactory;
import util2.HttpClient;
import util2.PermissionUtils;
import util2.PolylineDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteMapFragment extends BaseFragment {
  /**
   * Filled by parseRoutes in response order, one entry per route, and read by the alternative and
   * redraw listeners. It is created in onCreateView, so it is null before the view exists.
   */
  private ArrayList<RouteInfo> routes;
  /**
   * Starts at 1 because route 0 is already shown after parsing. With 3 routes, successive taps on
   * alternativeText show routes 1, 2, 0, 1 and so on.
   */
  private int routeIndex = 1;
  MapView mapView;
  /**
   * Assigned in onMapReady. parseRoutes draws on it, which is why a route fetch is only started
   * from onMapReady or later.
   */
  private GoogleMap map;
  /**
   * Set by newInstance, or restored from the arguments in onCreateView when null.
   */
  private Task task;
  private BaseTextView durationText;
  private BaseTextView distanceText;
  private BaseTextView alternativeText;
  private BaseButton routeButton;
  private BaseButton redrawButton;

  /**
   * Uses the current static coordinates in SecureHomeActivity as the origin and the task location
   * as the destination. Each call starts a separate fetch that appends to routes when it finishes.
   */
  private void fetchRoute() {
    String url =
        PolylineDecoder.buildDirectionsUrl(
            SecureHomeActivity.latitude,
            SecureHomeActivity.longitude,
            task.getLocation().latitude,
            task.getLocation().longitude);

    RouteFetchTask taskSource = new RouteFetchTask(url);
    // THREAD_POOL_EXECUTOR runs this task in parallel instead of on the serial default executor,
    // so it does not wait behind other AsyncTasks.
    taskSource.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * A non-static inner class, so its callbacks can reach the fragment's fields. doInBackground
   * runs on a worker thread. onPreExecute and onPostExecute run on the main thread, and the
   * response string is passed from doInBackground to onPostExecute.
   */
  private class RouteFetchTask extends AsyncTask<Void, Void, String> {

    String url;
    private ProgressDialog progressDialog;

    RouteFetchTask(String url) {
      this.url = url;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // Uses the hosting activity as its context and stays up until onPostExecute dismisses it.
      progressDialog = new ProgressDialog(getActivity());
      progressDialog.setMessage("Rota çiziliyor... Lütfen bekleyiniz.");
      progressDialog.setIndeterminate(true);
      progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {

      HttpClient client = new HttpClient();

      // Whatever this returns becomes the response in onPostExecute, where null is treated as no
      // result.
      return client.get(url);
    }

    @Override
    protected void onPostExecute(String response) {
      super.onPostExecute(response);

      // A null response leaves routes untouched and alternativeText hidden. The dialog is
      // dismissed in both cases.
      if (response != null) {
        // Runs on the main thread, which the map and the text views need for their updates.
        parseRoutes(response);
        alternativeText.setVisibility(View.VISIBLE);
      }

      progressDialog.dismiss();
    }
  }

  public static RouteMapFragment newInstance(Task task) {
    RouteMapFragment routeMapFragment = new RouteMapFragment();
    routeMapFragment.task = task;
    // Also kept in the arguments, so a fragment that the system recreates has it.
    Bundle args = new Bundle();
    args.putString("task", GsonFactory.createGson().toJson(task));
    routeMapFragment.setArguments(args);
    return routeMapFragment;
  }

  @Override
  public void onPause() {
    super.onPause();
    // The MapView only works if the host forwards its lifecycle calls, as this method and
    // onResume, onLowMemory and onDestroy do.
    mapView.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    mapView.onResume();
  }

  /**
   * Reads a directions response. For each entry of the routes array, it takes the
   * overview_polyline points, decodes them to LatLng values, and takes the distance and duration
   * text of the route's first leg. It appends to routes and never clears the list. An empty routes
   * array adds nothing and leaves the texts unchanged. A JSONException from any route ends the
   * loop, and routes added before it stay in the list and on the map.
   */
  public void parseRoutes(String routeJson) {

    JSONObject routesResponse;
    JSONArray routesJson;

    try {
      routesResponse = new JSONObject(routeJson);

      routesJson = routesResponse.getJSONArray("routes");
      for (int i = 0; i < routesJson.length(); i++) {

        RouteInfo routeInfo = new RouteInfo();

        JSONObject route = routesJson.getJSONObject(i);

        JSONObject polyline = route.getJSONObject("overview_polyline");

        // Only legs[0] is read, so the distance and duration shown are those of the first leg
        // alone.
        JSONObject leg =
            route.getJSONArray("legs")
                .getJSONObject(0);

        String distance;
        // The display text from the response is stored as it is, without being parsed into a
        // number.
        distance = leg.getJSONObject("distance").get("text").toString();

        String duration;
        duration = leg.getJSONObject("duration").get("text").toString();

        String encodedString = polyline.getString("points");
        List<LatLng> list = PolylineDecoder.decode(encodedString);

        // geodesic(true) draws each segment along the Earth's curvature. The polyline is added to
        // the map before its visibility is set below.
        Polyline routePolyline =
            map.addPolyline(
                new PolylineOptions()
                    .addAll(list)
                    .width(12)
                    .color(Color.parseColor("#05b1fb"))
                    .geodesic(true));

        routeInfo.setDistance(distance);
        routeInfo.setDuration(duration);
        routeInfo.setPolyline(routePolyline);

        // Every polyline gets setVisible(false) first, so after the loop only the first route is
        // left with setVisible(true).
        routePolyline.setVisible(false);
        routes.add(routeInfo);

        // The first route is shown by default
        if (i == 0) {
          routePolyline.setVisible(true);
          distanceText.setText(distance);
          durationText.setText(duration);
        }
      }
    } catch (JSONException e) {
      // Malformed JSON is dropped without a message, and the caller still dismisses the dialog.
      return;
    }
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    mapView.onLowMemory();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Without an activity, the layout is not inflated and no field below is set.
    if (getActivity() == null) return super.onCreateView(inflater, container, savedInstanceState);
    super.onCreateView(inflater, container, savedInstanceState);

    ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.layout_fragment_task_details_map, container, false);

    durationText = rootView.findViewById(R.id.duration);
    distanceText = rootView.findViewById(R.id.distance);
    alternativeText = rootView.findViewById(R.id.alternative);
    // INVISIBLE keeps the label's layout space. It is shown after the first non-null response.
    alternativeText.setVisibility(View.INVISIBLE);
    routeButton = rootView.findViewById(R.id.route_button);
    redrawButton = rootView.findViewById(R.id.redraw_button);
    // Restores the task when the fragment was recreated without going through newInstance.
    if (task == null) task = GsonFactory.createGson().fromJson(getArguments().getString("task"), Task.class);

    routes = new ArrayList<>();

    mapView = rootView.findViewById(R.id.mapView);
    // onCreate must receive the saved state before the map is requested. onResume is called right
    // away so the map starts drawing.
    mapView.onCreate(savedInstanceState);
    mapView.onResume();

    try {
      // Initialises the maps library before camera updates are made. A failure here is only
      // logged.
      MapsInitializer.initialize(getActivity().getApplicationContext());
    } catch (Exception e) {
      e.printStackTrace();
    }

    mapView.getMapAsync(
        new OnMapReadyCallback() {

          @Override
          public void onMapReady(GoogleMap googleMap) {

            map = googleMap;

            // setMyLocationEnabled needs the fine location permission, so it is only called in the
            // granted branch. Otherwise a rationale and request are shown with request code 1.
            if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
              PermissionUtils.requestPermissionWithRationale(
                  (AppCompatActivity) getActivity(), 1, Manifest.permission.ACCESS_FINE_LOCATION, true);
            } else {
              if (map != null) map.setMyLocationEnabled(true);
            }

            LatLng position = task.getLocation();
            map.addMarker(new MarkerOptions().position(position).title(task.getCustomerName()).snippet(task.getPlate()));

            map.getUiSettings().setMapToolbarEnabled(false);

            map.getUiSettings().setCompassEnabled(true);

            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            // The device position as stored in SecureHomeActivity at the moment the map becomes
            // ready.
            LatLng latLng =
                new LatLng(
                    SecureHomeActivity.latitude, SecureHomeActivity.longitude);

            // Fit the camera to both the task location and the current location
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(task.getLocation());
            builder.include(latLng);
            LatLngBounds bounds = builder.build();

            // Animates so both points fit inside the view, with 30 pixels of padding on each side.
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 30));

            // Started only here, after map is set, because parseRoutes adds its polylines to map.
            fetchRoute();
          }
        });

    routeButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {

            // Only a destination is passed (daddr), so the app that handles the intent chooses the
            // starting point.
            Intent intent =
                new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?daddr=" + task.getLocation().latitude + "," + task.getLocation().longitude));

            startActivity(intent);
          }
        });

    alternativeText.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {

            // Before a response arrives, or after one that produced no routes, taps do nothing.
            if (routes.isEmpty()) {
              return;
            }

            // All polylines are reset with setVisible(false) so that only the selected route ends up
            // with setVisible(true).
            for (RouteInfo route : routes) {

              route.getPolyline().setVisible(false);
            }

            // Cycle through the alternative routes
            int usedRoute = routeIndex % routes.size();
            routes.get(usedRoute).getPolyline().setVisible(true);
            durationText.setText(routes.get(usedRoute).getDuration());
            distanceText.setText(routes.get(usedRoute).getDistance());
            routeIndex++;
          }
        });

    redrawButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            for (RouteInfo route : routes) {
              // remove() takes the polyline off the map itself, not just out of the list.
              route.getPolyline().remove();
            }

            // remove() is called on each old polyline before the list is dropped, and the new response
            // fills a fresh list whose first route is shown, so the next tap moves to the second.
            routes = new ArrayList<>();
            routeIndex = 1;
            fetchRoute();
          }
        });

    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Forwarded last so the MapView releases its resources with the fragment.
    mapView.onDestroy();
  }
}
