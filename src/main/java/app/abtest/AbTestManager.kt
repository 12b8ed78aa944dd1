/*
 * AbTestManager extends RetrofitClient and carries a lateinit AbTestApi that must be assigned
 * before any read.
 */
package app.abtest

import app.core.RetrofitClient

class AbTestManager : RetrofitClient() {
    lateinit var api: AbTestApi
}
