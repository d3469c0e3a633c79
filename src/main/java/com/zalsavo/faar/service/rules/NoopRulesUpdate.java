package com.zalsavo.faar.service.rules;

/**
 * An implementation whose update does nothing at all.
 */
public final class NoopRulesUpdate implements RulesUpdate {

    @Override
    public final void update() {
    }
}
