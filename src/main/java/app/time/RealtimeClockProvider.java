package app.time;

import com.google.android.datatransport.runtime.time.WallTimeClock;

import dagger.internal.Factory;

/**
 * Factory for a single shared provider; each get() returns a new WallTimeClock.
 */
public final class RealtimeClockProvider implements Factory {

    private static final class Holder {
        private static final RealtimeClockProvider INSTANCE = new RealtimeClockProvider();
    }

    public static RealtimeClockProvider getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public final Object get() {
        return new WallTimeClock();
    }
}
