package com.gallalia.gotime.student.activity;

import android.app.Activity;

public class AboutqjzActivity extends Activity {
}
