// Stand-in for owo-lib's EventSource: where listeners of type T subscribe to an event.
package io.wispforest.owo.util;

public interface EventSource<T> {

    void subscribe(T subscriber);
}
