/*
 * Offers one shared instance of the member-less Liveness qualifier. Having no members, every such
 * literal equals every other.
 */
package org.eclipse.microprofile.health;

// Generated annotation literal of the org.eclipse.microprofile.health.Liveness qualifier

public class Liveness_ArcAnnotationLiteral extends jakarta.enterprise.util.AnnotationLiteral<org.eclipse.microprofile.health.Liveness>
        implements org.eclipse.microprofile.health.Liveness {

    public static final Liveness_ArcAnnotationLiteral INSTANCE = new Liveness_ArcAnnotationLiteral();
}
