package com.google.b.b;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * Immutable ParameterizedType. The owner may be null, the raw type is never null, and the argument
 * array is copied so callers cannot change it later.
 */
final class d implements Serializable, ParameterizedType {
    private final Type a;// 持有者
    private final Type b;// 原始类型
    private final Type[] c;// 类型参数

    public d(Type ownerType, Type rawType, Type... typeArguments) {
        if (rawType instanceof Class) {
            Class c = (Class) rawType;
            // A non-static inner class needs an owner type
            boolean staticOrTopLevel = Modifier.isStatic(c.getModifiers()) || c.getEnclosingClass() == null;
            a_2.a(ownerType != null || staticOrTopLevel);
        }
        // Owner, raw type and every argument are stored through b_2.d, so equal inputs are held in
        // the same form.
        this.a = ownerType == null ? null : b_2.d(ownerType);
        this.b = b_2.d(rawType);
        this.c = (Type[]) typeArguments.clone();
        for (int t = 0; t < this.c.length; t++) {
            a_2.a(this.c[t]);
            b_2.i(this.c[t]);
            this.c[t] = b_2.d(this.c[t]);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ParameterizedType
                && b_2.a(this, (ParameterizedType) other);
    }

    @Override
    public Type[] getActualTypeArguments() {
        // Returns a copy so callers cannot change the stored arguments.
        return (Type[]) c.clone();
    }

    @Override
    public Type getOwnerType() {
        return a;
    }

    @Override
    public Type getRawType() {
        return b;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(c) ^ b.hashCode() ^ b_2.access$2200(a);
    }

    @Override
    public String toString() {
        // Reserves about 30 characters per type; two arguments give an initial capacity of 90.
        StringBuilder stringBuilder = new StringBuilder((1 + c.length) * 30);//指定初始容量
        stringBuilder.append(b_2.f(b));

        // Without arguments only the raw type is printed, with no angle brackets.
        if (c.length == 0) {
            return stringBuilder.toString();
        }

        stringBuilder.append("<").append(b_2.f(c[0]));
        for (int i = 1; i < c.length; i++) {
            stringBuilder.append(", ").append(b_2.f(c[i]));
        }

        return stringBuilder.append(">").toString();
    }
}
