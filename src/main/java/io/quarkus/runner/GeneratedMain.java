package io.quarkus.runner;

public class GeneratedMain {

    public static void main(String[] args) {
        // Ctrl-C and SIGTERM ask for the normal shutdown, which ends with exit code 0
        for (String signal : new String[] { "INT", "TERM" }) {
            sun.misc.Signal.handle(new sun.misc.Signal(signal), s -> io.quarkus.runtime.Quarkus.asyncExit(0));
        }
        io.quarkus.runtime.Quarkus.run(args);
    }
}
