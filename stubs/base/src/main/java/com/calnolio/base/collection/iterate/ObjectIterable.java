// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.iterate;

import com.calnolio.base.collection.list.IList;
import java.util.Comparator;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collector;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/** Results are eager snapshots (immutable lists) in iteration order. */
public interface ObjectIterable<T> extends Iterable<T> {
    default <R> ObjectIterable<R> map(Function<? super T, ? extends R> f) {
        return elements().<R>map(f).collect(IList.collector());
    }

    default <R> ObjectIterable<R> flatMap(Function<? super T, ? extends Iterable<? extends R>> f) {
        return elements().<R>flatMap(t -> StreamSupport.stream(f.apply(t).spliterator(), false)).collect(IList.collector());
    }

    default ObjectIterable<T> filter(Predicate<? super T> p) {
        return elements().filter(p).collect(IList.collector());
    }

    default ObjectIterable<T> distinct() {
        return elements().distinct().collect(IList.collector());
    }

    default ObjectIterable<T> sorted(Comparator<? super T> order) {
        return elements().sorted(order).collect(IList.collector());
    }

    default ObjectIterable<T> followedBy(Iterable<? extends T> more) {
        return Stream.<T>concat(elements(), StreamSupport.stream(more.spliterator(), false)).collect(IList.collector());
    }

    default <R, A> R collect(Collector<? super T, A, R> collector) {
        return elements().collect(collector);
    }

    /** Left fold; null when empty. */
    default T reduce(BinaryOperator<T> op) {
        T result = null;
        boolean first = true;
        for (T t : this) {
            result = first ? t : op.apply(result, t);
            first = false;
        }
        return result;
    }

    default boolean noneMatch(Predicate<? super T> p) {
        return elements().noneMatch(p);
    }

    default boolean anyMatch(Predicate<? super T> p) {
        return elements().anyMatch(p);
    }

    default T firstMatchOrNull(Predicate<? super T> p) {
        for (T t : this) {
            if (p.test(t)) {
                return t;
            }
        }
        return null;
    }

    private Stream<T> elements() {
        return StreamSupport.stream(spliterator(), false);
    }
}
