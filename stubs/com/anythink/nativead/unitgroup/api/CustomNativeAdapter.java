package com.anythink.nativead.unitgroup.api;

import com.anythink.core.api.ATBaseAdAdapter;

/**
 * Stand-in for TopOn (not served): the base of a custom native adapter. It hands its ads over
 * through onAdCacheLoaded (or with the bid) and keeps none, so it is never ready itself.
 */
public abstract class CustomNativeAdapter extends ATBaseAdAdapter {

    @Override
    public final boolean isAdReady() {
        return false;
    }
}
