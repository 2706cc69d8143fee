/*
 * Runtime-retained method annotation holding a single int value that defaults to 0 and can be read
 * by reflection.
 */
package almebex.meta.annotations.method;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface MethodOrder {
    int value() default 0;
}
