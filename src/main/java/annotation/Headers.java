/*
 * Runtime-retained annotation holding a required string array plus a boolean defaulting false.
 */
package annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Headers {
    String[] value();

    boolean allowUnsafeNonAsciiValues() default false;
}
