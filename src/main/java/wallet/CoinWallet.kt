package wallet

import app.core.KvStore

/**
 * The hints the user got beyond the free ones ("tip_default"), kept in the key-value store under
 * "account_tip_consume". A negative count uses hints.
 */
object CoinWallet {

    /** The hints the user has: the free ones ("tip_default", 4) and the extra ones, never below 0. */
    @JvmStatic
    fun count(): Int {
        val kv = KvStore.getInstance()
        return maxOf(0, kv.getInt("tip_default", 4) + kv.getInt("account_tip_consume", 0))
    }

    @JvmStatic
    fun addCoins(count: Int) {
        val kv = KvStore.getInstance()
        kv.putInt("account_tip_consume", kv.getInt("account_tip_consume", 0) + count)
    }
}
