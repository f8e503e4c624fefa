package com.google.b.b.a;

import java.io.IOException;
import java.lang.reflect.Field;

class r extends t {
    final Field c;
    final com.google.b.ae<?> a;
    final com.google.b.c.a_2<?> d;
    final com.google.b.j b;
    final boolean e;
    final q f;

    r(q factory,
      String name, boolean serialized, boolean deserialized, com.google.b.j gson,
      Field field, com.google.b.c.a_2<?> fieldType, boolean primitive) {
        super(name, serialized, deserialized);
        this.a = q.access$2200(factory, gson, field, fieldType);
        this.f = factory;
        this.b = gson;
        this.c = field;
        this.d = fieldType;
        this.e = primitive;
    }

    @Override
    void a(com.google.b.d.a_2 reader, Object target) throws IllegalAccessException {
        Object fieldValue = this.a.b(reader);
        if (fieldValue != null || !this.e) {
            this.c.set(target, fieldValue);
        }

    }

    @Override
    void a(com.google.b.d.d writer, Object target) throws IOException, IllegalAccessException {
        Object fieldValue = this.c.get(target);
        (new y(this.b, this.a, this.d.b())).a(writer, fieldValue);
    }

    @Override
    public boolean a(Object value) throws IllegalAccessException {
        return this.h && this.c.get(value) != value;
    }
}
