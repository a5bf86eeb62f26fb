package car.wuba.saas.middleware.annomation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the path a native action answers to (key) and, for actions that start a screen for a
 * result, the request code that result comes back under (-1 = none).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Action {
    /**
     * RUNTIME retention is required because BasicAction reads these values by reflection.
     */
    String key() default "undefined";

    int requestCode() default -1;
}
