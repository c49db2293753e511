package com.moengage.datatype;

/**
 * A value of the condition evaluator: a() gives the raw value, getValue() the typed one.
 */
public interface b_2<T> {
    Object a();

    T getValue();
}
