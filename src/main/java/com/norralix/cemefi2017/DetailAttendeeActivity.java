package com.norralix.cemefi2017;

import android.support.v7.app.AppCompatActivity;

public class DetailAttendeeActivity extends AppCompatActivity {
}
