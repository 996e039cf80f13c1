/*
 * Stand-in for a Milvus server, for tests and trials: a gRPC server of the Milvus calls that
 * MilvusClientV2 and the Milvus sink make (Connect, CreateCollection, HasCollection,
 * DescribeCollection, Upsert, Delete, and ListDatabases with its one database "default"), on the service base that the served milvus-sdk-java holds.
 * It keeps the rows of each collection by primary key; deletes take an expression
 * "<primary key> in [...]".
 * Run it by hand: java -cp <classpath> io.debezium.stubs.milvus.MilvusServer <port>
 */
package io.debezium.stubs.milvus;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.protobuf.InvalidProtocolBufferException;

import io.grpc.Server;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;
import io.milvus.grpc.BoolResponse;
import io.milvus.grpc.CollectionSchema;
import io.milvus.grpc.ConnectRequest;
import io.milvus.grpc.ConnectResponse;
import io.milvus.grpc.CreateCollectionRequest;
import io.milvus.grpc.DataType;
import io.milvus.grpc.DeleteRequest;
import io.milvus.grpc.DescribeCollectionRequest;
import io.milvus.grpc.DescribeCollectionResponse;
import io.milvus.grpc.ErrorCode;
import io.milvus.grpc.FieldData;
import io.milvus.grpc.FieldSchema;
import io.milvus.grpc.HasCollectionRequest;
import io.milvus.grpc.ListDatabasesRequest;
import io.milvus.grpc.ListDatabasesResponse;
import io.milvus.grpc.MilvusServiceGrpc;
import io.milvus.grpc.MutationResult;
import io.milvus.grpc.Status;
import io.milvus.grpc.UpsertRequest;

public class MilvusServer extends MilvusServiceGrpc.MilvusServiceImplBase implements AutoCloseable {

    private static final Pattern IN_EXPRESSION = Pattern.compile("\\s*(\\w+)\\s+in\\s+\\[(.*)]\\s*");

    private record Collection(long id, CollectionSchema schema, Map<Object, Map<String, Object>> rows) {
    }

    private final Map<String, Collection> collections = new ConcurrentHashMap<>();
    private final AtomicLong collectionIds = new AtomicLong();
    private final Server server;

    public MilvusServer(int port) throws IOException {
        server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", port)).addService(this).build().start();
    }

    public int port() {
        return server.getPort();
    }

    /** The rows of a collection, by primary key. */
    public Map<Object, Map<String, Object>> rows(String collection) {
        return collections.containsKey(collection) ? collections.get(collection).rows() : Map.of();
    }

    private static Status success() {
        return Status.newBuilder().setErrorCode(ErrorCode.Success).setCode(0).build();
    }

    private static Status failure(ErrorCode code, String reason) {
        return Status.newBuilder().setErrorCode(code).setCode(code.getNumber() == 0 ? 1 : code.getNumber()).setReason(reason).build();
    }

    private static <T> void reply(StreamObserver<T> observer, T response) {
        observer.onNext(response);
        observer.onCompleted();
    }

    @Override
    public void connect(ConnectRequest request, StreamObserver<ConnectResponse> responseObserver) {
        reply(responseObserver, ConnectResponse.newBuilder().setStatus(success()).setIdentifier(1).build());
    }

    @Override
    public void listDatabases(ListDatabasesRequest request, StreamObserver<ListDatabasesResponse> responseObserver) {
        reply(responseObserver, ListDatabasesResponse.newBuilder().setStatus(success()).addDbNames("default").build());
    }

    @Override
    public void createCollection(CreateCollectionRequest request, StreamObserver<Status> responseObserver) {
        try {
            final CollectionSchema schema = CollectionSchema.parseFrom(request.getSchema());
            final Collection created = new Collection(collectionIds.incrementAndGet(), schema, new ConcurrentHashMap<>());
            reply(responseObserver, collections.putIfAbsent(request.getCollectionName(), created) == null ? success()
                    : failure(ErrorCode.IllegalArgument, "collection already exists: " + request.getCollectionName()));
        }
        catch (InvalidProtocolBufferException e) {
            reply(responseObserver, failure(ErrorCode.IllegalArgument, "invalid schema: " + e.getMessage()));
        }
    }

    @Override
    public void hasCollection(HasCollectionRequest request, StreamObserver<BoolResponse> responseObserver) {
        reply(responseObserver, BoolResponse.newBuilder().setStatus(success()).setValue(collections.containsKey(request.getCollectionName())).build());
    }

