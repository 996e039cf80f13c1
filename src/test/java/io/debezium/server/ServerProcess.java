/*
 * Starts the server as a child JVM with the test's own classpath, in a new temporary directory
 * where the configuration file and the event file are written first, and sends its combined output
 * to a log file in that directory. Tests then poll the log with awaitLog or awaitStarted, call
 * HTTP routes on the chosen port, and read the exit status with exitCode. close kills the process
 * forcibly, so an instance belongs in try-with-resources.
 */
package io.debezium.server;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Runs the server as {@code java -jar} does ({@code io.quarkus.runner.GeneratedMain} on the test's
 * classpath), in a fresh working directory holding {@code config/application.properties} and the
 * change event file {@code events.jsonl}.
 */
public class ServerProcess implements AutoCloseable {

    private static final HttpClient HTTP = HttpClient.newHttpClient();

    public final Path dir;
    public final Path events;
    public final int port;
    private final Path log;
    private final Process process;

    public ServerProcess(Map<String, String> properties, List<String> eventLines) throws IOException {
        this(properties, eventLines, Map.of());
    }

    public ServerProcess(Map<String, String> properties, List<String> eventLines, Map<String, String> environment) throws IOException {
        dir = Files.createTempDirectory("debezium-server");
        events = dir.resolve("events.jsonl");
        log = dir.resolve("server.log");
        // Binding port 0 lets the operating system pick a free port; the socket is closed at once
        // so the server can bind that port.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Files.createDirectories(dir.resolve("config"));
        Files.write(events, eventLines);
        // Each entry becomes one key=value line; for example Map.of("a", "1") adds the line a=1
        // after the fixed lines.
        String config = properties.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("\n"));
        // The fixed lines come first, so a test's property with the same key appears later in the
        // file and, as HealthTest relies on, replaces the default source file.
        Files.writeString(dir.resolve("config/application.properties"),
                "quarkus.http.port=" + port + "\ndebezium.source.file=events.jsonl\ndebezium.source.poll.interval.ms=100\n" + config + "\n");
        // Uses the running JVM's own java binary and classpath, with the temporary directory as
        // the working directory so the relative config and events paths resolve there.
        ProcessBuilder builder = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "io.quarkus.runner.GeneratedMain")
                .directory(dir.toFile()).redirectErrorStream(true).redirectOutput(log.toFile());
        // The given variables are added to the environment the child inherits.
        builder.environment().putAll(environment);
        process = builder.start();
    }

    public String log() throws IOException {
        return Files.readString(log, StandardCharsets.UTF_8);
    }

    /** Waits until the log holds the text, or the process has ended. */
    public boolean awaitLog(String text) throws Exception {
        // Checks every 100 ms, for at most 30 s.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end;) {
            if (log().contains(text)) {
                return true;
            }
            if (!process.isAlive()) {
                // One last read after the process ends catches text written just before it
                // stopped.
                return log().contains(text);
            }
            Thread.sleep(100);
        }
        return false;
    }

    public void awaitStarted() throws Exception {
        if (!awaitLog("Listening on")) {
            throw new AssertionError("The server did not start:\n" + log());
        }
    }

    public HttpResponse<String> get(String path) throws Exception {
        return HTTP.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).build(), HttpResponse.BodyHandlers.ofString());
    }

    public HttpResponse<String> post(String path, String body) throws Exception {
        return HTTP.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + path))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    /** Sends the signal a user's Ctrl-C sends, and returns the exit code. */
    public int interrupt() throws Exception {
        // Relies on the kill command of the host system to deliver SIGINT to the child's pid.
        new ProcessBuilder("kill", "-INT", String.valueOf(process.pid())).start().waitFor();
        return exitCode();
    }

    public int exitCode() throws Exception {
        // Waits up to 30 s for the process to stop and throws with the log when it has not.
        if (!process.waitFor(30, TimeUnit.SECONDS)) {
            throw new AssertionError("The server did not stop:\n" + log());
        }
        return process.exitValue();
    }

    @Override
    public void close() throws Exception {
        // Waits at most 30 s after the forced kill and never throws when the process still
        // lingers.
        process.destroyForcibly().waitFor(30, TimeUnit.SECONDS);
    }
}
