package janus.media;

import janus.core.JanusRequest;
import janus.core.JanusResponse;
import janus.message.PluginData;

public final class KeepAliveRequest extends JanusRequest {

    public KeepAliveRequest(long sessionId) {
        // Same payload as the two-argument form; only the request name differs.
        super("keepalive", new PluginData(null, sessionId), new JanusResponse());
    }

    // An action of 1 builds a "destroy" request, any other value a "claim" request.
    public KeepAliveRequest(long sessionId, int action) {
        super((action == 1 ? "destroy" : "claim"), new PluginData(null, sessionId), new JanusResponse());
    }
}
