/*
 * Tests the Qdrant sink against a QdrantServer run inside the test JVM. The end-to-end test
 * creates a two-dimensional "customers" collection and sends creates, an update, a delete and a
 * null-value record through Debezium Server. It then waits for the collection to settle on the one
 * surviving point with its updated vector and payload. A second run feeds a row with no numeric
 * array and expects the engine to fail. A unit test drives QdrantChangeConsumer.point directly to
 * check how the vector field is chosen and removed from the payload.
 */
package io.debezium.server.qdrant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.debezium.server.ServerProcess;
import io.debezium.stubs.qdrant.QdrantServer;
import io.qdrant.client.PointIdFactory;
import io.qdrant.client.QdrantClient;
import io.qdrant.client.QdrantGrpcClient;
import io.qdrant.client.grpc.Collections.Distance;
import io.qdrant.client.grpc.Collections.VectorParams;

class QdrantChangeConsumerTest {

    /**
     * Points the sink at the in-JVM server's host and the port it reports.
     */
    private static Map<String, String> sink(QdrantServer qdrant) {
        return Map.of("debezium.sink.type", "qdrant",
                "debezium.sink.qdrant.host", "127.0.0.1",
                "debezium.sink.qdrant.port", String.valueOf(qdrant.port()));
    }

    /**
     * Builds a change-event envelope with a null before image. For example, event("d", 2, "null")
     * gives a delete whose after image is null.
     */
    private static String event(String op, int id, String after) {
        return "{\"destination\":\"customers\",\"key\":{\"id\":" + id + "},\"value\":{\"before\":null,\"after\":" + after + ",\"op\":\"" + op + "\"}}";
    }

    @Test
    void collectionEndsHoldingTheSurvivingPointsWithVectorsAndPayloads() throws Exception {
        try (QdrantServer qdrant = new QdrantServer(0)) {
            try (QdrantClient client = new QdrantClient(QdrantGrpcClient.newBuilder("127.0.0.1", qdrant.port(), false).build())) {
                // The collection takes 2-element vectors with cosine distance. It must exist
                // before the server starts, and each embedding below has exactly two numbers.
                client.createCollectionAsync("customers", VectorParams.newBuilder().setSize(2).setDistance(Distance.Cosine).build()).get();
            }
            // Point 1 is created and then updated to "annie" with [0.3,0.4]. Point 2 is created,
            // deleted, and then followed by a record with a null value. Only point 1 should
            // remain.
            try (ServerProcess server = new ServerProcess(sink(qdrant), List.of(
                    event("c", 1, "{\"id\":1,\"name\":\"anne\",\"embedding\":[0.1,0.2]}"),
                    event("c", 2, "{\"id\":2,\"name\":\"bob\",\"embedding\":[0.5,0.6]}"),
                    event("u", 1, "{\"id\":1,\"name\":\"annie\",\"embedding\":[0.3,0.4]}"),
                    event("d", 2, "null"),
                    "{\"destination\":\"customers\",\"key\":{\"id\":2},\"value\":null}"))) {
                server.awaitStarted();
                // Polls every 100 ms, sleeping in the update clause, until only id 1 remains with
                // the updated vector. The assertion inside fails after 30 s and shows the current
                // points and the server log.
                for (long end = System.currentTimeMillis() + 30_000; !qdrant.points("customers").keySet().equals(Set.of(1L))
                        || !qdrant.points("customers").get(1L).vector().equals(List.of(0.3f, 0.4f)); Thread.sleep(100)) {
                    assertTrue(System.currentTimeMillis() < end, "points: " + qdrant.points("customers") + "\n" + server.log());
                }
                QdrantServer.Point point = qdrant.points("customers").get(1L);
                // The payload keeps the row's other fields, and the embedding array is left out
                // because it became the vector.
                assertEquals(Set.of("id", "name"), point.payload().keySet());
                assertEquals("annie", point.payload().get("name").getStringValue());
                assertEquals(1L, point.payload().get("id").getIntegerValue());
            }
        }
    }

    @Test
    void recordWithoutUsableVectorEndsTheEngineWithFailure() throws Exception {
        try (QdrantServer qdrant = new QdrantServer(0);
                ServerProcess server = new ServerProcess(sink(qdrant), List.of(event("c", 1, "{\"id\":1,\"name\":\"anne\"}")))) {
            server.awaitStarted();
            assertTrue(server.awaitLog("Connector completed with an error"), server.log());
            assertTrue(server.log().contains("No usable vector field for collection 'customers'"), server.log());
            assertEquals(503, server.get("/q/health/live").statusCode());
        }
    }

    @Test
    void vectorIsTheConfiguredFieldElseTheOnlyNumericArray() throws Exception {
        // "tags" holds strings, so twoArrays has two numeric arrays (a and b) and oneArray has
        // exactly one (b).
        ObjectMapper mapper = new ObjectMapper();
        QdrantChangeConsumer consumer = new QdrantChangeConsumer();
        var twoArrays = mapper.readTree("{\"id\":1,\"a\":[1,2],\"b\":[3,4],\"tags\":[\"x\"]}");
        var oneArray = mapper.readTree("{\"id\":1,\"b\":[3,4],\"tags\":[\"x\"]}");

        // With no configured field names, the only numeric array becomes the vector. Two
        // candidates are ambiguous, so point throws IllegalArgumentException.
        consumer.vectorFieldNames = Optional.empty();
        assertEquals(List.of(3f, 4f), consumer.point("customers", PointIdFactory.id(1), oneArray).getVectors().getVector().getDataList());
        assertThrows(IllegalArgumentException.class, () -> consumer.point("customers", PointIdFactory.id(1), twoArrays));

        // The setting lists collection:field pairs separated by commas with spaces. For collection
        // customers, field a is picked, so the vector is [1,2], and a is dropped from the payload
        // while b and tags stay.
        consumer.vectorFieldNames = Optional.of("orders:b, customers:a");
        assertEquals(List.of(1f, 2f), consumer.point("customers", PointIdFactory.id(1), twoArrays).getVectors().getVector().getDataList());
        assertEquals(Set.of("id", "b", "tags"), consumer.point("customers", PointIdFactory.id(1), twoArrays).getPayloadMap().keySet());
    }
}
