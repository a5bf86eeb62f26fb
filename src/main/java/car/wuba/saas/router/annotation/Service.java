package car.wuba.saas.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Key of a service class, the path of "CarRouter://&lt;provider&gt;/&lt;service&gt;".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Service {
    /**
     * Read at runtime by RouterParser.getKeyFromService; a service without it gets the key "".
     */
    String key();
}
