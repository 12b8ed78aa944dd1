/*
 * Generic wrapper pairing an optional payload with a ResultBaseStatus value.
 */
package com.fenlazo.firebase.bean

data class HttpBaseResult<T> (
    val data: T?,
    val status: ResultBaseStatus,
)
