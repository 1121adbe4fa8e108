package b.h.a;

/** The code's hidden-string helper: a pass-through that hands back its argument. */
public final class a_2 {

    private a_2() {
    }

    public static String a(String text) {
        return text;
    }
}
