package app.dispatch2;

import android.app.Dialog;

import com.applovin.exoplayer2.an;
import com.velmerex.softstarsdk.AccountBind;

public final class ActionCallback implements ExceptionalRunnable, s1.k_2.a_2, com.applovin.exoplayer2.l.p_2.a_2 {

	public final int kind;
	public final Object first;
	public final Object second;

	public ActionCallback(int kind, Object first, Object second) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void run() {
		AccountBindCallback callback = (AccountBindCallback)this.first;
		Dialog dialog = (ConfirmDialog)this.second;
		callback.getClass();
		dialog.dismiss();
		((AccountBind)callback.bindActivity).finish();
	}

	@Override
	public final void invoke(Object object) {
		switch (this.kind) {
			case 1: {
				((x1.b_2)object).getClass();
				break;
			}
			case 2: {
				com.applovin.exoplayer2.a.b_2.a_2 callback = (com.applovin.exoplayer2.a.b_2.a_2)this.first;
				an.a_2 callback2 = (an.a_2)this.second;
				com.applovin.exoplayer2.a.b_2 master = (com.applovin.exoplayer2.a.b_2)object;
				com.applovin.exoplayer2.a.a_2.v(callback, callback2, master);
				break;
			}
			default: {
				com.applovin.exoplayer2.a.b_2.a_2 callback = (com.applovin.exoplayer2.a.b_2.a_2)this.first;
				com.applovin.exoplayer2.m.o_2 error = (com.applovin.exoplayer2.m.o_2)this.second;
				com.applovin.exoplayer2.a.b_2 master = (com.applovin.exoplayer2.a.b_2)object;
				com.applovin.exoplayer2.a.a_2.w(callback, error, master);
				break;
			}
		}
	}
}
