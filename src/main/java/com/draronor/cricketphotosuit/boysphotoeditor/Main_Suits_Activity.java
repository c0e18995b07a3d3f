package com.draronor.cricketphotosuit.boysphotoeditor;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The suit screen. (Filled by the suit issue.)
 */
public class Main_Suits_Activity extends AppCompatActivity {
}
