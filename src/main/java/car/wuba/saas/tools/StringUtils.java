package car.wuba.saas.tools;

/** Text checks. */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Null, empty or only whitespace. */
    public static boolean isBlank(String s) {
        // trim strips only characters up to U+0020, so text of other Unicode spaces is not blank.
        return s == null || s.trim().length() == 0;
    }

    /** Non-empty and only the letters A-Z and a-z. */
    public static boolean isLetter(String s) {
        // matches must cover the whole text, so "ab1" is not a letter string.
        return !isEmpty(s) && s.matches("[A-Za-z]+");
    }

    /** Non-empty and only the digits 0-9. */
    public static boolean isNumber(String s) {
        return !isEmpty(s) && s.matches("[0-9]+");
    }
}
