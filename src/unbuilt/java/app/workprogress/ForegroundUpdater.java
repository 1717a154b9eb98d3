/*
 * Holds what SetForegroundRunnable needs: the foreground processor, the task executor, and the DAO
 * taken once from workDatabase.n(). SetForegroundRunnable reads that DAO to look up a work item's
 * state.
 */
package app.workprogress;

import androidx.annotation.NonNull;
import androidx.work.impl.WorkDatabase;

public final class ForegroundUpdater implements androidx.work.g
{
	static
	{
		androidx.work.j_2.e("WMFgUpdater");
	}

	public final v1.a_2 foregroundProcessor;
	public final z1.a_2 taskExecutor;
	public final w1.q_2 workSpecDao;

	public ForegroundUpdater(@NonNull WorkDatabase workDatabase,
	                         @NonNull v1.a_2 foregroundProcessor,
	                         @NonNull z1.a_2 taskExecutor)
	{
		this.foregroundProcessor = foregroundProcessor;
		this.taskExecutor = taskExecutor;
		this.workSpecDao = workDatabase.n();
	}
}
