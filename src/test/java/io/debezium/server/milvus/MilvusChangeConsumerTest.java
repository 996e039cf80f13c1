/*
 * Tests the milvus sink against a MilvusServer stub created by the test on port 0 and read back
 * through port() and rows(). One test creates a customers collection with an id key, a name, a
 * JSON doc and a two-dimensional float vector through the real client, replays create, update,
 * delete and tombstone events, and polls until only row 1 with its updated name remains. Another
 * expects a missing collection to end the engine with an error. The third calls row() directly to
 * check that JSON strings are unwound only when unwindJson is set.
 */
package io.debezium.server.milvus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.debezium.server.ServerProcess;
import io.debezium.stubs.milvus.MilvusServer;
import io.milvus.v2.client.ConnectConfig;
import io.milvus.v2.client.MilvusClientV2;
import io.milvus.v2.common.DataType;
import io.milvus.v2.service.collection.request.AddFieldReq;
import io.milvus.v2.service.collection.request.CreateCollectionReq;

class MilvusChangeConsumerTest {

    private static Map<String, String> sink(MilvusServer milvus) {
        return Map.of("debezium.sink.type", "milvus",
                "debezium.sink.milvus.uri", "http://127.0.0.1:" + milvus.port(),
                "debezium.sink.milvus.unwind.json", "true");
    }

    private static String event(String op, int id, String name) {
        // A null name yields a null after image, as a delete event carries.
        String after = name == null ? "null"
                : "{\"id\":" + id + ",\"name\":\"" + name + "\",\"doc\":\"{\\\"tag\\\":\\\"" + name + "\\\"}\",\"vector\":[0.5," + id + ".0]}";
        return "{\"destination\":\"customers\",\"key\":{\"id\":" + id + "},\"value\":{\"before\":null,\"after\":" + after + ",\"op\":\"" + op + "\"}}";
    }

    @Test
    void collectionEndsHoldingTheSurvivingRowsWithTheirLatestValues() throws Exception {
        try (MilvusServer milvus = new MilvusServer(0)) {
            MilvusClientV2 client = new MilvusClientV2(ConnectConfig.builder().uri("http://127.0.0.1:" + milvus.port()).build());
            CreateCollectionReq.CollectionSchema schema = client.createSchema();
            schema.addField(AddFieldReq.builder().fieldName("id").dataType(DataType.Int64).isPrimaryKey(true).autoID(false).build());
            schema.addField(AddFieldReq.builder().fieldName("name").dataType(DataType.VarChar).maxLength(100).build());
            schema.addField(AddFieldReq.builder().fieldName("doc").dataType(DataType.JSON).build());
            schema.addField(AddFieldReq.builder().fieldName("vector").dataType(DataType.FloatVector).dimension(2).build());
            client.createCollection(CreateCollectionReq.builder().collectionName("customers").collectionSchema(schema).build());
            client.close();

            try (ServerProcess server = new ServerProcess(sink(milvus), List.of(
                    event("c", 1, "anne"), event("c", 2, "bob"), event("u", 1, "annie"), event("d", 2, null),
                    "{\"destination\":\"customers\",\"key\":{\"id\":2},\"value\":null}"))) {
                server.awaitStarted();
                // Loops until the key set is exactly {1} and row 1's name is annie, failing with
                // the rows and the server log once 30 s have passed.
                for (long end = System.currentTimeMillis() + 30_000; !milvus.rows("customers").keySet().equals(java.util.Set.of(1L))
                        || !"annie".equals(milvus.rows("customers").get(1L).get("name")); Thread.sleep(100)) {
                    assertTrue(System.currentTimeMillis() < end, "rows: " + milvus.rows("customers") + "\n" + server.log());
                }
                Map<String, Object> row = milvus.rows("customers").get(1L);
                // The doc field is stored as a JSON string, so it is parsed to compare it with the
                // map the update event carried.
                assertEquals(Map.of("tag", "annie"), new ObjectMapper().readValue((String) row.get("doc"), Map.class));
                // The event's vector [0.5,1.0] for id 1 must come back as Java floats.
                assertEquals(List.of(0.5f, 1.0f), row.get("vector"));
            }
        }
    }

    @Test
    void destinationWithoutCollectionEndsTheEngineWithFailure() throws Exception {
        try (MilvusServer milvus = new MilvusServer(0);
                ServerProcess server = new ServerProcess(sink(milvus), List.of(event("c", 1, "anne")))) {
            server.awaitStarted();
            assertTrue(server.awaitLog("Connector completed with an error"), server.log());
            assertTrue(server.log().contains("Collection 'customers' does not exist"), server.log());
            assertEquals(503, server.get("/q/health/live").statusCode());
        }
    }

    @Test
    void jsonStringFieldsAreUnwoundOnlyWhenConfigured() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        MilvusChangeConsumer consumer = new MilvusChangeConsumer();
        var after = mapper.readTree("{\"id\":1,\"doc\":\"{\\\"a\\\":1}\",\"note\":\"{\\\"b\\\":2}\",\"name\":\"x\"}");
        // Only doc carries the Json schema name; note holds JSON text but has an empty schema
        // name.
        Map<String, String> schemaNames = Map.of("id", "", "doc", "io.debezium.data.Json", "note", "", "name", "");

        consumer.unwindJson = false;
        // With unwinding off, both doc and note stay strings.
        assertEquals("{\"id\":1,\"doc\":\"{\\\"a\\\":1}\",\"note\":\"{\\\"b\\\":2}\",\"name\":\"x\"}", consumer.row(after, schemaNames).toString());

        consumer.unwindJson = true;
        // With unwinding on and schema names given, only doc is parsed into an object and note
        // stays a string.
        assertEquals("{\"id\":1,\"doc\":{\"a\":1},\"note\":\"{\\\"b\\\":2}\",\"name\":\"x\"}", consumer.row(after, schemaNames).toString());
        // With no schema names at all, note is unwound as well, while name "x" stays a string.
        assertEquals("{\"id\":1,\"doc\":{\"a\":1},\"note\":{\"b\":2},\"name\":\"x\"}", consumer.row(after, Map.of()).toString());
    }
}
