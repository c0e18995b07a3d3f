package com.draronor.cricketphotosuit.vq1.imagesavelib;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen after a save. (Filled by the editor issue.)
 */
public class SaveImageActivity extends AppCompatActivity {
}
