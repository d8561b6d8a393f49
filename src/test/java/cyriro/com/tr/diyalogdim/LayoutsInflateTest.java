/*
 * Checks app resources under Robolectric. Each layout in the app's own res/layout folder must
 * inflate under AppTheme without throwing. Fixed numeric drawable ids must resolve to the expected
 * drawable names.
 */
package cyriro.com.tr.diyalogdim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    /** Every app layout (R.layout also lists the libraries' own) opens under the app's theme. */
    @Test
    public void everyLayoutInflatesUnderTheAppTheme() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        int inflated = 0;
        // R.layout also lists library layouts, so only fields with a matching XML file under
        // src/main/res/layout are tried. The path is resolved against the working directory of the
        // test run.
        for (Field field : R.layout.class.getFields()) {
            if (!new File("src/main/res/layout", field.getName() + ".xml").exists()) {
                continue;
            }
            try {
                // Inflating against a fresh FrameLayout with attachToRoot false supplies parent
                // layout params without adding the view to that parent.
                View view = inflater.inflate(field.getInt(null), new FrameLayout(context), false);
                if (view == null) {
                    failed.add(field.getName() + ": null");
                }
            } catch (RuntimeException e) {
                failed.add(field.getName() + ": " + e);
            }
            // Counts every layout attempted, including the ones that failed.
            inflated++;
        }
        // Joining the failures and comparing them with an empty string puts every message into the
        // assertion output.
        assertEquals("", String.join("\n", failed));
        // At least 15 layouts must have been found. This fails a run where the res path does not
        // resolve and every layout was skipped.
        assertTrue("layouts found: " + inflated, inflated >= 15);
    }

    /** The numeric drawable ids in the code name the drawables that public.xml pins to them. */
    @Test
    public void numericDrawableIdsArePinned() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Each literal must resolve to exactly this entry name. Renaming the drawable or changing
        // its pinned id breaks the code that uses the literal.
        assertEquals("ic_google_map_blue", res.getResourceEntryName(2131230807));
        assertEquals("ic_google_map_yellow", res.getResourceEntryName(2131230932));
        assertEquals("ic_google_map_green", res.getResourceEntryName(2131230839));
        assertEquals("drawable_drawer_status_green", res.getResourceEntryName(2131230805));
        assertEquals("drawable_drawer_status_red", res.getResourceEntryName(2131230933));
    }
}
