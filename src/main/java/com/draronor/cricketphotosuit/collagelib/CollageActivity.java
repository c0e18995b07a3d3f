package com.draronor.cricketphotosuit.collagelib;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The collage editor. (Filled by the collage editor issue.)
 */
public class CollageActivity extends AppCompatActivity {
}
