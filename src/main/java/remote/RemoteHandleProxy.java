package remote;

import android.os.RemoteException;

/**
 * The calls that a remote handle forwards to the other process.
 */
public interface RemoteHandleProxy extends RemoteHandle {
    void release() throws RemoteException;

    boolean equalsRemote(RemoteHandle other) throws RemoteException;

    int hashCodeRemote() throws RemoteException;
}
