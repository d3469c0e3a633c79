package com.zalsavo.faar.service;

/**
 * Marks the start of the registry's construction; building one has no effect.
 */
final class ServiceBootstrap {
}
