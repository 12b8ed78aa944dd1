/*
 * An RxJava Consumer that runs one stored no-argument callback when a value arrives. Kind 0 is
 * used as an error consumer: it receives a Throwable, runs the callback and writes a warning log
 * with the formatted error. Any other kind treats the value as a Unit event, such as a click, and
 * only runs the callback.
 */
package app.callbacks2;


import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import io.reactivex.rxjava3.functions.Consumer;

import unnamed.LogMessageFormatter;

import com.blankj.utilcode.util.LogUtils;

public final class ResultConsumer implements Consumer
{
  // selects which of the captured actions this instance performs
  public final int kind;
  /**
   * The callback that runs for every accepted value, whatever the kind.
   */
  public final Function0 handler;

  @Override
  public final void accept(Object value)
  {
    switch (kind)
    {
      case 0: {
          Function0 loadFailed = this.handler;
          Throwable error = (Throwable)value;
          Intrinsics.checkNotNullParameter(loadFailed, "$loadFailed");
          // The failure callback runs before logging, so the adapter reacts even if formatting the
          // log fails.
          loadFailed.invoke();
          LogUtils.log(LogUtils.W, LogMessageFormatter.format(error, new StringBuilder("请求发现数据错误 ")));
          return;
        }

      default: {
          Function0 click = this.handler;
          Unit unit = (Unit)value;
          Intrinsics.checkNotNullParameter(click, "$click");
          click.invoke();
          return;
        }
    }
  }

  /**
   * Kind 0 must be paired with an error stream, because that branch casts the value to Throwable.
   */
  public ResultConsumer(Function0 handler, int kind) {
    this.kind = kind;
    this.handler = handler;
  }
}
