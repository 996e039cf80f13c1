/*
 * Tests the kinesis sink end to end against a local kinesalite server started once for the class
 * as a Node.js process, with an SDK client pointed at it to create streams and read records back.
 * One test creates two streams, feeds three events through a server process and checks that each
 * record lands in the stream named by its destination, with its key as the partition key and the
 * null key replaced by the configured text. The other test sends to a stream that does not exist
 * and expects the engine to end with an error and liveness to answer 503.
 */
package io.debezium.server.kinesis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import io.debezium.server.ServerProcess;
import software.amazon.awssdk.auth.credentials.AwsBasicCredentials;
import software.amazon.awssdk.auth.credentials.StaticCredentialsProvider;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.kinesis.KinesisClient;
import software.amazon.awssdk.services.kinesis.model.Record;
import software.amazon.awssdk.services.kinesis.model.ShardIteratorType;

/**
 * Runs against kinesalite (stubs/kinesis), started on a free loopback port.
 */
class KinesisChangeConsumerTest {

    // kinesalite keeps data sent in CBOR in a form it cannot give back: clients talk JSON to it
    private static final Map<String, String> ENVIRONMENT = Map.of("AWS_ACCESS_KEY_ID", "test", "AWS_SECRET_ACCESS_KEY", "test",
            "CBOR_ENABLED", "false");

    private static Process kinesalite;
    private static String endpoint;
    private static KinesisClient kinesis;

    @BeforeAll
    static void startKinesalite() throws Exception {
        // A free port is picked by binding port 0 and closing the socket before kinesalite starts
        // on it.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // A zero createStreamMs makes new streams usable at once, so the test can write to them
        // right after createStream.
        kinesalite = new ProcessBuilder("node", Path.of("stubs/kinesis/node_modules/kinesalite/cli.js").toAbsolutePath().toString(),
                "--port", String.valueOf(port), "--createStreamMs", "0").redirectErrorStream(true).start();
        endpoint = "http://127.0.0.1:" + port;
        // The test's own client also switches CBOR off, so it reads records in the JSON form that
        // kinesalite can give back.
        System.setProperty("aws.cborEnabled", "false");
        kinesis = KinesisClient.builder().region(Region.US_EAST_1).endpointOverride(URI.create(endpoint))
                .credentialsProvider(StaticCredentialsProvider.create(AwsBasicCredentials.create("test", "test"))).build();
        // Retries listStreams every 200 ms until kinesalite answers, and rethrows the last error
        // once 20 s have passed.
        for (long end = System.currentTimeMillis() + 20_000;; Thread.sleep(200)) {
            try {
                kinesis.listStreams();
                break;
            }
            catch (RuntimeException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
    }

    @AfterAll
    static void stopKinesalite() {
        kinesis.close();
        kinesalite.destroy();
    }

    private static Map<String, String> sink() {
        return Map.of("debezium.sink.type", "kinesis",
                "debezium.sink.kinesis.region", "us-east-1",
                "debezium.sink.kinesis.endpoint", endpoint,
                "debezium.sink.kinesis.null.key", "nokey");
    }

    @Test
    void recordsAreReadBackFromTheirStreamsWithTheirPartitionKeys() throws Exception {
        for (String stream : List.of("inventory.customers", "inventory.orders")) {
            // The streams are created before the server starts, because a destination without a
            // stream ends the engine with an error, as the second test shows.
            kinesis.createStream(b -> b.streamName(stream).shardCount(1));
        }
        try (ServerProcess server = new ServerProcess(sink(), List.of(
                "{\"destination\":\"inventory.customers\",\"key\":{\"id\":1},\"value\":{\"id\":1}}",
                "{\"destination\":\"inventory.orders\",\"key\":null,\"value\":{\"id\":2}}",
                "{\"destination\":\"inventory.customers\",\"key\":{\"id\":3},\"value\":{\"id\":3}}"), ENVIRONMENT)) {
            server.awaitStarted();
            // Each entry is "partition-key data": the key {"id":1} becomes the partition key text
            // and the value {"id":1} the data, in send order within the one shard.
            assertEquals(List.of("{\"id\":1} {\"id\":1}", "{\"id\":3} {\"id\":3}"), read("inventory.customers", 2));
            assertEquals(List.of("nokey {\"id\":2}"), read("inventory.orders", 1));
        }
    }

    @Test
    void destinationWithoutStreamEndsTheEngineWithFailure() throws Exception {
        try (ServerProcess server = new ServerProcess(sink(), List.of(
                "{\"destination\":\"nosuchstream\",\"key\":{\"id\":1},\"value\":{\"id\":1}}"), ENVIRONMENT)) {
            server.awaitStarted();
            assertTrue(server.awaitLog("Connector completed with an error"), server.log());
            assertTrue(server.log().contains("nosuchstream"), server.log());
            // Liveness reports 503 once the engine has ended with an error.
            assertEquals(503, server.get("/q/health/live").statusCode());
        }
    }

    /** Reads the stream's records as "partition-key data". */
    private static List<String> read(String stream, int count) throws InterruptedException {
        String shard = kinesis.listShards(b -> b.streamName(stream)).shards().get(0).shardId();
        // TRIM_HORIZON starts at the oldest record in the shard, so records written before the
        // read began are returned.
        String iterator = kinesis.getShardIterator(b -> b.streamName(stream).shardId(shard)
                .shardIteratorType(ShardIteratorType.TRIM_HORIZON)).shardIterator();
        List<String> records = new ArrayList<>();
        // Polls every 200 ms until at least count records arrived or 30 s passed; fewer records
        // than expected make the caller's assertEquals fail.
        for (long end = System.currentTimeMillis() + 30_000; records.size() < count && System.currentTimeMillis() < end; Thread.sleep(200)) {
            // The lambda needs an effectively final copy of the iterator, which changes on each
            // pass.
            String current = iterator;
            var response = kinesis.getRecords(b -> b.shardIterator(current));
            for (Record record : response.records()) {
                records.add(record.partitionKey() + " " + record.data().asString(StandardCharsets.UTF_8));
            }
            // Each getRecords call yields the iterator for the next read position.
            iterator = response.nextShardIterator();
        }
        return records;
    }
}
