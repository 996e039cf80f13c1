/*
 * Builds ConfigProperty qualifier instances at runtime from a name and a default value.
 * AnnotationLiteral derives equals, hashCode and toString by reading both members through these
 * accessors, so two literals match only when both values agree.
 */
package org.eclipse.microprofile.config.inject;

// Generated annotation literal of the org.eclipse.microprofile.config.inject.ConfigProperty qualifier

public class ConfigProperty_ArcAnnotationLiteral
        extends jakarta.enterprise.util.AnnotationLiteral<org.eclipse.microprofile.config.inject.ConfigProperty>
        implements org.eclipse.microprofile.config.inject.ConfigProperty {

    private final java.lang.String name;
    private final java.lang.String defaultValue;

    public ConfigProperty_ArcAnnotationLiteral(java.lang.String name, java.lang.String defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public java.lang.String name() {
        return name;
    }

    public java.lang.String defaultValue() {
        return defaultValue;
    }
}
