/*
 * Stand-in for the Google Cloud Pub/Sub service, for tests and trials: a gRPC server of the
 * Publisher service (the served grpc-google-cloud-pubsub-v1 service base) that keeps the published
 * messages per topic. Topics are created with CreateTopic, or named on the command line; publishing
 * to a topic it does not know fails with NOT_FOUND, as Pub/Sub does.
 * Run it by hand: java -cp <classpath> io.debezium.stubs.pubsub.PubSubServer <port> [topic path...]
 */
package io.debezium.stubs.pubsub;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import com.google.pubsub.v1.PublishRequest;
import com.google.pubsub.v1.PublishResponse;
import com.google.pubsub.v1.PublisherGrpc;
import com.google.pubsub.v1.PubsubMessage;
import com.google.pubsub.v1.Topic;

import io.grpc.Server;
import io.grpc.Status;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

public class PubSubServer extends PublisherGrpc.PublisherImplBase implements AutoCloseable {

    private final Map<String, List<PubsubMessage>> topics = new ConcurrentHashMap<>();
    private final AtomicLong messageIds = new AtomicLong();
    private final Server server;

    public PubSubServer(int port) throws IOException {
        server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", port)).addService(this).build().start();
    }

    public int port() {
        return server.getPort();
    }

    /** Creates a topic, named by its path {@code projects/<project>/topics/<topic>}. */
    public void createTopic(String name) {
        topics.putIfAbsent(name, new CopyOnWriteArrayList<>());
    }

    /** The messages published to a topic, in the order they arrived. */
    public List<PubsubMessage> messages(String name) {
        return topics.getOrDefault(name, List.of());
    }

    @Override
    public void createTopic(Topic request, StreamObserver<Topic> responseObserver) {
        if (topics.putIfAbsent(request.getName(), new CopyOnWriteArrayList<>()) != null) {
            responseObserver.onError(Status.ALREADY_EXISTS.withDescription("Topic already exists").asRuntimeException());
            return;
        }
        responseObserver.onNext(request);
        responseObserver.onCompleted();
    }

    @Override
    public void publish(PublishRequest request, StreamObserver<PublishResponse> responseObserver) {
        final List<PubsubMessage> messages = topics.get(request.getTopic());
        if (messages == null) {
            responseObserver.onError(Status.NOT_FOUND.withDescription("Topic not found: " + request.getTopic()).asRuntimeException());
            return;
        }
        final PublishResponse.Builder response = PublishResponse.newBuilder();
        for (PubsubMessage message : request.getMessagesList()) {
            final String id = String.valueOf(messageIds.incrementAndGet());
            messages.add(message.toBuilder().setMessageId(id).build());
            response.addMessageIds(id);
        }
        responseObserver.onNext(response.build());
        responseObserver.onCompleted();
    }

    @Override
    public void close() {
        server.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        final PubSubServer server = new PubSubServer(Integer.parseInt(args[0]));
        for (int i = 1; i < args.length; i++) {
            server.createTopic(args[i]);
        }
        System.out.println("Pub/Sub stand-in listening on 127.0.0.1:" + server.port());
        server.server.awaitTermination();
    }
}
