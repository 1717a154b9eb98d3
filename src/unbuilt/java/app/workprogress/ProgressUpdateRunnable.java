/*
 * Stores a progress value for one work item. It looks up the work spec by the id's string form,
 * saves the progress only when the spec's state is RUNNING, and reports the outcome through the
 * completer. Success calls completer.h(null), and any Throwable from the lookup or the save goes
 * to completer.i instead of leaving run().
 */
package app.workprogress;

import androidx.work.impl.WorkDatabase;

import java.util.UUID;

public final class ProgressUpdateRunnable implements Runnable
{
	public final WorkProgressUpdater progressUpdater;
	public final UUID workId;
	public final androidx.work.e_2 progress;
	public final y1.c_2 completer;

	public ProgressUpdateRunnable(WorkProgressUpdater progressUpdater, UUID workId, androidx.work.e_2 progress,
	                              y1.c_2 completer)
	{
		this.progressUpdater = progressUpdater;
		this.workId = workId;
		this.progress = progress;
		this.completer = completer;
	}

	@Override
	public final void run()
	{
		y1.c_2 completer = this.completer;

		UUID uuid = this.workId;
		String workSpecId = uuid.toString();
		androidx.work.j_2 logger = androidx.work.j_2.c();
		int tag = WorkProgressUpdater.TAG;

		String format = String.format("Updating progress for %s (%s)",
			new Object[]{uuid, this.progress});
		logger.a();

		WorkProgressUpdater progressUpdater = this.progressUpdater;
		WorkDatabase workDatabase = progressUpdater.workDatabase;
		// c() is paired with the f() after the try, which runs on both the normal and the caught
		// path. h() is reached only when nothing before it threw.
		workDatabase.c();
		try {
			w1.p_2 workSpec = ((w1.r_2) workDatabase.n()).i(workSpecId);
			// A missing spec throws below, but the catch hands that exception to completer.i, so
			// run() returns normally and workDatabase.h() is skipped.
			if (workSpec == null) {
				throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
			}
			androidx.work.o_2 state = workSpec.b;
			// Progress is only stored while the work spec is running
			if (state == androidx.work.o_2.RUNNING) {
				w1.m_2 workProgress =
					new w1.m_2(workSpecId, this.progress);

				w1.o_2 progressDao = (w1.o_2) workDatabase.m();
				f1.h_2 progressDatabase = progressDao.a;
				// The save keeps the same pattern: b() and c() before the insert, h() only after
				// e() succeeds, and f() in the finally whatever happens.
				progressDatabase.b();
				progressDatabase.c();
				try {
					progressDao.b.e(workProgress);
					progressDatabase.h();
				}
				finally {
					progressDatabase.f();
				}
			} else {
				// For any state other than RUNNING the progress is dropped, but the completer
				// still gets h(null) below.
				androidx.work.j_2 warningLogger = androidx.work.j_2.c();
				String format3 = String.format("Ignoring setProgressAsync(...). WorkSpec (%s) is not in a RUNNING state.", workSpecId);
				warningLogger.f();
			}
			completer.h(null);
			workDatabase.h();
		}
		catch (Throwable t) {
			try {
				androidx.work.j_2 errorLogger = androidx.work.j_2.c();
				int tag2 = WorkProgressUpdater.TAG;
				errorLogger.b(t);
				completer.i(t);
			}
			catch (Throwable inner) {
				// If logging or completer.i itself throws, f() runs here before the rethrow,
				// because the f() after the catch is then skipped.
				workDatabase.f();
				throw inner;
			}
		}
		workDatabase.f();
	}
}
