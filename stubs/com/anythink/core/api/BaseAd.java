package com.anythink.core.api;

/**
 * Stand-in for TopOn (not served): an ad an adapter hands over to the host.
 */
public abstract class BaseAd {
}
