// Stand-in for AppCompat v7's AppCompatActivity (not served on Maven Central): a plain Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
