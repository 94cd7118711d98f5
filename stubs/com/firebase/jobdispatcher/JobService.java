// Stand-in for the unserved job-dispatcher library: the service a scheduled job runs in.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    /** Runs the job; true if it goes on in the background. */
    public abstract boolean onStartJob(JobParameters job);

    /** The job is stopped early; true to run it again later. */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
