/*
 * Holds the WorkDatabase and task executor for progress updates. ProgressUpdateRunnable reads
 * workDatabase from here, along with TAG, which the static block sets to 0.
 */
package app.workprogress;

import androidx.annotation.NonNull;
import androidx.work.impl.WorkDatabase;

public final class WorkProgressUpdater implements androidx.work.n_2
{
	public static final int TAG;

	static
	{
		TAG = 0;
		androidx.work.j_2.e("WorkProgressUpdater");
	}

	public final WorkDatabase workDatabase;
	public final z1.a_2 taskExecutor;

	public WorkProgressUpdater(@NonNull WorkDatabase workDatabase,
	                           @NonNull z1.a_2 taskExecutor)
	{
		this.workDatabase = workDatabase;
		this.taskExecutor = taskExecutor;
	}
}
