/*
 * Runs the system ping command for the host typed in and streams its output into a text view. A
 * click clears the view and starts a PingTask. The task reads the process output in the background
 * and passes each line through publishProgress, so the appending happens on the main thread.
 */
package com.zennora.cellular.speedtest;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Pings the host typed in four times and shows ping's output line by line, its errors included.
 */
public class I_Pingcmd extends Activity {
    public EditText hostField;
    public TextView outputView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_pingcmd);
        hostField = (EditText) findViewById(R.id.editText);
        outputView = (TextView) findViewById(R.id.textView);
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outputView.setText("");
                // ProcessBuilder passes the trimmed text to ping as one argument, so no shell
                // splits or interprets it.
                new PingTask().execute(hostField.getText().toString().trim());
            }
        });
    }

    public final class PingTask extends AsyncTask<String, String, Void> {

        @Override
        public final Void doInBackground(String... hosts) {
            try {
                // Like pingHost, this waits on the process, so it runs off the main thread.
                Process exec = new ProcessBuilder("ping", "-c", "4", hosts[0]).redirectErrorStream(true).start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
                for (String line; (line = reader.readLine()) != null; ) {
                    publishProgress(line);
                }
                exec.waitFor();
            } catch (Exception e) {
                // If the process fails to start or to be read, the exception text appears in the
                // view in place of ping output.
                publishProgress(e.toString());
            }
            return null;
        }

        @Override
        public final void onProgressUpdate(String... lines) {
            outputView.append(lines[0] + "\n");
        }
    }
}
