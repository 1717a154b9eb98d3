/*
 * Packs the arguments of one listener event so that invoke can later deliver it to each listener
 * passed in. Each constructor fixes kind, 0 or 1, and invoke casts object1, object2 and integer
 * back to the types that constructor took.
 */
package app.player;

import androidx.media3.common.Player;

import com.applovin.exoplayer2.ab_2;

import util.ListenerSet;

public final class EventDispatch implements ListenerSet.Event, com.applovin.exoplayer2.l.p_2.a_2 {
  public final int kind;
    public final Object object1;
    public final Object object2;
    public final int integer;
    public EventDispatch(int integer2, Player.PositionInfo oldPositionInfo, Player.PositionInfo newPositionInfo) {
    kind = 0;
    integer = integer2;
    object1 = oldPositionInfo;
    object2 = newPositionInfo;
  }

  public EventDispatch(com.applovin.exoplayer2.a.b_2.a_2 eventTime, ab_2 player, int events) {
        kind = 0x1;
        this.object1 = eventTime;
        this.object2 = player;
        this.integer = events;
    }

    @Override
  public final void invoke(Object listener) {
        int kind = this.kind;
        int id = this.integer;
        // The local names are crossed: o1 holds object2 and o2 holds object1, so o2 is the old
        // position or event time and o1 the new position or player.
        Object o1 = this.object2;
        Object o2 = this.object1;

        switch (kind){
            case 0:
                Player.PositionInfo oldPositionInfo =  (Player.PositionInfo) o2;
                Player.PositionInfo newPositionInfo =  (Player.PositionInfo) o1;
                Player.Listener       player =  (Player.Listener) listener;

                // The listener first gets the no-argument onPositionDiscontinuity, then M with the
                // reason held in integer and the old and new positions, in that order.
                player.onPositionDiscontinuity();
                player.M(id, oldPositionInfo, newPositionInfo);
                break;
            case 1:
                com.applovin.exoplayer2.a.b_2.a_2 eventTime1 = (com.applovin.exoplayer2.a.b_2.a_2) o2;
                ab_2 player1 = (ab_2) o1;
                com.applovin.exoplayer2.a.b_2      playback = (com.applovin.exoplayer2.a.b_2) listener;

                com.applovin.exoplayer2.a.a_2.e0(eventTime1, player1, id, playback);
                break;
        }
    }



}
