/*
 * Implements u.a for readers. An h reader does its own step through o(). Any other reader has its
 * state mapped 13 to 9, 12 to 8 and 14 to 10, and any other state throws an IllegalStateException.
 */
package com.google.b.d;

import com.google.b.b.a.h;
import com.google.b.b.u;

final class b_2 extends u {
    @Override
    public void a(a_2 reader) {
        if (reader instanceof h) {
            h jsonTreeReader = (h) reader;
            jsonTreeReader.o();
            return;
        }

        int peeked = reader.i;// 获得状态
        // A zero state is first replaced by the one access$3000 computes, so the mapping below
        // always works on a computed state.
        if (peeked == 0) {
            peeked = a_2.access$3000(reader);// 计算状态
        }

        if (peeked == 13) {
            reader.i = 9;
        } else if (peeked == 12) {
            reader.i = 8;
        } else if (peeked == 14) {
            reader.i = 10;
        } else {
            // The message carries the reader's f() value, its line, column and path, to locate the
            // bad input.
            throw new IllegalStateException("Expected a name but was " + reader.f() + "  at line " + reader.v() + " column " + reader.w() + " path " + reader.q());
        }
    }
}
