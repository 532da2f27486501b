/*
 * Start screen with a search box that leads to MainActivity. The button, the main image and the
 * keyboard's search action all call show_main, which sends the typed text as the "search" extra,
 * starts MainActivity and finishes this screen. The info image opens OpenSourceActivity instead. A
 * back press also goes through show_main before the default back handling runs.
 */
package songs.bollywood.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class FullscreenActivity extends AppCompatActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);


        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             show_main();
            }
        });
        findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_main();
            }
        });
        findViewById(R.id.img_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), OpenSourceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // setFlags replaces the earlier flags rather than adding to them, so only
                // FLAG_ACTIVITY_CLEAR_TOP stays set.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                FullscreenActivity.this.startActivity(intent);
            }
        });

        EditText searchText  = findViewById(R.id.txtsearch1);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                // Only the search action is handled. Any other editor action returns false, so the
                // default handling runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard();
                    show_main();
                    handled = true;
                }
                return handled;
            }
        });
        // At creation this hides the keyboard only if some view already has focus.
        hideSoftKeyboard();
    }
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void show_main() {
        EditText ed = findViewById(R.id.txtsearch1);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // As before, the second setFlags call overwrites the first, so only
        // FLAG_ACTIVITY_CLEAR_TOP is set.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The typed text, which may be empty, is what gets sent as the "search" extra.
        String edt= ed.getText().toString();
        if(ed==null && ed.equals("") && ed.equals("null")){
            intent.putExtra("search", "");
        }  else {
            intent.putExtra("search", edt);
        }
        FullscreenActivity.this.startActivity(intent);
        // Finishing removes this start screen from the back stack once MainActivity has started.
        finish();
    }
    @Override
    public void onBackPressed() {
      show_main();
        // show_main has already started MainActivity and finished this screen; the default back
        // handling still runs after it.
        super.onBackPressed();
    }




}
