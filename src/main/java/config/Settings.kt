/*
 * Holds a private mode set to 2 by the no-argument constructor and 1 by the other.
 */
package config

import kotlin.jvm.internal.DefaultConstructorMarker

class Settings {
    private val mode: Int
    constructor(){
        mode = 2
    }
    constructor(mingwu: Int,i:Int,marker:DefaultConstructorMarker?){
        mode = 1
    }
}
