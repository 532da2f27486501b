package songs.bollywood.com;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Info screen: lists the open-source libraries that the app ships, with their licences.
 */
public class OpenSourceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_source);
    }

}
