// Stand-in for com.google.android.gms.maps.Projection of the Google Maps SDK (see SupportMapFragment):
// screen points by the Web Mercator projection (256-pixel tiles), the camera target at the view's centre.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final CameraUpdate camera;
    private final int width;
    private final int height;

    Projection(CameraUpdate camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        double world = 256 * Math.pow(2, camera.zoom);
        return new Point((int) Math.round(width / 2.0 + (x(location) - x(camera.target)) * world),
                (int) Math.round(height / 2.0 + (y(location) - y(camera.target)) * world));
    }

    private static double x(LatLng latLng) {
        return (latLng.longitude + 180) / 360;
    }

    private static double y(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
