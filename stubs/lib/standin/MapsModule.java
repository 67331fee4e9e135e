/*
 * Stand-in of the Google Play services maps module: the remote creator (CreatorImpl) that the maps
 * library (MapView, MapsInitializer, CameraUpdateFactory, BitmapDescriptorFactory) loads from
 * Google Play services, which can't run here. install() hands the library a creator of its own, so
 * the library's own classes run unchanged: MapsInitializer initialises the camera-update and
 * marker-icon factories, a MapView gets a plain view, and getMapAsync answers at once with a
 * GoogleMap whose delegate records what it is given:
 *   markers      the MarkerOptions of each addMarker
 *   infoWindows  the MarkerOptions of each marker whose info window was shown
 *   camera       each moveCamera/animateCamera update: the factory's argument (LatLng,
 *                CameraPosition, zoom level ...) or, without one, the factory method's name
 *                ("zoomIn"); marker icons are likewise the icon factory's method name.
 * Nothing is drawn. Without install() the library sees no Google Play services, as on a phone
 * without them.
 */
package standin;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzap;
import com.google.android.gms.maps.internal.zzbz;
import com.google.android.gms.maps.internal.zze;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class MapsModule {

    public static final List<MarkerOptions> markers = new ArrayList<>();
    public static final List<MarkerOptions> infoWindows = new ArrayList<>();
    public static final List<Object> camera = new ArrayList<>();

    private MapsModule() {
    }

    /** Makes the maps library use this module (and forgets what an earlier map was given). */
    public static void install() {
        markers.clear();
        infoWindows.clear();
        camera.clear();
        try {
            // the library keeps the creator it loaded from Google Play services here
            Field creator = zzbz.class.getDeclaredField("zzcl");
            creator.setAccessible(true);
            creator.set(null, stub(zze.class, MapsModule::creator));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object creator(Method m, Object[] args) throws Exception {
        String name = m.getReturnType().getSimpleName();
        if (name.equals("IMapViewDelegate")) {
            Context context = (Context) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
            FrameLayout view = new FrameLayout(context);
            return stub(m.getReturnType(), (method, a) -> mapView(view, method, a));
        }
        if (name.equals("ICameraUpdateFactoryDelegate") || m.getReturnType().getName().endsWith("internal.maps.zze")) {
            // a camera update or an icon is its argument, or the factory method's name
            return stub(m.getReturnType(), (method, a) -> ObjectWrapper.wrap(
                    a != null && a.length == 1 ? a[0] : method.getName()));
        }
        return null;
    }

    private static Object mapView(FrameLayout view, Method m, Object[] args) throws Exception {
        switch (m.getName()) {
            case "getView":
                return ObjectWrapper.wrap(view);
            case "getMap":
                return map();
            case "getMapAsync":
                ((zzap) args[0]).zza(map());
                return null;
            default:
                return null;
        }
    }

    private static IGoogleMapDelegate map() {
        return stub(IGoogleMapDelegate.class, (m, args) -> {
            switch (m.getName()) {
                case "addMarker":
                    MarkerOptions options = (MarkerOptions) args[0];
                    markers.add(options);
                    return stub(m.getReturnType(), (method, a) -> {
                        if (method.getName().equals("showInfoWindow")) {
                            infoWindows.add(options);
                        }
                        return null;
                    });
                case "moveCamera":
                case "animateCamera":
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback":
                    camera.add(ObjectWrapper.unwrap((IObjectWrapper) args[0]));
                    return null;
                default:
                    return null;
            }
        });
    }

    private interface Answer {
        Object answer(Method m, Object[] args) throws Exception;
    }

    /** An object of the library's interface type that answers through the given code. */
    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, Answer answer) {
        InvocationHandler handler = (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0]
                        : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            Object result = answer.answer(m, args);
            if (result == null && m.getReturnType().isPrimitive() && m.getReturnType() != void.class) {
                return m.getReturnType() == boolean.class ? Boolean.FALSE
                        : m.getReturnType() == float.class ? 0f : m.getReturnType() == double.class ? 0d
                        : m.getReturnType() == long.class ? 0L : 0;
            }
            return result;
        };
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }
}
