package io.debezium.server;

import io.smallrye.config.ConfigMapping;
import io.smallrye.config.WithDefault;

/**
 * The server's own settings under the {@code debezium} prefix.
 */
@ConfigMapping(prefix = "debezium")
public interface DebeziumServerConfig {

    Api api();

    interface Api {

        /**
         * Whether the signals API under {@code /api} is open.
         */
        @WithDefault("false")
        boolean enabled();
    }
}
