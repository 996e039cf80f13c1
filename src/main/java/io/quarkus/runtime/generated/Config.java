/*
 * Reads the application's configuration at startup and turns it into typed objects. readConfig
 * builds and registers the config, then fills every public static field of Config by calling
 * readRoot on that field's type. readRoot derives the root's prefix, readGroup walks the object's
 * fields, and readValue picks how each field is read. converter builds the matching converter,
 * recursing for Optional, List and Set element types. The fields stay null until readConfig has
 * run, so it must come before anything reads them, as ApplicationImpl's static initializer
 * ensures.
 */
package io.quarkus.runtime.generated;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.ZoneId;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.OptionalLong;
import java.util.Set;
import java.util.logging.Level;
import java.util.regex.Pattern;

import org.eclipse.microprofile.config.spi.ConfigProviderResolver;
import org.eclipse.microprofile.config.spi.Converter;

import io.debezium.server.DebeziumServerConfig;
import io.quarkus.runtime.annotations.ConfigGroup;
import io.quarkus.runtime.annotations.ConfigItem;
import io.quarkus.runtime.annotations.ConfigRoot;
import io.quarkus.runtime.annotations.ConvertWith;
import io.quarkus.runtime.configuration.CharsetConverter;
import io.quarkus.runtime.configuration.CidrAddressConverter;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.DurationConverter;
import io.quarkus.runtime.configuration.HyphenateEnumConverter;
import io.quarkus.runtime.configuration.InetAddressConverter;
import io.quarkus.runtime.configuration.InetSocketAddressConverter;
import io.quarkus.runtime.configuration.LocaleConverter;
import io.quarkus.runtime.configuration.MemorySize;
import io.quarkus.runtime.configuration.MemorySizeConverter;
import io.quarkus.runtime.configuration.PathConverter;
import io.quarkus.runtime.configuration.RegexConverter;
import io.quarkus.runtime.configuration.RuntimeConfigBuilder;
import io.quarkus.runtime.configuration.ZoneIdConverter;
import io.quarkus.runtime.logging.LevelConverter;
import io.quarkus.runtime.util.StringUtil;
import io.quarkus.tls.runtime.config.TlsConfig;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.runtime.VertxConfigBuilder;
import io.smallrye.common.net.CidrAddress;
import io.smallrye.config.Converters;
import io.smallrye.config.PropertiesConfigSource;
import io.smallrye.config.SmallRyeConfig;
import io.smallrye.config.SmallRyeConfigBuilder;

/**
 * The application's configuration: builds and registers the runtime {@link SmallRyeConfig} (the
 * working directory's {@code config/application.properties}, the classpath's
 * {@code application.properties}, system properties and environment, with the config mappings in
 * use) and fills the {@code @ConfigRoot} objects that the recorded steps read.
 */
public class Config {

    public static io.quarkus.runtime.BannerRuntimeConfig BannerRuntimeConfig;
    public static io.quarkus.runtime.console.ConsoleRuntimeConfig ConsoleRuntimeConfig;
    public static io.quarkus.runtime.logging.LogConfig LogConfig_2;
    public static io.quarkus.runtime.logging.LogBuildTimeConfig LogBuildTimeConfig;
    public static io.quarkus.logging.json.runtime.JsonLogConfig JsonLogConfig_2;
    public static io.quarkus.vertx.http.runtime.HttpConfiguration HttpConfiguration;
    public static io.quarkus.vertx.http.runtime.HttpBuildTimeConfig HttpBuildTimeConfig;
    public static io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig ManagementInterfaceBuildTimeConfig;
    public static io.quarkus.vertx.http.runtime.management.ManagementInterfaceConfiguration ManagementInterfaceConfiguration;
    public static io.quarkus.runtime.shutdown.ShutdownConfig ShutdownConfig;
    public static io.quarkus.runtime.LiveReloadConfig LiveReloadConfig_2;
    public static io.quarkus.virtual.threads.VirtualThreadsConfig VirtualThreadsConfig_2;
    public static io.quarkus.runtime.ThreadPoolConfig ThreadPoolConfig;

    /**
     * Used in two places: registered on the builder in readConfig, and looked up first by
     * converter() for field types. Map.ofEntries rejects duplicate keys, so each type may appear
     * only once.
     */
    private static final Map<Class<?>, Converter<?>> CONVERTERS = Map.ofEntries(
            Map.entry(Level.class, new LevelConverter()),
            Map.entry(Duration.class, new DurationConverter()),
            Map.entry(MemorySize.class, new MemorySizeConverter()),
            Map.entry(Charset.class, new CharsetConverter()),
            Map.entry(Locale.class, new LocaleConverter()),
            Map.entry(InetAddress.class, new InetAddressConverter()),
            Map.entry(InetSocketAddress.class, new InetSocketAddressConverter()),
            Map.entry(CidrAddress.class, new CidrAddressConverter()),
            Map.entry(ZoneId.class, new ZoneIdConverter()),
            Map.entry(Path.class, new PathConverter()),
            Map.entry(Pattern.class, new RegexConverter()));

