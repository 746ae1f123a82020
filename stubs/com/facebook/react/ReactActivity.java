// Stand-in for React Native's host activity: its JS engine can't load on the JVM, so the root view only names the component it would render.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public abstract class ReactActivity extends Activity {

    protected abstract String getMainComponentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView rootView = new TextView(this);
        rootView.setText(getMainComponentName());
        setContentView(rootView);
    }
}
