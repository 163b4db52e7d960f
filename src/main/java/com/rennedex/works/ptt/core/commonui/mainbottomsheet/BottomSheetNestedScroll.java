/*
 * Nested scroll hook that lets a bottom sheet claim an upward fling only while the sheet sits past
 * its fling threshold. Scroll distances are never consumed, because onPreScroll and onPostScroll
 * both report zero. onPreFling reads the velocity along the configured orientation, and
 * onPostFling hands back all of the remaining velocity.
 */
package com.rennedex.works.ptt.core.commonui.mainbottomsheet;

import androidx.compose.foundation.gestures.Orientation;

import geometry.OffsetUtils;
import kotlin.coroutines.Continuation;
import unit.Velocity;
import nestedscroll.NestedScrollConnection;

public final class BottomSheetNestedScroll implements NestedScrollConnection {

  public final BottomSheetState state;
  public final Orientation orientation;

  public BottomSheetNestedScroll(BottomSheetState state, Orientation orientation) {
    this.state = state;
    this.orientation = orientation;
  }

  @Override
  public long onPreScroll(long j, int i) {
    return OffsetUtils.Zero;
  }

  @Override
  public Object onPreFling(long j, Continuation<? super Velocity> continuation) {
    float yOf;

    // Horizontal reads the x component; the other orientation reads the y component.
    if (this.orientation == Orientation.Horizontal) {
      yOf = Velocity.xOf(j);
    } else {
      yOf = Velocity.yOf(j);
    }

    BottomSheetState state = this.state;
    float currentOffset = state.getCurrentOffset();
    // Example: offset 300 with threshold 100 and velocity -500 returns the whole fling j, while
    // velocity +500 or offset 50 returns Zero.
    float flingThreshold = state.getAnchorModel().getSettings().getFlingThreshold();
    // 위로 던지는 동작이고 기준보다 더 내려가 있을 때만 속도를 그대로 소비합니다
    return new Velocity(yOf < (float) 0 && currentOffset > flingThreshold ? j : Velocity.Zero);
  }

  @Override
  public long onPostScroll(long j, int i, long j2) {
    return OffsetUtils.Zero;
  }

  @Override
  public Object onPostFling(long consumed, long available, Continuation<? super Velocity> continuation) {
    return new Velocity(available);
  }
}
