// Stand-in for Google Mobile Ads (not served on any registry reached here): the state handed to the listener.
package com.google.android.gms.ads.initialization;

/**
 * Declares no methods, unlike the library's, which offers getAdapterStatusMap().
 */
public interface InitializationStatus {
}
