package app.storage2

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Hands a finished task, successful or not, to the given function.
 */
class OnCompleteListenerWrapper<T>(
  private val onComplete: (Task<T>) -> Unit
) : OnCompleteListener<T> {

  override fun onComplete(task: Task<T>) {
    onComplete.invoke(task)
  }

}
