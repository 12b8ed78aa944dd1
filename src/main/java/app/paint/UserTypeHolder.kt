/*
 * Decides whether the current user counts as an old user, using stored flags, the install time and
 * the count of finished records. A positive answer is cached in KvStore, so later calls return
 * early.
 */
package app.paint

import app.core.AdSettings2
import app.core.KvStore
import color.by.number.coloring.pictures.db.AppDatabase

/**
 * 判定用户类型：是否老用户
 */
class UserTypeHolder {
    companion object {
        /** Java callers reach the check through this field (UserTypeHolder.checker.check()). */
        @JvmField
        val checker = this

        /** The painter's page events are reported for users that are not old users. */
        fun check(): Boolean = isOldUser()

        private fun isNewUserByInstallTime(): Boolean {
            return AdSettings2.isNewUser(
                KvStore.getInstance().getLong(
                    "user_installed_time",
                    0
                )
            )
        }

        private fun isOldDBUser(): Boolean {
            // Two or more rows counted by finishDao make the user old.
            return AppDatabase.getInstance().finishDao.getCount() >= 2
        }

        /**
         * @return true是老用户，false不是老用户
         */
        fun isOldUser(): Boolean {
            // Any exception, including one from the database query, makes the method return false.
            try {
                var result = KvStore.getInstance().getBooleanOrDefault(
                    "is_old_user",
                    false
                )
                // Once is_old_user is stored as true, it is returned directly and the other checks
                // never run again.
                if (!result) {
                    var oldUserByInstallTime = if (
                        true == KvStore.getInstance().getBooleanOrDefault(
                            "is_old_user_by_install", false
                        )
                    ) {
                        true
                    } else {
                        // Install-time status is sticky as well: when AdSettings2.isNewUser
                        // returns false for the stored install time (0 if none was stored),
                        // is_old_user_by_install is saved, so the check is skipped next time.
                        if (isNewUserByInstallTime()) {
                            false
                        } else {
                            KvStore.getInstance().putBoolean(
                                "is_old_user_by_install",
                                true
                            )
                            true
                        }
                    }
                    // 数据库记录总是要查询
                    val oldDBUser = isOldDBUser()
                    // Either check alone is enough. A negative result is not stored, so it is
                    // computed again on every call.
                    if (oldUserByInstallTime || oldDBUser) {
                        result = true
                        KvStore.getInstance().putBoolean(
                            "is_old_user",
                            true
                        )
                    }
                }
                return result
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
    }
}
