package com.zalsavo.faar.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.dorrizo.stubs.StubServer;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.ContextAnalyticsConnector;
import com.dorrizo.usercontext.ContextCoreConnectorFactory;
import com.dorrizo.usercontext.ContextPlaceConnectorFactory;
import com.dorrizo.usercontext.ContextPushNotificationsConnector;
import com.dorrizo.usercontext.connector.ContextConnectorFactory;
import com.dorrizo.usercontext.core.ServiceHolder;
import com.dorrizo.usercontext.core.ServiceProvider;
import com.dorrizo.usercontext.plugin.PluginProvider;
import com.dorrizo.usercontext.plugin.InterestPermissionProvider;
import com.zalsavo.faar.protocol.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Builds the library afresh for one test (Robolectric keeps one class loader for the run, so the
 * registry and the connector factories' singletons are dropped first) and waits for answers.
 */
public final class Sdk {

    /** Read before the main settings file, so a test can run with other settings. */
    private static final File SETTINGS = new File("target/test-classes/usercontext.properties");

    private static final Class<?>[] SINGLETONS = {ServiceRegistry.class, ContextCoreConnectorFactory.class,
            ContextPlaceConnectorFactory.class, ContextAnalyticsConnector.class,
            ContextPushNotificationsConnector.class, ContextConnectorFactory.class, ServiceProvider.class,
            ServiceHolder.class, PluginProvider.class, InterestPermissionProvider.class};

    private Sdk() {
    }

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The registry built with the settings file, custom opt-in and the given "key=value" settings. */
    public static ServiceRegistry start(String... settings) throws Exception {
        prepare(settings);
        return ServiceRegistry.getInstance(context());
    }

    /** The settings of start, with no registry built yet. */
    public static void prepare(String... settings) throws Exception {
        drop();
        StubServer.start();
        Properties properties = new Properties();
        try (InputStream in = Sdk.class.getClassLoader().getResourceAsStream("usercontext.properties")) {
            properties.load(in);
        }
        properties.setProperty("app.custom.opt.in", "true");
        for (String setting : settings) {
            properties.setProperty(setting.split("=", 2)[0], setting.split("=", 2)[1]);
        }
        try (FileOutputStream out = new FileOutputStream(SETTINGS)) {
            properties.store(out, null);
        }
    }

    /** Stops this test's registry and drops every singleton the library keeps. */
    /** The SDK holds listeners weakly: a test keeps its own here until reset, or the GC may drop them. */
    private static final List<Object> KEPT = new ArrayList<Object>();

    public static <T> T keep(T listener) {
        KEPT.add(listener);
        return listener;
    }

    public static void reset() throws Exception {
        KEPT.clear();
        Field registry = ServiceRegistry.class.getDeclaredField("instance");
        registry.setAccessible(true);
        if (registry.get(null) != null) {
            ((ServiceRegistry) registry.get(null)).shutdown();
        }
        drop();
    }

    /** Drops the singletons, also those an earlier test built on its own Application. */
    private static void drop() throws Exception {
        SETTINGS.delete();
        for (Class<?> type : SINGLETONS) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Enables the app through the public API (custom opt-in: no dialog) and returns the user. */
    public static User enable() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Sdk.<Void>result(cb -> ContextCoreConnectorFactory.get(activity).enable(activity, cb));
        return ServiceRegistry.getInstance(context()).getUserManager().getUser();
    }

    public interface Call<T> {
        void run(Callback<T> callback) throws Exception;
    }

    /** Runs the call and returns its result, running the main looper while it waits. */
    public static <T> T result(Call<T> call) throws Exception {
        Object outcome = outcome(call);
        if (outcome instanceof Integer[]) {
            throw new AssertionError("failed with " + ((Integer[]) outcome)[0]);
        }
        @SuppressWarnings("unchecked")
        T value = (T) ((Object[]) outcome)[0];
        return value;
    }

    /** Runs the call and returns its error code. */
    public static <T> int failure(Call<T> call) throws Exception {
        Object outcome = outcome(call);
        if (!(outcome instanceof Integer[])) {
            throw new AssertionError("succeeded with " + ((Object[]) outcome)[0]);
        }
        return ((Integer[]) outcome)[0];
    }

    private static <T> Object outcome(Call<T> call) throws Exception {
        final AtomicReference<Object> outcome = new AtomicReference<Object>();
        call.run(new Callback<T>() {
            @Override
            public void success(T value) {
                outcome.set(new Object[] {value});
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                outcome.set(new Integer[] {errorCode});
            }
        });
        await(() -> outcome.get() != null);
        return outcome.get();
    }

    public interface Condition {
        boolean met() throws Exception;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.yield();
        }
    }

    /** What the stand-in server holds for the user: the object holding the last field of the path. */
    public static JSONObject held(User user, String... path) throws Exception {
        final JSONObject[] holder = new JSONObject[1];
        try {
            await(() -> {
                JSONObject at = new JSONObject(StubServer.user(user.getEmail()));
                for (int f = 0; at != null && f < path.length - 1; f++) {
                    at = at.optJSONObject(path[f]);
                }
                holder[0] = at;
                return at != null && at.has(path[path.length - 1]);
            });
        } catch (AssertionError e) {
            throw new AssertionError("the server holds nothing under " + Arrays.toString(path));
        }
        return holder[0];
    }
}
