// Stand-in for the Baidu Map SDK's MapView: the SDK is not served by the registry (and is native); draws the map's lines and location on a plain canvas.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Unlike the Baidu MapView, which renders tiles, markers and gestures, this stub fills a flat
 * background and draws only polyline overlays and a blue location dot, projected flat around the
 * centre; its lifecycle methods do nothing.
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFE8EEF2);
        MyLocationData location = map.getLocationData();
        LatLng center = map.getMapStatus().target;
        if (center == null && location != null) center = new LatLng(location.latitude, location.longitude);
        if (center == null) return;
        // Pixels per degree at this zoom, as on a 256-pixel tile map.
        double scale = 256 * Math.pow(2, map.getMapStatus().zoom) / 360.0;
        double cosLat = Math.cos(Math.toRadians(center.latitude));
        paint.setStyle(Paint.Style.STROKE);
        for (Overlay overlay : map.getOverlays()) {
            if (!(overlay.getOptions() instanceof PolylineOptions)) continue;
            PolylineOptions line = (PolylineOptions) overlay.getOptions();
            List<LatLng> points = line.getPoints();
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                float x = (float) (getWidth() / 2f + (points.get(i).longitude - center.longitude) * scale * cosLat);
                float y = (float) (getHeight() / 2f - (points.get(i).latitude - center.latitude) * scale);
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        if (map.isMyLocationEnabled() && location != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLUE);
            float x = (float) (getWidth() / 2f + (location.longitude - center.longitude) * scale * cosLat);
            float y = (float) (getHeight() / 2f - (location.latitude - center.latitude) * scale);
            canvas.drawCircle(x, y, 12, paint);
        }
    }
}
