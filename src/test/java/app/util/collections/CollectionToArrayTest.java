/*
 * Checks toArray, with and without a target array, against collections whose size disagrees with
 * what their iterator yields. The result follows the iterator, shrinking or growing to the
 * elements actually seen. A target that is large enough is filled in place, with a null after the
 * last element. A smaller target is replaced by a new array of the target's component type.
 */
package app.util.collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class CollectionToArrayTest {

    /** A collection whose size says one thing while its iterator yields the given elements. */
    private static AbstractCollection<String> sized(int size, String... elements) {
        List<String> list = Arrays.asList(elements);
        return new AbstractCollection<String>() {
            public Iterator<String> iterator() { return list.iterator(); }
            public int size() { return size; }
        };
    }

    private static String[] letters(int count) {
        String[] letters = new String[count];
        // letters(3) gives {"a", "b", "c"}.
        for (int i = 0; i < count; i++) letters[i] = String.valueOf((char) ('a' + i));
        return letters;
    }

    @Test
    public void toArrayFollowsTheIteratorWhenItYieldsFewerOrMoreThanTheSize() {
        assertArrayEquals(new Object[] {"a", "b"}, CollectionToArrayKt.toArray(sized(5, "a", "b")));
        // Stated size 1 but twelve elements, so the result grows to hold all twelve.
        assertArrayEquals(letters(12), CollectionToArrayKt.toArray(sized(1, letters(12))));
        assertEquals(0, CollectionToArrayKt.toArray(sized(3)).length);
        assertEquals(0, CollectionToArrayKt.toArray(Collections.emptyList()).length);
    }

    @Test
    public void toArrayIntoALargeEnoughArrayReusesItWithANullAfterTheLastElement() {
        String[] target = {"x", "x", "x", "x"};
        assertSame(target, CollectionToArrayKt.toArray(Arrays.asList("a", "b"), target));
        // Only the slot after the last element is nulled; the fourth "x" is left as it was.
        assertArrayEquals(new String[] {"a", "b", null, "x"}, target);
        // Length 2 fits the stated size but not the five yielded elements, so a new array replaces
        // the target.
        String[] grown = CollectionToArrayKt.toArray(sized(2, letters(5)), new String[2]);
        assertArrayEquals(letters(5), grown);
    }

    @Test
    public void toArrayIntoATooSmallArrayMakesOneOfItsComponentType() {
        Object[] result = CollectionToArrayKt.toArray(Arrays.asList("a", "b", "c"), new CharSequence[1]);
        // A too-small target still sets the component type: CharSequence[], not Object[].
        assertEquals(CharSequence[].class, result.getClass());
        assertArrayEquals(new CharSequence[] {"a", "b", "c"}, result);
        // Stated size 4 but one element: the new array is cut to length 1 and keeps String as its
        // component type.
        Object[] fewer = CollectionToArrayKt.toArray(sized(4, "a"), new String[0]);
        assertArrayEquals(new String[] {"a"}, fewer);
        assertEquals(String[].class, fewer.getClass());
    }

    @Test
    public void anEmptyCollectionMarksTheEndOfTheGivenArray() {
        String[] target = {"x", "x"};
        assertSame(target, CollectionToArrayKt.toArray(Collections.emptyList(), target));
        // With no elements, slot 0 becomes the null end marker.
        assertArrayEquals(new String[] {null, "x"}, target);
        String[] none = {};
        // An empty target with nothing to write comes back as the same array.
        assertSame(none, CollectionToArrayKt.toArray(sized(2), none));
    }
}
