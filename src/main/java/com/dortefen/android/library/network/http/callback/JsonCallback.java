package com.dortefen.android.library.network.http.callback;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * A callback whose result is the JSON body parsed (fastjson) into the T the subclass names, e.g.
 * `new JsonCallback<CarBean>() {...}`; for T String (or T left open) the body itself. An empty body
 * of a bean is an error.
 */
public abstract class JsonCallback<T> extends BaseCallBack<T> {

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response) throws Exception {
        String body = response.body().string();
        Type type = resultType();
        // A T that is still a type variable, or that no subclass binds (null), also gets the raw
        // body.
        if (type == String.class || !(type instanceof Class || type instanceof ParameterizedType)) {
            return (T) body;
        }
        T result = JSON.parseObject(body, type);
        // An empty body parses to null, which is reported as an error for a bean.
        if (result == null) throw new IOException("empty reply for " + type);
        return result;
    }

    /** T as bound by the subclasses, following the type variables from this class up to JsonCallback. */
    private Type resultType() {
        Map<TypeVariable<?>, Type> bound = new HashMap<TypeVariable<?>, Type>();
        // Walks from the concrete class up to JsonCallback. Each level maps its superclass's type
        // variables to the arguments it passes.
        for (Class<?> c = getClass(); c != JsonCallback.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            // A raw superclass binds nothing at this level.
            if (!(superType instanceof ParameterizedType)) continue;
            ParameterizedType parameterized = (ParameterizedType) superType;
            TypeVariable<?>[] vars = ((Class<?>) parameterized.getRawType()).getTypeParameters();
            Type[] args = parameterized.getActualTypeArguments();
            for (int i = 0; i < vars.length; i++) {
                Type arg = args[i];
                // An argument that is itself a variable bound lower down takes that binding. For
                // example, with A<X> extends JsonCallback<X> and new A<CarBean>(){}, X binds to
                // CarBean, then T to X, which resolves to CarBean.
                bound.put(vars[i], bound.containsKey(arg) ? bound.get(arg) : arg);
            }
        }
        // Null when T is never bound.
        return bound.get(JsonCallback.class.getTypeParameters()[0]);
    }
}
