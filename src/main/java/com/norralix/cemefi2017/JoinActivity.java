package com.norralix.cemefi2017;

import android.support.v7.app.AppCompatActivity;

public class JoinActivity extends AppCompatActivity {
}
