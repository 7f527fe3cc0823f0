package com.stone.tv.box.netutil;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs the listener's work in the background and hands its result to the UI thread.
 */
public class CommonAsyncTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * onTaskExecuting runs on a background thread; onTaskFinish runs on the UI thread with its
     * result.
     */
    public interface asyncTaskListener {
        Boolean onTaskExecuting();

        /**
         * success is null if onTaskExecuting returned null.
         */
        void onTaskFinish(Boolean success);
    }

    private final asyncTaskListener mListener;

    // Every caller passes false for the flag; the task shows nothing of its own.
    public CommonAsyncTask(Context context, boolean showProgress, asyncTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // An exception thrown here is not caught, so onTaskFinish is then never called.
        return mListener.onTaskExecuting();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        mListener.onTaskFinish(result);
    }
}
