package io.debezium.server;

/**
 * Maps the destination of a change event to the name of the stream, topic or subject that a sink
 * writes it to. A bean of this type, when present, replaces the default mapping (the destination
 * unchanged).
 */
public interface StreamNameMapper {

    String map(String topic);
}
