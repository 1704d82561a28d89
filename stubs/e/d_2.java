package e;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity, which is not served: the screens run on a
 * plain framework Activity.
 */
public class d_2 extends Activity {
}
