/*
 * Builds a new LockRepository on each call, for use as a lazy initializer.
 */
package app.ui2

import app.data.LockRepository

internal object DefaultHolderFactory : () -> LockRepository {
  override fun invoke(): LockRepository = LockRepository()
}
