package dravario;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Base of the app's activities. It sets a Toolbar as the action bar and hands out that bar.
 */
public class CompatActivity extends AppCompatActivity {

    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public Bar getBar() {
        return new Bar(getSupportActionBar());
    }

    /**
     * The action bar's title and up arrow. The up arrow reaches onOptionsItemSelected as
     * android.R.id.home.
     */
    public static class Bar {

        private final ActionBar actionBar;

        Bar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void setTitleVisible(boolean visible) {
            actionBar.setDisplayShowTitleEnabled(visible);
        }

        public void setHomeButtonVisible(boolean visible) {
            actionBar.setDisplayHomeAsUpEnabled(visible);
        }
    }
}
