/*
 * Stand-in for a Qdrant server, for tests and trials: a gRPC server of the Qdrant calls that the
 * Qdrant sink and a user creating collections make (Collections.Create, Points.Upsert and
 * Points.Delete by ids), on the service bases that the served io.qdrant:client holds. It keeps the
 * points of each collection by id; an unknown collection is refused with NOT_FOUND.
 * Run it by hand: java -cp <classpath> io.debezium.stubs.qdrant.QdrantServer <port>
 */
package io.debezium.stubs.qdrant;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.grpc.Server;
import io.grpc.Status;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;
import io.qdrant.client.grpc.Collections.CollectionOperationResponse;
import io.qdrant.client.grpc.Collections.CreateCollection;
import io.qdrant.client.grpc.CollectionsGrpc;
import io.qdrant.client.grpc.JsonWithInt.Value;
import io.qdrant.client.grpc.Points.DeletePoints;
import io.qdrant.client.grpc.Points.PointId;
import io.qdrant.client.grpc.Points.PointStruct;
import io.qdrant.client.grpc.Points.PointsOperationResponse;
import io.qdrant.client.grpc.Points.UpdateResult;
import io.qdrant.client.grpc.Points.UpdateStatus;
import io.qdrant.client.grpc.Points.UpsertPoints;
import io.qdrant.client.grpc.PointsGrpc;

public class QdrantServer implements AutoCloseable {

    /** A point as kept: its vector and payload. */
    public record Point(List<Float> vector, Map<String, Value> payload) {
    }

    private final Map<String, Map<Object, Point>> collections = new ConcurrentHashMap<>();
    private final Server server;

    public QdrantServer(int port) throws IOException {
        server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", port))
                .addService(new Collections())
                .addService(new Points())
                .build().start();
    }

    public int port() {
        return server.getPort();
    }

    /** The points of a collection, by id (a Long or a UUID string). */
    public Map<Object, Point> points(String collection) {
        return collections.getOrDefault(collection, Map.of());
    }

    private static Object key(PointId id) {
        return id.hasNum() ? (Object) id.getNum() : id.getUuid();
    }

    private class Collections extends CollectionsGrpc.CollectionsImplBase {
        @Override
        public void create(CreateCollection request, StreamObserver<CollectionOperationResponse> responseObserver) {
            // An existing name gives result false here, whereas Qdrant itself fails the call with
            // an error; the request's vector settings are ignored, so no size is ever checked.
            final boolean created = collections.putIfAbsent(request.getCollectionName(), new ConcurrentHashMap<>()) == null;
            responseObserver.onNext(CollectionOperationResponse.newBuilder().setResult(created).build());
            responseObserver.onCompleted();
        }
    }

    private class Points extends PointsGrpc.PointsImplBase {
        @Override
        public void upsert(UpsertPoints request, StreamObserver<PointsOperationResponse> responseObserver) {
            final Map<Object, Point> points = collections.get(request.getCollectionName());
            if (points == null) {
                notFound(request.getCollectionName(), responseObserver);
                return;
            }
            for (PointStruct point : request.getPointsList()) {
                // Only the unnamed vector is kept, without Qdrant's check of its size; points with
                // named vectors are stored with an empty list.
                points.put(key(point.getId()), new Point(List.copyOf(point.getVectors().getVector().getDataList()), Map.copyOf(point.getPayloadMap())));
            }
            completed(responseObserver);
        }

        @Override
        public void delete(DeletePoints request, StreamObserver<PointsOperationResponse> responseObserver) {
            final Map<Object, Point> points = collections.get(request.getCollectionName());
            if (points == null) {
                notFound(request.getCollectionName(), responseObserver);
                return;
            }
            // A delete by filter reads an empty id list here and removes nothing, whereas Qdrant
            // deletes the matching points.
            for (PointId id : request.getPoints().getPoints().getIdsList()) {
                points.remove(key(id));
            }
            completed(responseObserver);
        }

        private void notFound(String collection, StreamObserver<PointsOperationResponse> responseObserver) {
            responseObserver.onError(Status.NOT_FOUND.withDescription("Collection `" + collection + "` doesn't exist!").asRuntimeException());
        }

        private void completed(StreamObserver<PointsOperationResponse> responseObserver) {
            responseObserver.onNext(PointsOperationResponse.newBuilder()
                    .setResult(UpdateResult.newBuilder().setStatus(UpdateStatus.Completed)).build());
            responseObserver.onCompleted();
        }
    }

    @Override
    public void close() {
        server.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        final QdrantServer server = new QdrantServer(Integer.parseInt(args[0]));
        System.out.println("Qdrant stand-in listening on 127.0.0.1:" + server.port());
        server.server.awaitTermination();
    }
}
