package car.wuba.saas.media.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a media callback service with the path it is registered under; "undefined" means none.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MediaService {
    /**
     * Runtime retention lets the path be read from the class by reflection.
     */
    String path() default "undefined";
}
