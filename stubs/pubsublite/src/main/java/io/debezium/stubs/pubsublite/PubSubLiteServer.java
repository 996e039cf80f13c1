/*
 * Stand-in for the Google Cloud Pub/Sub Lite service, for tests and trials: a gRPC server of the
 * calls that the Pub/Sub Lite publisher makes (AdminService.GetTopicPartitions and the
 * PublisherService.Publish stream, on the served grpc-google-cloud-pubsublite-v1 service bases).
 * It keeps the published messages per topic and partition; topics are created with createTopic or
 * named on the command line, and an unknown topic is refused with NOT_FOUND.
 * Run it by hand: java -cp <classpath> io.debezium.stubs.pubsublite.PubSubLiteServer <port> [topic path...]
 */
package io.debezium.stubs.pubsublite;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.cloud.pubsublite.proto.AdminServiceGrpc;
import com.google.cloud.pubsublite.proto.Cursor;
import com.google.cloud.pubsublite.proto.GetTopicPartitionsRequest;
import com.google.cloud.pubsublite.proto.InitialPublishResponse;
import com.google.cloud.pubsublite.proto.MessagePublishResponse;
import com.google.cloud.pubsublite.proto.PubSubMessage;
import com.google.cloud.pubsublite.proto.PublishRequest;
import com.google.cloud.pubsublite.proto.PublishResponse;
import com.google.cloud.pubsublite.proto.PublisherServiceGrpc;
import com.google.cloud.pubsublite.proto.TopicPartitions;

import io.grpc.Server;
import io.grpc.Status;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

public class PubSubLiteServer implements AutoCloseable {

    /** The messages of each topic, one list a partition. */
    private final Map<String, List<List<PubSubMessage>>> topics = new ConcurrentHashMap<>();
    private final Server server;

    public PubSubLiteServer(int port) throws IOException {
        server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", port))
                .addService(new Admin())
                .addService(new Publisher())
                .build().start();
    }

    public int port() {
        return server.getPort();
    }

    /** Creates a topic, named by its path {@code projects/<project>/locations/<location>/topics/<topic>}. */
    public void createTopic(String name, int partitions) {
        final List<List<PubSubMessage>> lists = new ArrayList<>();
        for (int i = 0; i < partitions; i++) {
            lists.add(new CopyOnWriteArrayList<>());
        }
        topics.putIfAbsent(name, lists);
    }

    /** The messages published to a partition of a topic, in the order they arrived. */
    public List<PubSubMessage> messages(String name, int partition) {
        return topics.containsKey(name) ? topics.get(name).get(partition) : List.of();
    }

    private class Admin extends AdminServiceGrpc.AdminServiceImplBase {
        @Override
        public void getTopicPartitions(GetTopicPartitionsRequest request, StreamObserver<TopicPartitions> responseObserver) {
            final List<List<PubSubMessage>> partitions = topics.get(request.getName());
            if (partitions == null) {
                responseObserver.onError(Status.NOT_FOUND.withDescription("Topic not found: " + request.getName()).asRuntimeException());
                return;
            }
            responseObserver.onNext(TopicPartitions.newBuilder().setPartitionCount(partitions.size()).build());
            responseObserver.onCompleted();
        }
    }

    private class Publisher extends PublisherServiceGrpc.PublisherServiceImplBase {
        @Override
        public StreamObserver<PublishRequest> publish(StreamObserver<PublishResponse> responseObserver) {
            return new StreamObserver<>() {
                private List<PubSubMessage> partition;

                @Override
                public void onNext(PublishRequest request) {
                    if (request.hasInitialRequest()) {
                        final List<List<PubSubMessage>> partitions = topics.get(request.getInitialRequest().getTopic());
                        final long index = request.getInitialRequest().getPartition();
                        if (partitions == null || index >= partitions.size()) {
                            responseObserver.onError(Status.NOT_FOUND
                                    .withDescription("Topic partition not found: " + request.getInitialRequest().getTopic() + "/" + index)
                                    .asRuntimeException());
                            return;
                        }
                        partition = partitions.get((int) index);
                        responseObserver.onNext(PublishResponse.newBuilder().setInitialResponse(InitialPublishResponse.getDefaultInstance()).build());
                        return;
                    }
                    // Messages are stored exactly as sent, without the publish time that Pub/Sub
                    // Lite records with each stored message.
                    final List<PubSubMessage> messages = request.getMessagePublishRequest().getMessagesList();
                    final Cursor start;
                    synchronized (partition) {
                        start = Cursor.newBuilder().setOffset(partition.size()).build();
                        partition.addAll(messages);
                    }
                    responseObserver.onNext(PublishResponse.newBuilder().setMessageResponse(MessagePublishResponse.newBuilder()
                            .setStartCursor(start)
                            .addCursorRanges(MessagePublishResponse.CursorRange.newBuilder()
                                    .setStartCursor(start).setStartIndex(0).setEndIndex(messages.size())))
                            .build());
                }

                @Override
                public void onError(Throwable t) {
                }

                @Override
                public void onCompleted() {
                    responseObserver.onCompleted();
                }
            };
        }
    }

    @Override
    public void close() {
        server.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        final PubSubLiteServer server = new PubSubLiteServer(Integer.parseInt(args[0]));
        for (int i = 1; i < args.length; i++) {
            server.createTopic(args[i], 1);
        }
        System.out.println("Pub/Sub Lite stand-in listening on 127.0.0.1:" + server.port());
        server.server.awaitTermination();
    }
}
