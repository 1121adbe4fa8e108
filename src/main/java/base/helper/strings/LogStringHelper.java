package base.helper.strings;

/** The code's hidden-string helper: a pass-through that hands back its argument. */
public final class LogStringHelper {

    private LogStringHelper() {
    }

    public static String decode(String text) {
        return text;
    }

    public static String text(String text) {
        return text;
    }
}
