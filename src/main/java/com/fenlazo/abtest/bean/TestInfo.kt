/*
 * Holds A/B test values and a tag-to-group-names map used to look up a group's tag.
 */
package com.fenlazo.abtest.bean

class TestInfo {
    var data: HashMap<String, Any> = hashMapOf()
    var tags: HashMap<String, ArrayList<String>> = hashMapOf()

    constructor()

    constructor(data: HashMap<String, Any>, tags: HashMap<String, ArrayList<String>>) {
        this.data = data
        this.tags = tags
    }

    /**
     * 根据group 读取tag
     */
    fun getTag(groupName: String): String {
        // Returns the first tag that lists the group, in unspecified HashMap order if several do;
        // no match gives an empty string.
        for (entry in tags) {
            if (entry.value.contains(groupName)) {
                return entry.key
            }
        }
        return ""
    }

    override fun toString(): String {
        return "TestInfo{" +
                "data=" + data +
                ", tags=" + tags +
                '}'
    }
}
