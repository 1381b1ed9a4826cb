/*
 * Holds a static helper that takes the first unsigned run of decimal digits in a string and
 * converts it to an int.
 */
package com.quadarix.middleware.m3u8.request.parser;

public class NumberParser {
    private static int MIN_UID = 131415926;
    private static int MAX_UID = 262831852;
    private static int ID =  NumberParser.MIN_UID;

    // Parses the first run of digits in str; returns -1 if there is none.
    public static int parseLeadingInt(String str)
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
                // Scanning stops at the first non-digit after a digit, so "ab12c34" yields 12; a
                // '-' is never collected, so "-7" yields 7.
                if (flag)
                    break;
            }
        }

        if (numberString.length() > 0){
            try
            {
                // A run too long for an int, such as "99999999999", throws here, so -1 is
                // returned.
                number = Integer.parseInt(numberString.toString()) ;
            }
            catch (NumberFormatException ex)
            {
                ex.printStackTrace();
            }
        }

        return number;
    }
}
