package util2;

import android.os.Handler;
import android.os.Looper;

import java.util.Date;

/**
 * Geri Sayım sınıfıdır
 */
public final class CountdownTimer
{
    // saniye olarak süre
    private final int durationSeconds;
    // başlama zamanı
    private Date    startTime;
    private Thread  thread;
    private OnTickListener tickListener;
    private OnFinishListener finishListener;

    // Constructor
    public CountdownTimer(int durationSeconds)
    {
        this.durationSeconds = durationSeconds;
    }

    // Kalan saniyeyi getiren fonksiyon
    final public int getRemainingSeconds()
    {
        long nowMs = new Date().getTime();
        // Elapsed time is truncated to whole seconds. For example, a 60 s duration 1.9 s after
        // start gives elapsed 1 and remaining 59.
        int elapsed = (int) ((nowMs - startTime.getTime()) / 1000l);

        int remaining = durationSeconds - elapsed;

        if (remaining < 0)
            remaining = 0;

        return remaining;
    }

    // Sayacı başlat
    public void start()
    {
        // Each call resets the start time, stops the thread of an earlier call and starts another.
        startTime = new Date();
        if (thread != null)
            thread.interrupt();

        thread = new Thread(new CountdownRunnable());
        thread.start();
    }

    // Tick Event
    public interface OnTickListener
    {
        public void onTick(int remaining);
    }

    // Finish Event
    public interface OnFinishListener
    {
        public void onFinish();
    }

    // geri sayım thread'i
    private class CountdownRunnable implements Runnable
    {
        /**
         * Starting at MAX_VALUE makes the first poll always report a tick.
         */
        private int remainingSeconds   = Integer.MAX_VALUE;

        @Override
        public void run() {
            while (remainingSeconds > 0 && !Thread.interrupted()) {
                int newRemaining = getRemainingSeconds();

                // The timer polls every 500 ms but reports only when the value drops, so each
                // value is delivered once. A long stall can skip values.
                if (newRemaining < remainingSeconds) {
                    remainingSeconds = newRemaining;

                    // eğer tick event e kayıt olan biri varsa, kalan süreyi iletelim
                    final OnTickListener tick = tickListener;
                    if (tick != null) {
                        // The value and the listener are copied into final locals so the posted
                        // runnable sees these, not later ones.
                        final int remaining = remainingSeconds;
                        // Listeners always run on the main looper, never on the timer thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                tick.onTick(remaining);
                            }
                        });
                    }

                    // eğer süre bittiyse finish event i işlesin
                    final OnFinishListener finish = finishListener;
                    if (remainingSeconds == 0 && finish != null) {
                        // This is posted after the zero tick on the same looper, so onTick(0) runs
                        // before onFinish.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                finish.onFinish();
                            }
                        });
                    }
                }

                try {
                    // 500ms dur
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // An interrupt during the sleep ends the loop. The exception clears the
                    // interrupt flag.
                    break;
                }
            }
        }
    }

    // Finish Event'i
    public void setOnFinishListener(OnFinishListener listener)
    {
        this.finishListener = listener;
    }

    // Tick Event'i
    public void setOnTickListener(OnTickListener listener)
    {
        this.tickListener = listener;
    }
}
