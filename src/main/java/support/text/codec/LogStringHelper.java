package support.text.codec;

/** The code's hidden-string helper: a pass-through that hands back its argument. */
public final class LogStringHelper {

    private LogStringHelper() {
    }

    public static String format(String text) {
        return text;
    }
}
