/*
 * Runtime-retained annotation with one required string value and a boolean defaulting false.
 */
package annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NamedHeader {
    String value();

    boolean allowUnsafeNonAsciiValues() default false;
}
