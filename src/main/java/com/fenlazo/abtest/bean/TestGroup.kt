package com.fenlazo.abtest.bean

/**
 * One group of an A/B param: its tag and the value the param takes in it.
 */
class TestGroup {
    @JvmField
    var tag: String = ""
    @JvmField
    var value: Any? = null
}
