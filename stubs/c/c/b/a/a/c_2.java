package c.c.b.a.a;

/**
 * Stand-in for the older ad library's banner AdListener; f() is called when an ad has loaded.
 */
public class c_2 {

    public void f() {
    }
}
