/*
 * Holds one Named qualifier value as an object. AnnotationLiteral compares member values, so two
 * literals with equal values are equal.
 */
package jakarta.inject;

// Generated annotation literal of the jakarta.inject.Named qualifier

public class Named_ArcAnnotationLiteral extends jakarta.enterprise.util.AnnotationLiteral<jakarta.inject.Named>
        implements jakarta.inject.Named {

    private final java.lang.String value;

    public Named_ArcAnnotationLiteral(java.lang.String value) {
        this.value = value;
    }

    public java.lang.String value() {
        return value;
    }
}
