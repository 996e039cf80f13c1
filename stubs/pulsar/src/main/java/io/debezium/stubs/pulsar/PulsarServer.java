/*
 * Stand-in for an Apache Pulsar cluster, for tests and trials: the served Pulsar standalone
 * (org.apache.pulsar:pulsar-broker) with one bookie, no functions worker and no stream storage,
 * its data in a fresh temporary folder, listening on loopback only.
 * Run it by hand: mvn -q -f stubs/pulsar/pom.xml compile exec:java -Dexec.args="<broker port> <web port>"
 */
package io.debezium.stubs.pulsar;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import org.apache.pulsar.PulsarStandalone;
import org.apache.pulsar.PulsarStandaloneBuilder;
import org.apache.pulsar.broker.ServiceConfiguration;

public class PulsarServer {

    public static void main(String[] args) throws Exception {
        final Path data = Files.createTempDirectory("pulsar-standalone");

        final ServiceConfiguration config = new ServiceConfiguration();
        config.setClusterName("standalone");
        config.setBrokerServicePort(Optional.of(Integer.parseInt(args[0])));
        config.setWebServicePort(Optional.of(Integer.parseInt(args[1])));
        config.setBindAddress("127.0.0.1");
        config.setAdvertisedAddress("127.0.0.1");
        config.setManagedLedgerDefaultEnsembleSize(1);
        config.setManagedLedgerDefaultWriteQuorum(1);
        config.setManagedLedgerDefaultAckQuorum(1);

        final PulsarStandalone standalone = PulsarStandaloneBuilder.instance()
                .withNumOfBk(1)
                .withZkPort(freePort())
                .withBkPort(freePort())
                .withZkDir(data.resolve("zk").toString())
                .withBkDir(data.resolve("bk").toString())
                .withNoStreamStorage(true)
                .withWipeData(true)
                .withAdvertisedAddress("127.0.0.1")
                .build();
        standalone.setConfig(config);
        standalone.setNoFunctionsWorker(true);
        // the bookie reads its settings from this file: it may listen on loopback
        standalone.setConfigFile(Files.writeString(data.resolve("bookie.conf"), "allowLoopback=true\n").toString());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                standalone.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }));
        standalone.start();
        System.out.println("Pulsar stand-in ready at pulsar://127.0.0.1:" + args[0]);
        Thread.currentThread().join();
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