    public static void readConfig() throws Exception {
        SmallRyeConfigBuilder builder = new SmallRyeConfigBuilder();
        new RuntimeConfigBuilder().configBuilder(builder);
        new VertxConfigBuilder().configBuilder(builder);
        // Every application.properties the class loader finds, one per jar or directory, is added
        // with ordinal 250.
        for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources("application.properties"))) {
            builder.withSources(new PropertiesConfigSource(url, 250));
        }
        // Resolved against the working directory and skipped when absent; its ordinal 260 is
        // higher than 250, so its values win over the classpath files.
        Path local = Path.of("config", "application.properties");
        if (Files.isRegularFile(local)) {
            builder.withSources(new PropertiesConfigSource(local.toUri().toURL(), 260));
        }
        CONVERTERS.forEach((type, converter) -> builder.withConverter((Class) type, 200, converter));
        // The prod profile makes %prod.-prefixed properties apply, and withValidateUnknown(false)
        // lets properties that no mapping declares pass without failing the build.
        SmallRyeConfig config = builder.withProfile("prod")
                .withMapping(TlsConfig.class)
                .withMapping(VertxConfiguration.class)
                .withMapping(DebeziumServerConfig.class)
                .withValidateUnknown(false)
                .build();
        ConfigProviderResolver resolver = ConfigProviderResolver.instance();
        try {
            // registerConfig throws IllegalStateException when a config is already registered for
            // the class loader, so any earlier one is released first, which lets readConfig run
            // again.
            resolver.releaseConfig(resolver.getConfig());
        }
        catch (IllegalStateException ignored) {
            // no configuration registered yet
        }
        // After this, ConfigProvider.getConfig() on this class loader returns the built
        // SmallRyeConfig, which VertxCoreProcessor$build casts to.
        resolver.registerConfig(config, Thread.currentThread().getContextClassLoader());

        // getFields returns only public fields, so the private CONVERTERS map is not touched;
        // set(null, ...) writes a static field.
        for (Field field : Config.class.getFields()) {
            field.set(null, readRoot(config, field.getType()));
        }
    }

    /**
     * Creates a {@code @ConfigRoot} object and fills its {@code @ConfigItem} fields from the configuration,
     * with their defaults where a property is not set.
     */
    public static Object readRoot(SmallRyeConfig config, Class<?> type) throws Exception {
        String name = type.getAnnotation(ConfigRoot.class).name();
        // The sentinel means the name comes from the class: ThreadPoolConfig loses its Config
        // suffix, leaving ThreadPool, which hyphenates to thread-pool and gives the prefix
        // quarkus.thread-pool.
        if (name.equals(ConfigItem.HYPHENATED_ELEMENT_NAME)) {
            name = StringUtil.hyphenate(type.getSimpleName().replaceFirst("(Runtime|BuildTime)?Config(uration)?$", ""));
        }
        return readGroup(config, type, "quarkus." + name);
    }

    private static Object readGroup(SmallRyeConfig config, Class<?> type, String prefix) throws Exception {
        // The type needs a no-argument constructor, and setAccessible allows it to be private.
        var constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object instance = constructor.newInstance();
        // Walking up to Object fills inherited fields too. Static, final and synthetic fields are
        // skipped, and a field without @ConfigItem is still read, under its hyphenated name with
        // no default.
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                ConfigItem item = field.getAnnotation(ConfigItem.class);
                String itemName = item == null ? ConfigItem.HYPHENATED_ELEMENT_NAME : item.name();
                // PARENT reads the field under the group's own prefix; otherwise the field name is
                // hyphenated, used as is, or replaced by the explicit name. Example: field
                // maxThreads under quarkus.thread-pool with no explicit name gives
                // quarkus.thread-pool.max-threads.
                String key = itemName.equals(ConfigItem.PARENT) ? prefix
                        : prefix + "." + (itemName.equals(ConfigItem.HYPHENATED_ELEMENT_NAME) ? StringUtil.hyphenate(field.getName())
                                : itemName.equals(ConfigItem.ELEMENT_NAME) ? field.getName() : itemName);
                ConvertWith convertWith = field.getAnnotation(ConvertWith.class);
                // A @ConvertWith class is created anew for each field through its no-argument
                // constructor.
                Object value = readValue(config, field.getGenericType(), key, item == null ? ConfigItem.NO_DEFAULT : item.defaultValue(),
                        convertWith == null ? null : convertWith.value().getDeclaredConstructor().newInstance());
                // Null means unset with no default, so the field keeps whatever its initializer
                // gave it.
                if (value != null) {
                    field.setAccessible(true);
                    field.set(instance, value);
                }
            }
        }
        return instance;
    }

    private static Object readValue(SmallRyeConfig config, Type type, String key, String defaultValue, Converter<?> custom)
            throws Exception {
        Class<?> raw = raw(type);
        // A group becomes a nested object whose properties live under key.
        if (raw.isAnnotationPresent(ConfigGroup.class)) {
            return readGroup(config, raw, key);
        }
        // Map keys are strings, and values never get a default. A key holding dots is quoted again
        // for lookup: key io.debezium under quarkus.log.category reads
        // quarkus.log.category."io.debezium". With no matching property the map is empty, not
        // null.
        if (raw == Map.class) {
            Map<String, Object> map = new HashMap<>();
            for (String mapKey : mapKeys(config, key)) {
                String quoted = mapKey.contains(".") ? "\"" + mapKey + "\"" : mapKey;
                map.put(mapKey, readValue(config, argument(type, 1), key + "." + quoted, ConfigItem.NO_DEFAULT, custom));
            }
            return map;
        }
        // An optional group is present only if at least one property exists under its key.
        if (raw == Optional.class && raw(argument(type, 0)).isAnnotationPresent(ConfigGroup.class)) {
            return mapKeys(config, key).isEmpty() ? Optional.empty() : Optional.of(readGroup(config, raw(argument(type, 0)), key));
        }
        // These parse the raw string directly and bypass any custom converter; text that is not a
        // number throws NumberFormatException.
        if (raw == OptionalInt.class || raw == OptionalLong.class || raw == OptionalDouble.class) {
            Optional<String> value = config.getOptionalValue(key, String.class);
            return raw == OptionalInt.class ? value.map(v -> OptionalInt.of(Integer.parseInt(v))).orElse(OptionalInt.empty())
                    : raw == OptionalLong.class ? value.map(v -> OptionalLong.of(Long.parseLong(v))).orElse(OptionalLong.empty())
                            : value.map(v -> OptionalDouble.of(Double.parseDouble(v))).orElse(OptionalDouble.empty());
        }
        Converter<?> converter = converter(config, type, custom);
        Optional<?> value = config.getOptionalValue(key, converter);
        if (value.isPresent()) {
            return value.get();
        }
        // With no value and no default, an Optional field gets Optional.empty and any other field
        // gets null, which leaves it untouched in readGroup.
        if (defaultValue.equals(ConfigItem.NO_DEFAULT)) {
            return raw == Optional.class ? Optional.empty() : null;
        }
        // The default string goes through the same converter as a set value, and a null result for
        // an Optional field becomes Optional.empty.
        Object converted = converter.convert(defaultValue);
        return converted == null && raw == Optional.class ? Optional.empty() : converted;
    }

    /**
     * Builds the converter from the outside in: Optional, List and Set wrap the converter of their
     * element type, so a custom converter applies to the innermost type. Example: List<Duration>
     * gives a collection converter over the DurationConverter from CONVERTERS.
     */
    private static Converter<?> converter(SmallRyeConfig config, Type type, Converter<?> custom) {
        Class<?> raw = raw(type);
        if (raw == Optional.class) {
            return Converters.newOptionalConverter(converter(config, argument(type, 0), custom));
        }
        if (raw == List.class || raw == Set.class) {
            Converter<?> element = converter(config, argument(type, 0), custom);
            return raw == List.class ? Converters.newCollectionConverter(element, ConfigUtils.listFactory())
                    : Converters.newCollectionConverter(element, ConfigUtils.setFactory());
        }
        if (custom != null) {
            return custom;
        }
        if (raw.isEnum()) {
            return HyphenateEnumConverter.of((Class) raw);
        }
        // wrap() turns a primitive into its wrapper, so an int field asks the config for the
        // Integer converter; requireConverter throws when none exists.
        return CONVERTERS.containsKey(raw) ? CONVERTERS.get(raw) : config.requireConverter(java.lang.invoke.MethodType.methodType(raw).wrap().returnType());
    }

    /**
     * Collects the distinct first segments after prefix, sorted by the TreeSet. Example: under
     * quarkus.log.category, the names quarkus.log.category."io.debezium".level and
     * quarkus.log.category.root.level yield io.debezium and root; a quoted segment is taken whole,
     * dots included.
     */
    private static Set<String> mapKeys(SmallRyeConfig config, String prefix) {
        Set<String> keys = new java.util.TreeSet<>();
        for (String name : config.getPropertyNames()) {
            if (name.startsWith(prefix + ".")) {
                String rest = name.substring(prefix.length() + 1);
                keys.add(rest.startsWith("\"") ? rest.substring(1, rest.indexOf('"', 1)) : rest.split("\\.")[0]);
            }
        }
        return keys;
    }

    private static Class<?> raw(Type type) {
        // Expects a Class or a ParameterizedType; any other Type kind fails the cast.
        return type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
    }

    /**
     * Index 0 is the element type of Optional, List or Set, and index 1 is a Map's value type.
     */
    private static Type argument(Type type, int index) {
        return ((ParameterizedType) type).getActualTypeArguments()[index];
    }
}
