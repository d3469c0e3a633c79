package com.zalsavo.faar.service.rules;

/**
 * A single action that refreshes the rules the engine uses.
 */
public interface RulesUpdate {

    void update();
}
