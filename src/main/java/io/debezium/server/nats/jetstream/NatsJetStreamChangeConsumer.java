/*
 * Publishes change events to NATS JetStream subjects. connect either takes a JetStream from a
 * qualified bean or opens a connection from the url and the optional credential and TLS settings,
 * can create a stream first, and keeps both the connection and its JetStream; close ends the
 * connection only when one was opened here. handleBatch publishes each value to the mapped subject
 * one at a time and marks each record after its publish returns, so events reach the server in
 * batch order.
 */
package io.debezium.server.nats.jetstream;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.List;
import java.util.Optional;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.enterprise.context.Dependent;
import jakarta.enterprise.inject.Instance;
import jakarta.inject.Inject;
import jakarta.inject.Named;

import org.eclipse.microprofile.config.Config;
import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.jboss.logging.Logger;

import io.debezium.engine.ChangeEvent;
import io.debezium.engine.DebeziumEngine;
import io.debezium.server.BaseChangeConsumer;
import io.debezium.server.CustomConsumerBuilder;
import io.nats.client.Connection;
import io.nats.client.JetStream;
import io.nats.client.JetStreamManagement;
import io.nats.client.Nats;
import io.nats.client.Options;
import io.nats.client.api.StorageType;
import io.nats.client.api.StreamConfiguration;

/**
 * Implementation of the consumer that delivers the messages into a NATS JetStream stream: each
 * change event's value is published to the subject named by its mapped destination.
 */
@Named("nats-jetstream")
@Dependent
public class NatsJetStreamChangeConsumer extends BaseChangeConsumer
        implements DebeziumEngine.ChangeConsumer<ChangeEvent<Object, Object>> {

    private static final Logger LOGGER = Logger.getLogger(NatsJetStreamChangeConsumer.class);

    private static final String PROP_PREFIX = "debezium.sink.nats-jetstream.";
    private static final String PROP_URL = PROP_PREFIX + "url";
    private static final String PROP_STREAM_NAME = PROP_PREFIX + "stream-name";
    private static final String PROP_SUBJECTS = PROP_PREFIX + "subjects";
    private static final String PROP_STORAGE = PROP_PREFIX + "storage";

    /**
     * Stays null when a custom JetStream was injected, which is how close knows there is no
     * connection of its own to end.
     */
    private Connection nc;
    private JetStream js;

    /**
     * When true, connect asks the server to add a stream before publishing; the stream's name,
     * subjects and storage come from settings read at that point.
     */
    @ConfigProperty(name = PROP_PREFIX + "create-stream", defaultValue = "false")
    boolean createStream;

    @ConfigProperty(name = PROP_PREFIX + "auth.jwt")
    Optional<String> jwt;

    @ConfigProperty(name = PROP_PREFIX + "auth.seed")
    Optional<String> seed;

    @ConfigProperty(name = PROP_PREFIX + "auth.user")
    Optional<String> user;

    @ConfigProperty(name = PROP_PREFIX + "auth.password")
    Optional<String> password;

    @ConfigProperty(name = PROP_PREFIX + "auth.tls.keystore")
    Optional<String> tlsKeyStore;

    @ConfigProperty(name = PROP_PREFIX + "auth.tls.keystore.password")
    Optional<String> tlsKeyStorePassword;

    /**
     * Password of the private key inside the key store, separate from the password that opens the
     * store itself.
     */
    @ConfigProperty(name = PROP_PREFIX + "auth.tls.password")
    Optional<String> tlsPassword;

    @Inject
    @CustomConsumerBuilder
    Instance<JetStream> customStreamingConnection;

    @PostConstruct
    void connect() {
        if (customStreamingConnection.isResolvable()) {
            js = customStreamingConnection.get();
            LOGGER.infof("Obtained custom configured JetStream '%s'", js);
            return;
        }
        final Config config = ConfigProvider.getConfig();
        try {
            // The url setting is required on this path; a missing one throws inside the try and
            // surfaces as the wrapped connection error.
            Options.Builder options = new Options.Builder().server(config.getValue(PROP_URL, String.class));
            // Each kind of credential is applied only when all of its parts are set, so a user
            // without a password is not used; user and jwt credentials may both be configured at
            // once.
            if (user.isPresent() && password.isPresent()) {
                options.userInfo(user.get(), password.get());
            }
            if (jwt.isPresent() && seed.isPresent()) {
                options.authHandler(Nats.staticCredentials(jwt.get().toCharArray(), seed.get().toCharArray()));
            }
            // TLS is set up only when the key store path and both passwords are present.
            if (tlsKeyStore.isPresent() && tlsKeyStorePassword.isPresent() && tlsPassword.isPresent()) {
                options.sslContext(sslContext(tlsKeyStore.get(), tlsKeyStorePassword.get().toCharArray(), tlsPassword.get().toCharArray()));
            }
            nc = Nats.connect(options.build());

            if (createStream) {
                JetStreamManagement jsm = nc.jetStreamManagement();
                // Defaults are the name DebeziumStream, subjects *.*.* and memory storage. The
                // subjects setting is split on commas, so "a.*,b.>" gives two subject filters.
                StreamConfiguration streamConfig = StreamConfiguration.builder()
                        .name(config.getOptionalValue(PROP_STREAM_NAME, String.class).orElse("DebeziumStream"))
                        .subjects(config.getOptionalValue(PROP_SUBJECTS, String.class).orElse("*.*.*").split(","))
                        .storageType(StorageType.get(config.getOptionalValue(PROP_STORAGE, String.class).orElse("memory")))
                        .build();
                LOGGER.infof("Creating stream with config: %s", streamConfig);
                jsm.addStream(streamConfig);
            }
            js = nc.jetStream();
        }
        catch (Exception e) {
            // Any failure while connecting or creating the stream fails bean construction with a
            // RuntimeException.
            throw new RuntimeException("Cannot connect to NATS JetStream: " + e.getMessage(), e);
        }
        LOGGER.info("Using default JetStream connection");
    }

    /**
     * One key store provides both the client's own key and the trusted certificates; it is read
     * with the platform's default key store type.
     */
    private static SSLContext sslContext(String keyStorePath, char[] keyStorePassword, char[] keyPassword) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(keyStorePath)) {
            keyStore.load(in, keyStorePassword);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, keyPassword);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Trust is initialised from the same key store, so the server's certificate or its issuer
        // has to be in it.
        trustManagers.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), new SecureRandom());
        return context;
    }

    @PreDestroy
    void close() {
        try {
            if (nc != null) {
                nc.close();
                LOGGER.info("NATS JetStream connection closed.");
            }
        }
        catch (Exception e) {
            LOGGER.warn("Exception while closing the NATS JetStream connection", e);
        }
    }

    @Override
    public void handleBatch(List<ChangeEvent<Object, Object>> records, DebeziumEngine.RecordCommitter<ChangeEvent<Object, Object>> committer)
            throws InterruptedException {
        for (ChangeEvent<Object, Object> record : records) {
            LOGGER.tracef("Received event '%s'", record);
            // With create-stream, the mapped subject has to match one of the stream's subject
            // filters for JetStream to accept the publish.
            String subject = streamNameMapper.map(record.destination());
            try {
                // publish waits for the server's acknowledgement and throws if none comes, so a
                // failure stops the batch with this record unmarked and earlier ones already
                // marked.
                js.publish(subject, getBytes(record.value()));
            }
            catch (Exception e) {
                throw new RuntimeException("Cannot publish the event to subject '" + subject + "': " + e.getMessage(), e);
            }
            committer.markProcessed(record);
        }
        committer.markBatchFinished();
    }
}
