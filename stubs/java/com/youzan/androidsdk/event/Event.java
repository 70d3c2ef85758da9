/*
 * Stand-in for the YouZan mobile shop SDK (com.youzan.androidsdk), which no registry serves.
 * An event a shop page can fire; YouzanBrowser.subscribe keeps it.
 */
package com.youzan.androidsdk.event;

public interface Event {
}
