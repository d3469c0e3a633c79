/*
 * Loads the sensor plugins named in the app capabilities and fans calls out to them. The
 * constructor subscribes to app revocation, turns each capability into a class name, instantiates
 * each by reflection, then calls init on each survivor, in that order. A failed instantiation
 * drops its name, so the name list and plugin list end up aligned. Failures in init and revocation
 * are only logged. Lookups and aggregations then run over the loaded plugins.
 */
package com.zalsavo.faar.plugin;

import android.app.Activity;
import android.content.Context;

import com.zalsavo.faar.plugin.sensor.RecommendedSensor;
import com.zalsavo.faar.plugin.sensor.SensorPlugin;
import com.zalsavo.faar.service.user.application.ApplicationListener;
import com.zalsavo.faar.service.user.application.UserApplicationService;
import com.zalsavo.faar.service.util.UserContextProperties;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PluginManager
        implements ApplicationListener
{
    private Logger logger = LoggerFactory.getLogger(PluginManager.class);

    private final Context context;
    private final List<String> pluginClassNames = new ArrayList();
    private final List<SensorPlugin> plugins = new ArrayList();

    public PluginManager(Context context, UserContextProperties properties, UserApplicationService applicationService)
    {
        this.context = context;
        applicationService.addListener(this);
        readCapabilities(properties);
        loadPlugins();
        initPlugins();
    }

    private void initPlugins() {
        SensorPlugin plugin;
        for (Iterator iterator = plugins.iterator(); iterator.hasNext();) {
            plugin = (SensorPlugin) iterator.next();

            logger.debug("Initializing plugin: {}", plugin.getClass().getSimpleName());
            try
            {
                // An init failure is logged, but the plugin stays in the list and still receives
                // later calls.
                plugin.init();
            } catch (Exception e) {
                logger.error("Plugin initialization failed: {}", plugin.getClass().getSimpleName(), e);
            }
        }
    }

    @Override
    public final void onAppRevoked() {
        // Each plugin is tried separately, so one failing revocation does not stop the rest.
        for (SensorPlugin plugin : plugins)
            try {
                plugin.appRevoked();
            } catch (Exception e) {
                logger.error("Plugin app revocation failed: {}", plugin.getClass().getSimpleName(), e);
            }
    }

    public final List<SensorPlugin> getPlugins()
    {
        // Returns the live internal list, so changes made by a caller alter what this manager
        // iterates.
        return plugins;
    }

    public final SensorPlugin findPlugin(String className) {
        for (SensorPlugin plugin : plugins) {
            // Matches the fully qualified name, such as com.dorrizo.usercontext.plugin.WifiPlugin,
            // not the simple name, and returns null when nothing matches.
            if (className.equals(plugin.getClass().getName())) {
                return plugin;
            }
        }

        return null;
    }

    private void loadPlugins() {

        // A ListIterator lets a failing name be removed mid-loop: with "Gps,Foo", if GpsPlugin
        // loads and FooPlugin does not, both lists end holding only the Gps entry.
        ListIterator iterator = pluginClassNames.listIterator();
        while (iterator.hasNext()) {
            String pluginClassName = (String) iterator.next();
            try {
                SensorPlugin plugin = instantiatePlugin(pluginClassName);
                logger.debug("Plugin instantiated: {}", plugin.getClass().getSimpleName());
                plugins.add(plugin);
            } catch (Exception e) {
                logger.error("Plugin instantiation failed: {}", pluginClassName, e);
                iterator.remove();
            }
        }
    }

    private void readCapabilities(UserContextProperties properties) {
        String[] capabilitiesArray;
        // Each comma-separated capability maps to a class name; for example, " Wifi" becomes
        // com.dorrizo.usercontext.plugin.WifiPlugin. Blank entries are skipped, and repeated
        // entries only log a warning.
        int length = (capabilitiesArray = properties.getApplicationCapabilities().split(",")).length;
        for (int i = 0; i < length; i++) {
            // The trimmed text is used exactly as written, and class lookup is case-sensitive, so
            // "wifi" names a different class than "Wifi".
            String capability = capabilitiesArray[i].trim();
            String pluginClsName = "com.dorrizo.usercontext.plugin." + capability + "Plugin";
            if (pluginClassNames.contains(pluginClsName)) {
                logger.warn("app.capabilities contains duplicate capability: {}", capability);
            } else if (capability != null && capability.trim().length() > 0) {
                pluginClassNames.add(pluginClsName);
            }
        }
    }

    private SensorPlugin instantiatePlugin(String clsName)
    {
        try {
            Class cls = Class.forName(clsName);
            // Requires a public constructor taking exactly one Context. A missing class, a missing
            // constructor or a class of the wrong type all surface as PluginException.
            Constructor constructor = cls.getConstructor(new Class[] { Context.class });
            return (SensorPlugin)constructor.newInstance(new Object[] { context });
        } catch (Exception e) {
            throw new PluginException(e);
        }
    }

    public final List<String> getPluginClassNames() {
        return pluginClassNames;
    }

    public final List<RecommendedSensor> collectRecommendedSensors(Activity activity) {
        List<RecommendedSensor> sensors = new ArrayList();
        for (SensorPlugin plugin : plugins) {
            // getRecommendedSensors runs twice per plugin: once for the null check and once for
            // the list that is actually added.
            if (plugin.getRecommendedSensors(activity) != null) {
                sensors.addAll(plugin.getRecommendedSensors(activity));
            }
        }

        return sensors;
    }

    public final boolean hasPrivacyControl() {
        for (SensorPlugin plugin : plugins) {
            // True as soon as any one plugin reports a privacy control; false when there are no
            // plugins.
            if (plugin.getPrivacyControl() != null) {
                return true;
            }
        }

        return false;
    }
}
