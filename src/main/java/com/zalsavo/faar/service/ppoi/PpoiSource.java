package com.zalsavo.faar.service.ppoi;

import com.zalsavo.faar.service.ServiceCallback;

/**
 * Supplies PPOI lists and reports the outcome through a String callback.
 */
public interface PpoiSource {

    void fetchPpoiList(ServiceCallback<String> serviceCallback);

}
