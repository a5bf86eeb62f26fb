/*
 * Small helpers that tell whether the calling thread runs the main looper and whether a class
 * carries a given annotation.
 */
package car.wuba.saas.media.router;

import android.os.Looper;

import java.lang.annotation.Annotation;

/**
 * 工具类
 */
public class MediaUtils {

    public static boolean isMainThread() {
        // A thread without a looper gets null from myLooper, so it compares unequal and the result
        // is false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static boolean isHasAnnotation(Class clazz, Class<? extends Annotation> cls) {
        return clazz.isAnnotationPresent(cls);
    }
}
