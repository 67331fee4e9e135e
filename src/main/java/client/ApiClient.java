package client;

import com.google.android.gms.common.Feature;

import java.util.Set;

import connection.ConnectionListener;
import connection.FailureListener;
import connection.ServiceAccessor;

/**
 * Remote service client: connection lifecycle, scopes, required features, and the package and
 * action used to reach it.
 */
public interface ApiClient
{
    public abstract boolean isConnected();

    public abstract Set getScopes();

    public abstract void connect();

    public abstract void setAccountName(String s);

    public abstract void getRemoteService(ServiceAccessor accessor, Set set);

    public abstract void setConnectionCallbacks(ConnectionListener listener);

    public abstract int getMinApkVersion();

    public abstract boolean requiresSignIn();

    public abstract Feature[] getAvailableFeatures();

    public abstract String getEndpointPackageName();

    public abstract String getStartServiceAction();

    public abstract void setFailureCallbacks(FailureListener listener);

    public abstract void disconnect();

    public abstract boolean isConnecting();
}
