package com.fenlazo.abtest.bean

/**
 * The A/B test config: layers that split users into 100 buckets, and params whose value groups
 * are picked by the tag of the user's bucket. Field names are the JSON keys.
 */
class TestConfigBean {

    class TestConfig {
        @JvmField
        var params: ArrayList<TestParam>? = null
        @JvmField
        var layers: ArrayList<TestLayer> = arrayListOf()
    }

    class TestParam {
        @JvmField
        var key: String = ""
        @JvmField
        var layer_id: String = ""
        @JvmField
        var boundary: Boundary? = null
        @JvmField
        var expired: Any? = null
        @JvmField
        var value: ArrayList<TestGroup>? = null

        override fun toString(): String {
            return "TestParam{key=$key, layer_id=$layer_id, version=${boundary?.version_num}}"
        }
    }

    /**
     * The lowest app version (each part padded to three digits) and the countries a param is for.
     */
    class Boundary {
        @JvmField
        var version_num: String = ""
        @JvmField
        var country: ArrayList<String>? = null

        fun getCountrySize(): Int = country?.size ?: 0
    }

    /**
     * buckets holds the tag of each of the 100 buckets.
     */
    class TestLayer {
        @JvmField
        var id: String = ""
        @JvmField
        var buckets: ArrayList<String> = arrayListOf()
    }
}
