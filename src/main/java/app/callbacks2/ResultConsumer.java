package app.callbacks2;

import color.by.number.coloring.pictures.view.DailyRewardView;

import functions.Function0;

import checks.Intrinsics;

import types.Unit;

import reactive.Consumer2;

import unnamed.LogMessageFormatter;

import logging.Logger2;

/**
 * Kind 0 handles a request failure. Any other kind treats the value as a signal and runs the click
 * handler.
 */
public final class ResultConsumer implements Consumer2
{
  // selects which of the captured actions this instance performs
  public final int kind;
  public final Function0 handler;

  @Override
  public final void accept(Object value)
  {
    switch (kind)
    {
      case 0: {
          Function0 loadFailed = this.handler;
          Throwable error = (Throwable)value;
          Intrinsics.requireParam(loadFailed, "$loadFailed");
          // The failure handler runs before the error is logged, so logging never delays the UI
          // reset.
          loadFailed.invoke();
          Logger2.log(5, LogMessageFormatter.format(error, new StringBuilder("请求发现数据错误 ")));
          return;
        }

      default: {
          Function0 click = this.handler;
          Unit unit = (Unit)value;
          int count = DailyRewardView.count;
          Intrinsics.requireParam(click, "$click");
          click.invoke();
          return;
        }
    }
  }

  public ResultConsumer(Function0 handler, int kind) {
    this.kind = kind;
    this.handler = handler;
  }
}
