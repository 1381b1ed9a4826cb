/*
 * Static helpers: a wrapping integer id counter and three lenient parsers that take the first
 * numeric run in a string as an int, long or double. Each parser returns -1 (or -1.0) when there
 * are no digits or the digits don't fit the target type. All three share one scan: skip leading
 * non-digits, collect digits, then stop at the first non-digit after them.
 */
package com.quadarix.middleware.m3u8.util;

public class NumberUtils {
    private static int counterStart = 131415926;
    private static int counterLimit = 262831852;
    private static int counter =  NumberUtils.counterStart;
    /**
     * Increments before returning, so the first call yields counterStart + 1; once the value
     * passes counterLimit it restarts at counterStart, which is then returned.
     */
    public static int nextId () {
        NumberUtils.counter ++;
        if (NumberUtils.counter > NumberUtils.counterLimit) {
            NumberUtils.counter = NumberUtils.counterStart;
        }
        return NumberUtils.counter;
    }
    public static int parseInt(String str)
    {
        int number = -1;
        boolean flag = false;

        int len = str.length();

        StringBuffer numberString = new StringBuffer();
        for (int i = 0; i < len; i++)
        {
            char charAt = str.charAt(i);
            if (charAt >= '0' && charAt <= '9')
            {
                flag = true;
                numberString.append(charAt);
            } else
            {
                // The scan stops at the first non-digit after a digit, so "v12.5" gives 12; a '-'
                // sign is never collected, so "-3" gives 3.
                if (flag)
                    break;
            }
        }

        if (numberString.length() > 0){
            try
            {
                number = Integer.parseInt(numberString.toString()) ;
            }
            catch (NumberFormatException ex)
            {
                ex.printStackTrace();
            }
        }

        return number;
    }

    public static long parseLong(String str)
    {
        long number = -1;
        boolean flag = false;

        int len = str.length();

        StringBuffer numberString = new StringBuffer();
        for (int i = 0; i < len; i++)
        {
            char charAt = str.charAt(i);
            if (charAt >= '0' && charAt <= '9')
            {
                flag = true;
                numberString.append(charAt);
            } else
            {
                if (flag)
                    break;
            }
        }

        if (numberString.length() > 0){
            try
            {
                // A run longer than a long can hold, such as twenty nines, throws here; the trace
                // is printed and -1 is returned.
                number = Long.parseLong(numberString.toString());
            }
            catch (NumberFormatException ex)
            {
                ex.printStackTrace();
            }
        }

        return number;
    }

    public static double parseDouble(String str)
    {
        double number = -1.0;
        boolean flag = false;

        int len = str.length();

        StringBuffer numberString = new StringBuffer();
        for (int i = 0; i < len; i++)
        {
            char charAt = str.charAt(i);
            if (charAt >= '0' && charAt <= '9')
            {
                flag = true;
                numberString.append(charAt);
            } else if (charAt == '.') {
                if (flag) {
                    numberString.append(charAt);
                }
            } else
            {
                if (flag)
                    break;
            }
        }

        if (numberString.length() > 0){
            String numberStr = numberString.toString();
            try
            {
                if (!numberStr.endsWith(".")) {
                    number = Double.parseDouble(numberStr);
                } else {
                    // drop the trailing '.'
                    int end = numberStr.length() - 1;
                    number = Double.parseDouble(numberStr.substring(0, end));
                }
            }
            catch (NumberFormatException ex)
            {
                ex.printStackTrace();
            }
        }

        return number;
    }
}
