package com.zalsavo.gojira.engine;

import com.fenrirel.profileengine.InvalidRuleException;

/**
 * Evaluates profiling rules read from a file.
 */
public interface RuleEngine {

    /**
     * Replaces the rules in use with those in the file. On failure the rules in use are kept.
     */
    void loadRules(String path) throws InvalidRuleException;
}
