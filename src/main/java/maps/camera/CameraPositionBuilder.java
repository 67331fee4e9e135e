package maps.camera;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * 相机位置构建器
 * 用于构建地图相机的位置信息，包括目标坐标、缩放级别、倾斜角和方位角
 */
public final class CameraPositionBuilder {
    /**
     * Unset fields keep Java defaults: null target and zero zoom, tilt and bearing.
     */
    private LatLng target;
    private float zoom;
    private float tilt;
    private float bearing;

    /**
     * 设置相机方位角（地图旋转角度）
     * @param bearing 方位角度
     */
    public final void setBearing(float bearing) {
        this.bearing = bearing;
    }

    /**
     * 构建相机位置对象
     * @return 配置完成的相机位置
     */
    public final CameraPosition build() {
        // Each call builds a new position from the current fields, so the builder can be reused
        // after further setters.
        return new CameraPosition(this.target, this.zoom, this.tilt, this.bearing);
    }

    /**
     * 设置地图目标位置
     * @param target 目标坐标点
     */
    public final void setTarget(LatLng target) {
        this.target = target;
    }

    /**
     * 设置相机倾斜角度
     * @param tilt 倾斜角度值
     */
    public final void setTilt(float tilt) {
        this.tilt = tilt;
    }

    /**
     * 设置地图缩放级别
     * @param zoom 缩放级别值
     */
    public final void setZoom(float zoom) {
        this.zoom = zoom;
    }
}
