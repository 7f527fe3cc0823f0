// Stand-in for the Android support library's AppCompatActivity (appcompat-v7), which no registry
// here serves: a plain Activity, as the app uses nothing of its own.
package android.support.v7.app;

import android.app.Activity;

/**
 * Empty body: the support library's class throws without an AppCompat theme; this one does not.
 */
public class AppCompatActivity extends Activity {
}
