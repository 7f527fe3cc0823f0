package com.stone.tv.box.utils;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs a task off the UI thread, then tells the callback on the UI thread.
 */
public class Interlude {

    public static abstract class Task {
        // The caller passes false for the flag; the task shows nothing of its own.
        public Task(boolean showProgress) {
        }

        /**
         * Runs on a background thread, so it must not touch views.
         */
        public abstract void execute();
    }

    public interface Callback {
        void onCompleted();
    }

    private final Task mTask;
    private Callback mCallback;

    public Interlude(Context context, Task task) {
        mTask = task;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Each call starts a new AsyncTask, so calling twice runs the task twice.
     */
    public void excute() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // An exception here is not caught, so onCompleted is then not called.
                mTask.execute();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The callback is read at completion, so setCallback may come after excute;
                // without one the end passes silently.
                if (mCallback != null)
                    mCallback.onCompleted();
            }
        }.execute();
    }
}
