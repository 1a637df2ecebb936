package com.gallalia.gotime.enterprise.activity;

import android.app.Activity;

public class ParttimeSureActivity extends Activity {
}
