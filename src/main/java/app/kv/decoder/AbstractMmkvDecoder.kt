/*
 * Abstract base that pairs MMKV key-value access, a load-more footer view switcher and an
 * implementation of the d_2 and b_2 interfaces. Every storage accessor calls getStorage() afresh
 * and forwards to it, so the subclass picks the instance. The float, double, boolean, char, string
 * and enum reads cast the result of decodeUntypedValue, whose default throws h, and each indexed
 * element read ignores its descriptor and index and forwards to the matching plain read, so values
 * come out in call order.
 */
package app.kv.decoder

import ae.h
import ae.i_2
import android.view.View
import android.view.ViewGroup
import be.e_2
import ce.b_2
import ce.d_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.mmkv.MMKV
import de.x0_2
import kotlin.reflect.KClass

abstract class AbstractMmkvDecoder : d_2, b_2 {
    abstract fun getStorage(): MMKV

    // This method should be overridden to create a loading view
    abstract fun createLoadMoreView(parent: ViewGroup): View

    // This method should be overridden to get the loading view
    abstract fun getLoadingView(helper: BaseViewHolder): View

    // This method should be overridden to get the end view
    abstract fun getLoadEndView(helper: BaseViewHolder): View

    // This method should be overridden to get the failed view
    abstract fun getLoadFailedView(helper: BaseViewHolder): View

    // This method should be overridden to get the complete view
    abstract fun getLoadCompleteView(helper: BaseViewHolder): View

    open fun setVisible(view: View, visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden footer view takes no layout space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // loadMoreStatus is the status ordinal plus one
    open fun updateLoadMoreStatus(
        holder: BaseViewHolder,
        loadMoreStatus: Int
    ) {
        // Each known status shows exactly one view and hides the other three: 1 complete, 2
        // loading, 3 failed, 4 end; any other value leaves all four views as they are.
        when (loadMoreStatus) {
            1 -> {
                setVisible(getLoadingView(holder), false)
                setVisible(getLoadCompleteView(holder), true)
                setVisible(getLoadFailedView(holder), false)
                setVisible(getLoadEndView(holder), false)
            }
            2 -> {
                setVisible(getLoadingView(holder), true)
                setVisible(getLoadCompleteView(holder), false)
                setVisible(getLoadFailedView(holder), false)
                setVisible(getLoadEndView(holder), false)
            }
            3 -> {
                setVisible(getLoadingView(holder), false)
                setVisible(getLoadCompleteView(holder), false)
                setVisible(getLoadFailedView(holder), true)
                setVisible(getLoadEndView(holder), false)
            }
            4 -> {
                setVisible(getLoadingView(holder), false)
                setVisible(getLoadCompleteView(holder), false)
                setVisible(getLoadFailedView(holder), false)
                setVisible(getLoadEndView(holder), true)
            }
        }
    }

    open fun containsKey(key: String): Boolean {
        return getStorage().b(key)
    }

    open fun getBooleanOrDefault(key: String, defaultValue: Boolean): Boolean {
        return getStorage().c(key, defaultValue)
    }

    open fun getIntOrDefault(key: String, defaultValue: Int): Int {
        return getStorage().e(key, defaultValue)
    }

    open fun getLongOrDefault(key: String, defaultValue: Long): Long {
        return getStorage().f(key, defaultValue)
    }

    open fun getStringOrDefault(key: String, defaultValue: String): String {
        // The !! throws NullPointerException if storage returns null, so the result is never null.
        return getStorage().g(key, defaultValue)!!
    }

    open fun getString(key: String): String {
        return getStringOrDefault(key, "")
    }


    open fun putBoolean(key: String, value: Boolean) {
        getStorage().m(key, value)
    }

    open fun putInt(key: String, value: Int) {
        getStorage().j(key, value)
    }

    open fun putLong(key: String, value: Long) {
        getStorage().k(key, value)
    }

    open fun putString(key: String, value: String) {
        getStorage().l(key, value)
    }


    open fun remove(key: String) {
        getStorage().p(key)
    }

    abstract fun setConfig(config: ge.c_2)

    /**
     * Because this returns true, F below always decodes rather than returning null, unless a
     * subclass overrides it.
     */
    override fun A() = true

    abstract override fun E(): Byte

    abstract override fun p(): Short

    abstract override fun g(): Int

    abstract override fun k(): Long

    /**
     * These typed reads work only if a subclass overrides decodeUntypedValue; otherwise h is
     * thrown, and a value of the wrong type fails the cast with ClassCastException.
     */
    override fun q(): Float {
        return decodeUntypedValue() as Float
    }

    override fun r(): Double {
        return decodeUntypedValue() as Double
    }

    override fun t(): Boolean {
        return decodeUntypedValue() as Boolean
    }

    override fun u(): Char {
        return decodeUntypedValue() as Char
    }

    override fun w(): String {
        return decodeUntypedValue() as String
    }

    open fun decodeUntypedValue(): Any {
        throw h("${this::class} can't retrieve untyped values")
    }

    override fun x(descriptor: e_2): d_2 {
        return this
    }

    override fun e(enumDescriptor: e_2): Int {
        // The enum index is read as an untyped Int; the descriptor is not consulted.
        return decodeUntypedValue() as Int
    }

    override fun i() {}

    override fun l() {}

    override fun c(descriptor: e_2): b_2 = this

    override fun b(descriptor: e_2) {}

    override fun <T> s(deserializer: ae.a_2<T>): T {
        return deserializer.deserialize(this)
    }

    override fun <T> G(
        descriptor: e_2,
        index: Int,
        deserializer: ae.a_2<T>,
        previousValue: T?
    ): T {
        // descriptor, index and previousValue are ignored; the element is decoded like a top-level
        // value through s.
        return s(deserializer)
    }

    override fun <T> F(
        descriptor: e_2,
        index: Int,
        deserializer: ae.a_2<T>,
        previousValue: T?
    ): T? {
        // Trace: with A() true the condition is false whatever the descriptor's b() says, so s
        // runs; only a subclass returning false from A() together with a descriptor whose b() is
        // false leads to i() and null.
        return if (!deserializer.descriptor.b() && !A()) {
            i()
            null
        } else {
            s(deserializer)
        }
    }

    abstract fun createEncoder(config: KClass<*>, types: List<*> = emptyList<Any>()): ae.b_2<*>

    abstract fun createDecoder(config: KClass<*>, rawJson: String): ae.a_2<*>

    abstract fun createSerializer(config: KClass<*>, value: Any): i_2<*>

    override fun v(descriptor: e_2, index: Int) = t()

    override fun z(descriptor: e_2, index: Int) = u()

    override fun C(descriptor: e_2, index: Int) = E()

    override fun B(descriptor: e_2, index: Int) = p()

    override fun D(descriptor: e_2, index: Int) = g()

    override fun y(descriptor: e_2, index: Int) = k()

    override fun m(descriptor: e_2, index: Int) = q()

    override fun j(descriptor: e_2, index: Int) = r()

    override fun o(descriptor: e_2, index: Int) = w()

    /**
     * The descriptor must be an x0_2 or the cast throws ClassCastException; the descriptor from
     * g(index) is handed to x, which returns this same instance.
     */
    override fun n(descriptor: e_2, index: Int): d_2 =
        x((descriptor as x0_2).g(index))
}
