package com.zalsavo.gojira.logging;

import android.content.Context;

import com.fenrirel.profileengine.InvalidRuleException;
import com.zalsavo.gojira.engine.RuleEngine;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rule engine that logs profiling events. Each rule is a line "event=attribute.category"; blank
 * lines and lines starting with '#' are skipped. Logging an event that a rule names counts once
 * for that rule's category of the attribute; other events are not logged.
 */
public class ProfileLogger implements RuleEngine {

    private static final Logger logger = LoggerFactory.getLogger(ProfileLogger.class);

    private final PrefLogService logService;
    private Map<String, String> rules = new HashMap<String, String>();

    /**
     * Loads the rules file that was last loaded, if any.
     */
    public ProfileLogger(Context context, PrefLogService logService) {
        this.logService = logService;
        String path = logService.getRulesFilePath();
        if (path != null) {
            try {
                loadRules(path);
            } catch (InvalidRuleException e) {
                logger.error("Stored rules could not be loaded", e);
            }
        }
    }

    @Override
    public synchronized void loadRules(String path) throws InvalidRuleException {
        Map<String, String> loaded = new HashMap<String, String>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.length() == 0 || line.startsWith("#")) {
                        continue;
                    }
                    int separator = line.indexOf('=');
                    String event = separator < 0 ? "" : line.substring(0, separator).trim();
                    String target = separator < 0 ? "" : line.substring(separator + 1).trim();
                    int dot = target.lastIndexOf('.');
                    if (event.length() == 0 || dot <= 0 || dot == target.length() - 1) {
                        throw new InvalidRuleException("Invalid rule: " + line);
                    }
                    loaded.put(event, target);
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new InvalidRuleException("Rules file cannot be read: " + path, e);
        }
        rules = loaded;
        logService.setRulesFilePath(path);
        logger.debug("Loaded {} rules from {}", Integer.valueOf(loaded.size()), path);
    }

    /**
     * Returns whether a rule named the event, so that it was logged.
     */
    public synchronized boolean log(String event) {
        String target = rules.get(event);
        if (target == null) {
            return false;
        }
        logService.increment(target);
        return true;
    }

    /**
     * "attribute.category" to the number of events logged for it.
     */
    public Map<String, Integer> getCounts() {
        return logService.getCounts();
    }

    public PrefLogService getLogService() {
        return logService;
    }
}
