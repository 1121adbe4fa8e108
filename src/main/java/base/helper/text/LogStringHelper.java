package base.helper.text;

/** The code's hidden-string helper: a pass-through that hands back its argument. */
public final class LogStringHelper {

    private LogStringHelper() {
    }

    public static String decode(String text) {
        return text;
    }
}
