/*
 * Stand-in for a Pravega cluster, for tests and trials: the served Pravega standalone
 * (io.pravega:pravega-standalone) with in-memory storage, no REST server, no authentication,
 * TLS or metrics, its controller on the given port.
 * Run it by hand: mvn -q -f stubs/pravega/pom.xml compile exec:java -Dexec.args="<controller port>"
 */
package io.debezium.stubs.pravega;

import java.net.ServerSocket;

import io.pravega.local.LocalPravegaEmulator;

public class PravegaServer {

    public static void main(String[] args) throws Exception {
        final LocalPravegaEmulator emulator = LocalPravegaEmulator.builder()
                .controllerPort(Integer.parseInt(args[0]))
                .segmentStorePort(freePort())
                .zkPort(freePort())
                .restServerPort(freePort())
                .adminGatewayPort(freePort())
                .enableRestServer(false)
                .enabledAdminGateway(false)
                .enableAuth(false)
                .enableTls(false)
                .enableMetrics(false)
                .build();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                emulator.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }));
        emulator.start();
        System.out.println("Pravega stand-in ready at tcp://127.0.0.1:" + args[0]);
        Thread.currentThread().join();
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
