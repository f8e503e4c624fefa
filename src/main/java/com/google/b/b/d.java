/*
 * Value object for a parameterized type, holding an owner type, a raw type and type arguments. The
 * constructor runs every part through a_2 and b_2 helpers and keeps its own copy of the argument
 * array. getActualTypeArguments returns a further copy, so no caller can change the stored
 * arguments. equals accepts any ParameterizedType and leaves the comparison to b_2.a, and hashCode
 * mixes all three parts.
 */
package com.google.b.b;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

final class d implements Serializable, ParameterizedType {
    private final Type ownerType;// 持有者
    private final Type rawType;// 原始类型
    private final Type[] typeArguments;// 类型参数

    public d(Type ownerType, Type rawType, Type... typeArguments) {
        // Only Class raw types get the owner check; any other Type kind goes straight to
        // normalisation.
        if (rawType instanceof Class) {
            Class c = (Class) rawType;
            // A non-static inner class needs an owner type
            boolean staticOrTopLevel = Modifier.isStatic(c.getModifiers()) || c.getEnclosingClass() == null;
            a_2.a(ownerType != null || staticOrTopLevel);
        }
        this.ownerType = ownerType == null ? null : b_2.d(ownerType);
        this.rawType = b_2.d(rawType);
        // The varargs array is cloned so later writes to the caller's array cannot change this
        // instance.
        this.typeArguments = (Type[]) typeArguments.clone();
        for (int t = 0; t < this.typeArguments.length; t++) {
            a_2.a(this.typeArguments[t]);
            b_2.i(this.typeArguments[t]);
            this.typeArguments[t] = b_2.d(this.typeArguments[t]);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ParameterizedType
                && b_2.a(this, (ParameterizedType) other);
    }

    @Override
    public Type[] getActualTypeArguments() {
        // A fresh clone on each call keeps the stored array private.
        return (Type[]) typeArguments.clone();
    }

    @Override
    public Type getOwnerType() {
        return ownerType;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public int hashCode() {
        // The owner hash goes through b_2.access$2200, which receives null when ownerType is null.
        return Arrays.hashCode(typeArguments) ^ rawType.hashCode() ^ b_2.access$2200(ownerType);
    }

    @Override
    public String toString() {
        // For example, two type arguments give (1 + 2) * 30 = 90 initial characters.
        StringBuilder stringBuilder = new StringBuilder((1 + typeArguments.length) * 30);//指定初始容量
        stringBuilder.append(b_2.f(rawType));

        // With no arguments only the raw type name is printed, without angle brackets.
        if (typeArguments.length == 0) {
            return stringBuilder.toString();
        }

        // Arguments are joined with ", ", so two arguments print as Raw<A, B>.
        stringBuilder.append("<").append(b_2.f(typeArguments[0]));
        for (int i = 1; i < typeArguments.length; i++) {
            stringBuilder.append(", ").append(b_2.f(typeArguments[i]));
        }

        return stringBuilder.append(">").toString();
    }
}
