/*
 * Stand-in for osmbonuspack's MapEventsReceiver (osmbonuspack is not served by Maven Central):
 * written from the app's callers, compiled into the app.
 */
package org.osmdroid.bonuspack.overlays;

import org.osmdroid.util.GeoPoint;

/**
 * Receives the map point of a confirmed single tap or a long press; true when it is handled.
 */
public interface MapEventsReceiver {

    boolean singleTapConfirmedHelper(GeoPoint p);

    boolean longPressHelper(GeoPoint p);
}
