/*
 * Full-size overlay that delays its progress feedback: setMode shows the overlay at once but waits
 * displayDelay ms before showing the spinner, and for CONTENT and WINDOW it also fades the
 * background to the dim colour. A static Handler holds the delayed runnable; hideOverlay removes
 * it, cancels any fade and hides the spinner and text, so each setMode or showMessage starts from
 * that reset state. It writes touchBlocked on the BaseActivity that is its context, setting it for
 * WINDOW and clearing it on every reset, so it must be created with a BaseActivity.
 */
package app.ui.overlay;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cyriro.com.tr.diyalogdim.components.textviews.BaseTextView;

@SuppressWarnings("SameParameterValue")
public class DelayedProgressOverlay extends FrameLayout {

    private ProgressBar progressBar;
    // handle bilgisinin gecikme zamanı
    public int displayDelay = 1000;
    private BaseTextView label;
    /**
     * Static, so all overlays share it; hideRunnable is removed by reference, so a reset cancels
     * only this overlay's pending task.
     */
    private static Handler handler = new Handler();
    private Runnable hideRunnable;
    private ValueAnimator colorAnimation;
    private Integer transparentColor = Color.parseColor("#00FFFFFF");
    private Integer dimColor = Color.parseColor("#60000000");
    private Integer whiteColor = Color.parseColor("#FFFFFFFF");

    public DelayedProgressOverlay(Context context) {
        super(context, null);
        progressBar = new ProgressBar(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(params);
        addView(progressBar);
        setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        // The click listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("DelayedProgressOverlay", "OnClick!");
            }
        });
    }

    /**
     * Leaves background and visibility as they are; the callers set those next.
     */
    private void hideOverlay() {
        handler.removeCallbacks(hideRunnable);
        // A running fade is stopped too, so it does not dim the background of the new mode.
        if (colorAnimation != null)
            colorAnimation.cancel();
        progressBar.setVisibility(View.INVISIBLE);

        if (label != null) {
            label.setText(null);
        }

        ((BaseActivity) getContext()).touchBlocked = false;
    }

    private void fadeInBackground() {

        // Animates from transparent to dimColor over 300 ms; with the default delay, a CONTENT
        // overlay starts dimming 1000 ms after setMode and is fully dim at 1300 ms.
        colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), transparentColor, dimColor);
        colorAnimation.setDuration(300);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                setBackgroundColor((int) animator.getAnimatedValue());
            }
        });
        colorAnimation.start();
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showSpinner() {
        progressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Shows the given message in the center of the overlay.
     *
     * @param message the text to show
     */
    public void showMessage(String message) {

        // Stops any pending spinner or fade and releases touchBlocked before the text is shown.
        hideOverlay();

        setVisibility(View.VISIBLE);

        // The label is created once and reused, so later messages only replace its text.
        if (label == null) {
            label = new BaseTextView(getContext(), null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            params.gravity = Gravity.CENTER;
            label.setGravity(Gravity.CENTER);
            label.setLayoutParams(params);
            addView(label);
        }

        label.setText(message);
    }

    public void setMode(OverlayMode mode) {

        // Resets first, so switching mode cancels the previous mode's delayed task.
        hideOverlay();

        switch (mode) {

            // NONE hides the overlay, so it neither shows nor takes taps.
            case NONE:
                setVisibility(View.INVISIBLE);
                break;

            // White covers the content at once; only the spinner waits for the delay.
            case CONTENT_NOT_READY:
                setBackgroundColor(whiteColor);
                setVisibility(View.VISIBLE);
                hideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        showSpinner();
                    }
                };
                handler.postDelayed(hideRunnable, displayDelay);
                break;

            case WINDOW:
            case CONTENT:
                setBackgroundColor(transparentColor);
                setVisibility(View.VISIBLE);
                hideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        fadeInBackground();
                    }
                };

                // Only WINDOW blocks touches for the whole activity; CONTENT relies on the
                // overlay's own click handling.
                if (mode == OverlayMode.WINDOW) {
                    ((BaseActivity) getContext()).touchBlocked = true;
                }

                handler.postDelayed(hideRunnable, displayDelay);
                break;
        }
    }
}
