package com.draronor.cricketphotosuit.vq1.facearlib;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The face-AR screen. (Filled by the face-AR issue.)
 */
public class Splash extends AppCompatActivity {
}
