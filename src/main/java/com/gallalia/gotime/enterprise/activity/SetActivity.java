package com.gallalia.gotime.enterprise.activity;

import android.app.Activity;

public class SetActivity extends Activity {
}
