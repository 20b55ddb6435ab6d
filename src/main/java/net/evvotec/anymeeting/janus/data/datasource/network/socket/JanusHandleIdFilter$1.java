package net.evvotec.anymeeting.janus.data.datasource.network.socket;

import janus.event.JanusEvent;
import kotlin.jvm.functions.Function1;

/**
 * The predicate of {@link HandleIdFilter}: the Janus events sent by one plugin handle.
 */
final class JanusHandleIdFilter$1 implements Function1<JanusEvent, Boolean> {
    private final long handleId;

    JanusHandleIdFilter$1(long handleId) {
        this.handleId = handleId;
    }

    @Override
    public Boolean invoke(JanusEvent event) {
        Long sender = event.getSender();
        return sender != null && sender == handleId;
    }
}
