/*
 * Moves one work item into the foreground, unless the completer's c field is already a y1.a_2.b_2.
 * It checks the work's state, hands the id and foreground info to the processor, and starts the
 * service from the intent built for them. The completer gets h(null) when this finishes and
 * i(throwable) when any step throws.
 */
package app.workprogress;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class SetForegroundRunnable implements Runnable
{
	public final y1.c_2 completer;
	public final androidx.work.f_2 foregroundInfo;
	public final ForegroundUpdater foregroundUpdater;
	public final Context context;
	public final UUID workId;

	public SetForegroundRunnable(ForegroundUpdater foregroundUpdater, y1.c_2 completer, UUID workId,
	                             androidx.work.f_2 foregroundInfo, Context context)
	{
		this.foregroundUpdater = foregroundUpdater;
		this.completer = completer;
		this.workId = workId;
		this.foregroundInfo = foregroundInfo;
		this.context = context;
	}

	@Override
	public final void run()
	{
		try {
			y1.c_2 completer = this.completer;
			if (!(completer.c instanceof y1.a_2.b_2)) {
				String id = this.workId.toString();
				androidx.work.o_2 state =
					((w1.r_2) this.foregroundUpdater.workSpecDao).f(id);
				boolean bool = false;
				// A null state, or one whose e() returns true, throws below. The catch passes that
				// to completer.i, so the processor and service are not touched.
				if (state == null || state.e()) {
					bool = true;
				}
				if (bool) {
					throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
				}
				((o1.d_2) this.foregroundUpdater.foregroundProcessor).e(id, this.foregroundInfo);
				Intent intent = androidx.work.impl.foreground.a_2.a(this.context, id, this.foregroundInfo);
				this.context.startService(intent);
			}
			// Also reached when the check at the top skips the work, so the completer completes in
			// both cases.
			this.completer.h(null);
		}
		catch (Throwable throwable) {
			this.completer.i(throwable);
		}
	}
}
