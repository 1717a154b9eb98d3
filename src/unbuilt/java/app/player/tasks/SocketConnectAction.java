/*
 * Starts a socket connection once a host address has been resolved, and can also serve as a
 * listener event that delivers nothing. then receives the InetAddress, logs the target on the
 * stored connect request and asks the connector's server to connect. It returns a new
 * RequestExecutor that is also handed to the connection's completion callback.
 */
package app.player.tasks;

import callbacks.ConnectCompletion;

import futures.FutureTransform;
import futures.RequestExecutor;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Locale;

import sockets.ConnectHooks;
import sockets.SocketConnector;

import util.ListenerGroup.ResponseListener;

public final class SocketConnectAction implements ResponseListener, FutureTransform {
    /**
     * The three fields hold connector, port and connect info, or player, media source and reason,
     * depending on the constructor; then only works with the first set.
     */
    public final Object receiver;
    public final int number;
    public final Object argument;

    @Override
    public final void invoke(Object listener) {
        // Nothing to deliver for this event.
    }

    public SocketConnectAction(SocketConnector connector, int port, ConnectHooks.ConnectInfo callback) {
        this.receiver = connector;
        this.number = port;
        this.argument = callback;
    }

    public SocketConnectAction(PlaybackEventListener.EventInfo player, androidx.media3.common.j_2 mediaSource, int reason) {
        this.receiver = player;
        this.argument = mediaSource;
        this.number = reason;
    }

    @Override
    public final RequestExecutor then(Object result) {
        SocketConnector connector = (SocketConnector) this.receiver;
        int port = this.number;
        ConnectHooks.RequestInfo connectInfo = (ConnectHooks.ConnectInfo) this.argument;
        InetAddress inetAddress = (InetAddress) result;
        RequestExecutor requestExecutor = new RequestExecutor();
        // The address uses InetAddress's own text form followed by the port, formatted under
        // Locale.ENGLISH so the number does not depend on the device locale.
        String format = String.format(Locale.ENGLISH, "%s:%s", inetAddress, Integer.valueOf(port));
        connectInfo.request.log("attempting connection to " + format);
        // The same executor goes to ConnectCompletion and back to the caller, so the caller sees
        // whatever that callback records on it.
        connector.client.server.connectSocket(new InetSocketAddress(inetAddress, port), new ConnectCompletion(requestExecutor, 5));
        return requestExecutor;
    }
}
