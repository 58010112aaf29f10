/* Part of the Play Billing stand-in: the builder of a params object that holds one list. */
package com.android.billingclient.api;

import java.util.List;
import java.util.function.Function;

public class ListParamsBuilder<E, T> {
    private final Function<List<E>, T> make;
    private List<E> list;

    ListParamsBuilder(Function<List<E>, T> make) {
        this.make = make;
    }

    public ListParamsBuilder<E, T> b(List<E> list) {
        this.list = list;
        return this;
    }

    public T a() {
        return make.apply(list);
    }
}
