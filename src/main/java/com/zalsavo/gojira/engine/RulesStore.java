package com.zalsavo.gojira.engine;

/**
 * Remembers which rules the engine has: their version and the file they were loaded from.
 */
public interface RulesStore {

    /**
     * Returns "" while no rules have been stored.
     */
    String getRulesVersion();

    void setRulesVersion(String version);

    /**
     * Returns null while no rules file has been loaded.
     */
    String getRulesFilePath();
}
