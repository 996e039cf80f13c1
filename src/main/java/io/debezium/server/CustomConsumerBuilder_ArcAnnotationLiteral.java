/*
 * Provides one shared instance of the CustomConsumerBuilder qualifier, so code can select beans by
 * that qualifier without an annotated element.
 */
package io.debezium.server;

// Generated annotation literal of the io.debezium.server.CustomConsumerBuilder qualifier

public class CustomConsumerBuilder_ArcAnnotationLiteral
        extends jakarta.enterprise.util.AnnotationLiteral<io.debezium.server.CustomConsumerBuilder>
        implements io.debezium.server.CustomConsumerBuilder {

    public static final CustomConsumerBuilder_ArcAnnotationLiteral INSTANCE = new CustomConsumerBuilder_ArcAnnotationLiteral();
}
