/*
 * Contract for a connectable service client. It covers connecting and disconnecting with state
 * queries, success and failure callbacks, and account and scope settings. It also covers remote
 * service access through an account accessor, plus endpoint metadata such as package name, start
 * action, minimum APK version and offered features.
 */
package client;

import com.google.android.gms.common.Feature;

import java.util.Set;

import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.internal.IAccountAccessor;

public interface ApiClient
{
    public abstract boolean isConnected();

    public abstract Set getScopes();

    public abstract void connect();

    public abstract void setAccountName(String s);

    public abstract void getRemoteService(IAccountAccessor accessor, Set set);

    public abstract void setConnectionCallbacks(ConnectionCallbacks listener);

    public abstract int getMinApkVersion();

    public abstract boolean requiresSignIn();

    public abstract Feature[] getAvailableFeatures();

    public abstract String getEndpointPackageName();

    public abstract String getStartServiceAction();

    public abstract void setFailureCallbacks(OnConnectionFailedListener listener);

    public abstract void disconnect();

    public abstract boolean isConnecting();
}
