/*
 * Tests single library parts in isolation under Robolectric: coroutine context keys, a Binder stub
 * and proxy pair, the sign-in client builder, theme tinting, the Firebase event logger, the
 * countdown timer and the edit text's font switch. Each test builds its own objects; only the Job
 * types and the ECHO descriptor are shared. The timer tests run on real time, sleeping and then
 * idling the main looper so the timer's callbacks can arrive.
 */
package library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.core.widget.CompoundButtonCompat;

import analytics.EventLogger;
import analytics.FirebaseEventLogger;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.material.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.events.Subscriber;

import coroutines.AbstractCoroutineKey;
import coroutines.CoroutineContext;
import coroutines.EmptyContext;

import cyriro.com.tr.diyalogdim.components.inputviews.BaseEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import remoting.RemoteProxy;
import remoting.RemoteStub;

import signin.SignIn;
import signin.SignInOptions;
import signin.internal.SignInClientImpl;

import tint.ThemeTintedCompoundButton;

import util2.CountdownTimer;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    interface Job extends CoroutineContext.Element {
    }

    static final class SubJob implements Job {
    }

    @Test
    public void derivedKeysMatchTheirRootKeyAndTheEmptyContextHoldsNothing() {
        CoroutineContext.Key<Job> jobKey = new CoroutineContext.Key<Job>() { };
        // The cast function hands back SubJob elements and gives null for any other Job, as the
        // asserts below check.
        AbstractCoroutineKey<Job, SubJob> subKey =
                new AbstractCoroutineKey<Job, SubJob>(jobKey, e -> e instanceof SubJob ? (SubJob) e : null) { };
        AbstractCoroutineKey<SubJob, SubJob> subSubKey = new AbstractCoroutineKey<SubJob, SubJob>(subKey, e -> null) { };
        // A key derived from jobKey matches it, and so does a key derived from that derived key:
        // matching follows the chain back to the root, but the middle key is not matched.
        assertTrue(subKey.matchesKey(jobKey));
        assertTrue(subSubKey.matchesKey(jobKey));
        assertFalse(subSubKey.matchesKey(subKey));
        SubJob job = new SubJob();
        assertSame(job, subKey.castElement(job));
        assertNull(subKey.castElement(new Job() { }));

        // The empty context has no elements: get finds nothing, minusKey returns the same
        // instance, and fold returns the start value without calling the operation. A null key
        // still throws.
        assertNull(EmptyContext.INSTANCE.get(jobKey));
        assertSame(EmptyContext.INSTANCE, EmptyContext.INSTANCE.minusKey(jobKey));
        assertEquals("start", EmptyContext.INSTANCE.fold("start", (acc, element) -> "changed"));
        assertThrows(NullPointerException.class, () -> EmptyContext.INSTANCE.get(null));
    }

    static final String ECHO = "library.IEcho";

    /**
     * Passed straight to the proxy as its IBinder, so a transaction reaches it in the same
     * process.
     */
    static final class Doubler extends RemoteStub {
        Doubler() {
            super(ECHO);
        }

        @Override
        protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) {
            // The reply starts with the no-exception header and then holds the request's int times
            // two; code and flags are ignored.
            reply.writeNoException();
            reply.writeInt(data.readInt() * 2);
            return true;
        }
    }

    static final class DoublerProxy extends RemoteProxy {
        DoublerProxy(IBinder binder, String descriptor) {
            super(binder, descriptor);
        }

        int twice(int value) throws RemoteException {
            // The value is written after whatever newRequestParcel puts first; Doubler does not
            // check transaction code 1.
            Parcel request = newRequestParcel();
            request.writeInt(value);
            Parcel reply = transactForReply(1, request);
            int result = reply.readInt();
            reply.recycle();
            return result;
        }
    }

    @Test
    public void aCallCrossesTheBinderAndAForeignTokenIsRefused() throws Exception {
        Doubler stub = new Doubler();
        assertEquals(42, new DoublerProxy(stub, ECHO).twice(21));
        // A proxy that sends another descriptor gets SecurityException instead of a doubled value.
        assertThrows(SecurityException.class, () -> new DoublerProxy(stub, "other.IEcho").twice(1));
    }

    @Test
    public void theSignInClientIsBuiltWithTheDefaultOptionsWhenNoneAreGiven() {
        // The casts pick the overload that takes the callback types; with null options the builder
        // falls back to SignInOptions.DEFAULT_OPTIONS.
        SignInClientImpl client = SignIn.CLIENT_BUILDER.buildClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(),
                null, null, (GoogleApiClient.ConnectionCallbacks) null, (GoogleApiClient.OnConnectionFailedListener) null);
        assertSame(SignInOptions.DEFAULT_OPTIONS, client.options);
        assertTrue(client.requiresSignIn());
    }

    @Test
    public void theTintListFollowsTheThemeColours() {
        // Runs under a light and a dark Material theme, so the tint must follow each theme's own
        // colorControlActivated.
        for (int theme : new int[] {R.style.Theme_MaterialComponents_Light, R.style.Theme_MaterialComponents}) {
            Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme);
            ThemeTintedCompoundButton button = new ThemeTintedCompoundButton(context, null);
            button.setUseMaterialThemeColors(true);
            ColorStateList tint = CompoundButtonCompat.getButtonTintList(button);
            TypedValue activated = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorControlActivated, activated, true);
            int[] enabledChecked = {android.R.attr.state_enabled, android.R.attr.state_checked};
            // For the enabled and checked state the tint equals the theme's activated colour; 0 is
            // only the fallback for a state the list does not cover.
            assertEquals(activated.data, tint.getColorForState(enabledChecked, 0));
            button.setUseMaterialThemeColors(false);
            assertNull(CompoundButtonCompat.getButtonTintList(button));
        }
    }

    @Test
    public void validEventsAndPropertiesReachTheServiceAndInvalidOnesAreDropped() {
        Context context = RuntimeEnvironment.getApplication();
        FirebaseApp app = FirebaseApp.initializeApp(context,
                new FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("dim").build());
        EventLogger logger = FirebaseEventLogger.getInstance(app, context, app.get(Subscriber.class));
        // The measurement instance that the logger's creation left in AppMeasurement.last records
        // what reaches the service.
        AppMeasurement service = AppMeasurement.last;
        Bundle params = new Bundle();
        params.putInt("task_count", 3);
        // Of the calls below, only this first event and the first property pass. An empty origin,
        // a name with a space, a parameter key starting with a digit and a property name starting
        // with '_' are all dropped.
        logger.logEvent("app", "task_done", params);
        logger.logEvent("", "task_done", null);
        logger.logEvent("app", "task done", null);
        Bundle badParams = new Bundle();
        badParams.putInt("1st", 1);
        logger.logEvent("app", "task_done", badParams);
        logger.setUserProperty("app", "plate", "34 DIM 34");
        logger.setUserProperty("app", "_plate", "x");
        assertEquals(1, service.events.size());
        // The same Bundle instance arrives at index 2 of the recorded event.
        assertSame(params, service.events.get(0)[2]);
        assertEquals(1, service.userProperties.size());
        assertEquals("34 DIM 34", service.userProperties.get(0)[2]);

        assertTrue(service.dataCollectionEnabled);
        // Switching the app's data collection default reaches the service's flag through the
        // logger.
        app.setDataCollectionDefaultEnabled(false);
        assertFalse(service.dataCollectionEnabled);
    }

    @Test
    public void theCountdownTicksEverySecondAndThenFinishes() throws Exception {
        // A one-second countdown ticks with 1 and then 0 and finishes after both ticks, so
        // finishedAfter records 2.
        CountdownTimer timer = new CountdownTimer(1);
        List<Integer> ticks = new ArrayList<>();
        List<Integer> finishedAfter = new ArrayList<>();
        timer.setOnTickListener(ticks::add);
        timer.setOnFinishListener(() -> finishedAfter.add(ticks.size()));
        timer.start();
        long deadline = System.currentTimeMillis() + 5000;
        // Polls for up to five seconds of real time, idling the main looper so the timer's
        // callbacks can run.
        while (finishedAfter.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(1, 0), ticks);
        assertEquals(Arrays.asList(2), finishedAfter);
        assertEquals(0, timer.getRemainingSeconds());
    }

    @Test
    public void aRestartEndsTheFirstCountdownAndAClearedListenerIsNotCalled() throws Exception {
        CountdownTimer timer = new CountdownTimer(1);
        List<Integer> finishes = new ArrayList<>();
        timer.setOnTickListener(remaining -> { });
        timer.setOnFinishListener(() -> finishes.add(1));
        timer.start();
        Thread.sleep(100);
        // Clearing the tick listener with null must not break the running countdown.
        timer.setOnTickListener(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The timer is restarted before the first second is up. 1.7 s later only one finish is
        // recorded, so the first countdown never finishes on its own.
        timer.start();
        Thread.sleep(1700);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finishes.size());
    }

    @Test
    public void theEditTextShowsTheHintFontWhenEmptyAndItsTextFontWhenFilled() {
        BaseEditText edit = new BaseEditText(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(cyriro.com.tr.diyalogdim.R.attr.textFont, "1").build());
        assertEquals("fonts/OpenSansItalic.ttf", fontOf(edit));
        edit.setText("34 DIM 34");
        assertEquals("fonts/LatoBold.ttf", fontOf(edit));
        edit.setText("");
        assertEquals("fonts/OpenSansItalic.ttf", fontOf(edit));
    }

    private static String fontOf(BaseEditText edit) {
        // Robolectric's shadow typeface keeps the asset path it was made from as the family name.
        return shadowOf(edit.getTypeface()).getFontDescription().getFamilyName();
    }
}
