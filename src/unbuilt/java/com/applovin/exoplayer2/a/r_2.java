/*
 * Serves two callback interfaces from one object, and each constructor fits only one of them. The
 * connector form is for then: it takes a resolved InetAddress, logs the attempt, and starts a
 * socket connection to that address on port c. It then returns a new ApiCall, which is also
 * handed, with 10, to the connect callback. The other form is for invoke, which passes d, e, c and
 * the listener to a_2.e0.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.ab;
import com.applovin.exoplayer2.l.p_2;

import async.ApiCall;
import async.ThenCallback;
import http.RequestMiddleware;
import http.SocketConnector;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Locale;

public final class r_2 implements p_2.a_2, ThenCallback {
    /**
     * Holds the SocketConnector for then or the b_2.a_2 for invoke, depending on the constructor
     * used.
     */
    public final Object d;
    public final Object e;
    public final int c;

    public r_2(SocketConnector connector, int port, RequestMiddleware.ConnectData clientParams){
        this.d = connector;
        this.c = port;
        this.e = clientParams;
    }

    public r_2(b_2.a_2 time, ab item, int port){
        this.d = time;
        this.e = item;
        this.c = port;
    }


    @Override
    public final void invoke(Object listener) {
        a_2.e0((b_2.a_2) this.d, (ab) this.e, this.c, (b_2) listener);
    }

    @Override
    public final ApiCall then(Object result) {
        SocketConnector connector = (SocketConnector) this.d;
        RequestMiddleware.ConnectData clientParams = (RequestMiddleware.ConnectData) this.e;
        InetAddress address = (InetAddress) result;
        ApiCall apiCall = new ApiCall<>();
        String format = String.format(Locale.ENGLISH, "%s:%s", address, this.c);
        clientParams.logger.log("attempting connection to ".concat(format));
        connector.client.server.connectSocket(new InetSocketAddress(address, this.c), new androidx.core.app.b_2(apiCall, 10));
        return apiCall;
    }
}
