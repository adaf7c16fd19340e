/*
 * Demo activity that sets its layout and then, still in onCreate, hands its image view to
 * ImageLoader to display a remote image; it also inflates the main menu.
 */
package com.talvetor.imagemodule;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ImageView;

import com.image.loader.ImageLoader;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_main);
        test();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuRes.main, menu);
        return true;
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout.
     */
    private void test() {
        ImageView imageView = (ImageView) findViewById(IdRes.imageView1);
        ImageLoader.with(this).display("http://pic.example/images/sample.jpg",
                imageView);
    }
}
