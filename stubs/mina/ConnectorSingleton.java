/*
 * Stand-in for the push client's ConnectorSingleton (package mina), written from the app's
 * calls: the process's one Apache MINA NioSocketConnector, made on first use with a UTF-8
 * text-line codec (filter "codec") and a handler that does nothing, so that its managed
 * sessions are the connections it has made and session.write(String) sends one line.
 */
package mina;

import java.nio.charset.Charset;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class ConnectorSingleton {

    private static NioSocketConnector connector;

    private ConnectorSingleton() {
    }

    public static synchronized NioSocketConnector getInstance() {
        if (connector == null) {
            NioSocketConnector c = new NioSocketConnector();
            c.getFilterChain().addLast("codec",
                    new ProtocolCodecFilter(new TextLineCodecFactory(Charset.forName("UTF-8"))));
            c.setHandler(new IoHandlerAdapter());
            connector = c;
        }
        return connector;
    }
}
