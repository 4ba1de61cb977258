// A small replacement for the outside class com.dzone.Splitter: only what NumericAwareComparator calls.
package com.dzone;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***********************************************************************************************************************
 *
 * Splits text before and after every match of a regular expression, optionally keeping each match as its own element.
 *
 **********************************************************************************************************************/
public class Splitter
{
    private final Pattern pattern;
    private final boolean keepDelimiters;

    public Splitter(String regex, boolean keepDelimiters)
    {
        this.pattern = Pattern.compile(regex);
        this.keepDelimiters = keepDelimiters;
    }

    /**
     * Empty text between matches, or before the first match at the start, is left out, so "2abc"
     * starts with "2". Keeps no state between calls, so one instance may be shared.
     */
    public String[] split(String text)
    {
        List<String> parts = new ArrayList<>();
        Matcher matcher = pattern.matcher(text);
        int start = 0;

        while (matcher.find())
        {
            if (matcher.start() > start)
                parts.add(text.substring(start, matcher.start()));
            if (keepDelimiters)
                parts.add(matcher.group());
            start = matcher.end();
        }

        if (start < text.length())
            parts.add(text.substring(start));

        return parts.toArray(new String[0]);
    }
}
