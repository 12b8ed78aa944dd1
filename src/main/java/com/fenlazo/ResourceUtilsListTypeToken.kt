package com.fenlazo

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

/**
 * Captures the generic `ArrayList<Any>` type so Gson can deserialize JSON lists.
 */
class ResourceUtilsListTypeToken : TypeToken<ArrayList<Any>>()
