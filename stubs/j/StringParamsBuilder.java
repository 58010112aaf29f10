/* Part of the Play Billing stand-in: the builder of a params object that holds one string. */
package j;

import java.util.function.Function;

public class StringParamsBuilder<T> {
    private final Function<String, T> make;
    private String value;

    StringParamsBuilder(Function<String, T> make) {
        this.make = make;
    }

    public StringParamsBuilder<T> b(String value) {
        this.value = value;
        return this;
    }

    public T a() {
        return make.apply(value);
    }
}
