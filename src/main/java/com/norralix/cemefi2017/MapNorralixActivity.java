package com.norralix.cemefi2017;

import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.norralix.cemefi2017.interfaces.MenuHomeClicked;
import com.norralix.cemefi2017.model.DynamicMenu;
import com.norralix.cemefi2017.sqlite.EventDatabase;

/**
 * The event's home: a toolbar, a navigation drawer and a content frame.
 */
public class MapNorralixActivity extends AppCompatActivity implements MenuHomeClicked {

    public static ActionBarDrawerToggle toggle;
    public static TextView textViewNotis;
    public static TextView textViewBoard;
    public static UnreadCounter unreadMessages;
    public static int totalMesages;
    public static EventDatabase eventDatabase;

    @Override
    public void clickMenuItem(DynamicMenu dynamicMenu) {
    }

    /**
     * The drawer's counter of unread messages.
     */
    public static class UnreadCounter {
        private TextView textView;
        private int count;

        public UnreadCounter(TextView textView) {
            this.textView = textView;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
            textView.setText(count > 0 ? String.valueOf(count) : "");
        }
    }
}
