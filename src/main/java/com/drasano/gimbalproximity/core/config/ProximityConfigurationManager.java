/*
 * Process-wide entry point for configuration. Reads go through a chain that asks user settings
 * first, then downloaded remote settings, then built-in defaults. A daily alarm broadcast, set up
 * by scheduleConfigurationCheck and handled in onReceive, triggers a refresh of that chain.
 */
package com.drasano.gimbalproximity.core.config;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.drasano.gimbalproximity.core.state.ContextHolder;
import com.qualcomm.common.logging.TaggedLoggerFactory;

import java.util.concurrent.TimeUnit;

public class ProximityConfigurationManager extends BroadcastReceiver {

    private static final TaggedLogger LOG = TaggedLoggerFactory.getLogger(ConfigurationSource.class.getSimpleName());

    private static volatile ProximityConfigurationManager instance = null;

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock let
     * only one instance be created when threads race.
     */
    public static ProximityConfigurationManager getInstance() {
        if (instance == null) {
            synchronized(ProximityConfigurationManager.class) {
                if (instance == null) {
                    instance = new ProximityConfigurationManager();
                }
            }
        }
        return instance;
    }

    private ConfigurationSource configuration;

    private ProximityConfigurationManager() {

        ConfigurationChain configurationChain = new ConfigurationChain();
        // The order of these three calls sets priority: a user value overrides a remote one, which
        // overrides the default.
        configurationChain.addConfiguration(new UserConfiguration());
        configurationChain.addConfiguration(new RemoteConfiguration());
        configurationChain.addConfiguration(new DefaultConfiguration());

        this.configuration = configurationChain;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.debug("Received broadcast with action [%s]", intent.getAction());
        // Broadcasts with any other action are logged and ignored.
        if ("com.drasano.gimbalproximity.acion.ALARM_FOR_CONFIG_CHECK".equals(intent.getAction())) {
            configuration.refresh();
        }
    }

    public final <T> T getConfiguration(String key, Class<T> clz) {
        return configuration.get(key, clz);
    }

    public static void scheduleConfigurationCheck() {
        LOG.debug("Schedule configuration check");
        Context context = ContextHolder.getInstance().getContext();
        Intent intent = new Intent();
        intent.setAction("com.drasano.gimbalproximity.acion.ALARM_FOR_CONFIG_CHECK");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Repeats every day (86,400,000 ms), first fires at once and wakes the device. Calling
        // again with the same action yields a matching PendingIntent, so the alarm is replaced
        // rather than duplicated.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS), pendingIntent);
    }

}
