/*
 * Host fix-up for Robolectric, not app code: Robolectric's own ShadowZoomButtonsController skips
 * the real constructor, so osmdroid's setBuiltInZoomControls meets a controller without its
 * zoom buttons. This shadow replaces it and lets the framework's own code run, as on a device.
 */
package com.velmevik.recorridoruta119;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implements;

@Implements(ZoomButtonsController.class)
public class ShadowZoomButtonsControllerReal {
}
