package callback;

/**
 * Stand-in for the ad library's initialization listener: called once the ads are set up.
 */
public interface Callback {
    void invoke();
}
