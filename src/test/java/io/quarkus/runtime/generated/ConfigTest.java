/*
 * Checks Config.readRoot, which builds a configuration root object from a SmallRyeConfig. With no
 * properties set, the HTTP, banner and log roots take their defaults: port 8080, a 60-second read
 * timeout, the banner on, level INFO and no categories. When properties are set under each root's
 * prefix, they override those defaults, and the log levels come back as java.util.logging levels.
 */
package io.quarkus.runtime.generated;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.Map;
import java.util.logging.Level;

import org.junit.jupiter.api.Test;

import io.quarkus.runtime.BannerRuntimeConfig;
import io.quarkus.runtime.logging.LogConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.smallrye.config.PropertiesConfigSource;
import io.smallrye.config.SmallRyeConfig;
import io.smallrye.config.SmallRyeConfigBuilder;

class ConfigTest {

    private static SmallRyeConfig config(Map<String, String> properties) {
        // The config has a single PropertiesConfigSource named "test" at ordinal 100, so any value
        // a test sets is read from that map.
        return new SmallRyeConfigBuilder().withSources(new PropertiesConfigSource(properties, "test", 100)).build();
    }

    @Test
    void rootsTakeTheirDefaultsWhereNothingIsSet() throws Exception {
        SmallRyeConfig config = config(Map.of());
        HttpConfiguration http = (HttpConfiguration) Config.readRoot(config, HttpConfiguration.class);
        assertEquals(8080, http.port);
        assertEquals(Duration.ofSeconds(60), http.readTimeout);
        assertTrue(((BannerRuntimeConfig) Config.readRoot(config, BannerRuntimeConfig.class)).enabled);
        LogConfig log = (LogConfig) Config.readRoot(config, LogConfig.class);
        assertEquals(Level.INFO, log.level);
        assertTrue(log.categories.isEmpty());
    }

    @Test
    void setPropertiesOverrideTheDefaultsUnderTheRootsName() throws Exception {
        SmallRyeConfig config = config(Map.of(
                "quarkus.http.port", "9090",
                "quarkus.http.read-timeout", "5s",
                "quarkus.banner.enabled", "false",
                "quarkus.log.level", "WARN",
                "quarkus.log.category.\"io.debezium.server\".level", "DEBUG"));
        HttpConfiguration http = (HttpConfiguration) Config.readRoot(config, HttpConfiguration.class);
        assertEquals(9090, http.port);
        assertEquals(Duration.ofSeconds(5), http.readTimeout);
        assertFalse(((BannerRuntimeConfig) Config.readRoot(config, BannerRuntimeConfig.class)).enabled);
        LogConfig log = (LogConfig) Config.readRoot(config, LogConfig.class);
        // WARN is expected to map to Level.WARNING, and in the next assertion DEBUG is expected to
        // map to Level.FINE.
        assertEquals(Level.WARNING, log.level);
        assertEquals(Level.FINE, log.categories.get("io.debezium.server").getLevel().getLevel());
    }
}
