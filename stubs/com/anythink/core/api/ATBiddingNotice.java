package com.anythink.core.api;

/**
 * Stand-in for TopOn (not served): the network's notice that goes with a bid. The stand-in host
 * runs no auction, so it sends the notice nothing.
 */
public interface ATBiddingNotice {
}
