/*
 * Builds a reflective adapter for a class type: the public a(gson, type) gets a constructor from
 * constructorConstructor and gives it to s, together with a map from JSON name to field binding.
 * The private map builder walks the class and then each superclass. It asks the excluder whether
 * each field is written, read, or both. It names the field by its c annotation or by the naming
 * strategy, and wraps it in an r. Each r gets its adapter by calling back through access$2200 into
 * the private adapter lookup.
 */
package com.google.b.b.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public final class q implements com.google.b.af {
    private final com.google.b.b.f constructorConstructor;
    private final com.google.b.i fieldNamingStrategy;
    private final com.google.b.b.s excluder;

    public q(com.google.b.b.f constructorConstructor, com.google.b.i fieldNamingStrategy, com.google.b.b.s excluder) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingStrategy = fieldNamingStrategy;
        this.excluder = excluder;
    }

    /**
     * Static bridge that lets r, in the same package, reach the private adapter lookup; r's
     * constructor calls it once per bound field.
     */
    static com.google.b.ae access$2200(q factory, com.google.b.j gson, Field field, com.google.b.c.a_2 fieldType) {
        return factory.a(gson, field, fieldType);
    }

    /**
     * A b_2 annotation on the field wins only when g.a returns a non-null adapter for it. With no
     * annotation, or a null result, the field gets the adapter gson.a returns for its type.
     */
    private com.google.b.ae<?> a(com.google.b.j gson, Field field, com.google.b.c.a_2<?> fieldType) {
        com.google.b.a.b_2 annotation = field.getAnnotation(com.google.b.a.b_2.class);//获取注解
        com.google.b.ae adapter;
        if (annotation != null) {
            adapter = g.a(this.constructorConstructor, gson, fieldType, annotation);
            if (adapter != null) {
                return adapter;
            }
        }

        adapter = gson.a(fieldType);
        return adapter;
    }

    private t a(com.google.b.j gson, Field field, String name, com.google.b.c.a_2<?> fieldType, boolean serialize, boolean deserialize) {
        // The primitive flag is passed to r, which skips setting a read null into such a field, so
        // the field keeps its current value instead.
        boolean primitive = com.google.b.b.af.a(fieldType.a());
        return new r(this, name, serialize, deserialize, gson, field, fieldType, primitive);
    }

    /**
     * The c annotation's a() value overrides the naming strategy. Two fields may therefore end up
     * with the same name, which the map builder rejects.
     */
    static String a(com.google.b.i namingStrategy, Field field) {
        com.google.b.a.c annotation = (com.google.b.a.c) field.getAnnotation(com.google.b.a.c.class);
        return annotation == null ? namingStrategy.a(field) : annotation.a();
    }

    private String a(Field field) {
        return a(this.fieldNamingStrategy, field);
    }

    private Map<String, t> a(com.google.b.j gson, com.google.b.c.a_2<?> type, Class<?> raw) {
        // LinkedHashMap keeps the order of insertion: subclass fields first, then each superclass
        // in turn.
        LinkedHashMap result = new LinkedHashMap();
        // An interface has no instance fields to bind, so it gets an empty map.
        if (raw.isInterface()) // 如果为接口则返回空map
            return result;
        // Captured before the loop reassigns type, so the duplicate-name error names the type that
        // was asked for, not the superclass where the clash was found.
        Type declaredType = type.b();

        // Fields declared by Object itself are never visited, because the loop stops when raw
        // reaches Object.class.
        while (raw != Object.class) {
            Field[] fields = raw.getDeclaredFields();
            for (int i = 0, count = fields.length; i < count; ++i) {
                Field field = fields[i]; //获取当前变量
                boolean serialize = this.a(field, true);
                boolean deserialize = this.a(field, false);
                // A field is bound if it takes part in at least one direction; the binding records
                // each direction separately.
                if (serialize || deserialize) {
                    // Needed so r can get and set private fields through reflection.
                    field.setAccessible(true);
                    Type fieldType = com.google.b.b.b_2.a(type.b(), raw, field.getGenericType());
                    t boundField = this.a(gson, field, this.a(field), com.google.b.c.a_2.a(fieldType), serialize, deserialize);
                    t previous = (t) result.put(boundField.g, boundField);
                    // For example, a subclass field and a superclass field that both map to "id"
                    // throw here, on the superclass pass.
                    if (previous != null) {
                        throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.g);
                    }
                }
            }

            type = com.google.b.c.a_2.a(com.google.b.b.b_2.a(type.b(), raw, raw.getGenericSuperclass()));
            raw = type.a();
        }

        return result;
    }

    public boolean a(Field field, boolean serialize) {
        return a(field, serialize, this.excluder);
    }

    /**
     * A field takes part in a direction only when the excluder rejects neither its declared class
     * nor the field itself for that direction.
     */
    static boolean a(Field field, boolean serialize, com.google.b.b.s excluder) {
        return !excluder.a(field.getType(), serialize) && !excluder.a(field, serialize);
    }

    @Override
    public <T> com.google.b.ae<T> a(com.google.b.j gson, com.google.b.c.a_2<T> type) {
        Class raw = type.a();
        // Primitive classes such as int are not assignable to Object, so this factory returns null
        // for them.
        if (!Object.class.isAssignableFrom(raw))
            return null;
        com.google.b.b.ae constructor = this.constructorConstructor.a(type);
        return new s(constructor, this.a(gson, type, raw));
    }
}