    @Override
    public void describeCollection(DescribeCollectionRequest request, StreamObserver<DescribeCollectionResponse> responseObserver) {
        final Collection collection = collections.get(request.getCollectionName());
        // Reports one shard whatever number the create request asked for, unlike Milvus, which
        // reports the shard count the collection was created with.
        reply(responseObserver, collection == null
                ? DescribeCollectionResponse.newBuilder()
                        .setStatus(failure(ErrorCode.CollectionNotExists, "collection not found: " + request.getCollectionName())).build()
                : DescribeCollectionResponse.newBuilder().setStatus(success()).setSchema(collection.schema())
                        .setCollectionID(collection.id()).setCollectionName(request.getCollectionName()).setShardsNum(1).build());
    }

    @Override
    public void upsert(UpsertRequest request, StreamObserver<MutationResult> responseObserver) {
        final Collection collection = collections.get(request.getCollectionName());
        if (collection == null) {
            reply(responseObserver, MutationResult.newBuilder()
                    .setStatus(failure(ErrorCode.CollectionNotExists, "collection not found: " + request.getCollectionName())).build());
            return;
        }
        // Rows are stored as sent, with no check against the schema, and the result carries only
        // the count, unlike Milvus, which rejects rows that do not fit the schema and returns the
        // primary keys it wrote.
        final String primaryKey = primaryKey(collection.schema());
        for (int i = 0; i < request.getNumRows(); i++) {
            final Map<String, Object> row = new LinkedHashMap<>();
            for (FieldData field : request.getFieldsDataList()) {
                row.put(field.getFieldName(), value(field, i));
            }
            collection.rows().put(row.get(primaryKey), row);
        }
        reply(responseObserver, MutationResult.newBuilder().setStatus(success()).setUpsertCnt(request.getNumRows()).build());
    }

    @Override
    public void delete(DeleteRequest request, StreamObserver<MutationResult> responseObserver) {
        final Collection collection = collections.get(request.getCollectionName());
        // Only an expression that names the primary key with a list of literals is accepted,
        // unlike Milvus, which takes general boolean filter expressions for deletes.
        final Matcher matcher = IN_EXPRESSION.matcher(request.getExpr());
        if (collection == null || !matcher.matches() || !matcher.group(1).equals(primaryKey(collection.schema()))) {
            reply(responseObserver, MutationResult.newBuilder()
                    .setStatus(failure(ErrorCode.IllegalArgument, "cannot delete from " + request.getCollectionName() + " by " + request.getExpr()))
                    .build());
            return;
        }
        long deleted = 0;
        for (String id : matcher.group(2).split(",")) {
            final String text = id.trim();
            final Object key = text.startsWith("\"") || text.startsWith("'") ? text.substring(1, text.length() - 1) : (Object) Long.parseLong(text);
            deleted += collection.rows().remove(key) == null ? 0 : 1;
        }
        reply(responseObserver, MutationResult.newBuilder().setStatus(success()).setDeleteCnt(deleted).build());
    }

    private static String primaryKey(CollectionSchema schema) {
        return schema.getFieldsList().stream().filter(FieldSchema::getIsPrimaryKey).findFirst().orElseThrow().getName();
    }

    private static Object value(FieldData field, int row) {
        final DataType type = field.getType();
        switch (type) {
            case Bool:
                return field.getScalars().getBoolData().getData(row);
            case Int8:
            case Int16:
            case Int32:
                return (long) field.getScalars().getIntData().getData(row);
            case Int64:
                return field.getScalars().getLongData().getData(row);
            case Float:
                return (double) field.getScalars().getFloatData().getData(row);
            case Double:
                return field.getScalars().getDoubleData().getData(row);
            case VarChar:
            case String:
                return field.getScalars().getStringData().getData(row);
            case JSON:
                return field.getScalars().getJsonData().getData(row).toStringUtf8();
            case FloatVector:
                final int dim = (int) field.getVectors().getDim();
                return new ArrayList<>(field.getVectors().getFloatVector().getDataList().subList(row * dim, (row + 1) * dim));
            default:
                throw new IllegalArgumentException("Field type " + type + " is not supported by the stand-in");
        }
    }

    @Override
    public void close() {
        server.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        final MilvusServer server = new MilvusServer(Integer.parseInt(args[0]));
        System.out.println("Milvus stand-in listening on 127.0.0.1:" + server.port());
        server.server.awaitTermination();
    }
}
