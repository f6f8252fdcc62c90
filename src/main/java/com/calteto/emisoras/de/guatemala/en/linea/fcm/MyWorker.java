/*
 * A background job for the WorkManager library that does no work: doWork returns a success result
 * at once, so any request that schedules it completes without retry. The companion object holds no
 * state or methods.
 */
package com.calteto.emisoras.de.guatemala.en.linea.fcm;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MyWorker extends Worker {
    public static final MyWorker.Companion COMPANION = new MyWorker.Companion(null);

    public MyWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        // These null checks run only after the superclass constructor has already received both
        // arguments.
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        Intrinsics.checkNotNullParameter(workerParams, "workerParams");
    }

    @Override
    public ListenableWorker.Result doWork() {
        ListenableWorker.Result result = ListenableWorker.Result.success();
        Intrinsics.checkNotNullExpressionValue(result, "success(...)");
        return result;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
