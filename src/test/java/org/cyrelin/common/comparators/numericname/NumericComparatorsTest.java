package org.cyrelin.common.comparators.numericname;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URI;
import java.nio.file.Path;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

public class NumericComparatorsTest
{
    @SafeVarargs
    private static <T> List<T> sorted(Comparator<T> comparator, T ... items)
    {
        List<T> list = new ArrayList<>(Arrays.asList(items));
        list.sort(comparator);
        return list;
    }

    @Test
    public void stringsSortDigitRunsByValueAtEveryStrength()
    {
        // Runs beyond int and long range still compare by value.
        List<String> expected = List.of("a7", "a2147483647", "a2147483648", "a9999999999", "a10000000000",
                                        "a99999999999999999999", "page2", "page10", "run", "run2");
        for (Comparator<String> c : List.of(NumericAwareComparator.primary(), NumericAwareComparator.secondary(),
                                            NumericAwareComparator.tertiary(), NumericAwareComparator.identical(),
                                            NumericAwareComparator.instance(), new NumericAwareComparator()))
        {
            List<String> shuffled = new ArrayList<>(expected);
            Collections.reverse(shuffled);
            shuffled.sort(c);
            assertEquals(expected, shuffled);
            assertEquals(0, c.compare("a007", "a7"));
        }

        // The strengths differ only in the text parts.
        assertEquals(0, NumericAwareComparator.PRIMARY.compare("Eé1", "ee1"));
        assertEquals(0, NumericAwareComparator.SECONDARY.compare("A1", "a1"));
        assertTrue(NumericAwareComparator.SECONDARY.compare("e1", "é1") != 0);
        assertTrue(NumericAwareComparator.TERTIARY.compare("A1", "a1") != 0);
        assertEquals(0, NumericAwareComparator.TERTIARY.compare("a\u0001b1", "ab1"));
        assertTrue(new NumericAwareComparator(Collator.IDENTICAL).compare("a\u0001b1", "ab1") != 0);
    }

    @Test
    public void filenamesIgnoreThePath()
    {
        assertEquals(List.of("a\\img9.png", "z/img10.png"),
                     sorted(NumericalFilenameComparator.instance(), "z/img10.png", "a\\img9.png"));
    }

    @Test
    public void filesSortByNameWithNullsLast()
    {
        File part3 = new File("/a/part3");
        File part12 = new File("/b/part12");
        assertEquals(Arrays.asList(part3, part12, null),
                     sorted(NumericalFileComparator.instance(), part12, null, part3));
    }

    @Test
    public void pathsSortByNameWithNullsLast()
    {
        Path ch2 = Path.of("/y/ch2.txt");
        Path ch11 = Path.of("/x/ch11.txt");
        assertEquals(Arrays.asList(ch2, ch11, null), sorted(NumericalPathComparator.INSTANCE, null, ch11, ch2));
    }

    @Test
    public void urisSortByLastSegmentWithNullsLast()
    {
        URI v20 = URI.create("http://h/b/v20");
        URI v3 = URI.create("ftp://g/a/v3");
        assertEquals(Arrays.asList(v3, v20, null), sorted(NumericalURIComparator.instance(), v20, null, v3));
    }
}
