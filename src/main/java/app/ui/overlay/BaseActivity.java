/*
 * Base screen for the app's activities: it wraps every content view in a shared layout with an
 * optional toolbar, adds and removes a tagged progress overlay, and sends network requests through
 * a RequestManager bound to this activity. setContentView builds the base layout, and the overlay
 * methods look up content_layout, so it must have run first. The overlay, dispatchTouchEvent and
 * onBackPressed share state: a WINDOW overlay sets overlayShown here and touchBlocked through
 * DelayedProgressOverlay, which swallow back presses and touches until they are reset. Pending
 * requests are cancelled together in onDestroy, and the slide animations on start and finish are
 * skipped for the Modal transition mode.
 */
package app.ui.overlay;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fragments.HomeFragment;
import storage.AppInitializer;
import cyriro.com.tr.diyalogdim.R;
import network.DefaultNetworkHandler;
import network.HttpMethod;
import network.NetworkHandler;
import network.SimpleApiRequest;
import util2.GsonFactory;
import util2.IntentExtras;

import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set only when hasToolbar is true, so getToolbar returns null before setContentView or for
     * screens without a toolbar.
     */
    private Toolbar toolbar;

    /**
     * When true, dispatchTouchEvent consumes every touch; DelayedProgressOverlay sets it for
     * WINDOW mode and clears it whenever the overlay is reset.
     */
    public boolean touchBlocked = false;
    /**
     * True while a WINDOW overlay is attached; onBackPressed ignores back presses while it holds,
     * and removeProcessOverlay clears it.
     */
    private boolean overlayShown = false;

    /**
     * Marks the first back press of the exit gesture; a second press within 2000 ms closes the
     * activity.
     */
    boolean exitPending = false;

    private NetworkHandler networkHandler = new DefaultNetworkHandler(this);
    /**
     * Bound to this activity's handler, so requests sent through RequestBuilder and cancelRequests
     * share one pending map.
     */
    private final RequestManager requestManager = new RequestManager(networkHandler);

    public enum NavigationMode {
        BACK, HOME, EMPTY;

        /**
         * Icon for the toolbar navigation button; EMPTY maps to 0, but setupToolbar skips EMPTY,
         * so 0 is never set there.
         */
        public int getIconRes() {
            switch (this) {
                case HOME:
                    return R.drawable.home;
                case BACK:
                    return R.drawable.ic_navigation_back;
                default:
                    return 0;
            }
        }
    }

    /**
     * WINDOW overlays fill the whole content layout and so cover the toolbar; any other mode is
     * placed below the toolbar when one exists, leaving the toolbar usable.
     */
    private ViewGroup.LayoutParams createOverlayLayoutParams(OverlayMode mode) {
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (!OverlayMode.WINDOW.equals(mode) && findViewById(R.id.toolbar) != null) {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.toolbar);
        }
        return layoutParams;
    }

    /**
     * Subclasses return false to build the base layout without a toolbar; both initBaseLayout and
     * setContentView(int) read it.
     */
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While blocked, returning true marks each event as handled without passing it to any
        // view.
        if (!touchBlocked) {
            return super.dispatchTouchEvent(ev);
        }
        return true;
    }


    /**
     * Replaces the window content with the base layout on each call, so every setContentView
     * variant starts from a fresh content_layout, with the toolbar inflated into it when
     * requested.
     */
    private RelativeLayout initBaseLayout() {
        super.setContentView(R.layout.layout_activity_base);
        RelativeLayout contentView = findViewById(R.id.content_layout);
        if (hasToolbar()) {
            getLayoutInflater().inflate(R.layout.layout_toolbar, contentView, true);
            setupToolbar();
        }
        return contentView;
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        // No icon is set for EMPTY or for a Modal transition, but the toolbar still becomes the
        // action bar.
        if (!(NavigationMode.EMPTY).equals(getNavigationMode())) {
            switch (IntentExtras.getTransitionMode(getIntent())) {
                case Modal:
                    break;
                default:
                    toolbar.setNavigationIcon(getNavigationMode().getIconRes());
                    break;
            }
        }
        setSupportActionBar(toolbar);

    }



    /**
     * Acts only when some view has focus; that focus is cleared before the soft keyboard is hidden
     * from its window.
     */
    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager keyboard = (InputMethodManager)
                    getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }


    /**
     * A null container falls back to content_layout; without a tagged overlay nothing changes,
     * otherwise the overlay is detached, the layout re-enabled and back presses allowed again.
     */
    public void removeProcessOverlay(ViewGroup contentView) {

        if (contentView == null) {
            contentView = findViewById(R.id.content_layout);
        }

        View overlay = contentView.findViewWithTag("PROCESS_OVERLAY");

        if (overlay == null) {
            return;
        }

        contentView.removeView(overlay);
        contentView.setEnabled(true);
        overlayShown = false;
    }





    @Override
    public void finish() {
        super.finish();

        // The reverse slide is set after super.finish so it replaces the default exit animation;
        // Modal screens keep the default.
        switch (IntentExtras.getTransitionMode(getIntent())) {
            case Modal:
                break;
            default:
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;
        }
    }

    /**
     * Tags by class name, so each fragment class has one back-stack entry. If that tag is already
     * on the stack, it is popped together with the entries above it, and the new fragment (with
     * its own arguments) is pushed in its place.
     */
    protected void addFragment(Fragment fragment, int container) {
        // Example: with A, B and C on the stack, adding a new B pops B and C and then pushes it,
        // leaving A, B. When the tag is attached but not on the back stack, both tests fail and
        // nothing is committed.
        String fragmentTag = fragment.getClass().getName();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (
                fragmentManager.popBackStackImmediate(fragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        || fragmentManager.findFragmentByTag(fragmentTag) == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            fragmentTransaction.replace(container, fragment, fragmentTag);
            fragmentTransaction.addToBackStack(fragmentTag);
            fragmentTransaction.commit();
        }
    }





    /**
     * Detaylı aciklama için:
     * {@link #showOverlay(OverlayMode)}
     */
    public void showOverlayMessage(final String message, ViewGroup contentView) {

        // The message is dropped unless an overlay is already present, so showOverlay must come
        // first; showing it also stops the overlay's pending spinner or fade.
        if (contentView == null) {
            contentView = findViewById(R.id.content_layout);
        }

        if (contentView.findViewWithTag("PROCESS_OVERLAY") == null) {
            return;
        }

        ((DelayedProgressOverlay) contentView.findViewWithTag("PROCESS_OVERLAY")).showMessage(message);
    }


    /**
     * Atanan {@link OverlayMode} 'a bağlı olarak; overlay & proggress objesinin
     * <code>content_layout</code>'a({@link #setContentView(View contentView)})
     * denetledikten sonra eklenmesini saglar. Layout parametreleri kendisi tarafından otomatik olarak atanmaktadır.
     *
     * Overlay Objesi; {@link DelayedProgressOverlay} 'in örneklendirilmesi ile olusmaktadır.
     *
     * @param mode OverlayMode bilgisini parametre olarak almaktadır.
     */
    public void showOverlay(OverlayMode mode) {
        showOverlayIn(mode, findViewById(R.id.content_layout));
    }

    /**
     * Adds the tagged overlay to the given layout with mode-dependent layout params, then starts
     * the mode.
     */
    public void showOverlayIn(OverlayMode mode, ViewGroup contentLayout) {

        DelayedProgressOverlay overlay = (DelayedProgressOverlay) contentLayout.findViewWithTag("PROCESS_OVERLAY");
        if (overlay == null) {
            overlay = new DelayedProgressOverlay(this);
            overlay.setTag("PROCESS_OVERLAY");
        }

        // A tagged overlay found in this layout is already attached, so a repeated call returns
        // here and keeps the current mode rather than restarting it.
        if (overlay.getParent() != null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = createOverlayLayoutParams(mode);
        overlay.setLayoutParams(layoutParams);
        contentLayout.addView(overlay);

        // Only WINDOW disables the layout and blocks back presses; CONTENT and CONTENT_NOT_READY
        // leave the back key working.
        if (mode == OverlayMode.WINDOW) {
            contentLayout.setEnabled(false);
            overlayShown = true;
        }

        // Called after attaching, because setMode starts the delayed spinner or fade and, for
        // WINDOW, sets touchBlocked.
        overlay.setMode(mode);
    }



    /**
     * Subclasses override this to show the home icon or no icon; BACK is the default.
     */
    public NavigationMode getNavigationMode() {
        return NavigationMode.BACK;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }




    @Override
    public void onBackPressed() {
        // While a WINDOW overlay is shown, back presses do nothing, including those from the
        // toolbar home button.
        if (overlayShown) {
            return;
        }

        // With fragments on the back stack, the home fragment is pushed into
        // home_fragment_container and then every back-stack entry is popped, instead of stepping
        // back one entry.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            addFragment(HomeFragment.newInstance(0), R.id.home_fragment_container);
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return;
        }


            // Exit needs two presses: the first shows a toast and opens a 2000 ms window, after
            // which the posted runnable resets the flag; a press inside the window runs the
            // default back handling.
            if (!exitPending) {
                exitPending = true;
                Toast.makeText(this, R.string.double_press_toexit_app, Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            } else {
                super.onBackPressed();
            }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every activity built on this class is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // shouldClearCache defaults to true, so the shared cache is emptied each time such an
        // activity is created unless a subclass opts out.
        if (shouldClearCache()) {
            AppInitializer.getInstance(this)
                    .getCache()
                    .clear();
        }

        // Keeps the soft keyboard hidden when the window opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }







    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request still pending in this activity's RequestManager, so Volley
        // delivers no responses for them after destruction.
        cancelRequests(); // Cancel pending requests
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar navigation button arrives as android.R.id.home and goes through
        // onBackPressed, so the overlay and double-press rules apply to it as well.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @SuppressWarnings("WeakerAccess")
    public final class RequestBuilder<K> {

        private final Class<K> responseClass;
        private final String url;
        private final String endpoint;
        private Object parameters;
        private Map<String, String> headers;
        private RequestManager.ResponseCallback<K> responseListener;
        private RequestManager.ResultListListener errorListener;
        private ViewGroup container;
        private OverlayMode overlayMode = OverlayMode.CONTENT;
        private boolean cacheEnabled = true;

        public RequestBuilder(String p_url, String p_endpoint, Class<K> cls) {
            url = p_url;
            endpoint = p_endpoint;
            responseClass = cls;
        }

        /**
         * Builds a GET request from the current fields; RequestManager drops it if an equal
         * request is still pending.
         */
        public void get() {
            SimpleApiRequest request;

            request = new SimpleApiRequest(url, endpoint, parameters, headers, HttpMethod.GET, overlayMode, cacheEnabled);
            request.setContainer(container);
            requestManager.execute(request, responseClass, responseListener, errorListener);
        }

        /**
         * Same as get, except the request is built without passing HttpMethod.GET.
         */
        public void post() {
            SimpleApiRequest request;

            request = new SimpleApiRequest(url, endpoint, parameters, headers, overlayMode, cacheEnabled);
            request.setContainer(container);
            requestManager.execute(request, responseClass, responseListener, errorListener);
        }

        /**
         * Params setter
         *
         * @return this request builder
         */
        public RequestBuilder<K> setParameters(Object _params) {
            parameters = _params;
            return this;
        }

        /**
         * Headers setter
         *
         * @return this request builder
         */
        public RequestBuilder<K> setHeaders(Map<String, String> _headers) {
            headers = _headers;
            return this;
        }

        /**
         * This method sets the response callback.
         * RequestManager.ResponseCallback cagri cevabi fonksiyonlari
         *
         * @return this request builder
         */
        public RequestBuilder<K> setResponseListener(RequestManager.ResponseCallback<K> callback) {
            responseListener = callback;
            return this;
        }

        /**
         * This method sets the error callback.
         *
         * RequestManager.ResultListListener bilgi dönme fonksiyonu
         *
         * @return this request builder
         */
        public RequestBuilder<K> setErrorListener(RequestManager.ResultListListener callback) {
            errorListener = callback;
            return this;
        }

        /**
         * Set an overlay mode for the request to be executed.
         * Defaults to {@link OverlayMode#CONTENT}.
         *
         * @param mode the overlay mode
         * @return this request builder
         */
        public RequestBuilder<K> setOverlayMode(OverlayMode mode) {
            overlayMode = mode;
            return this;
        }

        /**
         * Set the container for the request to be executed.
         * It will be used for the overlay.
         *
         * @param container the container in which the overlay must be added to
         * @return this request builder
         */
        public RequestBuilder<K> setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        /**
         * Set whether to cache a response or not for a particular request.
         * Defaults to <code>true</code>.
         *
         * @param enabled true if caching must be used for this request, false otherwise
         * @return this request builder
         */
        public RequestBuilder<K> setCacheEnabled(boolean enabled) {
            cacheEnabled = enabled;
            return this;
        }


    }

    /**
     * Read once in onCreate; override with false to keep the shared cache.
     */
    protected boolean shouldClearCache() {
        return true;
    }

    @Override
    public void setContentView(int layoutId) {

        ViewGroup contentLayout = initBaseLayout();
        // Inflating with the content layout as parent but not attached gives the view
        // RelativeLayout.LayoutParams, which the cast below needs; the BELOW rule then keeps the
        // screen under the toolbar.
        View contentView = getLayoutInflater().inflate(layoutId, contentLayout, false);

        if (hasToolbar()) {
            ((RelativeLayout.LayoutParams) contentView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.toolbar);
        }

        contentLayout.addView(contentView);
    }

    @Override
    public void setContentView(View contentView) {
        setContentView(contentView, null);
    }

    /**
     * Unlike setContentView(int), no BELOW rule is added here, so the view starts at the top and
     * overlaps the toolbar unless the caller's RelativeLayout params place it; other param types
     * are replaced by match-parent.
     */
    @Override
    public void setContentView(View contentView, ViewGroup.LayoutParams params) {

        ViewGroup contentLayout = initBaseLayout();

        if (params != null && params instanceof RelativeLayout.LayoutParams) {
            contentLayout.addView(contentView, (RelativeLayout.LayoutParams) params);
        } else {
            contentLayout.addView(contentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }


    @Override
    public void startActivityForResult(final Intent intent, final int requestCode, final Bundle options) {
        super.startActivityForResult(intent, requestCode, options);

        // Forward slide after starting another activity, mirroring the reverse slide in finish; a
        // Modal transition keeps the default.
        switch (IntentExtras.getTransitionMode(intent)) {
            case Modal:
                break;
            default:
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }


    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

    }

    /**
     * Called from onDestroy; public so callers can also drop all pending requests earlier.
     */
    public void cancelRequests() {
        requestManager.cancelAll();
    }

}
