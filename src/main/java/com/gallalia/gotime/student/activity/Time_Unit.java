package com.gallalia.gotime.student.activity;

import android.app.Activity;

public class Time_Unit extends Activity {
}
