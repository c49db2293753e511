/*
 * Generic strategy that judges an annotation against a target, yielding an EvaluationResult.
 */
package app.annotations.meta;

import javax.annotation.Nonnull;

import java.lang.annotation.Annotation;

public interface AnnotationEvaluator<A extends Annotation> {
    @Nonnull
    EvaluationResult evaluate(@Nonnull A annotation, Object target);
}
