package wallet

import app.core.KvStore

/**
 * The diamonds the user owns, kept in the key-value store under "account_diamond_consume". A
 * negative count spends diamonds.
 */
object DiamondWallet {

    /** The diamonds the user has now. */
    @JvmStatic
    fun balance(): Int = KvStore.getInstance().getInt("account_diamond_consume", 0)

    @JvmStatic
    fun addDiamonds(count: Int) {
        val kv = KvStore.getInstance()
        kv.putInt("account_diamond_consume", kv.getInt("account_diamond_consume", 0) + count)
    }

    /** The debug screen's names (androidx/core/view/inputmethod/a_2 kind 2). */
    @JvmStatic
    fun addDiamond(count: Int) = addDiamonds(count)

    @JvmStatic
    fun getDiamondCount(): Int = balance()
}
