package com.fenlazo.firebase.bean

/**
 * Status of an API answer; code 0 is success.
 */
data class ResultBaseStatus(val code: Int, val message: String?)
