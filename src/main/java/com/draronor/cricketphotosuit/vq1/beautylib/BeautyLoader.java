/*
 * Creates a directory on external storage at the storage root plus the R.string.directory
 * resource. The constructor stores the Context and launches an AsyncTask, so creation runs off the
 * calling thread and the constructor returns immediately.
 */
package com.draronor.cricketphotosuit.vq1.beautylib;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.draronor.cricketphotosuit.vq1.R;

import java.io.File;

public class BeautyLoader {
  Context context;
  public BeautyLoader(Context context) {
    this.context=context;
    new DirectoryCreateTask().execute();
  }

  private void createDirectory(){
    File file=new File(Environment.getExternalStorageDirectory().toString()+context.getString(R.string.directory));
    file.mkdirs();
  }
  private class DirectoryCreateTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... params) {
      createDirectory();
      return null;
    }
  }

}
