/*
 * post accepts a JSON signal over HTTP and passes it to the running engine through
 * DebeziumServer's signaler. It checks the API flag first, then parses the body into the Signal
 * record and rejects missing fields, so a disabled API or a bad body never reaches the engine.
 */
package io.debezium.server.rest.signal;

import java.util.Map;

import jakarta.inject.Inject;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import org.jboss.logging.Logger;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.debezium.engine.DebeziumEngine;
import io.debezium.server.DebeziumServer;
import io.debezium.server.DebeziumServerConfig;

/**
 * Hands a signal posted to {@code /api/signals} to the running engine; open only when
 * {@code debezium.api.enabled} is true.
 */
@Path("/signals")
public class SignalResource {

    private static final Logger LOGGER = Logger.getLogger(SignalResource.class);
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Inject
    DebeziumServerConfig config;

    @Inject
    DebeziumServer server;

    /**
     * Jackson maps the JSON fields id, type, data and additionalData to these components by name,
     * and absent fields become null; by default an unknown field makes readValue fail, which
     * yields 400.
     */
    public record Signal(String id, String type, String data, Map<String, Object> additionalData) {
    }

    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    public Response post(String body) {
        if (!config.api().enabled()) {
            // When disabled, the endpoint answers 404, the same as a path with no resource.
            return Response.status(Response.Status.NOT_FOUND).build();
        }
        final Signal signal;
        try {
            signal = MAPPER.readValue(body, Signal.class);
        }
        catch (JsonProcessingException e) {
            return Response.status(Response.Status.BAD_REQUEST).entity("Signal is not valid JSON: " + e.getOriginalMessage()).build();
        }
        // readValue returns null for the JSON literal null, hence the first test; data and
        // additionalData may stay null. For example, {"id":"1"} gets 400 here, while
        // {"id":"1","type":"log"} passes.
        if (signal == null || signal.id() == null || signal.type() == null) {
            return Response.status(Response.Status.BAD_REQUEST).entity("Signal must have an id and a type").build();
        }
        LOGGER.debugf("Received signal %s", signal);
        server.getSignaler().signal(new DebeziumEngine.Signal(signal.id(), signal.type(), signal.data(), signal.additionalData()));
        // 202 means the signal was handed to the engine, not that it has been acted on.
        return Response.accepted().build();
    }
}
