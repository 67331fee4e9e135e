package maps.camera;

import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import remote.RemoteHandle;
import remote.RemoteHandleProxy;

/**
 * 远程相机句柄封装类
 * <p>
 * 代理远程接口，做两件事：
 * 1. 把所有 RemoteException 统一包成 RuntimeRemoteException 抛出
 * 2. 提供基于底层代理的 equals/hashCode（委托到远程端）
 */
public final class RemoteCameraHandle {

    private final RemoteHandle remote;

    public RemoteCameraHandle(RemoteHandle remout) {
        this.remote = remout;
    }

    /**
     * 释放底层远程相机资源
     */
    public final void release() {
        // Assumes the handle is a RemoteHandleProxy; any other RemoteHandle throws
        // ClassCastException.
        try {
            ((RemoteHandleProxy)this.remote).release();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * equals：
     * - 如果另一个也是 RemoteCameraHandle，则比较底层代理（远程端内部判断）
     * - 远程调用失败时，包成 RuntimeRemoteException，而不是吞异常返回 false
     */
    @Override
    public final boolean equals(Object other) {
        // Null and foreign types return false without a remote call.
        if (!(other instanceof RemoteCameraHandle)) {
            return false;
        } else {
            try {
                return ((RemoteHandleProxy)this.remote).equalsRemote(((RemoteCameraHandle)other).remote);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
    }

    /**
     * hashCode 委托到远程端
     */
    @Override
    public final int hashCode() {
        try {
            // Every hash lookup makes a remote call. A failure surfaces as RuntimeRemoteException, so hashed
            // collections of handles can throw.
            return ((RemoteHandleProxy)this.remote).hashCodeRemote();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
