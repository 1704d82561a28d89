package u3;

/**
 * Stand-in for the ad library's AdRequest and its builder; a blank ad needs nothing from it.
 */
public final class e_2 {

    public static final class a_2 {
    }

    public e_2(a_2 builder) {
    }
}
